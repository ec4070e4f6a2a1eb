/*
 * Fetches the shopping cart list from /app/getShippingCartList. There are no body fields, so the
 * only data sent is the token header. setMayimaToken, setToken and the mayimaToken and token
 * properties all read or write that one private field, and both functions chain through apply.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class CarApi : IRequestApi, IRequestType {
    @HttpHeader
    private var mayima_token: String? = null

    fun setMayimaToken(mayimaToken: String?) = apply {
        this.mayima_token = mayimaToken
    }

    override fun getApi(): String {
        return "/app/getShippingCartList"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    var mayimaToken: String? get() = mayima_token; set(value) { mayima_token = value }
    fun setToken(token: String?) = apply { mayima_token = token }
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
