/*
 * Holds the JSON request for one store's discount conditions, with storeId as the body value and
 * mayima_token as the header. Only setStoreId returns this, so setMayimaToken must be called as a
 * separate statement.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * 獲取購物車內满减条件
 */
class MymStorePreferentialDetailsApi : IRequestApi, IRequestType {
    @HttpHeader
    private var mayima_token: String? = null
    private var storeId: String? = null

    override fun getApi(): String {
        return "/app/getMymStorePreferentialDetails"
    }

    fun setStoreId(storeId: String?): MymStorePreferentialDetailsApi {
        this.storeId = storeId
        return this
    }

    fun setMayimaToken(mayima_token: String?) {
        this.mayima_token = mayima_token
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
}
