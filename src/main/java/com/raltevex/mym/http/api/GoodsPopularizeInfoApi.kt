/*
 * Builds a JSON request for /app/getGoodsPopularizeInfo that carries goodsSign and a fixed appType
 * in the body, plus the mayima_token header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class GoodsPopularizeInfoApi : IRequestApi, IRequestType {

    private var goodsSign: String? = null
    /**
     * Has no setter, so every request from this class sends 1.
     */
    private var appType: Int? = 1


    fun setGoodsSign(goodsSign: String?): GoodsPopularizeInfoApi {
        this.goodsSign = goodsSign
        return this
    }

    @HttpHeader
    private var mayima_token: String? = null

    /**
     * Returns Unit and cannot be chained; setToken sets the same field and returns this.
     */
    fun setMayimaToken(mayima_token: String?){
        this.mayima_token = mayima_token
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/app/getGoodsPopularizeInfo"
    }


    fun setToken(token: String?) = apply { mayima_token = token }
}
