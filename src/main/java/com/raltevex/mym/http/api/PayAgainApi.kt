/*
 * Builds the request that pays again for an existing order. It carries the order number and pay
 * type, which can be set by with-methods, by the apply-style setters or directly as public
 * properties. It also carries a fixed platform type, and the token travels as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * 再次支付
 */
class PayAgainApi: IRequestApi, IRequestType {
    var orderNumber: String ?= null
    var payType: Int ?= null
    /**
     * Private and never written inside the class, so every request built here sends 2.
     */
    private var platformType: Int ?= 2

    fun withOrderNumber(orderNum : String?):PayAgainApi{
        this.orderNumber = orderNum
        return  this
    }

    fun withPayType(payType:Int?):PayAgainApi{
        this.payType = payType
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/app/orderPayAgain"
    }

    @HttpHeader
    private var mayima_token: String? = null

    fun setMayimaToken(mToken: String?) = apply {
        this.mayima_token = mToken
    }

    /**
     * Neither of these properties has a backing field. Both read and write mayima_token, so they
     * add no body field.
     */
    var mayimaToken: String? get() = mayima_token; set(value) { mayima_token = value }
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
    /**
     * These return this, while the property setters of the same name return nothing. Both kinds
     * write the same public fields.
     */
    fun setOrderNumber(orderNumber: String?) = apply { this.orderNumber = orderNumber }
    fun setPayType(payType: Int?) = apply { this.payType = payType }
}
