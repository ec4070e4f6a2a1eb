/*
 * Mutable record of name, contact, ID-card and type fields; only id and Type start non-null.
 */
package com.raltevex.mym.http.model.bean

class AirPeoPleBean {
    var name: String? = null
    var mobile: String? = null
    var id: Int? = 10088
    var Type: Int? = 1
    var IDcard: String? = null
    var IDcardType: Int? = null
    var Birthday: String? = null
    var TypeName: String? = null
    var IDcardTypeName: String? = null
}
