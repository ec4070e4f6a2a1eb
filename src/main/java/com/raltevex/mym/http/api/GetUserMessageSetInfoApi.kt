/*
 * Describes a JSON request for the user's message settings, carrying only the token as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class GetUserMessageSetInfoApi : IRequestApi, IRequestType {
    @HttpHeader
    private var mayima_token: String? = null

    /**
     * Returns Unit, so this call cannot be chained onto the constructor.
     */
    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token = mayimaToken
    }


    override fun getApi(): String {
        return "/app/getUserMessageSetInfo"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
}
