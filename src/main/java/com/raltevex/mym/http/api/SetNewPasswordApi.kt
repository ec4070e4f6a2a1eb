/*
 * Resets the login password. authCode and the new userPassword go in a JSON body and the token
 * goes in a header; each value stays null unless its with-setter runs.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

// 重置登录密码
class SetNewPasswordApi : IRequestApi, IRequestType {
    @HttpHeader
    var mayima_token: String? = null

    private var authCode: String? = null

    private var userPassword: String? = null

    fun withAuthCode(authCode: String?): SetNewPasswordApi {
        this.authCode = authCode
        return this
    }

    fun withUserPassword(userPassword: String?): SetNewPasswordApi {
        this.userPassword = userPassword
        return this
    }
    override fun getApi(): String {
        return "/app/editUserPassword"
    }

    override fun getType(): BodyType {
        return BodyType.JSON

    }
    /**
     * Returns this, so it can join the same chain as withAuthCode and withUserPassword.
     */
    fun setToken(token: String?) = apply { mayima_token = token }
}
