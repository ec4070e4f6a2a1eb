/*
 * Builds the request that creates an order from either selected cart items or a single SKU with a
 * quantity. The caller chains the with* methods to choose address, buy type, create type, pay
 * type, coupon and items, then sets the token. The EasyHttp client sends the fields as a JSON body
 * to the path from getApi and sends mayima_token as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 *    desc   : 订单信息-创建接口
 */
class CreateUnibuyOrderInfoApi : IRequestApi, IRequestType {
    /**
     * All fields are private with no getters, so values can only be written, never read back from
     * this object.
     */
    private var addressId: Int? = null
    private var buyType: Int? = null
    private var cartIdList: List<Int>? = null
    private var createType: Int? = null
    /**
     * No with* method in this class assigns discountCouponId, so it stays null.
     */
    private var discountCouponId: Int? = null
    private var goodsNum: Int? = null

    @HttpHeader
    private var mayima_token: String? = null

    private var payType: Int? = null
    private var skuNo: String? = null

    fun withAddressId(addressId: Int?): CreateUnibuyOrderInfoApi {
        this.addressId = addressId
        return this
    }

    fun withBuyType(buyType: Int?): CreateUnibuyOrderInfoApi {
        this.buyType = buyType
        return this
    }

    fun withCartIdList(cartIdList: List<Int>?): CreateUnibuyOrderInfoApi {
        this.cartIdList = cartIdList
        return this
    }

    fun withCreateType(createType: Int?): CreateUnibuyOrderInfoApi {
        this.createType = createType
        return this
    }

    fun withGoodsNum(goodsNum: Int?): CreateUnibuyOrderInfoApi {
        this.goodsNum = goodsNum
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    fun withPayType(payType: Int?): CreateUnibuyOrderInfoApi {
        this.payType = payType
        return this
    }

    fun withSkuNo(skuNo: String?): CreateUnibuyOrderInfoApi {
        this.skuNo = skuNo
        return this
    }

    /**
     * Returns Unit and cannot be chained; setToken does the same write and returns the instance.
     */
    fun setMayimaToken(mayimaToken: String?) {
        mayima_token = mayimaToken
    }

    override fun getApi(): String {
        return "/app/createUnibuyOrderInfo"
    }
    /**
     * Same effect as setMayimaToken, but returns this through apply so it can end a with* chain.
     */
    fun setToken(token: String?) = apply { mayima_token = token }
}
