package com.raltevex.mym.http.model.bean

/**
 * Read-only advert record in which every field starts null; jumpUrl (the page a jumpType 2 advert opens) and advertUrl are
 * Strings.
 */
class AppAdvBean {
    val advertBody: String? = null
    val advertTitle: String? = null

    /**
     * 广告类型
     */
    val advertType: Int? = null
    val advertUrl: String? = null
    val createTime: String? = null

    /**
     * 删除状态
     */
    val delState: Int? = null
    val goodsId: Int? = null

    val id: Int? = null

    /**
     * 跳转状态
     */
    val jumpStatus: Int? = null

    /**
     * 跳转类型
     */
    val jumpType: Int? = null
    val jumpUrl: String? = null

    /**
     * 展示位置
     */
    val showLocation: Int? = null

    /**
     * 展示平台
     */
    val showPlatform: Int? = null
}
