/*
 * Holds the JSON request that changes an order's status. The body names the order by orderNumber
 * and carries the new orderStatus code, and the token goes in a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * 修改訂單狀態
 */
class OrderStatusApi : IRequestApi, IRequestType {
    @HttpHeader
    private var mayima_token: String? = null

    private var orderNumber: String? = null
    /**
     * Nullable, so an unset status stays null rather than defaulting to 0.
     */
    private var orderStatus: Int? = null

    override fun getApi(): String {
        return "/app/setOrderStatus"
    }

    fun setOrderNumber(orderNumber: String?): OrderStatusApi {
        this.orderNumber = orderNumber
        return this
    }

    fun setOrderStatus(orderStatus: Int?): OrderStatusApi {
        this.orderStatus = orderStatus
        return this
    }
    fun setMayimaToken(mayima_token: String?) {
        this.mayima_token = mayima_token
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    fun setToken(token: String?) = apply { mayima_token = token }
}
