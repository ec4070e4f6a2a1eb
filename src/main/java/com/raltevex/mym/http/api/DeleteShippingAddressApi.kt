/*
 * Builds the request that deletes one shipping address by its id. The caller sets the id with
 * withShippingAddressId and the token with setMayimaToken or setToken. The EasyHttp client then
 * posts the id as JSON to the path from getApi, with mayima_token sent as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 *    desc   : 删除个人地址信息接口
 */
class DeleteShippingAddressApi : IRequestApi, IRequestType {
    @HttpHeader
    private var mayima_token: String? = null
    /**
     * The address id is kept as a String here, not as an Int.
     */
    private var shippingAddressId: String? = null

    fun withShippingAddressId(shippingAddressId: String?): DeleteShippingAddressApi {
        this.shippingAddressId = shippingAddressId
        return this
    }

    fun setMayimaToken(mayimaToken: String?) {
        mayima_token = mayimaToken
    }

    override fun getApi(): String {
        return "/app/delShippingAddress"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    /**
     * Writes the same header field as setMayimaToken but returns the instance, so it can follow
     * withShippingAddressId in one chain.
     */
    fun setToken(token: String?) = apply { mayima_token = token }
}
