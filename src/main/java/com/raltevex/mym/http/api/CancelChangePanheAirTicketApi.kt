/*
 * Cancels an air ticket change through /app/panhe/airticket/cancelChangePanheAirTicket by sending
 * the change number and the order number as JSON, with the token as a header. Both body fields are
 * public and can be set directly or through the chained setters; the token property wraps the
 * private header field, and setMayimaToken returns Unit.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class CancelChangePanheAirTicketApi : IRequestApi, IRequestType {
    var chaNo: String? = null
    var orderNo: String? = null

    @HttpHeader
    private var mayima_token: String? = null
    fun setChaNo(chaNo: String?): CancelChangePanheAirTicketApi {
        this.chaNo = chaNo
        return this
    }

    fun setOrderNo(orderNo: String?): CancelChangePanheAirTicketApi {
        this.orderNo = orderNo
        return this
    }

    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token = mayimaToken
    }

    override fun getApi(): String {
        return "/app/panhe/airticket/cancelChangePanheAirTicket"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
