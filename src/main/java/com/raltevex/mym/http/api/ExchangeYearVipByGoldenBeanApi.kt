/*
 * Builds the JSON request that exchanges golden beans for a yearly VIP membership. The token
 * travels as a header, and the amount, pay type and platform type form the body.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class ExchangeYearVipByGoldenBeanApi : IRequestApi, IRequestType {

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
     * 支付类型
     */
    var payType: Int? = 0

    /**
     * This field starts at 2 rather than null or 0. Every request therefore carries that platform
     * value unless setPlatformType replaces it.
     */
    var platformType: Int? = 2

    fun setGoldenBeanValue(goldenBeanValue: Double?): ExchangeYearVipByGoldenBeanApi {
        this.goldenBeanValue = goldenBeanValue
        return this
    }

    /**
     * payType starts at 0. Passing null through this setter clears that default rather than
     * restoring it.
     */
    fun setPayType(payType: Int?): ExchangeYearVipByGoldenBeanApi {
        this.payType = payType
        return this
    }

    fun setPlatformType(platformType: Int?): ExchangeYearVipByGoldenBeanApi {
        this.platformType = platformType
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/app/ExchangeYearVipByGoldenBean"
    }
}
