/*
 * Holds the exchange and give rates as nullable Doubles, except integralGivePercent, which is kept
 * as a String.
 */
package com.raltevex.mym.http.model.bean

class IntegralExchangeRateBean {
    var freeIntegralExchangeRate: Double? = null
    var integralExchangeRate: Double? = null
    var integralGivePercent: String? = null
    var integralGiveRate: Double? = null
    var vipIntegralExchangeRate: Double? = null
}
