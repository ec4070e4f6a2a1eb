/*
 * Builds the request that changes the user's payment password. It carries the same fields as the
 * request that first sets it: the verification code and new password as JSON, and the token in a
 * header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class editUserPaymentPasswordApi : IRequestApi, IRequestType {

    @HttpHeader
    private var mayima_token: String? = null

    //  验证码
    private var authCode:String=""

    // 支付密码
    private var paymentPassword:String=""

    fun setAuthCode(authCode:String):editUserPaymentPasswordApi{
       this.authCode=authCode
       return this
    }

    fun setPaymentPassword(paymentPassword:String):editUserPaymentPasswordApi{
        this.paymentPassword=paymentPassword
        return this
    }

    /**
     * Returns Unit, so call it apart from the chained setters.
     */
    fun setMayimaToken(mayimaToken:String?){
        this.mayima_token=mayimaToken
    }
    override fun getApi(): String {
        return "/app/editUserPaymentPassword"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
}
