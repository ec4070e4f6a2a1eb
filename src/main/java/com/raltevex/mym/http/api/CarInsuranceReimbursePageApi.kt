/*
 * Requests a page of car insurance reimbursement records from /app/getCarInsuranceReimbursePage as
 * JSON, with the token as a header. The page setters chain, setToken chains through apply, and
 * setMayimaToken returns Unit; both token functions write the same field.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class CarInsuranceReimbursePageApi : IRequestApi, IRequestType {
    /**
     * With no setter called, a request sends pageIndex 1 and pageSize 10.
     */
    private var pageIndex = 1
    private var pageSize = 10

    @HttpHeader
    private var mayima_token: String? = null
    fun setPageIndex(pageIndex: Int): CarInsuranceReimbursePageApi {
        this.pageIndex = pageIndex
        return this
    }

    fun setPageSize(pageSize: Int): CarInsuranceReimbursePageApi {
        this.pageSize = pageSize
        return this
    }

    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token = mayimaToken
    }

    override fun getApi(): String {
        return "/app/getCarInsuranceReimbursePage"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    fun setToken(token: String?) = apply { mayima_token = token }
}
