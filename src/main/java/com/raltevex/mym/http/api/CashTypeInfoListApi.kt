/*
 * Fetches the cash type list from /app/getCashTypeInfoList. It has no body fields, so the token
 * header set by setMayimaToken is the only data the request carries.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class CashTypeInfoListApi : IRequestApi, IRequestType {
    @HttpHeader
    private var mayima_token: String? = null

    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token = mayimaToken
    }

    override fun getApi(): String {
        return "/app/getCashTypeInfoList"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
}
