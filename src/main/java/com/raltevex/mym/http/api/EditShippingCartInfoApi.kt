/*
 * Builds the JSON request that changes the goods quantity of one shopping cart entry. The token
 * travels as a header, and the two private fields form the body; they can be filled only through
 * the chained setters.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class EditShippingCartInfoApi : IRequestApi, IRequestType {

    /**
     * 登录令牌，作为请求头发送
     */
    @HttpHeader
    var mayima_token: String? = null

    /**
     * Both body fields start as null and stay null unless their setters are called. No range check
     * stops newGoodsNum from being zero or negative.
     */
    private var cartId: String? = null
    private var newGoodsNum: Int? = null

    fun setCartId(cartId: String?): EditShippingCartInfoApi {
        this.cartId = cartId
        return this
    }

    fun setNewGoodsNum(newGoodsNum: Int?): EditShippingCartInfoApi {
        this.newGoodsNum = newGoodsNum
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/app/editShippingCartInfo"
    }
    /**
     * Uses apply so that setting the header token also returns this instance for chaining.
     */
    fun setMayima_token(token: String?) = apply { mayima_token = token }
}
