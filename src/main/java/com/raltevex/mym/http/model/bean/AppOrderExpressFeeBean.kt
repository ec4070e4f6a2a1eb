/*
 * Express-fee options for one goods item and channel, each ExpressFeeDetailsEntity giving a
 * logistics company with its total fee and integral.
 */
package com.raltevex.mym.http.model.bean

class AppOrderExpressFeeBean {
    var channelId: Long? = null

    var expressFeeDetailsList: MutableList<ExpressFeeDetailsEntity>? = null
    var goodsId: Int? = null

    class ExpressFeeDetailsEntity {
        /**
         * Non-null flag starting false, unlike the nullable fields; totals start at 0.0.
         */
        var Is_select: Boolean = false

        var commodityChannelId: Long? = null
        var expressFeeIntroduce: String? = null

        var goodsId: Long? = null
        var id: Long? = null
        var logisticsCompanyId: Long? = null
        var logisticsCompanyName: String? = null
        var provinceId: String? = null
        var totalExpressFee: Double? = 0.0
        var totalIntegral: Double? = 0.0
    }
}
