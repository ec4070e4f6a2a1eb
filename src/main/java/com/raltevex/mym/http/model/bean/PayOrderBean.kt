/*
 * Carries the result of placing a payment order: identifiers, a trade-info string and a nested set
 * of WeChat Pay parameters, all mutable and nullable.
 */
package com.raltevex.mym.http.model.bean

class PayOrderBean {
    var orderId :Int?=null/*主订单Id*/
    var orderNumber :String?=null/*订单编号*/
    var payTradeInfo :String?=null
    var wechatPayInfo: WechatPayInfoEntity? = null
    class WechatPayInfoEntity {
        var appId :String?=null/*公众账号ID*/
        var nonceStr :String?=null/*随机字符串*/
        /**
         * Named packageVal because package is a Kotlin hard keyword.
         */
        var packageVal :String?=null/*扩展字段*/
        var partnerId :String?=null/*商户号*/
        var prepayId :String?=null/*预支付交易会话ID*/
        var sign :String?=null/*签名*/
        var signType :String?=null/*签名方式*/
        var timeStamp :String?=null/*时间戳*/
    }
}
