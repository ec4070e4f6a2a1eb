/*
 * Describes a size option with a list of child SubMymGoodsSizeInfoListDTO entries, giving two
 * levels; children carry the same fields but type sizeImg as String? and parentSizeId as Int?
 * where the parent uses Any?.
 */
package com.raltevex.mym.http.model.bean

class GoodsSizeBean {
    var goodsId: Int? = null
    var sizeName: String? = null
    var selectType: Int? = null
    var sizeLevel: Int? = null
    var sizeImg: Any? = null
    var parentSizeId: Any? = null
    var delState: Int? = null
    var id: Int? = null
    var createTime: String? = null
    var subMymGoodsSizeInfoList: List<SubMymGoodsSizeInfoListDTO>? = null

    class SubMymGoodsSizeInfoListDTO {
        var goodsId: Int? = null
        var sizeName: String? = null
        var selectType: Int? = null
        var sizeLevel: Int? = null
        var sizeImg: String? = null
        var parentSizeId: Int? = null
        var delState: Int? = null
        var id: Int? = null
        var createTime: String? = null
    }
}
