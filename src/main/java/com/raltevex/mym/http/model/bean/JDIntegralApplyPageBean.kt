/*
 * Holds one page of apply records, with the same paging counters as the other page beans and a
 * records list of JDIntegralApplyEntity.
 */
package com.raltevex.mym.http.model.bean

class JDIntegralApplyPageBean {
    val current: Int? = null
    val hitCount: Boolean? = null
    val orders: List<Any>? = null
    val pages: Int? = null
    val records: List<JDIntegralApplyEntity>? = null
    val searchCount: Boolean? = null
    val size: Int? = null
    val total: Int? = null

    class JDIntegralApplyEntity {
        val applyState: Int? = null
        val commissionValue: String? = null
        val createTime: String? = null
        val disposeBody: String? = null
        val disposeStatus: Int? = null
        val id: Int? = null
        /**
         * integralId and userId are Long while id is Int, and commissionValue and integralValue
         * arrive as Strings.
         */
        val integralId: Long? = null
        val integralValue: String? = null
        val jdOrderNumber: String? = null
        val userId: Long? = null
    }
}
