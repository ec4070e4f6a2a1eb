/*
 * Groups two sets of promotion links for one product, each a flat class of nullable strings. The
 * second class adds app and scheme entries to the plain, short and mobile links that both share.
 */
package com.raltevex.mym.http.model.bean

class PDDGoodsPopularizeInfoBean {

    /**
     * 商品推广链接信息对象
     */
    val goodsPopularizeInfo: PDDGoodsPopularizeInfoEntity? = null
    /**
     * 商品推广信息对象
     */
    val goodsPopularizeUrl: PDDGoodsPopularizeUrlEntity? = null

    class PDDGoodsPopularizeInfoEntity {
        val mobileShortUrl: String? = null
        val mobileUrl: String? = null
        val multiGroupMobileShortUrl: String? = null
        val multiGroupMobileUrl: String? = null
        val multiGroupShortUrl: String? = null
        val multiGroupUrl: String? = null
        val shortUrl: String? = null
        val url: String? = null
        val weixinShortLink: String? = null
    }


    /**
     * It has the same simple name as the three-field class nested in PDDGoosInfoBean, but it is a
     * distinct type, so the two are not interchangeable.
     */
    class PDDGoodsPopularizeUrlEntity {
        val mobileShortUrl: String? = null
        val mobileUrl: String? = null
        val qqAppInfo: String? = null
        val schemaUrl: String? = null
        val shortUrl: String? = null
        val tzSchemaUrl: String? = null
        val url: String? = null
        val weAppInfo: String? = null
        val weixinCode: String? = null
        val weixinShortLink: String? = null
    }
}
