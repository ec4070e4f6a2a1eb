/*
 * Builds a paged JSON request for /public/getMGIPageByBrandId. brandId, pageIndex and pageSize are
 * body fields, and mayima_token is a header. MGIPageByBrandIdOfLoginApi has the same fields but
 * targets the /app path.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class MGIPageByBrandIdApi : IRequestApi, IRequestType {

    /**
     * Null until setBrandId runs. Because brandId is a public var, it can also be assigned
     * directly, including back to null.
     */
    var brandId: Int? = null
    var pageIndex: Int = 1
    var pageSize: Int = 20

    fun setBrandId(brandId: Int): MGIPageByBrandIdApi {
        this.brandId = brandId
        return this
    }

    fun setPageIndex(pageIndex: Int): MGIPageByBrandIdApi {
        this.pageIndex = pageIndex
        return this
    }

    fun setPageSize(pageSize: Int): MGIPageByBrandIdApi {
        this.pageSize = pageSize
        return this
    }

    @HttpHeader
    private var mayima_token: String? = null

    fun setMayimaToken(mayima_token: String?) = apply {
        this.mayima_token = mayima_token
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/public/getMGIPageByBrandId"
    }


    var mayimaToken: String? get() = mayima_token; set(value) { mayima_token = value }
}
