/*
 * Groups a brand's id, name and image with its list of goods groups, each of which repeats the
 * brand fields, plus a local click flag that is non-nullable and starts false.
 */
package com.raltevex.mym.http.model.bean

class XGBBean {
    var brandid: Int? = null
    var brandimgurl: Any? = null
    var brandname: String? = null
    var xgGoodsGroupInfoList: List<XgGoodsGroupInfoListDTO>? = null

    var isClicked: Boolean = false //是否被点击了

    class XgGoodsGroupInfoListDTO {
        var brandid: Int? = null
        var brandimgurl: String? = null
        var brandname: String? = null
        var groupaliasname: String? = null
        var groupid: Int? = null
        var groupimgurl: String? = null
        var groupname: String? = null
    }
}
