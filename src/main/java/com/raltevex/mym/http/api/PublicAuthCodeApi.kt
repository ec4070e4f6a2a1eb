/*
 * Builds the public request that sends a verification code to a mobile number for a given code
 * scenario. It carries no token header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * 发送验证码
 */
class PublicAuthCodeApi : IRequestApi, IRequestType {

    /**
     * Both fields are public, so they can be set directly or through the chained with-methods.
     * codeType defaults to 0.
     */
    var codeType: Int = 0   //  验证码发送场景
    var mobile: String? = null  // 手机号

    fun withCodeType(codeType: Int): PublicAuthCodeApi {
        this.codeType = codeType
        return this
    }
    fun withMobile(mobile: String?): PublicAuthCodeApi {
        this.mobile = mobile
        return this
    }
    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
       return "/public/sendAuthCode"
    }
}
