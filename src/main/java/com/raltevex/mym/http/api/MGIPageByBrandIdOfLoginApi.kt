/*
 * Same fields and defaults as MGIPageByBrandIdApi, sent to /app/getMGIPageByBrandIdOfLogin:
 * brandId, pageIndex and pageSize go in the JSON body, and mayima_token goes in a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class MGIPageByBrandIdOfLoginApi : IRequestApi, IRequestType {

    var brandId: Int? = null
    var pageIndex: Int = 1
    var pageSize: Int = 20

    /**
     * Each setter returns this, so a request can read setBrandId(7).setPageIndex(2) with pageSize
     * left at 20.
     */
    fun setBrandId(brandId: Int): MGIPageByBrandIdOfLoginApi {
        this.brandId = brandId
        return this
    }

    fun setPageIndex(pageIndex: Int): MGIPageByBrandIdOfLoginApi {
        this.pageIndex = pageIndex
        return this
    }

    fun setPageSize(pageSize: Int): MGIPageByBrandIdOfLoginApi {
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
        return "/app/getMGIPageByBrandIdOfLogin"
    }


    /**
     * Has no backing field, so it adds no body field and simply mirrors mayima_token.
     */
    var mayimaToken: String? get() = mayima_token; set(value) { mayima_token = value }
}
