/*
 * Carries store preferential settings, and every field is publicly settable. Most rates and
 * percents are strings, while the exchange and give rates are Double, so callers must convert the
 * strings themselves.
 */
package com.raltevex.mym.http.model.bean

class MymStorePreferentialDetailsBean {
    var preferentialName: String? = null
    var preferentialValue: String? = null
    var freeRate: String? = null
    var vipRate: String? = null
    var freeIntegralExchangeRate: Double? = null
    var vipIntegralExchangeRate: Double? = null
    var giveVipPercent: String? = null
    var giveVipRate: String? = null
    var giveFreePercent: String? = null
    var giveFreeRate: String? = null
    var integralExchangeRate: Double? = null
    var integralGiveRate: Double? = null
    var integralGivePercent: String? = null
}
