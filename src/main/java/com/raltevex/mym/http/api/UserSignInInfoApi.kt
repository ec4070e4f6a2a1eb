/*
 * Builds the request for the user's sign-in info; only the token header is set on it.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class UserSignInInfoApi : IRequestApi, IRequestType {
    override fun getApi(): String {
        return "/app/getUserSignInInfo"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    @HttpHeader
    private var mayima_token: String? = null

    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token = mayimaToken
    }

    /**
     * Writes the same header as setMayimaToken but returns this for chaining.
     */
    fun setToken(token: String?) = apply { mayima_token = token }
}
