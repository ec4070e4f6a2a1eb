/*
 * Holds a fare check result: the new fare and bookability.
 */
package com.raltevex.mym.http.model.bean

class CheckCabinAndPriceBean {
    /**
     * canBook : true
     * newFare : 88.0
     */
    var newFare: Double? = null
    var canBook: Boolean? = false
}
