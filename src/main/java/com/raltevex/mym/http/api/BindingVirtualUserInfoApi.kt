/*
 * Builds a JSON request to /app/bindingVirtualUserInfo from an auth code, a mobile number and a
 * password, with the token as a header. All three body fields are private, so the chained setters
 * are the only way to fill them; setMayimaToken returns Unit, so the chain cannot go on past it.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class BindingVirtualUserInfoApi : IRequestApi, IRequestType {
    private var authCode: String? = null
    private var userMobile: String? = null
    private var password: String? = null

    /**
     * This class has no token property, so setMayimaToken is the only writer of this header field.
     */
    @HttpHeader
    private var mayima_token: String? = null
    fun setAuthCode(authCode: String?): BindingVirtualUserInfoApi {
        this.authCode = authCode
        return this
    }

    fun setUserMobile(userMobile: String?): BindingVirtualUserInfoApi {
        this.userMobile = userMobile
        return this
    }

    fun setPassword(password: String?): BindingVirtualUserInfoApi {
        this.password = password
        return this
    }

    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token = mayimaToken
    }

    override fun getApi(): String {
        return "/app/bindingVirtualUserInfo"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
}
