/*
 * Builds the paged request that lists goods of one group from a public path. The group id, page
 * index and page size are chained into the JSON body, and a token header is optional.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * 列出权益商品
 */
class PrivilegeGoodsListApi : IRequestApi, IRequestType {

    /**
     * Stays null unless withGroupId is called.
     */
    private var groupId: Long? = null

    fun withGroupId(long: Long):PrivilegeGoodsListApi{
        groupId=long
        return this
    }

    /**
     * Paging defaults to page 1 with 20 items, so a call with no with-methods asks for the first
     * 20 entries.
     */
    private var pageIndex: Int = 1

    fun withPageIndex(pageIndex:Int):PrivilegeGoodsListApi{
        this.pageIndex=pageIndex
        return this
    }

    private var pageSize: Int = 20

    fun withPageSize(pageSize:Int):PrivilegeGoodsListApi{
        this.pageSize=pageSize
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
       return "/public/getXGGoodsInfoPage"
    }

    @HttpHeader
    private var mayima_token: String? = null

    fun setMayimaToken(mToken: String?) {
        this.mayima_token = mToken
    }


    /**
     * Returns this for chaining, while setMayimaToken sets the same header and returns nothing.
     */
    fun setToken(token: String?) = apply { mayima_token = token }
}
