/*
 * Builds the JSON request that submits user feedback text. The token is sent as a header, and the
 * private content field is the only body field.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class FeedbackApi : IRequestApi, IRequestType {

    /**
     * 登录令牌，作为请求头发送
     */
    @HttpHeader
    var mayima_token: String? = null

    /**
     * 内容
     */
    private var content: String? = null

    /**
     * The only way to fill the private content field. Empty or null text is stored without any
     * check.
     */
    fun setContent(content: String?): FeedbackApi {
        this.content = content
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/app/submitFeedback"
    }
}
