/*
 * Builds a paged JSON request for messages. pageIndex (from 1) and pageSize (20) go in the body,
 * and mayima_token goes in a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class MymMessageInfoPageApi : IRequestApi, IRequestType {
    private var pageIndex = 1
    private var pageSize = 20

    @HttpHeader
    private var mayima_token: String? = null
    override fun getApi(): String {
        return "/app/getMymMessageInfoPage"
    }

    fun setPageIndex(pageIndex: Int): MymMessageInfoPageApi {
        this.pageIndex = pageIndex
        return this
    }

    fun setPageSize(pageSize: Int): MymMessageInfoPageApi {
        this.pageSize = pageSize
        return this
    }

    fun setMayimaToken(mayima_token: String?) {
        this.mayima_token = mayima_token
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    /**
     * Chainable twin of setMayimaToken; either one fills the same header field.
     */
    fun setToken(token: String?) = apply { mayima_token = token }
}
