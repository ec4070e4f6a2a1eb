/*
 * Requests train stations whose names match fuzzyString, sending the text as JSON and the user
 * token as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class SearchTrainStationInfoListApi : IRequestApi, IRequestType {

    @HttpHeader
    var mayima_token: String? = null

    private var fuzzyString: String? = null

    fun withFuzzyString(fuzzyString: String?): SearchTrainStationInfoListApi {
        this.fuzzyString = fuzzyString
        return this
    }

    override fun getApi(): String {
        return "/app/panhe/getSearchTrainStationInfoList"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    /**
     * Has the same effect as assigning mayima_token, but returns this so it can follow
     * withFuzzyString in one chain.
     */
    fun setToken(token: String?) = apply { mayima_token = token }
}
