/*
 * Builds the JSON body for /public/login from mobile, authCode, loginType, loginPlatform and
 * jpushId, with no header. LoginPasswordApi posts to the same path but sends password instead of
 * authCode and a loginType default of 0.
 */
package com.raltevex.mym.http.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class LoginCodeApi : IRequestApi, IRequestType {

	private var mobile: String? = null
	private var authCode: String? = null
	private var loginType: Int = 1
	/**
	 * Has no setter, so every login from this class sends 2.
	 */
	private var loginPlatform: Int = 2
	private var jpushId: String? = null

	/**
	 * 登录方式 1 手机验证码登录
	 */
	fun setLoginType(loginType: Int){
		this.loginType = loginType

	}

	fun setMobile(mobile: String?): LoginCodeApi {
		this.mobile = mobile
		return this
	}

	fun setAuthCode(authCode: String?) {
		this.authCode = authCode
	}

	fun setJpushId(jpushId: String?): LoginCodeApi {
		this.jpushId = jpushId
		return this
	}

	override fun getType(): BodyType {
		return BodyType.JSON
	}

	override fun getApi(): String {
		return "/public/login"
	}


}
