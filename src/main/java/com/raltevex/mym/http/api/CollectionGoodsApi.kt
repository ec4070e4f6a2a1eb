/*
 * Sets whether a goods item is collected by posting a status, a type and a goods id as JSON to
 * /app/setGoodsCoectStatus, with the token as a header. All three body fields are Strings, so
 * numeric codes must be passed as text. setMayimaToken and setToken both chain through apply and,
 * like the mayimaToken and token properties, share one private header field.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class CollectionGoodsApi : IRequestApi, IRequestType {
    var coectStatus: String? = null
    var coectType: String? = null
    var goodsId: String? = null

    @HttpHeader
    private var mayima_token: String? = null
    fun setCoectStatus(coectStatus: String?): CollectionGoodsApi {
        this.coectStatus = coectStatus
        return this
    }

    fun setCoectType(coectType: String?): CollectionGoodsApi {
        this.coectType = coectType
        return this
    }

    fun setGoodsId(goodsId: String?): CollectionGoodsApi {
        this.goodsId = goodsId
        return this
    }

    fun setMayimaToken(mayimaToken: String?) = apply {
        this.mayima_token = mayimaToken
    }

    override fun getApi(): String {
        return "/app/setGoodsCoectStatus"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    var mayimaToken: String? get() = mayima_token; set(value) { mayima_token = value }
    fun setToken(token: String?) = apply { mayima_token = token }
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
