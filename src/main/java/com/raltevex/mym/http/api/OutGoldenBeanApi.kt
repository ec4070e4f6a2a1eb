/*
 * Holds a JSON request to /app/takeOutGoldenBean that has no body values. The only data sent is
 * the mayima_token header, set either with setMayimaToken or with the chainable setToken.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/*************************
 *  提现金豆
 **************************/
class OutGoldenBeanApi : IRequestApi, IRequestType {

    @HttpHeader
    private var mayima_token: String? = null

    override fun getApi(): String {
        return "/app/takeOutGoldenBean"
    }

    fun setMayimaToken(mayima_token: String?) {
        this.mayima_token = mayima_token
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    fun setToken(token: String?) = apply { mayima_token = token }
}
