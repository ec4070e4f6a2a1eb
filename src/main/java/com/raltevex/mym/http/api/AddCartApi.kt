/*
 * Describes a JSON request to "/app/addShippingCart". EasyHttp turns the fields into the body and
 * sends the @HttpHeader field as a header. Chainable setters fill in the body. Four members, two
 * setters and two properties, all read or write the same header value, so callers can use
 * whichever name fits.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class AddCartApi : IRequestApi, IRequestType {

    var goodsId: String? = null
    /**
     * The defaults 0, 0 and 0.0 are sent as they are unless a setter replaces them, and the
     * setters accept null.
     */
    var goodsNum: Int? = 0
    var selectGoodsSize: List<SelectGoodsSizeForm>? = null
    var buyType: Int? = 0
    var pay: Double? = 0.0
    /**
     * Goes out as a request header rather than in the body, and stays null until one of the four
     * accessors below writes it.
     */
    @HttpHeader
    private var mayima_token: String? = null

    fun setBuyType(buyType: Int?): AddCartApi {
        this.buyType = buyType
        return this
    }

    fun setGoodsId(goodsId: String?): AddCartApi {
        this.goodsId = goodsId
        return this
    }

    fun setGoodsNum(goodsNum: Int?): AddCartApi {
        this.goodsNum = goodsNum
        return this
    }

    fun setSelectGoodsSize(selectGoodsSize: List<SelectGoodsSizeForm>?): AddCartApi {
        this.selectGoodsSize = selectGoodsSize
        return this
    }

    fun setPay(pay: Double?): AddCartApi {
        this.pay = pay
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/app/addShippingCart"
    }

    fun setMayimaToken(mayimaToken: String?) = apply {
        this.mayima_token = mayimaToken
    }
    /**
     * Has a custom getter and setter with no backing field, so it adds no body field of its own.
     */
    var mayimaToken: String? get() = mayima_token; set(value) { mayima_token = value }
    fun setToken(token: String?) = apply { mayima_token = token }
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
