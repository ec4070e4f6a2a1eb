/*
 * Plain holder for one home module entry, where every field is read-only and starts null.
 */
package com.raltevex.mym.http.model.bean

class HomeModuleInfoListBean {
    val bgUrl: String? = null
    val createTime: String? = null
    val delState: Int? = null
    val id: Int? = null
    val moduleName: String? = null
    val moduleType: Int? = null
}
