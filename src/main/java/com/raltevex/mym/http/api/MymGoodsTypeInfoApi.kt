/*
 * Holds the public JSON request for goods types; it has no fields, so it carries no body values
 * and no token header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class MymGoodsTypeInfoApi : IRequestApi, IRequestType {
    override fun getApi(): String {
        return "/public/getMymGoodsTypeInfo"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
}
