/*
 * Carries a cirId to the revocation path as a JSON body, with the user token sent as a request
 * header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class RevocationCarInsuranceReimburseApi : IRequestApi, IRequestType {

    @HttpHeader
    var mayima_token: String? = null

    /**
     * Body parameter that stays null unless withCirId is called; withCirId and setToken both
     * return this, so calls can chain in either order.
     */
    private var cirId: String? = null

    fun withCirId(cirId: String?): RevocationCarInsuranceReimburseApi {
        this.cirId = cirId
        return this
    }

    override fun getApi(): String {
        return "/app/revocationCarInsuranceReimburse"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    fun setToken(token: String?) = apply { mayima_token = token }
}
