/*
 * Builds the request for one goods detail on the path used after login. It carries a goods id in
 * the JSON body and a token header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * 权益商品详情 登录可用
 */
class PrivilegeGoodsDetailApi : IRequestApi, IRequestType {

    /**
     * Null until withGoodsId is called. withGoodsId takes only a non-null String.
     */
    private var goodsId: String? = null

    fun withGoodsId(goodsId: String): PrivilegeGoodsDetailApi {
        this.goodsId = goodsId
        return this
    }


    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/app/getXGGoodsDetailsOfLogin"
    }

    @HttpHeader
    private var mayima_token: String? = null

    fun setMayimaToken(mToken: String?) {
        this.mayima_token = mToken
    }
    /**
     * Has no backing field and gives a readable and writable view of the header token.
     */
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
