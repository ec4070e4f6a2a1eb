/*
 * Builds the request that creates an order at a store, sending the store ID, cash amount, channel
 * and payment method as JSON, with the token in a header. The public fields can be set directly or
 * through the chained setters, and both ways write the same values.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class createBsyOrderInfoApi : IRequestApi, IRequestType {

    //  门店商品id
    var bsyStoreId: String? = null

    // 支付渠道，1 三方平台支付，4 刷换平台支付
    var buyType: Int? = 2

    // 现金金额
    var cashValue: String? = null

    // 支付方式  11 支付宝 12 微信（三方平台支付））、1 支付宝 2微信（ 刷换平台支付）
    var payType: Int? = 0

    @HttpHeader
    private var mayima_token: String? = null

    /**
     * Fixed at 2 with no setter.
     */
    private var platformType: Int? = 2


    fun setBsyStoreId(bsyStoreId: String?): createBsyOrderInfoApi {
        this.bsyStoreId = bsyStoreId
        return this
    }

    fun setBuyType(buyType: Int?): createBsyOrderInfoApi {
        this.buyType = buyType
        return this
    }

    fun setCashValue(cashValue: String?): createBsyOrderInfoApi {
        this.cashValue = cashValue
        return this
    }

    fun setPayType(payType: Int?): createBsyOrderInfoApi {
        this.payType = payType
        return this
    }

    fun setMayimaToken(mayimaToken: String?) = apply {
        this.mayima_token = mayimaToken
    }


    override fun getApi(): String {
        return "/app/createBsyOrderInfo"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    /**
     * Reads and writes the private header field.
     */
    var mayimaToken: String? get() = mayima_token; set(value) { mayima_token = value }
}
