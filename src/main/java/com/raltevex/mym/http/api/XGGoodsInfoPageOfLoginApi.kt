/*
 * Builds a paged goods list request for one brand, with the token in a header. groupId must come
 * from the brand list, and if the page values are not set they default to page 1 with 20 items.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class XGGoodsInfoPageOfLoginApi : IRequestApi, IRequestType{
    @HttpHeader
    private var mayima_token: String? = null

    //  品牌ID(由品牌列表查询获取)
    private var groupId:Long?=null

    //  分页参数-页码
    private var pageIndex:Int=1

    //  分页参数-分页长度
    private var pageSize:Int=20

    fun setGroupId(groupId:Long):XGGoodsInfoPageOfLoginApi{
        this.groupId=groupId
        return this
    }
    fun setPageIndex(pageIndex:Int):XGGoodsInfoPageOfLoginApi{
        this.pageIndex=pageIndex
        return this
    }
    fun setPageSize(pageSize:Int):XGGoodsInfoPageOfLoginApi{
        this.pageSize=pageSize
        return this
    }
    fun setMayimaToken(mayimaToken:String?){
        this.mayima_token=mayimaToken
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    override fun getApi(): String {
        return "/app/getXGGoodsInfoPageOfLogin"
    }
    /**
     * Same header as setMayimaToken, but chainable.
     */
    fun setToken(token: String?) = apply { mayima_token = token }
}
