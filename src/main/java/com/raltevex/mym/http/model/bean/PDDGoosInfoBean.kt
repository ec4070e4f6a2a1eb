/*
 * Carries a product search result: a total, a list id and item entries. Each item holds strings
 * for coupon, price and sales fields plus a nested set of three links.
 */
package com.raltevex.mym.http.model.bean

class PDDGoosInfoBean {
    /**
     * 商品信息列表
     */
    val list: List<PDDGoodsPageItemEntity>? = null

    /**
     * 商品推广链接信息对象
     */
    val pddPromUrlInfo: PDDGoodsPageItemEntity.PDDGoodsPopularizeUrlEntity? = null

    /**
     * 商品总数
     */
    val total: Int? = null
    /**
     * 搜索结果id
     */
    val listId: String? = null

    /**
     * 查询商品列表返回结果对象
     */
    val goodsList: List<PDDGoodsPageItemEntity>? = null

    class PDDGoodsPageItemEntity {
        val couponEndTime: String? = null
        val couponMinOrderAmount: String? = null
        val couponStartTime: String? = null
        /**
         * Only the coupon discount and price are var, so they alone can be reassigned on an item.
         * Prices stay strings and must be parsed before any arithmetic.
         */
        var couponDiscount: String? = null
        var couponPrice: String? = null
        val goodsDesc: String? = null
        val goodsImageUrl: String? = null
        val goodsName: String? = null
        val goodsSign: String? = null
        val minGroupPrice: String? = null
        val minNormalPrice: String? = null
        val promotionRate: String? = null
        val salesTip: String? = null
        val goodsPopularizeUrl: PDDGoodsPopularizeUrlEntity? = null


        class PDDGoodsPopularizeUrlEntity() {
            val mobileUrl: String? = null
            val schemaUrl: String? = null
            val url: String? = null
        }
    }
}
