/*
 * Cancels a train ticket change at /app/panhe/cancelPanheChangeTrainTicket, with the private
 * change number as the only body field and the token as a header. chaNo can be filled only through
 * its chained setter, and it stays null if that setter is never called.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class CancelPanheChangeTrainTicketApi : IRequestApi, IRequestType {
    private var chaNo: String? = null

    @HttpHeader
    private var mayima_token: String? = null
    fun setChaNo(chaNo: String?): CancelPanheChangeTrainTicketApi {
        this.chaNo = chaNo
        return this
    }

    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token = mayimaToken
    }

    override fun getApi(): String {
        return "/app/panhe/cancelPanheChangeTrainTicket"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
}
