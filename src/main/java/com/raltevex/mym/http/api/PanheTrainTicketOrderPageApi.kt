/*
 * Builds the request for one page of train ticket orders. It chains a page index and a token, and
 * the library posts the index as JSON to the fixed path.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * 查询分页车票
 */
class PanheTrainTicketOrderPageApi :IRequestApi,IRequestType{
    /**
     * Starts at 0 when withPageIndex is not called.
     */
    private var pageIndex: Int = 0

    fun withPageIndex(pageIndex: Int):PanheTrainTicketOrderPageApi{
        this.pageIndex = pageIndex
        return this
    }

    override fun getApi(): String {
        return "/app/panhe/getPanheTrainTicketOrderPage"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    /**
     * Sent as a header only. setToken returns this for chaining, while setMayimaToken returns
     * nothing.
     */
    @HttpHeader
    private  var mayima_token:String?=null

    fun setMayimaToken(mToken:String?){
        this.mayima_token = mToken
    }
    fun setToken(token: String?) = apply { mayima_token = token }
}
