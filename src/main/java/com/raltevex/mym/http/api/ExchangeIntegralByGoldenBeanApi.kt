/*
 * Builds the JSON request that exchanges golden beans for points. Apart from the header token, its
 * only body field is the bean amount.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class ExchangeIntegralByGoldenBeanApi : IRequestApi, IRequestType {

    /**
     * 登录令牌，作为请求头发送
     */
    @HttpHeader
    var mayima_token: String? = null

    /**
     * 兑换的金豆数量
     */
    var goldenBeanValue: Double? = null

    /**
     * Accepts null and fractional amounts alike with no check. A request built without this call
     * carries a null amount.
     */
    fun setGoldenBeanValue(goldenBeanValue: Double?): ExchangeIntegralByGoldenBeanApi {
        this.goldenBeanValue = goldenBeanValue
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/app/ExchangeIntegralByGoldenBean"
    }
}
