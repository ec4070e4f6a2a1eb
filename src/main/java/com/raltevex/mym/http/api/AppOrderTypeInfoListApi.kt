/*
 * Fetches from "/app/getAppOrderTypeInfoList" with an empty body. Only the header token is
 * carried, set either by setMayimaToken or by the chainable setToken.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class AppOrderTypeInfoListApi : IRequestApi, IRequestType {

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/app/getAppOrderTypeInfoList"
    }

    @HttpHeader
    private var mayima_token: String? = null

    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token = mayimaToken
    }

    /**
     * Returns this via apply, so it can be chained where setMayimaToken cannot.
     */
    fun setToken(token: String?) = apply { mayima_token = token }
}
