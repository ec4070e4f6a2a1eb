/*
 * Wraps one page of goods records with its paging counters; the records list and every counter
 * stay null until assigned.
 */
package com.raltevex.mym.http.model.bean

class MYMUniBuyGoodsInfoEntity {
    var total: Int? = null
    var size: Int? = null
    var current: Int? = null
    var hitCount: Boolean? = null
    var searchCount: Boolean? = null
    var pages: Int? = null
    var orders: List<*>? = null
    var records: List<RecordsDTO>? = null

    class RecordsDTO {
        /**
         * Most record fields are vals defaulting to empty strings or zero, while payPrice and the
         * two time fields are vars starting as null.
         */
        val goodsName: String? = ""
        val categoryNo: String? = ""
        val brandNo: String? = ""
        var payPrice: Double? = null
        val supportType: Int? = 0
        val goodsMainImage: String? = ""
        val skuNo: String? = ""
        val sourceArea: String? = ""
        val brandNameEn: String? = ""
        val brandNameCn: String? = ""
        val salePropertiesName: String? = ""
        val giveIntegralRatio: Double? = 0.0

        var mymCreateTime: String? = null

        var mymUpdateTime: String? = null
    }
}
