/*
 * Describes a JSON request for version info, sending versionType in the body and the token as a
 * header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class GetVersionInfoApi : IRequestApi, IRequestType {
    @HttpHeader
    private var mayima_token: String? = null

    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token = mayimaToken
    }

    // versionType	Number	版本类型
    private var versionType: Int? = 2


    /**
     * Returns Unit and accepts null, which replaces the default of 2.
     */
    fun setVersionType(versionType: Int?){
        this.versionType = versionType
    }


    override fun getApi(): String {
        return "/public/getVersionInfo"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
