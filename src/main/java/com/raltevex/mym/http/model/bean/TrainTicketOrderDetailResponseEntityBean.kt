/*
 * Holds a train ticket order detail as plain mutable properties with no logic. The outer class
 * carries order-level data. trainTickets holds one PanheTrainTicketResponseInfoEnity per
 * passenger. trainChaOrder holds PanheTrainChaResponseInfoEnity records, each with its own ticket
 * list of the same ticket type. Every property is a nullable var with a default and every class
 * has a no-argument constructor, so an instance can be created empty and filled one field at a
 * time, and readers must null-check nearly every value.
 */
package com.raltevex.mym.http.model.bean

/**
 * The two nested classes are declared without the inner modifier, so they can be created without
 * an outer instance.
 */
class TrainTicketOrderDetailResponseEntityBean {
    /**
     * This per-passenger ticket type is also used in each PanheTrainChaResponseInfoEnity ticket
     * list, so a change to its fields affects both places.
     */
    class PanheTrainTicketResponseInfoEnity {
        /**
         * 乘客编号
         */
        var passengerId: Int? = null

        /**
         * 联系人手机号
         */
        var mobile: String? = null

        /**
         * 乘客姓名
         */
        var name: String? = null

        /**
         * 证件类型
         */
        var cardType: Int? = null
        /**
         * The display text is kept as a separate field from cardType, and nothing here keeps the
         * two consistent.
         */
        var cardTypeName: String? = null

        /**
         * 证件号码
         */
        var cardNo: String? = null

        /**
         * 车票座位号(数字+字母+英文逗号)
         */
        var seatNo: String? = null

        /**
         * 座位类型
         */
        var seatType: Int? = null
        var seatTypeName: String? = null

        /**
         * 车票类型
         */
        var ticketType: Int? = null
        var ticketTypeName: String? = null

        /**
         * 车票状态
         */
        var ticketStatus: Int? = null
        /**
         * Like the other Name fields, this is not derived from its Int counterpart and must be set
         * on its own.
         */
        var ticketStatusName: String? = null

        /**
         * 票号
         */
        var ticketNo: String? = null

        /**
         * 车票价格
         */
        var ticketPrice: Double? = null

        /**
         * 退票成功金额
         */
        var refundTicketAmount: Double? = null

        /**
         * 退票手续费
         */
        var refundTicketPoundage: String? = null

        /**
         * 退款成功时间
         */
        var refundSuccessTime: String? = null

        /**
         * 退票成功交易号
         */
        var refundTransactionNo: String? = null

        /**
         * 退票失败原因
         */
        var refundFailReason: String? = null

        /**
         * 保单列表
         */
        var policyNos: String? = null

        /**
         * 保险金额
         */
        var insuranceAmount: Double? = null

        /**
         * 购票方式0：代购 1：主动 默认：主动
         */
        var buyType: Int? = 1

        /**
         * 支付方式0：企业借款；1：企业代扣 默认：代扣
         */
        var payType: Int? = 1
    }

    /**
     * These fields share names with order-level fields such as fromStation and realPayAmount, but
     * here they describe this record only, not the outer order.
     */
    class PanheTrainChaResponseInfoEnity {
        var fromStation: String? = null
        var toStation: String? = null
        var fromDateTime: String? = null
        var toDateTime: String? = null
        var trainCode: String? = null
        var ticketEntrance: String? = null
        var chaNo: String? = null
        var chooseSeats: String? = null
        var unFinishedReason: String? = null
        /**
         * Defaults to false rather than null, so an unset value reads as no seat choice.
         */
        var isChooseSeats: Boolean? = false
        var chaOrderStatus: Int? = null
        var chaOrderStatusName: String? = null
        var applayChangeTime: String? = null
        var realPayAmount: Double? = null//改签的差额
        var refundAmount: Double? = null//不是0 代表退款
        var payTime: String? = null//支付时间
        var refundTime: String? = null
        var refundTransactionNo: String? = null
        var refundTransactionMethods: String? = null
        var remark: String? = null//改签失败原因
        var chaRefundType: Int? = null//	RefundType
        /**
         * This is a read-only List, unlike the outer MutableList trainTickets, so entries cannot
         * be added through this reference.
         */
        var trainTickets: List<PanheTrainTicketResponseInfoEnity>? = null
        var diffRate: Double? = null//	价差比例
        var priceChangeType: Int? = null//	PriceChangeType RefundType
        var totalPriceDiff: Double? = null//	总价差
        var priceChangeTypeInfo: Int? = null//	PriceChangeTypeInfo
    }

    /**
     * 订单编号
     */
    var orderNo: String? = null

    /**
     * 订单状态
     */
    var orderStatus: Int? = null
    /**
     * This is the text counterpart of orderStatus, and it is filled independently of it.
     */
    var orderStatusName: String? = null

    /**
     * 是否加急订单  抢票
     */
    var isSnatchOrder: Boolean? = false

    /**
     * 出发车站
     */
    var fromStation: String? = null

    /**
     * 目的车站
     */
    var toStation: String? = null

    /**
     * 发车时间
     */
    var fromDateTime: String? = null

    /**
     * 到达时间
     */
    var toDateTime: String? = null

    /**
     * 车次
     */
    var trainCode: String? = null

    /**
     * 出票渠道0:自己出票，1：三服务出票
     */
    var ticketEntrance: String? = null

    /**
     * 12306
     */
    var orderNo12306: String? = null

    /**
     * 选座
     */
    var chooseSeats: String? = null

    /**
     * 是否选座
     */
    var isChooseSeats: Boolean? = false

    /**
     * 车票总价
     */
    var ticketAmount: Double? = null

    /**
     * 保险订单 总保险费 保险编号
     */
    var insuranceAmount: Double? = null
    /**
     * The codes are held as one String, not as a list.
     */
    var insuranceCodes: String? = null

    /**
     * 手续费
     */
    var serviceFeePerTicket: Double? = null
    /**
     * This is separate from serviceFeePerTicket, and no total is computed from the per-ticket
     * value here.
     */
    var serviceFeeAmount: Double? = null

    /**
     * 订单金额
     */
    var orderAmount: Double? = null

    /**
     * 交易号
     */
    var transactionNo: String? = null

    /**
     * 实付金额
     */
    var realPayAmount: Double? = null

    /**
     * 支付状态
     */
    var payStatus: Int? = 0

    /**
     * 支付类型
     */
    var paymentType: Int? = 0

    /**
     * 客户订单号
     */
    var customerOrderNo: String? = null

    /**
     * 乘客信息
     */
    var trainTickets: MutableList<PanheTrainTicketResponseInfoEnity>? = null

    /**
     * 联系人
     */
    var contactName: String? = null

    /**
     * 联系人手机号
     */
    var contactMobile: String? = null

    /**
     * 支付过期时间
     */
    var payLimitTime: String? = null

    /**
     * 抢票过期时间
     */
    var snatchDeadLine: String? = null

    /**
     * 12306下单时间
     */
    var ticketTime: String? = null

    /**
     * 创建时间
     */
    var createTime: String? = null

    /**
     * 出票失败退款金额
     */
    var outTicketFail_RefundAmount: Double? = null

    /**
     * 出票失败交易方式
     */
    var outTicketFail_RefundTransactionMethods: Int? = null

    /**
     * 出票失败交易号
     */
    var outTicketFail_RefundTransactionNo: String? = null

    /**
     * 出票失败退款成功时间
     */
    var outTicketFail_RefundSuccessTime: String? = null

    /**
     * 支付时间
     */
    var payTime: String? = null

    /**
     * 未完成原因
     */
    var unFinishedReason: String? = null
    /**
     * Starts as an empty list while trainTickets starts as null, so iterating an unset
     * trainChaOrder runs zero times instead of needing a null check.
     */
    var trainChaOrder: MutableList<PanheTrainChaResponseInfoEnity>? = mutableListOf()

}
