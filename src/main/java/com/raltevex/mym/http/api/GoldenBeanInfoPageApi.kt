/*
 * Describes a paged JSON request for golden bean records, sending only the page index in the body
 * and the token as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class GoldenBeanInfoPageApi : IRequestApi, IRequestType {

    /**
     * Starts at 0, and the class has no page size field, so the index is the only paging value
     * sent.
     */
    private var pageIndex: Int = 0
    fun setPageIndex(pageIndex: Int): GoldenBeanInfoPageApi {
        this.pageIndex = pageIndex
        return this
    }

    @HttpHeader
    private var mayima_token: String? = null
    fun setMayimaToken(mayimaToken: String?){
        this.mayima_token = mayimaToken
    }


    override fun getApi(): String {
        return "/app/getGoldenBeanInfoPage"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    /**
     * Writes the same field as setMayimaToken but returns this, so it can be used in a chain.
     */
    fun setToken(token: String?) = apply { mayima_token = token }
}
