/*
 * Describes a JSON request for all sizes of one goods item, with goodsId as the body value and the
 * token as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class GetGoodsSizeApi : IRequestApi, IRequestType {

    /**
     * Public and nullable; the property setter and setGoodsId both write it, but only setGoodsId
     * returns this for chaining.
     */
    var goodsId: String? = null
    fun setGoodsId(goodsId: String?): GetGoodsSizeApi {
        this.goodsId = goodsId
        return this
    }

    @HttpHeader
    private var mayima_token: String? = null
    fun setMayimaToken(mayimaToken: String?) = apply {
        this.mayima_token = mayimaToken
    }


    override fun getApi(): String {
        return "/app/getMymGoodsAllSizeInfo"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    /**
     * Both properties are views of mayima_token with no backing field, so they add no extra field
     * to the request.
     */
    var mayimaToken: String? get() = mayima_token; set(value) { mayima_token = value }
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
