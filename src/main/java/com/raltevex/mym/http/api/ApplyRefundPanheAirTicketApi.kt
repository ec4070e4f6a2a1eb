/*
 * JSON request for "/app/panhe/airticket/applyRefundPanheAirTicket". The body is an order number,
 * a reason, a type and three string lists, and the token goes as a header. There are two sets of
 * chainable setters: with-prefixed ones and set-prefixed ones built with apply. Each pair writes
 * the same field, so they can be mixed, and the last call wins.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class ApplyRefundPanheAirTicketApi : IRequestApi, IRequestType {

    @HttpHeader
    private var mayima_token: String? = null

    var orderNo: String? = ""
    /**
     * refundReason and refundType start as null, while orderNo starts as "" and the lists start
     * empty. Unless replaced, these are the values the body carries.
     */
    var refundReason: String? = null
    var refundType: Int? = null
    var involuntaryProveUrlList: List<String>? = ArrayList()
    var refundFlightNoList: List<String>? = ArrayList()
    var refundPsgNameList: List<String>? = ArrayList()
    fun withInvoluntaryProveUrlList(involuntaryProveUrlList: List<String>?): ApplyRefundPanheAirTicketApi {
        this.involuntaryProveUrlList = involuntaryProveUrlList
        return this
    }

    fun withRefundFlightNoList(refundFlightNoList: List<String>?): ApplyRefundPanheAirTicketApi {
        this.refundFlightNoList = refundFlightNoList
        return this
    }

    fun withRefundPsgNameList(refundPsgNameList: List<String>?): ApplyRefundPanheAirTicketApi {
        this.refundPsgNameList = refundPsgNameList
        return this
    }

    fun withRefundReason(refundReason: String?): ApplyRefundPanheAirTicketApi {
        this.refundReason = refundReason
        return this
    }

    fun withRefundType(refundType: Int?): ApplyRefundPanheAirTicketApi {
        this.refundType = refundType
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    fun withOrderNo(orderNo: String?): ApplyRefundPanheAirTicketApi {
        this.orderNo = orderNo
        return this
    }

    override fun getApi(): String {
        return "/app/panhe/airticket/applyRefundPanheAirTicket"
    }

    /**
     * Returns Unit, so it cannot sit inside a chain.
     */
    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token = mayimaToken
    }
    /**
     * Same effect as withInvoluntaryProveUrlList. A later call to either one replaces the list
     * rather than adding to it.
     */
    fun setInvoluntaryProveUrlList(involuntaryProveUrlList: List<String>?) = apply { this.involuntaryProveUrlList = involuntaryProveUrlList }
    fun setOrderNo(orderNo: String?) = apply { this.orderNo = orderNo }
    fun setRefundFlightNoList(refundFlightNoList: List<String>?) = apply { this.refundFlightNoList = refundFlightNoList }
    fun setRefundPsgNameList(refundPsgNameList: List<String>?) = apply { this.refundPsgNameList = refundPsgNameList }
    fun setRefundReason(refundReason: String?) = apply { this.refundReason = refundReason }
    fun setRefundType(refundType: Int?) = apply { this.refundType = refundType }
}
