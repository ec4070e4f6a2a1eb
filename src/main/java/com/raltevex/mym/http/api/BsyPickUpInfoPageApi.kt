/*
 * Pages through entries from /app/getBsyPickUpInfoPage for one store, sent as JSON with the token
 * as a header. Both body fields are public vars that also have chained setters, and the token
 * property and setMayimaToken write the same header field.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class BsyPickUpInfoPageApi : IRequestApi, IRequestType {
    /**
     * Starts at 0, so a request sent without setBsyStoreId carries store id 0.
     */
    var bsyStoreId: Long = 0
    var pageIndex: Int = 0

    @HttpHeader
    private var mayima_token: String? = null
    fun setBsyStoreId(bsyStoreId: Long): BsyPickUpInfoPageApi {
        this.bsyStoreId = bsyStoreId
        return this
    }

    fun setPageIndex(pageIndex: Int): BsyPickUpInfoPageApi {
        this.pageIndex = pageIndex
        return this
    }

    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token = mayimaToken
    }

    override fun getApi(): String {
        return "/app/getBsyPickUpInfoPage"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
