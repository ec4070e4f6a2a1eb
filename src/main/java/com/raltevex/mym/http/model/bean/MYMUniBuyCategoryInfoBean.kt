/*
 * Holds one category record in mutable properties that are all nullable and start as null until
 * assigned.
 */
package com.raltevex.mym.http.model.bean

class MYMUniBuyCategoryInfoBean {
    var id: Int? = null
    var categoryNo: String? = null
    var parentCategoryNo: String? = null
    var categoryName: String? = null
    var categoryLevel: Int? = null
    var isDel: Int? = null
    var showSort: Int? = null
    var categoryIcon: String? = null
    var createTime: String? = null
}
