/*
 * Requests the full list of domestic air ticket cities. It has no body fields, so only the header
 * token varies between calls.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class GetAllDomesticAirCityInfoListApi : IRequestApi, IRequestType{

    /**
     * 登录令牌，作为请求头发送
     */
    @HttpHeader
    var mayima_token: String? = null

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/app/panhe/airticket/getAllDomesticAirCityInfoList"
    }
    /**
     * Sets the header token through apply and returns this instance, so it can begin or end a
     * chain before the request is sent.
     */
    fun setMayima_token(token: String?) = apply { mayima_token = token }
}
