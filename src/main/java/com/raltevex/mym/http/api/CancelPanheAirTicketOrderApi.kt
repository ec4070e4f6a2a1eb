/*
 * Cancels an air ticket order at /app/panhe/airticket/cancelPanheAirTicketOrder with only the
 * order number in a JSON body and the token as a header. setOrderNo chains, setMayimaToken returns
 * Unit, and the token property exposes the same header field.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class CancelPanheAirTicketOrderApi : IRequestApi, IRequestType {
    var orderNo: String? = null

    @HttpHeader
    private var mayima_token: String? = null
    fun setOrderNo(orderNo: String?): CancelPanheAirTicketOrderApi {
        this.orderNo = orderNo
        return this
    }

    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token = mayimaToken
    }

    override fun getApi(): String {
        return "/app/panhe/airticket/cancelPanheAirTicketOrder"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
