/*
 * Wraps one page of order records with paging counters; each record lists an order's number,
 * amounts, status codes, store and cover image as nullable values.
 */
package com.raltevex.mym.http.model.bean

class MerchantPickUpInfoPageBean {
    var total: Int? = null
    var size: Int? = null
    var current: Int? = null
    var hitCount: Boolean? = null
    var searchCount: Boolean? = null
    var pages: Int? = null
    var orders: List<*>? = null
    var records: List<MymOrderDetailsEntity>? = null

    class MymOrderDetailsEntity {
        var id: Int? = null
        var orderNumber: String? = null
        /**
         * Amount and integral values are Strings, so arithmetic on them needs parsing first.
         */
        var totalAmount: String? = null
        var totalIntegral: String? = null
        var orderStatus: Int? = null
        var buyType: Int? = null
        var payType: Int? = null
        var merchantStoreName: String? = null
        var merchantStoreAddress: String? = null
        var coverImg: String? = null
        var canEarnIntegral: String? = null
        var createTime: String? = null
    }
}
