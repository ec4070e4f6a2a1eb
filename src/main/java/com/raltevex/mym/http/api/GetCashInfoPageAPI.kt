/*
 * Describes a paged JSON request for cash records, with page index, page size and an optional
 * search entity as body fields and the token as a header. Built without setters, it asks for page
 * 1 with 20 rows and no search entity.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class GetCashInfoPageAPI : IRequestApi, IRequestType {

    private var pageIndex: Int = 1
    fun setPageIndex(pageIndex: Int): GetCashInfoPageAPI {
        this.pageIndex = pageIndex
        return this
    }
    fun setPageSize(pageSize: Int): GetCashInfoPageAPI {
        this.pageSize = pageSize
        return this
    }
    /**
     * Null is accepted and clears a search entity set earlier.
     */
    fun setSearchCashInfo(searchCashInfo: SearchCashInfoEntity?): GetCashInfoPageAPI {
        this.searchCashInfo = searchCashInfo
        return this
    }

    @HttpHeader
    private var mayima_token: String? = null
    /**
     * Returns Unit, unlike the page setters, so call it as its own statement rather than at the
     * end of a chain.
     */
    fun setMayimaToken(mayimaToken: String?){
        this.mayima_token = mayimaToken
    }



    private var pageSize: Int = 20
    private var searchCashInfo: SearchCashInfoEntity? = null

    override fun getApi(): String {
        return "/app/getCashInfoPage"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
}
