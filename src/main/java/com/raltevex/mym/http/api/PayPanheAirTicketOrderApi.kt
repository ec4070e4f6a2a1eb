/*
 * Builds the request that pays an air ticket order. It carries a buy type, the order number, a pay
 * type and a fixed platform type in the JSON body, while the token goes as a header. The caller
 * chains the with-methods and then sets the token.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * 机票订单支付
 */
class PayPanheAirTicketOrderApi:IRequestApi,IRequestType{
    /**
     * The first three start as null until their with-method is called.
     */
    private var buyType: Int?=null
    private var orderNumber: String?=null
    private var payType: Int?=null
    /**
     * Private with no writer, so it is always sent as 2.
     */
    private var platformType: Int?=2

    fun withBuyType(buyType: Int?):PayPanheAirTicketOrderApi{
        this.buyType=buyType
        return this
    }

    fun withOrderNumber(orderNumber: String?):PayPanheAirTicketOrderApi{
        this.orderNumber=orderNumber
        return this
    }

    fun withPayType(payType: Int?):PayPanheAirTicketOrderApi{
        this.payType=payType
        return this
    }

    override fun getApi(): String {
        return "/app/panhe/airticket/payPanheAirTicketOrder"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    @HttpHeader
    private var mayima_token: String? = null

    fun setMayimaToken(mToken: String?) {
        this.mayima_token = mToken
    }

    /**
     * Has no backing field and is only another name for mayima_token. It reads and writes the same
     * header value that setMayimaToken sets.
     */
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
