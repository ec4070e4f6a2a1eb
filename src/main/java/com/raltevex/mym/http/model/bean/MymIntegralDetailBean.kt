/*
 * Holds one page of integral and golden bean history entries, with paging counters and flags on
 * the outer class and the entries in records. The outer setters are private and never called here,
 * so values come from reflection or stay null.
 */
package com.raltevex.mym.http.model.bean

class MymIntegralDetailBean {

    var current: Int? = null
        private set
    var pages: Int? = null
        private set
    var total: Int? = null
        private set
    var size: Int? = null
        private set
    var searchCount: Boolean? = null
        private set
    var orders: List<*>? = null
        private set
    var records: MutableList<MymIntegralDeta>? = null
        private set
    var hitCount: Boolean? = null
        private set

    class MymIntegralDeta {
        var createTime: String? = null
        var goldenBeanPotStatus: Int? = null
        var goldenBeanStatus: Int? = null
        /**
         * Values are strings and statuses are integers; nothing here converts them.
         */
        var integralValue: String? = null
        var goldenBeanPotValue: String? = null
        var integralBody: String? = null
        var integralStatus: Int? = null
        var goldenBeanPotBody: String? = null
        var goldenBeanBody: String? = null
        var goldenBeanValue: String? = null

    }
}
