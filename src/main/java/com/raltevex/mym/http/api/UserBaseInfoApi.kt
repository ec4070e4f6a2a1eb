/*
 * Builds the request for the user's basic info, carrying only the token header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class UserBaseInfoApi : IRequestApi,IRequestType {

    @HttpHeader
    private var mayima_token: String? = null
    override fun getApi(): String {
        return "/app/getUserBaseInfo"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token=mayimaToken
    }
    /**
     * setToken, the token property and withUserToken all write the same header field as
     * setMayimaToken, so the last one called wins.
     */
    fun setToken(token: String?) = apply { mayima_token = token }
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
    fun withUserToken(token: String?) = apply { mayima_token = token }
}
