/*
 * Builds a paged JSON request for /app/getJDIntegralApplyPage. pageIndex, pageSize and applyState
 * are body fields, and mayima_token is a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class JDIntegralApplyPageApi : IRequestApi, IRequestType {

    private var pageIndex: Int = 1
    private var pageSize: Int = 20
    private var applyState: Int? = null

    /**
     * Both paging setters return this, for example setPageIndex(2).setPageSize(20). The token
     * setter that also chains is setToken, not setMayimaToken.
     */
    fun setPageIndex(pageIndex: Int): JDIntegralApplyPageApi {
        this.pageIndex = pageIndex
        return this
    }

    fun setPageSize(pageSize: Int): JDIntegralApplyPageApi {
        this.pageSize = pageSize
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
        return "/app/getJDIntegralApplyPage"
    }


    fun setToken(token: String?) = apply { mayima_token = token }
}
