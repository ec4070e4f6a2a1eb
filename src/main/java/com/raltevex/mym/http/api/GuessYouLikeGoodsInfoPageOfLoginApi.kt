/*
 * Matches GuessYouLikeGoodsInfoPageApi in fields and defaults and differs only in using the /app
 * path. showLocation, pageIndex and pageSize go into the JSON body, and mayima_token goes into a
 * header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class GuessYouLikeGoodsInfoPageOfLoginApi : IRequestApi, IRequestType {

    /**
     *  showLocation 展示位置
     *  pageIndex 第几页 1
     *  pageSize 每页条数 20
     */
    var showLocation: Int = 0
    var pageIndex: Int = 1
    var pageSize: Int = 20

    /**
     * Each setter returns this, so calls chain, for example setPageIndex(2).setPageSize(10) before
     * sending.
     */
    fun setPageIndex(pageIndex: Int): GuessYouLikeGoodsInfoPageOfLoginApi {
        this.pageIndex = pageIndex
        return this
    }

    fun setPageSize(pageSize: Int): GuessYouLikeGoodsInfoPageOfLoginApi {
        this.pageSize = pageSize
        return this
    }

    fun setShowLocation(showLocation: Int): GuessYouLikeGoodsInfoPageOfLoginApi {
        this.showLocation = showLocation
        return this
    }

    @HttpHeader
    private var mayima_token: String? = null

    fun setMayimaToken(mayima_token: String?){
        this.mayima_token = mayima_token
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/app/guessYouLikeGoodsInfoPageOfLogin"
    }


    /**
     * Chainable alternative to setMayimaToken, which returns Unit. The token property below reads
     * and writes the same field without adding a body field.
     */
    fun setToken(token: String?) = apply { mayima_token = token }
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
