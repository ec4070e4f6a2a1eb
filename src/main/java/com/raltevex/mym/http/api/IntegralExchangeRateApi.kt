/*
 * Builds a JSON request for /app/integral/getIntegralExchangeRate. Its body carries
 * exchangeTargetType and exchangeUseType, both null until their chainable setters run, and
 * mayima_token is sent as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class IntegralExchangeRateApi : IRequestApi, IRequestType {

    private var exchangeTargetType: Int? = null
    private var exchangeUseType: Int? = null

    /**
     * Accepts null, which sets the field back to unset. The two setters may be called in either
     * order.
     */
    fun setExchangeTargetType(exchangeTargetType: Int?): IntegralExchangeRateApi {
        this.exchangeTargetType = exchangeTargetType
        return this
    }

    fun setExchangeUseType(exchangeUseType: Int?): IntegralExchangeRateApi {
        this.exchangeUseType = exchangeUseType
        return this
    }

    @HttpHeader
    private var mayima_token: String? = null

    fun setMayimaToken(mayima_token: String?){
        this.mayima_token = mayima_token
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/app/integral/getIntegralExchangeRate"
    }


    /**
     * Chainable counterpart of setMayimaToken above, writing the same header field.
     */
    fun setToken(token: String?) = apply { mayima_token = token }
}
