/*
 * Builds the request that creates a merchant store order, sending the store ID, cash amount,
 * channel and payment method as JSON, with the token in a header. Unlike the fields of the store
 * order request, these fields are private, so the setters are the only way to fill them.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class createMerchantOrderInfoApi : IRequestApi, IRequestType {

    //  门店商品id
    private var merchantStoreId: String? = null

    // 支付渠道，1 三方平台支付，4 刷换平台支付
    private var buyType: Int? = 2

    // 现金金额
    private var cashValue: String? = null

    // 支付方式  11 支付宝 12 微信（三方平台支付））、1 支付宝 2微信（ 刷换平台支付）
    private var payType: Int? = 0

    @HttpHeader
    private var mayima_token: String? = null

    /**
     * Fixed at 2; no setter changes it.
     */
    private var platformType: Int? = 2


    fun setMerchantStoreId(merchantStoreId: String?): createMerchantOrderInfoApi {
        this.merchantStoreId = merchantStoreId
        return this
    }

    fun setBuyType(buyType: Int?): createMerchantOrderInfoApi {
        this.buyType = buyType
        return this
    }

    fun setCashValue(cashValue: String?): createMerchantOrderInfoApi {
        this.cashValue = cashValue
        return this
    }

    fun setPayType(payType: Int?): createMerchantOrderInfoApi {
        this.payType = payType
        return this
    }

    /**
     * Returns Unit, so it must end a setter chain or be called outside one.
     */
    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token = mayimaToken
    }


    override fun getApi(): String {
        return "/app/createMerchantOrderInfo"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

}
