/*
 * Builds the request that sets the user's payment password, sending the verification code and the
 * new password as JSON, with the token in a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class UserPaymentPasswordApi: IRequestApi, IRequestType {

    @HttpHeader
    private var mayima_token: String? = null

    //  验证码
    private var authCode:String=""

    // 支付密码
    private var paymentPassword:String=""

    fun setAuthCode(authCode:String):UserPaymentPasswordApi{
       this.authCode=authCode
       return this
    }

    fun setPaymentPassword(paymentPassword:String):UserPaymentPasswordApi{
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
        return "/app/setUserPaymentPassword"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
}
