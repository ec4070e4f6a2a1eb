/*
 * Describes a paged JSON request for brand details, with page index, page size and a list of
 * fuzzy-search entries as body fields and the token as a header. The defaults give index 0, 20
 * rows and no search list. The nested entity holds a single fuzzyString and can be built inline
 * through withFuzzyString.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class GetCherryPickBrandDetailsPageApi : IRequestApi, IRequestType {
    /**
     * Defaults to 0, so a request built without setPageIndex sends index 0.
     */
    var pageIndex: Int = 0
    fun setPageIndex(pageIndex: Int): GetCherryPickBrandDetailsPageApi {
        this.pageIndex = pageIndex
        return this
    }
    fun setPageSize(pageSize: Int): GetCherryPickBrandDetailsPageApi {
        this.pageSize = pageSize
        return this
    }
    /**
     * Stores the list reference as given, so changes made to that list before the request is sent
     * are carried along.
     */
    fun setSearchCherryPickBrandInfo(searchCherryPickBrandInfo: List<SearchCherryPickBrandInfoEntity>?): GetCherryPickBrandDetailsPageApi {
        this.searchCherryPickBrandInfo = searchCherryPickBrandInfo
        return this
    }

    @HttpHeader
    private var mayima_token: String? = null
    fun setMayimaToken(mayimaToken: String?) = apply {
        this.mayima_token = mayimaToken
    }


    override fun getApi(): String {
        return "/public/getCherryPickBrandDetailsPage"
    }

    private var pageSize: Int = 20
    private var searchCherryPickBrandInfo: List<SearchCherryPickBrandInfoEntity>? = null

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    class SearchCherryPickBrandInfoEntity{
        private var fuzzyString: String? = null

        fun getFuzzyString(): String? {
            return fuzzyString
        }

        /**
         * Same as setFuzzyString but returns this, e.g.
         * SearchCherryPickBrandInfoEntity().withFuzzyString(text) can go straight into
         * listOf(...).
         */
        fun withFuzzyString(fuzzyString: String?): SearchCherryPickBrandInfoEntity {
            setFuzzyString(fuzzyString)
            return this
        }

        fun setFuzzyString(fuzzyString: String?) {
            this.fuzzyString = fuzzyString
        }
    }
    /**
     * Declares no backing field, so it adds no second header.
     */
    var mayimaToken: String? get() = mayima_token; set(value) { mayima_token = value }
}
