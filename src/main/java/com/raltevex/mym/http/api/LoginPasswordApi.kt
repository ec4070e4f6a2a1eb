/*
 * Builds the JSON body for /public/login from mobile, password, loginType, loginPlatform and
 * jpushId, with no token header. It shares the path with LoginCodeApi but sends password instead
 * of authCode and defaults loginType to 0.
 */
package com.raltevex.mym.http.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class LoginPasswordApi : IRequestApi, IRequestType {

	private var mobile: String? = null
	private var password: String? = null
	private var loginType: Int = 0
	private var loginPlatform: Int = 2
	private var jpushId: String? = null

	/**
	 * 登录方式
	 */
	fun setLoginType(loginType: Int){
		this.loginType = loginType

	}

	fun setMobile(mobile: String?): LoginPasswordApi {
		this.mobile = mobile
		return this
	}

	/**
	 * Returns Unit, unlike setMobile and setJpushId, so it cannot sit in a call chain.
	 */
	fun setPassword(password: String?) {
		this.password = password
	}

	fun setJpushId(jpushId: String?): LoginPasswordApi {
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
