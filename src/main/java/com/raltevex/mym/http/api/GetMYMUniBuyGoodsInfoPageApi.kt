/*
 * Describes a paged JSON goods search. Page index, brand and category numbers, a fuzzy text, show
 * and sort types and page size are body fields, and the token is a header. Every value starts with
 * a default, so a bare request asks for page 1 of 10 with both type values at 0 and empty strings
 * for the three text filters.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class GetMYMUniBuyGoodsInfoPageApi : IRequestApi, IRequestType {
    /**
     * Nullable, and setPageIndex accepts null, so null can be stored here in place of the default
     * 1.
     */
    private var pageIndex: Int? = 1
    private var brandNo: String? = ""
    private var categoryNo: String? = ""
    private var fuzzySearchInfo: String? = ""
    private var showType: Int? = 0  //  showType： 展示类型
    private var sortType: Int? = 0
    /**
     * Has no setter, so every request from this class keeps a page size of 10.
     */
    private var pageSize: Int? = 10
    /**
     * Takes a non-null Int, so showType and sortType cannot be set back to null through their
     * setters.
     */
    fun setShowType(showType: Int): GetMYMUniBuyGoodsInfoPageApi {
        this.showType = showType
        return this
    }
    fun setSortType(sortType: Int): GetMYMUniBuyGoodsInfoPageApi {
        this.sortType = sortType
        return this
    }

    fun setBrandNo(brandNo: String?): GetMYMUniBuyGoodsInfoPageApi {
        this.brandNo = brandNo
        return this
    }

    fun setCategoryNo(categoryNo: String?): GetMYMUniBuyGoodsInfoPageApi {
        this.categoryNo = categoryNo
        return this
    }

    fun setFuzzySearchInfo(fuzzySearchInfo: String?): GetMYMUniBuyGoodsInfoPageApi {
        this.fuzzySearchInfo = fuzzySearchInfo
        return this
    }

    fun setPageIndex(pageIndex: Int?): GetMYMUniBuyGoodsInfoPageApi {
        this.pageIndex = pageIndex
        return this
    }

    @HttpHeader
    private var mayima_token: String? = null
    /**
     * Returns Unit, unlike the other setters, so it cannot sit in the middle of a chain.
     */
    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token = mayimaToken
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/public/getMYMUniBuyGoodsInfoPage"
    }
}
