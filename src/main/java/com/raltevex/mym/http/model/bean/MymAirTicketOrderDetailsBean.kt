/*
 * Holds one page of air-ticket order rows: the outer class carries paging counters and flags, and
 * records carries the rows as nested entities. Every property is nullable and starts as null. Each
 * has a private setter that the class itself never calls, so Kotlin code elsewhere can only read
 * these values. They are filled by reflection-based population such as JSON parsing, or they stay
 * null.
 */
package com.raltevex.mym.http.model.bean

class MymAirTicketOrderDetailsBean {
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
    /**
     * May be null or empty, so callers must null-check before iterating, since nothing here
     * supplies a default list.
     */
    var records: MutableList<MymAirTicketOrderDetailsEntity>? = null
        private set
    var hitCount: Boolean? = null
        private set

    /**
     * Times are kept as raw strings and amounts as Double, so no parsing, formatting or rounding
     * happens here. orderStatus and airOrderStatus are separate integers with no link enforced
     * between them.
     */
    class MymAirTicketOrderDetailsEntity {
        var userId: String? = null
            private set
        var createTime: String? = null
            private set
        var airlineCompany: String? = null
            private set
        var toAirportName: String? = null
            private set
        var payTime: String? = null
            private set
        var fromTerminal: String? = null
            private set
        var flightNo: String? = null
            private set
        var fromDateTime: String? = null
            private set
        var fromAirportName: String? = null
            private set
        var toTerminal: String? = null
            private set
        var id: String? = null
            private set
        var craftType: String? = null
            private set
        var payIntegral: Int? = null
            private set
        var totalAmount: Double? = null
            private set
        var payAmount: Double? = null
            private set
        var orderSubject: String? = null
            private set
        var orderType: String? = null
            private set
        var orderNumber: String? = null
            private set
        var thirdOrderNumber: String? = null
            private set
        var orderBody: String? = null
            private set
        var orderStatus: Int? = null
            private set
        var totalNum: Int? = null
            private set
        var discountCouponAmount: Double? = null
            private set
        var totalIntegral: Int? = null
            private set
        var toDateTime: String? = null
            private set
        var airOrderStatusName: String? = null
            private set
        var toCityName: String? = null
            private set
        var airOrderStatus: Int? = null
            private set
        var fromCityName: String? = null
            private set

    }
}
