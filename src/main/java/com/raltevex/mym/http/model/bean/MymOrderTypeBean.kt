/*
 * Pairs an order type name with its numeric value, which starts at 0 rather than null.
 */
package com.raltevex.mym.http.model.bean

class MymOrderTypeBean {
    var orderTypeName: String? = null
    var orderTypeValue: Int? = 0
    var id: String? = null
}
