/*
 * Saves the user's message notification settings: five flags for system, withdrawal, cash,
 * integral and shopping messages go in a JSON body, and the token goes in a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class SetUserMessageSetInfoApi : IRequestApi, IRequestType {

    @HttpHeader
    var mayima_token: String? = null

    /**
     * Each flag defaults to true, so a request built without changes sends all five as true. The
     * flags are nullable, so any of them can also be set to null.
     */
    var sysSend: Boolean? = true

    var withdrawSend: Boolean? = true

    var cashSend: Boolean? = true

    var integralSend: Boolean? = true

    var shoppingSend: Boolean? = true

    override fun getApi(): String {
        return "/app/setUserMessageSetInfo"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    /**
     * Each setter below stores its flag and returns this, so the five can be chained in any order.
     */
    fun setCashSend(cashSend: Boolean?) = apply { this.cashSend = cashSend }
    fun setIntegralSend(integralSend: Boolean?) = apply { this.integralSend = integralSend }
    fun setShoppingSend(shoppingSend: Boolean?) = apply { this.shoppingSend = shoppingSend }
    fun setSysSend(sysSend: Boolean?) = apply { this.sysSend = sysSend }
    fun setWithdrawSend(withdrawSend: Boolean?) = apply { this.withdrawSend = withdrawSend }
}
