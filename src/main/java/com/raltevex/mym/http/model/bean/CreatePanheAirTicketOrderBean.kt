/*
 * Holds order result values; orderId starts at 1L rather than null.
 */
package com.raltevex.mym.http.model.bean

class CreatePanheAirTicketOrderBean {
    var orderId: Long? = 1L
    var orderAmount: Double? = null
    var orderNumber: String? = null
    var thirdOrderNumber: String? = null
}
