/*
 * Request for "/app/panhe/applyRefundPanheTrainTicket". The body is an order number plus a list of
 * ticket forms, and the token is sent as a header via setMayimaToken.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class ApplyRefundPanheTrainTicketApi : IRequestApi, IRequestType {

    @HttpHeader
    private var mayima_token: String? = null
    var orderNo: String? = ""
    /**
     * Starts as a new empty list for each instance. withTickets replaces it whole and accepts
     * null.
     */
    var tickets: List<PanheTicketInfoForm>? = ArrayList()

    fun withOrderNo(orderNo: String?): ApplyRefundPanheTrainTicketApi {
        this.orderNo = orderNo
        return this
    }

    fun withTickets(tickets: List<PanheTicketInfoForm>?): ApplyRefundPanheTrainTicketApi {
        this.tickets = tickets
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/app/panhe/applyRefundPanheTrainTicket"
    }

    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token = mayimaToken
    }

    class PanheTicketInfoForm {
        var cardNo: String? = null
        /**
         * cardType defaults to 1, while the other fields stay null until assigned directly.
         */
        var cardType: Int? = 1
        var name: String? = null
        var remark: String? = null
        var ticketNo: String? = null
    }
}
