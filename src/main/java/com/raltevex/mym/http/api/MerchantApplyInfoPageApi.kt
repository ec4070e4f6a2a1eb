/*
 * Builds a paged JSON request for /app/getMerchantApplyInfoPage with pageIndex and pageSize in the
 * body and mayima_token as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class MerchantApplyInfoPageApi : IRequestApi, IRequestType {

    private var pageIndex: Int = 1
    /**
     * Both paging fields are private, so only the chainable setters can change them from the
     * defaults of page 1 with 10 rows.
     */
    private var pageSize: Int = 10

    fun setPageIndex(pageIndex: Int): MerchantApplyInfoPageApi {
        this.pageIndex = pageIndex
        return this
    }

    fun setPageSize(pageSize: Int): MerchantApplyInfoPageApi {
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
        return "/app/getMerchantApplyInfoPage"
    }


    /**
     * Chainable alternative to setMayimaToken for the same header field.
     */
    fun setToken(token: String?) = apply { mayima_token = token }
}
