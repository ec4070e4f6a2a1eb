/*
 * Builds the request that fetches the details of one air ticket change. The caller chains
 * withOrderNo and withChaNo, sets the token, and the library posts both numbers as JSON to the
 * fixed path.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * 机票改签数据
 */
class PanheChangeAirTicketOrderDetailApi : IRequestApi, IRequestType {
    /**
     * Both numbers default to an empty string, not null. A request sent without its with-call
     * still carries the key, with no value in it.
     */
    private var orderNo: String = ""
    private var chaNo: String = ""

    fun withChaNo(chaNo: String) : PanheChangeAirTicketOrderDetailApi{
        this.chaNo=chaNo
        return this
    }

    fun withOrderNo(orderNo: String):PanheChangeAirTicketOrderDetailApi{
        this.orderNo=orderNo
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/app/panhe/airticket/getPanheChangeAirTicketOrderDetail"
    }

    /**
     * Sent as a header rather than as a body field. It stays null until setMayimaToken is called.
     */
    @HttpHeader
    private var mayima_token: String? = null

    fun setMayimaToken(mToken: String?) {
        this.mayima_token = mToken
    }
}
