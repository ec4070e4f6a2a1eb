/*
 * Holds a public JSON request listing the subtypes under one goods type; goodsTypeId is the only
 * body value and no token header is sent.
 */
package com.raltevex.mym.http.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class MymGoodsSubTypeInfoApi : IRequestApi, IRequestType {
    private var goodsTypeId: String = ""
    override fun getApi(): String {
        return "/public/getMymGoodsSubTypeInfo"
    }

    fun setGoodsTypeId(goodsTypeId: String): MymGoodsSubTypeInfoApi {
        this.goodsTypeId = goodsTypeId
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
}
