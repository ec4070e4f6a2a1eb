/*
 * Fetches the team member count for the user. The token header is its only field, so the request
 * carries no body parameters.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 *    desc   : 获取团队人数信息
 */

class TeamNumInfoApi : IRequestApi, IRequestType {
    @HttpHeader
    var mayima_token: String? = null

    override fun getApi(): String {
        return "/app/getTeamNumInfo"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    /**
     * Alias without a backing field that reads and writes mayima_token.
     */
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
