/*
 * Holds a paged result whose records list carries CherryPickBrandDetailsEntity items; every
 * property is a mutable nullable var starting at null, so callers must null-check each one.
 */
package com.raltevex.mym.http.model.bean

class CherryPickBrandDetailsBean {
    class CherryPickBrandDetailsEntity {
        var backgroundColor: String? = null
        var backgroundHeadImg: String? = null
        var backgroundIntroduceImg: String? = null
        var brandIntroduce: String? = null
        var brandName: String? = null
        var brandStatus: Int? = null
        var coverImg: String? = null
        var createTime: String? = null
        /**
         * detailsImgsList stays null until assigned, which differs from an empty list.
         */
        var detailsImgsList: List<String>? = null
        var id: Int? = null
        var introduceGradientImg: String? = null
        var showSort: Int? = null
    }

    var current: Int? = null
    var pages: Int? = null
    var records: List<CherryPickBrandDetailsEntity>? = null
    var size: Int? = null
    var total: Int? = null
}
