/*
 * Holds one page of integral and cash records: paging counters wrap a records list of RecordsDTO,
 * and every field is read-only and null by default.
 */
package com.raltevex.mym.http.model.bean

class IntegralInfoBean {
    val current: Int? = null
    val hitCount: Boolean? = null
    val orders: List<Any>? = null
    val pages: Int? = null
    val records: List<RecordsDTO>? = null
    val searchCount: Boolean? = null
    val size: Int? = null
    val total: Int? = null

    class RecordsDTO {
        val cashBody: String? = null
        val cashStatus: Int? = null
        val cashType: Int? = null
        val cashTypeName: String? = null
        /**
         * cashValuse and integralValue are Strings, not numbers, so callers must parse them before
         * doing arithmetic.
         */
        val cashValuse: String? = null
        val createTime: String? = null
        val delState: Int? = null
        val formUserId: Int? = null
        val id: Int? = null
        val integralBody: String? = null
        val integralStatus: Int? = null
        val integralType: Int? = null
        val integralTypeName: String? = null
        val integralValue: String? = null
        val orderId: Int? = null
        val orderNumber: String? = null
        val userId: Int? = null
    }
}
