/*
 * Describes a JSON request for the advert list with showLocation as its one body value; no token
 * header is set.
 */
package com.raltevex.mym.http.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class GetAppAdvertInfoList : IRequestApi, IRequestType {

    // showLocation	Number	显示位置
    var showLocation: Int? = null
    /**
     * Returns this so the call can be chained; passing null clears a value set earlier.
     */
    fun setShowLocation(showLocation: Int?): GetAppAdvertInfoList {
        this.showLocation = showLocation
        return this
    }

    override fun getApi(): String {
        return "/public/getAppAdvertInfoList"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
}
