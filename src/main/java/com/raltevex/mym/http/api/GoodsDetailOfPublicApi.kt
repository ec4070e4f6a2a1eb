/*
 * Same request shape as GoodsDetailApi but aimed at the /public path: goodsId goes into the JSON
 * body and mayima_token into a header, and both stay null until set.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class GoodsDetailOfPublicApi : IRequestApi, IRequestType {

    var goodsId: String? = null


    fun setGoodsId(goodsId: String?): GoodsDetailOfPublicApi {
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
        return "/public/getMymGoodsInfoOfPublic"
    }


    /**
     * These accessors have no backing field. They only redirect to mayima_token and never become
     * extra body fields.
     */
    var mayimaToken: String? get() = mayima_token; set(value) { mayima_token = value }
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
