package com.raltevex.mym.http.model.bean

class ChangePanheAirTicketBean {
    /**
     * airOrderNo : 原订单号
     * airChangeOrderNo : 机票改签订单号
     */
    var airOrderNo: String = ""
    var airChangeOrderNo: String = ""
}
