/*
 * Fetches the goods navigation categories for one materialType. The class has no header field, so
 * no token is sent, and materialType goes in the JSON body.
 */
package com.raltevex.mym.http.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 *    desc   : 获取淘宝商品导航栏
 */

class TaobaoGoodsTypeInfoListApi : IRequestApi, IRequestType {
    /**
     * Defaults to 0 if withMaterialType is not called.
     */
    private var materialType = 0
    fun withMaterialType(materialType: Int): TaobaoGoodsTypeInfoListApi {
        this.materialType = materialType
        return this
    }

    override fun getApi(): String {
        return "/public/getTaobaoGoodsTypeInfo"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
}
