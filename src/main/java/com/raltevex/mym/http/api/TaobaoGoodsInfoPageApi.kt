/*
 * Fetches one page of goods for a material id and keyword. pageIndex, pageSize, materialId and
 * keyWord go in the JSON body, and the token goes in a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 *    desc   : 获取淘宝商品分页
 */

class TaobaoGoodsInfoPageApi : IRequestApi, IRequestType {
    @HttpHeader
    var mayima_token: String? = null
    /**
     * The defaults are page 1, 20 items per page, an empty materialId and an empty keyword. Each
     * with-method overwrites one of them and returns this.
     */
    private var pageIndex = 1
    private var pageSize = 20
    private var materialId = ""
    private var keyWord: String? = ""

    fun withKeyWord(keyWord: String): TaobaoGoodsInfoPageApi {
        this.keyWord = keyWord
        return this
    }

    fun withMaterialId(materialId: String): TaobaoGoodsInfoPageApi {
        this.materialId = materialId
        return this
    }

    fun withPageIndex(pageIndex: Int): TaobaoGoodsInfoPageApi {
        this.pageIndex = pageIndex
        return this
    }

    fun withPageSize(pageSize: Int): TaobaoGoodsInfoPageApi {
        this.pageSize = pageSize
        return this
    }

    override fun getApi(): String {
        return "/public/getTaobaoGoodsInfoPage"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    fun setToken(token: String?) = apply { mayima_token = token }
    /**
     * No backing field: userToken reads and writes mayima_token, the same field that setToken
     * sets.
     */
    var userToken: String? get() = mayima_token; set(value) { mayima_token = value }
}
