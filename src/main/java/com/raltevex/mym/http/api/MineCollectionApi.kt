/*
 * Builds a paged JSON request for the member's saved-goods list. pageIndex and pageSize form the
 * body, and mayima_token is sent as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * 獲取會員我的收藏夾
 */
class MineCollectionApi : IRequestApi, IRequestType {
    private var pageIndex = 0
    /**
     * Twenty items per page unless setPageSize is called; pageIndex starts at 0.
     */
    private var pageSize = 20

    @HttpHeader
    private var mayima_token: String? = null
    override fun getApi(): String {
        return "/app/getMymGoodsCoectInfoPage"
    }

    fun setPageIndex(pageIndex: Int): MineCollectionApi {
        this.pageIndex = pageIndex
        return this
    }

    fun setPageSize(pageSize: Int): MineCollectionApi {
        this.pageSize = pageSize
        return this
    }

    fun setMayimaToken(mayima_token: String?) {
        this.mayima_token = mayima_token
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    /**
     * Has the same effect as setMayimaToken but returns this, so it can end a setter chain.
     */
    fun setUserToken(token: String?) = apply { mayima_token = token }
}
