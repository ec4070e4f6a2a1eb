/*
 * Holds one country record as read-only nullable properties, all starting null.
 */
package com.raltevex.mym.http.model.bean

class PanheTrainCountryInfoBean {
    val countryName: String? = null //国家名称
    val countryAbbreviate: String? = null //国家简称
    val countryEn: String? = null
    val id: Int? = null
    val createTime: String? = null
}
