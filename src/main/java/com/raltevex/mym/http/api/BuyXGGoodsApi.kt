/*
 * Sends a goods purchase to /app/buyXGGoods as JSON: a goods id, a quantity and a list of
 * attachment strings, with the token as a header. The body fields are public and can be set
 * directly or through the chained setters, and the token property wraps the private header field.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class BuyXGGoodsApi : IRequestApi, IRequestType {
    /**
     * Null unless set, so a purchase without attachments leaves this field null.
     */
    var attachList: List<String>? = null
    var goodsId: String? = null
    /**
     * The quantity is held as a String, so a count must be turned into text before it is set.
     */
    var goodsNum: String? = null

    @HttpHeader
    private var mayima_token: String? = null
    fun setAttachList(attachList: List<String>?): BuyXGGoodsApi {
        this.attachList = attachList
        return this
    }

    fun setGoodsId(goodsId: String?): BuyXGGoodsApi {
        this.goodsId = goodsId
        return this
    }

    fun setGoodsNum(goodsNum: String?): BuyXGGoodsApi {
        this.goodsNum = goodsNum
        return this
    }

    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token = mayimaToken
    }

    override fun getApi(): String {
        return "/app/buyXGGoods"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
