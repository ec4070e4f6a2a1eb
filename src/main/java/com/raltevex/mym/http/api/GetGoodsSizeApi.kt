package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class GetGoodsSizeApi : IRequestApi, IRequestType {

    /**
     * Null until set; the field name goodsId becomes the body key, so renaming it changes the
     * request.
     */
    private var goodsId: String? = null
    fun setGoodsId(goodsId: String?): GetGoodsSizeApi {
        this.goodsId = goodsId
        return this
    }

    @HttpHeader
    private var mayima_token: String? = null
    /**
     * Returns Unit, so it cannot follow setGoodsId in a chain.
     */
    fun setMayimaToken(mayimaToken: String?){
        this.mayima_token = mayimaToken
    }


    override fun getApi(): String {
        return "/app/getMymGoodsAllSizeInfo"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
}
