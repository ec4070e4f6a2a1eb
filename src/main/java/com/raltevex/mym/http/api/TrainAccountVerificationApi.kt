/*
 * Validates a message code for a train account. trainAccount, trainPassword and msgCode go in the
 * JSON body and the token goes in a header, the same shape as the login request with msgCode
 * added.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class TrainAccountVerificationApi : IRequestApi, IRequestType {
    @HttpHeader
    var mayima_token: String? = null
    var trainAccount: String? = null

    var trainPassword: String? = null
    /**
     * Stays null until it is set. setMsgCode and the other setters return this for chaining.
     */
    var msgCode: String? = null

    override fun getApi(): String {
        return "/app/panhe/panheValidateMsgCode"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    fun setMsgCode(msgCode: String?) = apply { this.msgCode = msgCode }
    fun setToken(token: String?) = apply { mayima_token = token }
    fun setTrainAccount(trainAccount: String?) = apply { this.trainAccount = trainAccount }
    fun setTrainPassword(trainPassword: String?) = apply { this.trainPassword = trainPassword }
}
