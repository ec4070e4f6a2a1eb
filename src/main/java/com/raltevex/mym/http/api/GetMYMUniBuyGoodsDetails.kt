/*
 * Describes a JSON request for the details of one goods item, identified by skuNo, with the token
 * as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class GetMYMUniBuyGoodsDetails : IRequestApi, IRequestType {

    // skuNo	String	商品sku编号
    var skuNo: String? = null
    fun setSkuNo(skuNo: String?): GetMYMUniBuyGoodsDetails {
        this.skuNo = skuNo
        return this
    }

    @HttpHeader
    private var mayima_token: String? = null
    fun setMayimaToken(mayimaToken: String?) = apply {
        this.mayima_token = mayimaToken
    }


    override fun getApi(): String {
        return "/public/getMYMUniBuyGoodsDetails"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    /**
     * Has no backing field; it reads and writes the header field above.
     */
    var mayimaToken: String? get() = mayima_token; set(value) { mayima_token = value }
}
