/*
 * Builds the request that fetches points information for a payment. The caller gives two exchange
 * type numbers through chained with-methods. The library posts them as JSON, and the token is sent
 * as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * 获取积分信息
 */
class PayIntegralInfoApi : IRequestApi, IRequestType{
    /**
     * Both start as null and keep that value unless their with-method is called.
     */
    private var exchangeTargetType : Int ?= null
    private var exchangeUseType : Int ?= null

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    fun withExchangeTargetType(exchangeTargetType:Int?):PayIntegralInfoApi{
        this.exchangeTargetType=exchangeTargetType
        return this
    }

    fun withExchangeUseType(exchangeUseType:Int?):PayIntegralInfoApi{
        this.exchangeUseType=exchangeUseType
        return this
    }


    override fun getApi(): String {
        return "/app/integral/getPayIntegralInfo"
    }
    @HttpHeader
    private var mayima_token: String? = null

    /**
     * Returns this via apply. The mayimaToken and token properties below have no backing fields
     * and read or write this same header field, so they add nothing to the body.
     */
    fun setMayimaToken(mToken: String?) = apply {
        this.mayima_token = mToken
    }
    var mayimaToken: String? get() = mayima_token; set(value) { mayima_token = value }
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
