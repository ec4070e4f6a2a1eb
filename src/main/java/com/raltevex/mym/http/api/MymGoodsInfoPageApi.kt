/*
 * Builds the public JSON request for a page of goods, with no token header. The filters (typeId,
 * subTypeId, sortType, showType), the paging values and an optional fuzzy-search object all become
 * body values, set through chained setters.
 */
package com.raltevex.mym.http.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * 商品信息翻頁
 */
class MymGoodsInfoPageApi : IRequestApi, IRequestType {

    private var sortType = 0

    private var showType = 0

    private var typeId: String = ""
    /**
     * Nullable in type but starts as an empty string, and setSubTypeId only accepts non-null
     * values, so it stays non-null within this class.
     */
    private var subTypeId: String? = ""
    /**
     * Paging here starts at 1 with 20 per page, and no setter in this class changes pageSize.
     */
    private var pageIndex = 1
    private var pageSize = 20
    private var searchMymGoodsInfo: SearchMymGoodsInfoEntity? = null
    override fun getApi(): String {
        return "/public/getMymGoodsInfoPage"
    }

    fun setPageIndex(pageIndex: Int): MymGoodsInfoPageApi {
        this.pageIndex = pageIndex
        return this
    }

    fun setSearchMymGoodsInfo(searchMymGoodsInfo: SearchMymGoodsInfoEntity?): MymGoodsInfoPageApi {
        this.searchMymGoodsInfo = searchMymGoodsInfo
        return this
    }

    fun setShowType(showType: Int): MymGoodsInfoPageApi {
        this.showType = showType
        return this
    }

    fun setSortType(sortType: Int): MymGoodsInfoPageApi {
        this.sortType = sortType
        return this
    }

    fun setSubTypeId(subTypeId: String): MymGoodsInfoPageApi {
        this.subTypeId = subTypeId
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    fun setTypeId(typeId: String): MymGoodsInfoPageApi {
        this.typeId = typeId
        return this
    }

    class SearchMymGoodsInfoEntity {
        var fuzzyString: String = ""
    }

}
