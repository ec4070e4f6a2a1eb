/*
 * Sends one JD order number as a JSON body to /app/createJDIntegralApply and carries the token in
 * a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class CreateJDIntegralApplyApi:IRequestApi, IRequestType {

    private var jdOrderNumber:String? = null

    /**
     * 请求头参数，Token
     */
    @HttpHeader
    private var mayima_token: String? = null

    /**
     * 设置京东订单号
     */
    fun setJdOrderNumber(jdOrderNumber:String?){
        this.jdOrderNumber = jdOrderNumber
    }

    fun setMayimaToken(mayima_token: String?) {
        this.mayima_token = mayima_token
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/app/createJDIntegralApply"
    }
    /**
     * This property has no backing field, so it adds nothing to the request; it only reads and
     * writes the token that setMayimaToken sets.
     */
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
