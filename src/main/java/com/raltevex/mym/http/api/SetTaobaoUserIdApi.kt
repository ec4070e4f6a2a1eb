/*
 * Sends sessionKey and taobaoUserId as JSON to the set-user-id path, with the token in a header.
 * Each value is null until its with-setter runs, and both setters return this.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * 设置淘宝Id
 * **/
class SetTaobaoUserIdApi : IRequestApi, IRequestType {

    @HttpHeader
    var mayima_token: String? = null

    private var sessionKey: String? = null

    private var taobaoUserId: String? = null

    fun withSessionKey(sessionKey: String?): SetTaobaoUserIdApi {
        this.sessionKey = sessionKey
        return this
    }

    fun withTaobaoUserId(taobaoUserId: String?): SetTaobaoUserIdApi {
        this.taobaoUserId = taobaoUserId
        return this
    }

    override fun getApi(): String {
        return "/app/setTaobaoUserId"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    /**
     * Neither property below has a backing field, so mayimaToken and token are two more names for
     * mayima_token and add nothing to the request body.
     */
    var mayimaToken: String? get() = mayima_token; set(value) { mayima_token = value }
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
