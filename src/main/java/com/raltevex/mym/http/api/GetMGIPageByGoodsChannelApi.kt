/*
 * Describes a paged JSON request for goods in one channel, with optional brand and subject-type
 * filters. The filters and paging values are body fields, and the token is a header. The defaults
 * ask for page 1 with 20 rows in channel 0.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class GetMGIPageByGoodsChannelApi : IRequestApi, IRequestType {
    //brandId	Number	品牌Id
    private var brandId: Int? = null
    fun setBrandId(brandId: Int): GetMGIPageByGoodsChannelApi {
        this.brandId = brandId
        return this
    }

    //goodsChannel	Number	商品渠道
    var goodsChannel: Int = 0
    fun setGoodsChannel(goodsChannel: Int): GetMGIPageByGoodsChannelApi {
        this.goodsChannel = goodsChannel
        return this
    }

    var pageIndex: Int = 1
    fun setPageIndex(pageIndex: Int): GetMGIPageByGoodsChannelApi {
        this.pageIndex = pageIndex
        return this
    }

    var pageSize: Int = 20
    fun setPageSize(pageSize: Int): GetMGIPageByGoodsChannelApi {
        this.pageSize = pageSize
        return this
    }

    //subjectType	Number	精选主题类型
    private var subjectType: Int? = null
    fun setSubjectType(subjectType: Int): GetMGIPageByGoodsChannelApi {
        this.subjectType = subjectType
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    @HttpHeader
    private var mayima_token: String? = null
    /**
     * Returns Unit, so it ends any chain. The token property below is another way to write the
     * same header field.
     */
    fun setMayimaToken(mayimaToken: String?){
        this.mayima_token = mayimaToken
    }

    override fun getApi(): String {
        return "/public/getMGIPageByGoodsChannel"
    }
    var subject_type: Int? get() = subjectType; set(value) { subjectType = value }
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
