/*
 * Describes a JSON request for the train station list, carrying only the token as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class GetAllTrainStationInfoListApi : IRequestApi, IRequestType {

    @HttpHeader
    private var mayima_token: String? = null

    /**
     * Returns Unit, so it cannot be chained. setToken below writes the same field and returns
     * this.
     */
    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token = mayimaToken
    }

    override fun getApi(): String {
        return "/app/panhe/getAllTrainStationInfoList"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    fun setToken(token: String?) = apply { mayima_token = token }
}
