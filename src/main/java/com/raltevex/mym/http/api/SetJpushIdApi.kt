/*
 * Saves a push id for the user, with jpushId in the JSON body and the token in a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * 存储极光推送id接口
 */
class SetJpushIdApi : IRequestApi, IRequestType {

    @HttpHeader
    var mayima_token: String? = null

    private var jpushId: String? = null

    fun withJpushId(jpushId: String?): SetJpushIdApi {
        this.jpushId = jpushId
        return this
    }

    override fun getApi(): String {
        return "/app/setJpushId"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    /**
     * Alias with no backing field: reading or writing token reads or writes mayima_token, so the
     * request gains no extra field.
     */
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
