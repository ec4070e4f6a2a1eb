/*
 * Builds a JSON request for /app/getIntegralRewardsInfoPage whose only body field is pageIndex,
 * with mayima_token sent as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class IntegralRewardsInfoPageApi : IRequestApi, IRequestType {

    /**
     * Starts at 0 when setPageIndex is never called, and there is no page size field.
     */
    private var pageIndex: Int = 0
    fun setPageIndex(pageIndex: Int): IntegralRewardsInfoPageApi {
        this.pageIndex = pageIndex
        return this
    }

    @HttpHeader
    private var mayima_token: String? = null

    fun setMayimaToken(mayima_token: String?){
        this.mayima_token = mayima_token
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/app/getIntegralRewardsInfoPage"
    }


    fun setToken(token: String?) = apply { mayima_token = token }
}
