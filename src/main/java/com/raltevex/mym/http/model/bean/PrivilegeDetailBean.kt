/*
 * Detail record for one privilege goods item: brand and group info, price and integral cost,
 * stock, sales volume, status and attachments. All fields are read-only and stay null unless
 * filled reflectively.
 */
package com.raltevex.mym.http.model.bean

class PrivilegeDetailBean {
    val attach: List<XBAttachInfoEntity>? = null
    val brandid: Int? = null
    val brandimgurl: String? = null
    val brandname: String? = null
    val details: String? = null
    val goodsIntegral: Double? = null
    val goodsgroupid: Int? = null
    val goodsname: String? = null
    val goodsprice: Double? = null
    val goodsstatus: Int? = null
    val goodstype: Int? = null
    val groupimgurl: String? = null
    val groupname: String? = null
    val id: Int? = null
    val imgurl: String? = null
    val salesvolume: Int? = null
    val stock: Int? = null
}
