/*
 * Fetches the details of one store, sending merchantId as JSON and the token as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class StoreDetailsInfoApi : IRequestApi, IRequestType {
    @HttpHeader
    var mayima_token: String? = null

    /**
     * Non-null and empty by default. withMerchantId takes a non-null String, so a null id cannot
     * be passed in.
     */
    private var merchantId = ""

    fun withMerchantId(merchantId: String): StoreDetailsInfoApi {
        this.merchantId = merchantId
        return this
    }

    override fun getApi(): String {
        return "/app/getStoreDetailsInfo"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    fun setToken(token: String?) = apply { mayima_token = token }
}
