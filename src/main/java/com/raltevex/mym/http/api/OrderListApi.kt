/*
 * Builds a paged JSON request for trade orders. orderType, pageIndex and an optional
 * searchOrderInfo object form the body, and mayima_token is sent as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * 獲取交易訂單分頁
 */
class OrderListApi : IRequestApi, IRequestType {

    private var orderType = 0
    /**
     * Paging here starts at 0, while the goods page requests start at 1.
     */
    private var pageIndex = 0

    private var searchOrderInfo: SearchOrderInfoEntity? = null

    @HttpHeader
    private var mayima_token: String? = null
    override fun getApi(): String {
        return "/app/getOrderDetailsPage"
    }

    fun setOrderType(orderType: Int): OrderListApi {
        this.orderType = orderType
        return this
    }

    fun setPageIndex(pageIndex: Int): OrderListApi {
        this.pageIndex = pageIndex
        return this
    }

    fun setSearchOrderInfo(searchOrderInfo: SearchOrderInfoEntity?): OrderListApi {
        this.searchOrderInfo = searchOrderInfo
        return this
    }

    fun setMayimaToken(mayima_token: String?) {
        this.mayima_token = mayima_token
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    /**
     * Chainable alternative to setMayimaToken; both write the same header field.
     */
    fun setToken(token: String?) = apply { mayima_token = token }
}
