/*
 * Builds the JSON request that fetches the full optional date information for one type. The token
 * goes as a header, and panheType is the only body field.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class FullOptionalDateInfoApi : IRequestApi, IRequestType {

    /**
     * 登录令牌，作为请求头发送
     */
    @HttpHeader
    var mayima_token: String? = null

    /**
     * 盘盒类型
     */
    private var panheType: Int? = 1

    /**
     * panheType starts at 1. A request sent without this call asks for that type, while passing
     * null clears the default.
     */
    fun setPanheType(panheType: Int?): FullOptionalDateInfoApi {
        this.panheType = panheType
        return this
    }


    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/app/panhe/getPanheFullOptionalDateInfo"
    }
    /**
     * These two methods do the same thing: each stores the header token and returns this instance.
     * Either one can be used inside a chain.
     */
    fun setMayima_token(token: String?) = apply { mayima_token = token }
    fun setToken(token: String?) = apply { mayima_token = token }
}
