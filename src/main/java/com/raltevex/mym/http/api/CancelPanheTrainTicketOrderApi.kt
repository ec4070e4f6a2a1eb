/*
 * Cancels a train ticket order at /app/panhe/cancelPanheTrainTicketOrder, with the private order
 * number as the only body field and the token as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class CancelPanheTrainTicketOrderApi : IRequestApi, IRequestType {
    /**
     * Named orderNumber, not orderNo as in the air ticket cancel request, so the two requests are
     * not interchangeable.
     */
    private var orderNumber: String? = null

    @HttpHeader
    private var mayima_token: String? = null
    fun setOrderNumber(orderNumber: String?): CancelPanheTrainTicketOrderApi {
        this.orderNumber = orderNumber
        return this
    }

    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token = mayimaToken
    }

    override fun getApi(): String {
        return "/app/panhe/cancelPanheTrainTicketOrder"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
}
