/*
 * Builds the JSON request for /app/getMymGoodsInfo. The request library serializes goodsId into
 * the body and sends mayima_token as a header, so set both before issuing it.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class GoodsDetailApi : IRequestApi, IRequestType {

    var goodsId: String? = null


    fun setGoodsId(goodsId: String?): GoodsDetailApi {
        this.goodsId = goodsId
        return this
    }

    @HttpHeader
    private var mayima_token: String? = null

    fun setMayimaToken(mayima_token: String?) = apply {
        this.mayima_token = mayima_token
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/app/getMymGoodsInfo"
    }


    /**
     * These aliases have custom accessors and no backing field, so they add nothing to the
     * serialized request and only read or write mayima_token.
     */
    var mayimaToken: String? get() = mayima_token; set(value) { mayima_token = value }
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
