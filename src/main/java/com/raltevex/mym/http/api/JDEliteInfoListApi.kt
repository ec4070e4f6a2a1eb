/*
 * Builds a JSON request for /app/getJDEliteInfoList with no body fields, sending only the
 * mayima_token header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class JDEliteInfoListApi : IRequestApi, IRequestType {

    @HttpHeader
    private var mayima_token: String? = null

    fun setMayimaToken(mayima_token: String?) = apply {
        this.mayima_token = mayima_token
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/app/getJDEliteInfoList"
    }


    /**
     * Alias with no backing field; setting it has the same effect as calling setMayimaToken.
     */
    var mayimaToken: String? get() = mayima_token; set(value) { mayima_token = value }
}
