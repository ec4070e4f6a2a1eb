/*
 * Read-only type record: every property is a nullable val that starts null, with no constructor
 * parameters or setters to change it.
 */
package com.raltevex.mym.http.model.bean

class AllMerchantTypeInfoBean {
    val createTime: String? = null

    /**
     * 是否删除
     */
    val delState: Int? = null
    val id: Int? = null

    /**
     * 显示排序
     */
    val showSort: Int? = null

    /**
     * 类型说明
     */
    val typeExplain: String? = null

    /**
     * 类型图标
     */
    val typeIcon: String? = null

    /**
     * 类型名称
     */
    val typeName: String? = null
}
