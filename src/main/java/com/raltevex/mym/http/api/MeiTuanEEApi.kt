/*
 * Builds a JSON request whose body carries loginFreeType, which is null until set, and sends
 * mayima_token as a header; getApi supplies the /app path.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class MeiTuanEEApi : IRequestApi, IRequestType {


    private var loginFreeType: Int? = null

    /**
     * Accepts null and returns this, while setMayimaToken returns Unit and must be called on its
     * own.
     */
    fun setLoginFreeType(loginFreeType: Int?): MeiTuanEEApi {
        this.loginFreeType = loginFreeType
        return this
    }

    @HttpHeader
    private var mayima_token: String? = null

    fun setMayimaToken(mayima_token: String?) {
        this.mayima_token = mayima_token
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/app/meituan/loginFreeToMeiTuanEE"
    }


}
