/*
 * Builds a paged JSON request for /public/guessYouLikeGoodsInfoPage. The public vars showLocation,
 * pageIndex and pageSize are serialized into the body, and mayima_token is sent as a header. The
 * chainable setters let a caller fill in a page request in one expression.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class GuessYouLikeGoodsInfoPageApi : IRequestApi, IRequestType {

    /**
     *  showLocation 展示位置
     *  pageIndex 第几页 1
     *  pageSize 每页条数 20
     */
    var showLocation: Int = 0
    var pageIndex: Int = 1
    var pageSize: Int = 20

    fun setPageIndex(pageIndex: Int): GuessYouLikeGoodsInfoPageApi {
        this.pageIndex = pageIndex
        return this
    }

    fun setPageSize(pageSize: Int): GuessYouLikeGoodsInfoPageApi {
        this.pageSize = pageSize
        return this
    }

    fun setShowLocation(showLocation: Int): GuessYouLikeGoodsInfoPageApi {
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
        return "/public/guessYouLikeGoodsInfoPage"
    }


    /**
     * setToken and the token property both write mayima_token. The property has no backing field,
     * so it is not serialized a second time.
     */
    fun setToken(token: String?) = apply { mayima_token = token }
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
