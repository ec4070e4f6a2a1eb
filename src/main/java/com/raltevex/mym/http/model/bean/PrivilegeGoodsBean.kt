/*
 * One page of privilege goods summaries in the same paging shape as the train order page, with
 * records, counters and flags that are all read-only and null unless filled reflectively.
 */
package com.raltevex.mym.http.model.bean

class PrivilegeGoodsBean {
    val orders: List<*>? = null
    val records: List<RecordsDTO>? = null
    val current: Int? = null
    val total: Int? = null
    val size: Int? = null
    val searchCount: Boolean? = null
    val hitCount: Boolean? = null
    val pages: Int? = null


    class RecordsDTO {
        val goodsid: Int? = null
        val goodsname: String? = null
        val goodstype: Int? = null
        val imgurl: String? = null
        val goodsprice: Double? = null
        val buyIntegral: Double? = null
        val buyPrice: Double? = null
        /**
         * Typed Any here, so the runtime type must be checked before use.
         */
        val brandid: Any? = null
        val goodsgroupid: Any? = null
        val stock: Int? = null
        val goodsstatus: Int? = null
    }
}
