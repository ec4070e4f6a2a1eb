/*
 * Sets the operating area that goes with a senior agent identity, sending areaId as JSON and the
 * token as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 *    desc   : 设置高级代理身份时对应经营区域
 */

class SeniorAgentOperateAreaApi : IRequestApi, IRequestType {

    @HttpHeader
    var mayima_token: String? = null

    /**
     * Stays null until it is set. withAreaId and setAreaId store it the same way and both return
     * this, so either can be used in a chain.
     */
    private var areaId: String? = null

    fun withAreaId(areaId: String?): SeniorAgentOperateAreaApi {
        this.areaId = areaId
        return this
    }

    override fun getApi(): String {
        return "/app/setSeniorAgentOperateArea"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    fun setToken(token: String?) = apply { mayima_token = token }
    fun setAreaId(areaId: String?) = apply { this.areaId = areaId }
}
