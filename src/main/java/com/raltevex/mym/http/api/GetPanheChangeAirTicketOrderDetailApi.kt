/*
 * Describes a JSON request for the details of an air ticket change order, sending orderNo and
 * chaNo as body fields and the token as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class GetPanheChangeAirTicketOrderDetailApi : IRequestApi, IRequestType {

    /**
     * Non-null with an empty default. Both fields can be set by assignment or through the chaining
     * setters, which accept only non-null strings.
     */
    var orderNo: String = ""
    fun setOrderNo(orderNo: String): GetPanheChangeAirTicketOrderDetailApi {
        this.orderNo = orderNo
        return this
    }

    var chaNo: String = ""
    fun setChaNo(chaNo: String): GetPanheChangeAirTicketOrderDetailApi {
        this.chaNo = chaNo
        return this
    }


    @HttpHeader
    private var mayima_token: String? = null
    /**
     * Returns Unit; the token property below writes the same field.
     */
    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token = mayimaToken
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/app/panhe/airticket/getPanheChangeAirTicketOrderDetail"
    }

    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
