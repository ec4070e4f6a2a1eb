package com.raltevex.mym.http.model.bean

/**
 * Paged list of car insurance reimbursement records. All fields are nullable with null defaults.
 */
class CarInsuranceReimburseInfoBean {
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
    val records: List<CarInsuranceReimburseInfoEntity>? = null
    val searchCount: Boolean? = null
    val size: Int? = null
    val total: Int? = null

    class CarInsuranceReimburseInfoEntity {
        /**
         * contactNumber : 联系电话
         * createTime : 创建时间
         * disposeBody : 处理主体
         * disposeStatus : 处理状态：1：待处理，2：处理成功，3：处理失败
         * financialBody : 财务主体
         * financialStatus : 财务状态：1：待审批，2：审批通过，3：审批不通过，4：已处理待复审，5：已处理（已复审），6：待打款，7：重新审核
         * id : 表主键
         * insurancePolicyAmount : 保单金额
         * insurancePolicyImg : 保单图地址：多地址（XXX,XXX）
         * insurancePolicyNumber : 保单号
         * insuranceUserName : 被保险人姓名/单位名称
         * insuranceUserPhone : 被保险人电话
         * licensePlateNumber : 车牌号
         * payIntegral : 支付积分
         * paymentNumber : 打款账号
         * paymentTime : 预计打款时间：实事类型
         * receivingAccount : 收款账号
         * receivingName : 收款账号名称
         * receivingType : 收款类型：1：银行卡收款，2：微信收款，3：支付宝收款
         * reimburseState : 报销状态：1：考察中，2：拒绝，3：已通过
         * userId : 用户ID
         */
        val contactNumber: String? = null
        val createTime: String? = null
        val disposeBody: String? = null
        /**
         * disposeStatus, financialStatus and reimburseState each have their own code range (1–3,
         * 1–7, 1–3), so don't compare codes across them.
         */
        val disposeStatus: Int? = null
        val financialBody: String? = null
        val financialStatus: Int? = null
        val id: Int? = null
        /**
         * The policy amount is a string, while payIntegral is a Double.
         */
        val insurancePolicyAmount: String? = null
        /**
         * Several image addresses are packed into one comma-separated string, so split it before
         * display.
         */
        val insurancePolicyImg: String? = null
        val insurancePolicyNumber: String? = null
        val insuranceUserName: String? = null
        val insuranceUserPhone: String? = null
        val licensePlateNumber: String? = null
        val payIntegral: Double? = null
        val paymentNumber: String? = null
        val paymentTime: String? = null
        val receivingAccount: String? = null
        val receivingName: String? = null
        val receivingType: Int? = null
        val reimburseState: Int? = null
        val userId: Int? = null
    }
}
