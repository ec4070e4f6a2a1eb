/*
 * Builds the registration request from a mobile number, a verification code, an invite code and a
 * push id, with a fixed login platform. There is no token header, since the request goes to a
 * public path.
 */
package com.raltevex.mym.http.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * public/register
 */
class RegisterApi : IRequestApi, IRequestType {
    var authCode: String? = null
    var inviteCode: String? = null
    /**
     * Kept private and set through withJpushld or through the jpushId property below.
     */
    private var jpushld: String? = null
    /**
     * Private with no writer, so every registration sends 2.
     */
    private var loginPlatform: Int? = 2
    var mobile: String? = null

    fun withAuthCode(authCode: String?): RegisterApi {
        this.authCode = authCode
        return this
    }

    fun withInviteCode(inviteCode: String?): RegisterApi {
        this.inviteCode = inviteCode
        return this
    }

    fun withJpushld(jpushld: String?): RegisterApi {
        this.jpushld = jpushld
        return this
    }

    fun withMobile(mobile: String?): RegisterApi {
        this.mobile = mobile
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/public/register"
    }
    /**
     * Has no backing field and is another name for jpushld, so the body still carries only the
     * field under its own name.
     */
    var jpushId: String? get() = jpushld; set(value) { jpushld = value }
}
