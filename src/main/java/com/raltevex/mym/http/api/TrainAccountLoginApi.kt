/*
 * Logs in to a train ticket account by sending trainAccount and trainPassword as JSON, with the
 * app token as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class TrainAccountLoginApi : IRequestApi, IRequestType {
    @HttpHeader
    var mayima_token: String? = null
    var trainAccount: String? = null

    var trainPassword: String? = null

    override fun getApi(): String {
        return "/app/panhe/panheTrainAccountLogin"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    /**
     * These setters assign the same public fields as direct property writes, but they return this,
     * so a request can be built in one chain.
     */
    fun setToken(token: String?) = apply { mayima_token = token }
    fun setTrainAccount(trainAccount: String?) = apply { this.trainAccount = trainAccount }
    fun setTrainPassword(trainPassword: String?) = apply { this.trainPassword = trainPassword }
}
