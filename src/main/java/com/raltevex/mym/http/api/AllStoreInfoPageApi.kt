/*
 * Paged store lookup against "/app/getAllStoreInfoPage". The chainable setters put location,
 * paging, a store type and a search string into the JSON body. Three setters write the same header
 * token.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class AllStoreInfoPageApi : IRequestApi, IRequestType {

    /**
     * Coordinates stay null until set. The setters take a non-null Double, so once a coordinate
     * has a value it cannot be cleared on the same instance.
     */
    private var locationLat: Double? = null
    private var locationLng: Double? = null
    /**
     * If never set, the body asks for pageIndex 0 with pageSize 10.
     */
    private var pageIndex: Int = 0
    private var pageSize: Int = 10
    private var storeManageType: String? = null
    /**
     * Defaults to "" rather than null, so this field is always present in the body.
     */
    private var fuzzyString: String = ""

    fun setFuzzyString(fuzzyString: String): AllStoreInfoPageApi {
        this.fuzzyString = fuzzyString
        return this
    }

    fun setLocationLat(locationLat: Double): AllStoreInfoPageApi {
        this.locationLat = locationLat
        return this
    }

    fun setLocationLng(locationLng: Double): AllStoreInfoPageApi {
        this.locationLng = locationLng
        return this
    }

    fun setPageIndex(pageIndex: Int): AllStoreInfoPageApi {
        this.pageIndex = pageIndex
        return this
    }

    fun setPageSize(pageSize: Int): AllStoreInfoPageApi {
        this.pageSize = pageSize
        return this
    }

    fun setStoreManageType(storeManageType: String): AllStoreInfoPageApi {
        this.storeManageType = storeManageType
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/app/getAllStoreInfoPage"
    }

    @HttpHeader
    private var mayima_token: String? = null

    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token = mayimaToken
    }
    fun setToken(token: String?) = apply { mayima_token = token }
    /**
     * Same effect as setToken, and both return this, unlike setMayimaToken.
     */
    fun setUserToken(token: String?) = apply { mayima_token = token }
}
