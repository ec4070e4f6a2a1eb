/*
 * Builds the public request that resets a user's password. The mobile number, the verification
 * code and the new password are chained in with with-methods and posted as JSON. No token header
 * is sent.
 */
package com.raltevex.mym.http.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * 重置密码
 * /public/resetUserPassword
 */
class ResetPasswordApi : IRequestApi, IRequestType {

    /**
     * All three fields are private and start as null. A value reaches the request only through its
     * with-method.
     */
    private var authCode: String? = null
    private var userMobile: String? = null
    private var userPassword: String? = null

    fun withAuthCode(authCode: String?): ResetPasswordApi {
        this.authCode = authCode
        return this
    }

    fun withUserMobile(userMobile: String?): ResetPasswordApi {
        this.userMobile = userMobile
        return this
    }

    fun withUserPassword(userPassword: String?): ResetPasswordApi {
        this.userPassword = userPassword
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/public/resetUserPassword"
    }
}
