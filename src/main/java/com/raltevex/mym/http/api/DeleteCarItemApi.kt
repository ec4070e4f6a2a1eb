/*
 * Builds the request that removes items from the shopping cart by id. The caller passes the cart
 * ids through withCartIdList, sets the token, and the EasyHttp client posts the list as JSON to
 * the path from getApi, with mayima_token sent as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 *    desc   : 删除购物车选中项接口
 */
class DeleteCarItemApi : IRequestApi, IRequestType {
    private var cartIdList: List<Int>? = null

    @HttpHeader
    private var mayima_token: String? = null

    /**
     * Takes a non-null list, though the field itself starts as null until this method is called;
     * an empty list is stored as given.
     */
    fun withCartIdList(cartIdList: List<Int>): DeleteCarItemApi {
        this.cartIdList = cartIdList
        return this
    }

    fun setMayimaToken(mayimaToken: String?) {
        mayima_token = mayimaToken
    }

    override fun getApi(): String {
        return "/app/delShippingCartInfo"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
}
