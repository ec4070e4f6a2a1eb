/*
 * Builds a request with no fields and no token header for the public brand detail list path, sent
 * as JSON.
 */
package com.raltevex.mym.http.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class XGBrandDetailListApi: IRequestApi, IRequestType {
    override fun getType(): BodyType {
        return BodyType.JSON
    }
    override fun getApi(): String {
        return "/public/getXiangGuangBrandDetailList"
    }
}
