/*
 * Requests one page of store info from /public/getBysStoreInfoPage as JSON, and still attaches the
 * token header when one is set. Only pageIndex goes in the body and it starts at 0; setMayimaToken
 * returns Unit, so it cannot be chained.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class BysStoreInfoPageApi : IRequestApi, IRequestType {
    private var pageIndex: Int = 0

    @HttpHeader
    private var mayima_token: String? = null
    fun setPageIndex(pageIndex: Int): BysStoreInfoPageApi {
        this.pageIndex = pageIndex
        return this
    }

    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token = mayimaToken
    }

    override fun getApi(): String {
        return "/public/getBysStoreInfoPage"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
}
