/*
 * Confirms a train ticket change at /app/panhe/confirmChangePanheTrainTicket by sending a buy
 * type, change number, order number, pay type and a fixed platform type as JSON, with the token as
 * a header. The four public fields can be set directly or through the chained setters.
 * setMayimaToken returns Unit, so it cannot be chained, while the token property wraps the same
 * header field.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class ConfirmChangePanheTrainTicketApi : IRequestApi, IRequestType {
    var buyType: Int? = null
    var chaNo: String? = null
    var orderNumber: String? = null
    var payType: Int? = null
    /**
     * This field is private and never reassigned, so every request sends platformType 2, the same
     * value as the VIP order request.
     */
    private var platformType:Int? = 2

    @HttpHeader
    private var mayima_token: String? = null
    fun setBuyType(buyType: Int?): ConfirmChangePanheTrainTicketApi {
        this.buyType = buyType
        return this
    }

    fun setChaNo(chaNo: String?): ConfirmChangePanheTrainTicketApi {
        this.chaNo = chaNo
        return this
    }

    fun setOrderNumber(orderNumber: String?): ConfirmChangePanheTrainTicketApi {
        this.orderNumber = orderNumber
        return this
    }

    fun setPayType(payType: Int?): ConfirmChangePanheTrainTicketApi {
        this.payType = payType
        return this
    }

    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token = mayimaToken
    }

    override fun getApi(): String {
        return "/app/panhe/confirmChangePanheTrainTicket"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
