/*
 * Holds one page of train ticket order records as a list of nested detail entities, alongside
 * paging counters and two boolean flags. Every property is a read-only val initialized to null
 * with no constructor parameter, so Kotlin code cannot set them. They carry values only when
 * filled reflectively, and every reader has to handle null.
 */
package com.raltevex.mym.http.model.bean

class PanheTrainTicketOrderPageBean {
    /**
     * Element type is a star projection and so unchecked, so items must be cast before use.
     */
    val orders: List<*>? = null
    /**
     * When absent, this list stays null rather than empty.
     */
    val records: List<MymTrainTicketOrderDetailsEntity>? = null
    val current: Int? = null
    val total: Int? = null
    val size: Int? = null
    val searchCount: Boolean? = null
    val hitCount: Boolean? = null
    val pages: Int? = null



    /**
     * One order row, with times and dates kept as raw strings that nothing here parses.
     */
    class MymTrainTicketOrderDetailsEntity {
        /**
         * 创建时间
         */
        val createTime : String? = null
        /**
         * 优惠券金额
         */
        val discountCouponAmount : Double? = null
        /**
         * 处理状态
         */
        val disposeStatus : String? = null
        /**
         * 出发日期
         */
        val fromDateTime : String? = null
        /**
         * 出发城市
         */
        val fromStation : String? = null
        /**
         * 主键Id
         */
        val id : String? = null
        /**
         * Kept as an unparsed string, so any structure inside it is left to the reader.
         */
        val orderBody : String? = null
        /**
         * 订单编号
         */
        val orderNumber : String? = null
        /**
         * 订单状态
         */
        val orderStatus : Int? = null
        /**
         * 订单主题
         */
        val orderSubject : String? = null
        /**
         * 订单类型
         */
        val orderType : String? = null
        /**
         * 乘客信息
         */
        val passengerBody : String? = null
        /**
         * 实际支付金额
         */
        val payAmount : Double? = null
        /**
         * 支付积分
         */
        val payIntegral : Int? = null
        /**
         * 支付时间
         */
        val payTime : String? = null
        /**
         * 三方订单编号
         */
        val thirdOrderNumber : String? = null
        /**
         * 三方订单Key标识
         */
        val thirdSign : String? = null
        /**
         * 出票状态
         */
        val ticketStatus : Int? = null
        /**
         * 到达日期
         */
        val toDateTime : String? = null
        /**
         * 到达城市
         */
        val toStation : String? = null
        /**
         * 交易总额
         */
        val totalAmount : Double? = null
        /**
         * 交易总积分
         */
        val totalIntegral : Int? = null
        /**
         * 下单张数
         */
        val totalNum : Int? = null
        /**
         * 车次
         */
        val trainCode : String? = null
        /**
         * 用户Id
         */
        val userId : String? = null
    }
}
