/*
 * Builds the request for the video sign-in path; its only field is the token header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class signInByVideoApi : IRequestApi, IRequestType {

    @HttpHeader
    private var mayima_token: String? = null

    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token=mayimaToken
    }

    override fun getApi(): String {
        return "/app/signInByVideo"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    /**
     * Writes the same field as setMayimaToken, but returns this so it can be chained.
     */
    fun setToken(token: String?) = apply { mayima_token = token }
}
