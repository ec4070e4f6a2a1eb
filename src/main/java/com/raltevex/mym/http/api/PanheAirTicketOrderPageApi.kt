/*
 * Builds the request for one page of air ticket orders. The caller sets a page index and a token
 * through chained setters, and the HTTP library sends the fields as a JSON body to the fixed path.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class PanheAirTicketOrderPageApi : IRequestApi, IRequestType {
    /**
     * Starts at 0 unless withPageIndex is called. The list requests in this package do not share
     * one default: PrivilegeGoodsListApi starts its page at 1.
     */
    private var pageIndex: Int = 0

    fun withPageIndex(pageIndex: Int): PanheAirTicketOrderPageApi{
        this.pageIndex=pageIndex
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/app/panhe/airticket/getPanheAirTicketOrderPage"
    }

    @HttpHeader
    private var mayima_token: String? = null

    fun setMayimaToken(mToken: String?) {
        this.mayima_token = mToken
    }

    fun setToken(token: String?) = apply { mayima_token = token }
}
