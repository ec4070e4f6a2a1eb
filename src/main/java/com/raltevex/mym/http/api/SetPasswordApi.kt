/*
 * Sets the user's password through a request that declares no token header field. Only
 * userPassword is sent, as JSON, and it stays null unless withUserPassword is called.
 */
package com.raltevex.mym.http.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class SetPasswordApi : IRequestApi, IRequestType {

    private var userPassword: String? = null

    fun withUserPassword(userPassword: String?): SetPasswordApi {
        this.userPassword = userPassword
        return this
    }

    override fun getApi(): String {
        return "/app/setUserPassword"
    }

    override fun getType(): BodyType {
        return BodyType.JSON

    }
}
