/*
 * Builds the request for one withdrawal's info, identified by withdrawId, with the token in a
 * header and a JSON body.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class WithdrawInfoApi : IRequestApi, IRequestType {
    override fun getApi(): String {
        return "/app/getWithdrawInfo"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    @HttpHeader
    private var mayima_token: String? = null
    fun setMayimaToken(mayimaToken: String?) = apply {
        this.mayima_token = mayimaToken
    }

    var withdrawId: Int? = null
    fun setWithdrawId(withdrawId: Int?): WithdrawInfoApi {
        this.withdrawId = withdrawId
        return this
    }
    /**
     * Property view of the header field. Reading or writing it is the same as using
     * setMayimaToken.
     */
    var mayimaToken: String? get() = mayima_token; set(value) { mayima_token = value }
}
