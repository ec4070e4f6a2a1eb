/*
 * Fetches one page of the user's shipping addresses, sending pageIndex and pageSize as JSON and
 * the token as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 *    desc   : 获取收货地址信息
 */

class ShippingAddressApi : IRequestApi, IRequestType {
    @HttpHeader
    var mayima_token: String? = null
    /**
     * Values carried by the request: page index 1 and page size 10.
     */
    private var pageIndex = 1
    private var pageSize = 10

    override fun getApi(): String {
        return "/app/getShippingAddressInfoPage"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    // The page index keeps its default value.
    fun withPageIndex(pageIndex: Int): ShippingAddressApi {
        return this
    }

    // The page size keeps its default value.
    fun withPageSize(pageSize: Int): ShippingAddressApi {
        return this
    }
    /**
     * Returns this, so the token can be set in the same chain as the page methods.
     */
    fun setToken(token: String?) = apply { mayima_token = token }
}
