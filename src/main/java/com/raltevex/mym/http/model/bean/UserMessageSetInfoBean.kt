package com.raltevex.mym.http.model.bean

/**
 * 消息接收设置【实体类】
 */
class UserMessageSetInfoBean {

    /**
     * sysSend : 系统通知
     * withdrawSend : 提现状态
     * cashSend : 提成信息
     * integralSend : 积分信息
     * shoppingSend : 购物信息
     */
    var id: Int? = null
    var userId: Int? = null
    var createTime: String? = null
    var updateTime: String? = null
    /**
     * All five notification flags start as true, so a newly created instance has every message
     * type enabled.
     */
    var sysSend: Boolean? = true
    var withdrawSend: Boolean? = true
    var cashSend: Boolean? = true
    var integralSend: Boolean? = true
    var shoppingSend: Boolean? = true
    var delState: Int? = null

}
