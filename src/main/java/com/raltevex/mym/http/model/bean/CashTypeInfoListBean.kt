package com.raltevex.mym.http.model.bean

class CashTypeInfoListBean {
    /**
     * cashTypeName : 现金名称
     * cashTypeValue : 现金类型：枚举表的值
     * integralTypeName : 积分名称
     * integralTypeValue : 积分类型：枚举表的值
     */
    var cashTypeName: String? = null
    /**
     * Type values are strings even though they hold enum table values.
     */
    var cashTypeValue: String? = null
    var integralTypeName: String? = null
    var integralTypeValue: String? = null
}
