/*
 * Holds a single goods record as mutable nullable vars; most start null, but three have defaults,
 * so an unassigned instance reads goodsChannelName as empty, whetherDetail as true and
 * whetherFreeMail as false.
 */
package com.raltevex.mym.http.model.bean

class GoodsDetailBean {
    var brokerageRatio: Double? = null
    var collect: Boolean? = null
    var coverImg: String? = null
    var createTime: String? = null
    var detailsImgList: List<String>? = null
    var gid: String? = null
    var giveIntegralRatio: Double? = null
    var goodsChannel: Long? = null
    var goodsChannelId: Long? = null
    var goodsChannelName: String? = ""
    var goodsStatus: Int? = null
    var goodsSubtitle: String? = null
    var goodsTitle: String? = null
    var goodsTypeId: Int? = null
    var headImgList: List<String>? = null
    var inventoryNumber: Int? = null
    var originalPrice: Double? = null
    /**
     * payIntegral is a Double here, while CollectionBean.RecordsDTO types it as Int.
     */
    var payIntegral: Double? = null
    var payPrice: Double? = null
    var productId: String? = null
    var salesNumber: Int? = null
    /**
     * specificationImgList is typed Any?, so its contents need a cast before use.
     */
    var specificationImgList: Any? = null
    var subTypeId: Int? = null
    var subjectType: Int? = null
    var supportType: Int? = null
    var totalSalesNumber: Int? = null
    var whetherDetail: Boolean? = true
    var whetherFreeMail: Boolean? = false
    var selectSize: Boolean? = null
}
