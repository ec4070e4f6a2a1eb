/*
 * Requests the list of frequent passengers. It declares no body fields at all, so the header token
 * is the only caller-supplied data.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class FrequentPassengersApi : IRequestApi, IRequestType {

    /**
     * 登录令牌，作为请求头发送
     */
    @HttpHeader
    var mayima_token: String? = null

    /**
     * Keeps the JSON body type even though no body fields exist. This matches the other request
     * classes in this package.
     */
    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/app/panhe/getFrequentPassengers"
    }
}
