/*
 * Builds the request for an upload token. It sends no body fields; it carries only the user's
 * token as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * 获取七牛云上传Token
 */
class QiNiuTokenApi : IRequestApi, IRequestType {

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
       return "/app/getQiNiuUpToken"
    }


    @HttpHeader
    private var mayima_token: String? = null

    /**
     * This class has four ways to set the one header: setMayimaToken, setUserToken, withUserToken
     * and the property setters. None of the properties has a backing field, so the JSON body stays
     * empty.
     */
    fun setMayimaToken(mToken: String?) = apply {
        this.mayima_token = mToken
    }

    var mayimaToken: String? get() = mayima_token; set(value) { mayima_token = value }
    fun setUserToken(token: String?) = apply { mayima_token = token }
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
    fun withUserToken(token: String?) = apply { mayima_token = token }
}
