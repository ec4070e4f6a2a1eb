/*
 * Holds the JSON request for one air ticket order: orderNo and getType are body values, and
 * mayima_token is a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * 查询机票订单
 */
class PanheAirTicketOrderDetailApi : IRequestApi, IRequestType {
    @HttpHeader
    private var mayima_token: String? = null

    var orderNo = ""
    /**
     * Defaults to 2. On the JVM its getter is getGetType, so this property does not clash with
     * getType(), which returns the body type.
     */
    var getType = 2

    override fun getApi(): String {
        return "/app/panhe/airticket/getPanheAirTicketOrderDetail"
    }

    fun setGetType(getType: Int): PanheAirTicketOrderDetailApi {
        this.getType = getType
        return this
    }

    fun setOrderNo(orderNo: String): PanheAirTicketOrderDetailApi {
        this.orderNo = orderNo
        return this
    }
    fun setMayimaToken(mayima_token: String?) {
        this.mayima_token = mayima_token
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    /**
     * Has no backing field, so it only reads and writes mayima_token.
     */
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
