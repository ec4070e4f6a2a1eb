/*
 * Describes a JSON request for the category list whose only data is the token, sent as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class GetUniBuyCategoryInfoListApi : IRequestApi, IRequestType {

    @HttpHeader
    private var mayima_token: String? = null

    /**
     * Returns Unit. The token property below reads and writes the same field without adding a
     * backing field.
     */
    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token = mayimaToken
    }

    override fun getApi(): String {
        return "/public/getUniBuyCategoryInfoList"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
