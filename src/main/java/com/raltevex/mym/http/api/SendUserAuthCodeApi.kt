/*
 * Asks the server to send an authorization code. codeType goes in the JSON body and the token goes
 * in a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class SendUserAuthCodeApi : IRequestApi, IRequestType{

    @HttpHeader
    var mayima_token: String? = null

    /**
     * Defaults to 0 when withCodeType is never called.
     */
    var codeType = 0

    fun withCodeType(codeType : Int): SendUserAuthCodeApi {
        this.codeType = codeType
        return this
    }

    override fun getApi(): String {
        return "/app/sendUserAuthCode"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    /**
     * Has no backing field, because both accessors go through mayima_token, so it adds no extra
     * field to the request. This property and the three setters below all write the same header
     * field.
     */
    var mayimaToken: String? get() = mayima_token; set(value) { mayima_token = value }
    fun setMayimaToken(token: String?) = apply { mayima_token = token }
    fun setToken(token: String?) = apply { mayima_token = token }
    fun setUserToken(token: String?) = apply { mayima_token = token }
}
