/*
 * Holds one withdrawal record as plain mutable fields. Every field is nullable but starts at zero
 * or empty text, so a new instance reads those values rather than null until each field is set.
 */
package com.raltevex.mym.http.model.bean

/**
 * 【提现明细】
 */
class WithdrawInfoBean {

    /**
     * accountBank : 开户行
     */
    var id: Int? = 0
    var createTime: String? = ""
    var withdrawState: Int? = 0
    var userId: Long? = 0
    var withdrawAmount: Int? = 0
    var payee: String? = ""
    var withdrawType: Int? = 0
    var accountNumber: String? = ""
    var accountBank: String? = ""
    var bankAddress: String? = ""
    var processingState: Int? = 0
    var disposeBody: String? = ""
    var thirdOrderNumber: Int? = 0
    var operatorId: Long? = 0

}
