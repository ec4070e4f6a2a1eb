/*
 * Logged-in counterpart of MymGoodsInfoPageApi. The same filter, paging and fuzzy-search body
 * values go to /app/getMymGoodsInfoPageOfLogin, with mayima_token added as a header. Unlike the
 * public request it has no pageSize field.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class MymGoodsInfoPageOfLoginApi : IRequestApi, IRequestType {
    private var sortType = 0
    private var showType = 0
    private var typeId = ""
    private var subTypeId = ""
    private var pageIndex = 1
    /**
     * Null by default; an instance supplies only fuzzyString, which starts empty.
     */
    private var searchMymGoodsInfo: SearchMymGoodsInfoEntity? = null
    override fun getApi(): String {
        return "/app/getMymGoodsInfoPageOfLogin"
    }

    fun setPageIndex(pageIndex: Int): MymGoodsInfoPageOfLoginApi {
        this.pageIndex = pageIndex
        return this
    }

    fun setSearchMymGoodsInfo(searchMymGoodsInfo: SearchMymGoodsInfoEntity?): MymGoodsInfoPageOfLoginApi {
        this.searchMymGoodsInfo = searchMymGoodsInfo
        return this
    }

    fun setShowType(showType: Int): MymGoodsInfoPageOfLoginApi {
        this.showType = showType
        return this
    }

    fun setSortType(sortType: Int): MymGoodsInfoPageOfLoginApi {
        this.sortType = sortType
        return this
    }

    fun setSubTypeId(subTypeId: String): MymGoodsInfoPageOfLoginApi {
        this.subTypeId = subTypeId
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    @HttpHeader
    private var mayima_token: String? = null

    fun setMayimaToken(mayima_token: String?) {
        this.mayima_token = mayima_token
    }

    fun setTypeId(typeId: String): MymGoodsInfoPageOfLoginApi {
        this.typeId = typeId
        return this
    }

    /**
     * A separate nested type from MymGoodsInfoPageApi.SearchMymGoodsInfoEntity, so an instance of
     * one cannot be passed to the other's setter.
     */
    class SearchMymGoodsInfoEntity {
        var fuzzyString: String = ""
    }
    /**
     * Sets the header like setMayimaToken but returns this for chaining.
     */
    fun setToken(token: String?) = apply { mayima_token = token }
}
