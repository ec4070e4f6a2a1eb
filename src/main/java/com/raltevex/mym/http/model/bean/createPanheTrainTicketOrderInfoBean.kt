/*
 * Carries the result of creating a train ticket order: three order identifier strings that start
 * empty, a payment data string, and optional WeChat Pay parameters held in the nested entity.
 */
package com.raltevex.mym.http.model.bean

class createPanheTrainTicketOrderInfoBean {

    var orderId: String = ""
    var orderNumber: String = ""
    var thirdOrderNumber: String = ""
    var payTradeInfo: String = ""//火车票的订单详细支付数据
    var wechatPayInfo: WechatPayInfoEntity? = null

    class WechatPayInfoEntity {
        var appId: String? = null
        var nonceStr: String? = null
        /**
         * Named packageVal because package is a reserved word in Kotlin and cannot be a property
         * name without backticks.
         */
        var packageVal: String? = null
        var partnerId: String? = null
        var prepayId: String? = null
        var sign: String? = null
        var signType: String? = null
        var timeStamp: String? = null
    }
}
