/*
 * Describes a JSON request for the subcategories of one parent category, sending parentCategoryNo
 * in the body and the token as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class GetSubUniBuyCategoryInfoListApi : IRequestApi, IRequestType {
    //parentCategoryNo	String	父级分类编号
    private var parentCategoryNo: String = ""
    fun setParentCategoryNo(parentCategoryNo: String): GetSubUniBuyCategoryInfoListApi {
        this.parentCategoryNo = parentCategoryNo
        return this
    }

    @HttpHeader
    private var mayima_token: String? = null
    /**
     * Returns Unit. setUserToken at the end writes the same field and returns this for chaining.
     */
    fun setMayimaToken(mayimaToken: String?){
        this.mayima_token = mayimaToken
    }

    override fun getApi(): String {
        return "/public/getSubUniBuyCategoryInfoList"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    fun setUserToken(token: String?) = apply { mayima_token = token }
}
