/*
 * Builds a paged JSON request for PDD goods. listId, cartId, keyWord, appType and the paging
 * values form the body, and mayima_token forms the header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class PDDGoodsInfoPageApi : IRequestApi, IRequestType {

    private var listId: String = ""
    /**
     * The only body value that starts as null; setCartId accepts just non-null strings.
     */
    private var cartId: String? = null
    private var pageIndex = 1
    private var pageSize = 20
    /**
     * Starts at 1, and no setter changes it.
     */
    private var appType = 1
    /**
     * Empty by default, never null.
     */
    private var keyWord: String = ""

    @HttpHeader
    private var mayima_token: String? = null
    override fun getApi(): String {
        return "/app/getPDDGoodsInfoPage"
    }

    fun setCartId(cartId: String): PDDGoodsInfoPageApi {
        this.cartId = cartId
        return this
    }

    fun setKeyWord(keyWord: String): PDDGoodsInfoPageApi {
        this.keyWord = keyWord
        return this
    }

    fun setListId(listId: String): PDDGoodsInfoPageApi {
        this.listId = listId
        return this
    }

    fun setPageIndex(pageIndex: Int): PDDGoodsInfoPageApi {
        this.pageIndex = pageIndex
        return this
    }

    fun setPageSize(pageSize: Int): PDDGoodsInfoPageApi {
        this.pageSize = pageSize
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    fun setMayimaToken(mayima_token: String?) {
        this.mayima_token = mayima_token
    }
    /**
     * setToken and setUserToken both do what setMayimaToken does but return this for chaining.
     */
    fun setToken(token: String?) = apply { mayima_token = token }
    fun setUserToken(token: String?) = apply { mayima_token = token }
}
