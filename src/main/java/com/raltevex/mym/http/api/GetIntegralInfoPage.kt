/*
 * Describes a paged JSON request for integral records, sending page index, page size and an
 * optional search entity as body fields and the token as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class GetIntegralInfoPage : IRequestApi, IRequestType {

    private var pageIndex: Int = 0
    fun setPageIndex(pageIndex: Int): GetIntegralInfoPage {
        this.pageIndex = pageIndex
        return this
    }


    /**
     * Defaults to 0 like pageIndex, so a request built without setPageSize sends a page size of 0.
     */
    private var pageSize: Int = 0
    fun setPageSize(pageSize: Int): GetIntegralInfoPage {
        this.pageSize = pageSize
        return this
    }


    var searchIntegralInfo: SearchIntegralInfoEntity? = null
    fun setSearchIntegralInfo(searchIntegralInfo: SearchIntegralInfoEntity?): GetIntegralInfoPage {
        this.searchIntegralInfo = searchIntegralInfo
        return this
    }


    @HttpHeader
    private var mayima_token: String? = null
    /**
     * Returns Unit. setToken below writes the same field and returns this, so use setToken inside
     * a builder chain.
     */
    fun setMayimaToken(mayimaToken: String?){
        this.mayima_token = mayimaToken
    }

    override fun getApi(): String {
        return "/app/getIntegralInfoPage"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    fun setToken(token: String?) = apply { mayima_token = token }
}
