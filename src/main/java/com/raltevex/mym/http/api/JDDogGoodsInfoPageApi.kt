/*
 * Builds a paged JSON request for /app/getJingDongGoodsInfoPage. eliteId, pageIndex, pageSize,
 * keyWord and a fixed appType go into the body, and mayima_token goes into a header. Chainable
 * setters fill in the fields, and setMayimaToken also returns this here.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class JDDogGoodsInfoPageApi : IRequestApi, IRequestType {

    /**
     * Stays null until setEliteId is called. The setter only takes a non-null Int, so it cannot be
     * reset to null.
     */
    private var eliteId: Int? = null
    var pageIndex: Int = 1
    var pageSize: Int = 20
    var keyWord: String = ""
    /**
     * Has no setter, so it is always sent as 1.
     */
    private var appType: Int = 1

    fun setEliteId(eliteId: Int): JDDogGoodsInfoPageApi {
        this.eliteId = eliteId
        return this
    }

    fun setKeyWord(keyWord: String): JDDogGoodsInfoPageApi {
        this.keyWord = keyWord
        return this
    }

    fun setPageIndex(pageIndex: Int): JDDogGoodsInfoPageApi {
        this.pageIndex = pageIndex
        return this
    }

    fun setPageSize(pageSize: Int): JDDogGoodsInfoPageApi {
        this.pageSize = pageSize
        return this
    }

    @HttpHeader
    private var mayima_token: String? = null

    fun setMayimaToken(mayima_token: String?) = apply {
        this.mayima_token = mayima_token
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/app/getJingDongGoodsInfoPage"
    }


    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
