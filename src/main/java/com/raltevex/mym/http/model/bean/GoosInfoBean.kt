/*
 * Holds one page of goods records: paging counters sit beside a records list of RecordsDTO
 * entries, and every field is nullable. Most fields are val and cannot be reassigned from Kotlin
 * code. The only var fields are gid, giveIntegralRatio, goodsChannelId and the last four record
 * fields.
 */
package com.raltevex.mym.http.model.bean

class GoosInfoBean {
    val current: Int? = null
    val hitCount: Boolean? = null
    val orders: List<Any>? = null
    val pages: Int? = null
    val records: List<RecordsDTO>? = null
    val searchCount: Boolean? = null
    val size: Int? = null
    val total: Int? = null

    class RecordsDTO {
        val brokerageRatio: Double? = null
        val coverImg: String? = null
        val createTime: String? = null
        var gid: Int? = null
        var giveIntegralRatio: Double? = null
        var goodsChannelId: Long? = null
        val goodsStatus: Int? = null
        val goodsSubtitle: String? = null
        val goodsTitle: String? = null
        val goodsTypeId: Int? = null
        val inventoryNumber: Int? = null
        val originalPrice: Double? = null
        val payIntegral: Double? = null
        val payPrice: Double? = null
        val productId: String? = null
        val salesNumber: Int? = null
        val specificationImgs: Any? = null
        val subTypeId: Int? = null
        val subjectType: Int? = null
        val supportType: Int? = null
        val totalSalesNumber: Int? = null
        /**
         * whetherDetail starts true, whetherFreeMail starts false and the two channel strings
         * start empty, so these four are non-null unless something sets them to null.
         */
        var whetherDetail: Boolean? = true
        var goodsChannelName: String? = ""
        var goodsChannel: String? = ""
        var whetherFreeMail: Boolean? = false
    }
}
