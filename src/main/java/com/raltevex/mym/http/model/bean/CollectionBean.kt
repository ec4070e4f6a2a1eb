/*
 * Describes a paged result whose records hold RecordsDTO items; every property is a nullable var
 * defaulting to null, so an empty instance is valid and callers must null-check each value.
 */
package com.raltevex.mym.http.model.bean

class CollectionBean {
    var current: Int? = null
    var hitCount: Boolean? = null
    /**
     * orders is star-projected, so its elements read only as Any? without a cast.
     */
    var orders: List<*>? = null
    var pages: Int? = null
    var records: List<RecordsDTO>? = null
    var searchCount: Boolean? = null
    var size: Int? = null
    var total: Int? = null

    class RecordsDTO {
        var coverImg: String? = null
        var createTime: String? = null
        var gid: Int? = null
        var goodsStatus: Int? = null
        var goodsSubtitle: Any? = null
        var goodsTitle: String? = null
        var goodsTypeId: Int? = null
        var inventoryNumber: Int? = null
        var originalPrice: Double? = null
        var payIntegral: Int? = null
        var payPrice: Double? = null
        var productId: Any? = null
        var salesNumber: Int? = null
        var subTypeId: Int? = null
        var supportType: Int? = null
        var totalSalesNumber: Int? = null
    }
}
