/*
 * Holds a JSON request for the cart's PDD goods list. It has no body values, so the mayima_token
 * header is all it carries.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/*************************
 *  查詢購物車拼多多商品
 **************************/
class PDDGoodsCartInfoListApi : IRequestApi, IRequestType {

    @HttpHeader
    private var mayima_token: String? = null

    override fun getApi(): String {
        return "/app/getPDDGoodsCartInfoList"
    }

    fun setMayimaToken(mayima_token: String?) {
        this.mayima_token = mayima_token
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
}
