/*
 * Builds the request that pays for a train ticket order, posting the channel, order number and
 * payment method as JSON to the path from getApi. setMayimaToken returns nothing, unlike the other
 * setters, so it cannot sit inside a chain.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class TrainTicketOrderDetailPayApi : IRequestApi, IRequestType {

    //  支付渠道，1 三方平台支付，4 刷换平台支付
    private var buyType: Int? = null

    //  商品订单号
    private var orderNumber: String? = null

    //  支付方式  11 支付宝 12 微信（三方平台支付））、1 支付宝 2微信（ 刷换平台支付），
    private var payType: Int? = null

    @HttpHeader
    private var mayima_token: String? = null

    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token = mayimaToken
    }

    fun setBuyType(buyType: Int?): TrainTicketOrderDetailPayApi{
        this.buyType=buyType
        return this
    }
    fun setOrderNumber(orderNumber: String?): TrainTicketOrderDetailPayApi{
        this.orderNumber=orderNumber
        return this
    }
    fun setPayType(payType: Int?): TrainTicketOrderDetailPayApi{
        this.payType=payType
        return this
    }
    /**
     * Starts at 2 and has no setter, so it stays 2 for every instance.
     */
    private var platformType: Int? = 2
    override fun getApi(): String {
        return "/app/panhe/payPanheTrainTicketOrder"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

}
