/*
 * Request for "/app/panhe/getAllPanheTrainCountryInfo". Its JSON body carries one search string
 * and its header carries the token.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class AllPanheTrainCountryInfoApi : IRequestApi, IRequestType {

    /**
     * Non-null and empty at the start, so the body always holds this field. An unset search sends
     * "".
     */
    private var fuzzyString: String = ""

    fun setFuzzyString(
        fuzzyString: String
    ): AllPanheTrainCountryInfoApi {
        this.fuzzyString = fuzzyString
        return this
    }

    @HttpHeader
    private var mayima_token: String? = null

    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token = mayimaToken
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/app/panhe/getAllPanheTrainCountryInfo"
    }

    /**
     * Chainable alternative to setMayimaToken, which returns Unit.
     */
    fun setToken(token: String?) = apply { mayima_token = token }
}
