/*
 * Builds the request for one goods detail on the public path, which needs no login. It has the
 * same shape as the logged-in variant: a goods id in the body and an optional token header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * 权益商品详情 无需登录
 */
class PrivilegeGoodsDetail_noLoginApi : IRequestApi, IRequestType {

    /**
     * Null until withGoodsId is called, which accepts only a non-null String.
     */
    private var goodsId: String? = null

    fun withGoodsId(goodsId: String): PrivilegeGoodsDetail_noLoginApi {
        this.goodsId = goodsId
        return this
    }


    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/public/getXGGoodsDetails"
    }

    /**
     * Sent as a header when set. It stays null unless setMayimaToken or the token property writes
     * it.
     */
    @HttpHeader
    private var mayima_token: String? = null

    fun setMayimaToken(mToken: String?) {
        this.mayima_token = mToken
    }
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
