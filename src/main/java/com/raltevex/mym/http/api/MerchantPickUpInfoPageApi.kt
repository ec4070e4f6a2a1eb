/*
 * Builds the JSON request for a page of merchant pick-up info: pageIndex goes in the body and the
 * token goes in a header, both set through chained setters.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class MerchantPickUpInfoPageApi : IRequestApi, IRequestType {
    @HttpHeader
    private var mayima_token: String? = null
    var pageIndex = 0

    override fun getApi(): String {
        return "/app/getMerchantPickUpInfoPage"
    }

    fun setPageIndex(pageIndex: Int): MerchantPickUpInfoPageApi {
        this.pageIndex = pageIndex
        return this
    }

    fun setMayimaToken(mayima_token: String?) = apply {
        this.mayima_token = mayima_token
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    /**
     * Its accessors only touch mayima_token, so this property has no backing field and adds no
     * body value.
     */
    var mayimaToken: String? get() = mayima_token; set(value) { mayima_token = value }
}
