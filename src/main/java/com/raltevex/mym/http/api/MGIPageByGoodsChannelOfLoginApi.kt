/*
 * Builds a paged JSON request for /app/getMGIPageByGoodsChannelOfLogin. brandId, goodsChannel,
 * pageIndex, pageSize and subjectType are body fields, and mayima_token is a header. Chainable
 * setters cover the body fields, while the token is set through setMayimaToken or the token
 * property.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class MGIPageByGoodsChannelOfLoginApi : IRequestApi, IRequestType {

    /**
     * brandId and subjectType are private and null until set, so their setters or the subject_type
     * property are the only way to fill them in.
     */
    private var brandId: Int? = null
    var goodsChannel: Int = 0
    var pageIndex: Int = 1
    var pageSize: Int = 20
    private var subjectType: Int? = null

    fun setBrandId(brandId: Int): MGIPageByGoodsChannelOfLoginApi {
        this.brandId = brandId
        return this
    }

    fun setGoodsChannel(goodsChannel: Int): MGIPageByGoodsChannelOfLoginApi {
        this.goodsChannel = goodsChannel
        return this
    }

    fun setPageIndex(pageIndex: Int): MGIPageByGoodsChannelOfLoginApi {
        this.pageIndex = pageIndex
        return this
    }

    fun setPageSize(pageSize: Int): MGIPageByGoodsChannelOfLoginApi {
        this.pageSize = pageSize
        return this
    }

    fun setSubjectType(subjectType: Int): MGIPageByGoodsChannelOfLoginApi {
        this.subjectType = subjectType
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
        return "/app/getMGIPageByGoodsChannelOfLogin"
    }


    /**
     * Neither alias has a backing field: subject_type reads and writes subjectType, and token
     * reads and writes mayima_token.
     */
    var subject_type: Int? get() = subjectType; set(value) { subjectType = value }
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
