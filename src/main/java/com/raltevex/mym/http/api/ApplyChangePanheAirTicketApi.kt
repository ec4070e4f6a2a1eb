/*
 * Builds the JSON request for "/app/panhe/airticket/applyChangePanheAirTicket". The body holds an
 * order number, a change type, a remark and two lists of nested forms, one for passengers and one
 * for flights. The token travels as a header. The with-prefixed methods replace a field and return
 * this for chaining. The nested classes are plain holders the caller fills before passing them in.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class ApplyChangePanheAirTicketApi : IRequestApi, IRequestType {

    @HttpHeader
    private var mayima_token: String? = null
    var orderNo: String? = ""
    /**
     * changeType starts at 1 and the lists start empty, so an untouched request still sends every
     * field. A with-method given null replaces the default with null.
     */
    var changeType: Int? = 1
    var remark: String? = ""
    /**
     * Each instance gets its own new ArrayList, so requests never share a list through these
     * defaults.
     */
    var changePassengerInfoList: List<PanheChangePassengerInfoForm>? = ArrayList()
    var changeFlightInfoList: List<PanheChangeFlightInfoForm>? = ArrayList()

    fun withChangeFlightInfoList(changeFlightInfoList: List<PanheChangeFlightInfoForm>?):
            ApplyChangePanheAirTicketApi {
        this.changeFlightInfoList = changeFlightInfoList
        return this
    }

    fun withChangePassengerInfoList(changePassengerInfoList: List<PanheChangePassengerInfoForm>?):
            ApplyChangePanheAirTicketApi {
        this.changePassengerInfoList = changePassengerInfoList
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    fun withChangeType(changeType: Int?): ApplyChangePanheAirTicketApi {
        this.changeType = changeType
        return this
    }

    fun withOrderNo(orderNo: String?): ApplyChangePanheAirTicketApi {
        this.orderNo = orderNo
        return this
    }

    fun withRemark(remark: String?): ApplyChangePanheAirTicketApi {
        this.remark = remark
        return this
    }

    override fun getApi(): String {
        return "/app/panhe/airticket/applyChangePanheAirTicket"
    }

    fun setMayimaToken(mayimaToken: String?) = apply {
        this.mayima_token = mayimaToken
    }


    /**
     * Nested rather than inner, so it is created without an outer request. Its setters return the
     * form for chaining.
     */
    class PanheChangePassengerInfoForm {
        var ticketNo: String? = ""
        var name: String? = ""
        var cardNo: String? = ""
        var ticketType: String? = ""
        fun setTicketNo(ticketNo: String?) = apply { this.ticketNo = ticketNo }
        fun setName(name: String?) = apply { this.name = name }
        fun setCardNo(cardNo: String?) = apply { this.cardNo = cardNo }
        fun setTicketType(ticketType: String?) = apply { this.ticketType = ticketType }
    }

    /**
     * Has no setters, so its fields are assigned directly, and each starts as "".
     */
    class PanheChangeFlightInfoForm {
        var originalFlightNo: String? = ""
        var flightNo: String? = ""
        var fromAirportCode: String? = ""
        var toAirportCode: String? = ""
        var fromDateTime: String? = ""
        var toDateTime: String? = ""
        var fromTerminal: String? = ""
        var toTerminal: String? = ""
        var cabinCode: String? = ""
    }
    /**
     * Custom accessors without a backing field, so this property adds nothing to the body.
     */
    var mayimaToken: String? get() = mayima_token; set(value) { mayima_token = value }
}
