/*
 * Builds the request that checks a payment password, sending it as JSON with the token in a
 * header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class isOkPaymentPasswordApi : IRequestApi, IRequestType {

    @HttpHeader
    private var mayima_token: String? = null

    // 支付密码
    var paymentPassword:String=""

    fun setPaymentPassword(paymentPassword:String):isOkPaymentPasswordApi{
        this.paymentPassword=paymentPassword
        return this
    }

    fun setMayimaToken(mayimaToken:String?) = apply {
        this.mayima_token=mayimaToken
    }
    override fun getApi(): String {
        return "/app/isOkPaymentPassword"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    var mayimaToken: String? get() = mayima_token; set(value) { mayima_token = value }
    /**
     * A second alias of the same header field. mayimaToken, token and setMayimaToken all share one
     * value.
     */
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
