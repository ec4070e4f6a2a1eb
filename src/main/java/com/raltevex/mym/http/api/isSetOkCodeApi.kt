/*
 * Builds the request that checks a verification code on the set path, sending the code as JSON
 * with the token in a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class isSetOkCodeApi : IRequestApi, IRequestType {

    @HttpHeader
    private var mayima_token: String? = null

    //  验证码
    private var authCode:String=""

    fun setAuthCode(authCode:String):isSetOkCodeApi{
       this.authCode=authCode
       return this
    }

    fun setMayimaToken(mayimaToken:String?){
        this.mayima_token=mayimaToken
    }
    override fun getApi(): String {
        return "/app/isSetOkCode"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    /**
     * Chainable twin of setMayimaToken; both write the one header field.
     */
    fun setUserToken(token: String?) = apply { mayima_token = token }
}
