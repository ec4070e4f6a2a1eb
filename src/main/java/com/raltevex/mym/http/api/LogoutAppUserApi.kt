/*
 * Builds a JSON request for /app/logoutAppUser whose body carries authCode and which sends
 * mayima_token as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class LogoutAppUserApi : IRequestApi, IRequestType {

	private var authCode: String? = null

	fun setAuthCode(authCode: String?) {
		this.authCode = authCode
	}

	@HttpHeader
	private var mayima_token: String? = null

	fun setMayimaToken(mayima_token: String?) = apply {
		this.mayima_token = mayima_token
	}

	override fun getType(): BodyType {
		return BodyType.JSON
	}

	override fun getApi(): String {
		return "/app/logoutAppUser"
	}


    /**
     * Alias without a backing field, so authCode stays the only body field.
     */
    var mayimaToken: String? get() = mayima_token; set(value) { mayima_token = value }
}
