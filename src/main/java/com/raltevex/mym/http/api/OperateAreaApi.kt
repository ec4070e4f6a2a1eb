/*
 * Builds the JSON request that sets the operating area. areaId and areaLevel travel in the body as
 * strings, and the token travels as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/*************************
 *  切換地區
 **************************/
class OperateAreaApi : IRequestApi, IRequestType {
    @HttpHeader
    private var mayima_token: String? = null

    private var areaId: String? = null
    /**
     * Both area fields default to null.
     */
    private var areaLevel: String? = null

    override fun getApi(): String {
        return "/app/setOperateArea"
    }

    fun setAreaId(areaId: String?): OperateAreaApi {
        this.areaId = areaId
        return this
    }

    fun setAreaLevel(areaLevel: String?): OperateAreaApi {
        this.areaLevel = areaLevel
        return this
    }


    fun setMayimaToken(mayima_token: String?) {
        this.mayima_token = mayima_token
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    /**
     * Returns this, unlike setMayimaToken, so the token can be set inside a builder chain.
     */
    fun setToken(token: String?) = apply { mayima_token = token }
}
