/*
 * One page of store results: current, size, pages and total describe the paging, and records holds
 * that page's StoreDetailsInfoEntity rows. The paging fields are read-only vals starting null.
 */
package com.raltevex.mym.http.model.bean

class AllStoreInfoPageBean {
    val current: Int? = null
    val hitCount: Boolean? = null
    val orders: List<*>? = null
    val pages: Int? = null
    val records: MutableList<StoreDetailsInfoEntity>? = null
    val searchCount: Boolean? = null
    val size: Int? = null
    val total: Int? = null

    class StoreDetailsInfoEntity {
        val beginTime: String? = null
        val coverImg: String? = null
        val distance: String? = null
        val endTime: String? = null

        /**
         * id and the status and type ints are vars, so they can be reassigned after loading.
         */
        var id: String? = null
        val serviceBody: String? = null
        val storeAddress: String? = null
        val storeExplain: String? = null
        val storeManageType: Long? = null
        val storeName: String? = null
        val storePhone: String? = null
        var storeStatus: Int? = null
        var storeType: Int? = null
        var supplyType: Int? = null
        val workdayEnd: String? = null
        val workdayStart: String? = null
        /**
         * Image lists start as empty mutable lists rather than null, unlike the other fields.
         */
        val detailsImgs: MutableList<String>? = mutableListOf()
        val headImgs: MutableList<String>? = mutableListOf()
    }
}
