/*
 * Holds the JSON request for a single order's details. The body can name the order by orderId,
 * orderNumber or both, and the token goes in a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * 查詢訂單詳情
 */
class OrderDetailApi : IRequestApi, IRequestType {
    @HttpHeader
    private var mayima_token: String? = null

    private var orderId: String? = null
    private var orderNumber: String? = null

    override fun getApi(): String {
        return "/app/getOrderDetails"
    }

    fun setOrderId(orderId: String?): OrderDetailApi {
        this.orderId = orderId
        return this
    }

    fun setOrderNumber(orderNumber: String?): OrderDetailApi {
        this.orderNumber = orderNumber
        return this
    }
    /**
     * Unlike the setters above, this returns Unit, so call it apart from the chain.
     */
    fun setMayimaToken(mayima_token: String?) {
        this.mayima_token = mayima_token
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
}
