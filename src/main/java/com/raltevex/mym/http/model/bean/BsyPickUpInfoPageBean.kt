package com.raltevex.mym.http.model.bean

/**
 * Paged list of pick-up orders. Every field is nullable with a null default, so the page numbers
 * and the records list can all be missing.
 */
class BsyPickUpInfoPageBean {
    /**
     * current : 当前页
     * hitCount : false
     * orders : []
     * pages : 总页数
     * searchCount : true
     * size : 每页数量
     * total : 总数量
     */
    val current: Int? = null
    val hitCount: Boolean? = null
    val orders: List<*>? = null
    val pages: Int? = null
    val records: List<MymOrderBaseInfoEntity>? = null
    val searchCount: Boolean? = null
    val size: Int? = null
    val total: Int? = null

    class MymOrderBaseInfoEntity {
        /**
         * buyType : 购买方式：1：积分购买，2：预约，3：自提（扫码核销），4：产品库存不足：5：产品预约或自提失败回滚（申请回收）
         * createTime : 创建时间
         * id : 表主键
         * orderNumber : 订单号
         * orderStatus : 订单状态：1：订单创建，2：未付款，3：已付款，4：已完成，5：已取消，6：退款申请中，7：退款成功，8：退款拒绝
         * payType : 支付方式：4：积分支付
         * totalAmount : 总金额
         * totalIntegral : 支付总积分
         */
        val buyType: Int? = null
        val createTime: String? = null
        val id: Int? = null
        val orderNumber: String? = null
        val orderStatus: Int? = null
        val payType: Int? = null
        /**
         * Both amounts are strings, not numbers, so parse them before doing any arithmetic.
         */
        val totalAmount: String? = null
        val totalIntegral: String? = null
    }
}
