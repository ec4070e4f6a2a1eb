/*
 * Holds one brand record as nullable vars, all null until assigned.
 */
package com.raltevex.mym.http.model.bean

class GetUniBuyBrandInfoListBean {
    var id: Int? = null
    var brandNo: String? = null
    var brandNameCn: String? = null
    var brandNameEn: String? = null
    var letters: String? = null
    var isDel: Int? = null
    var createTime: String? = null
}
