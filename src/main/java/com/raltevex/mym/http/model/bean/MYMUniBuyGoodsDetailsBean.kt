/*
 * Describes one goods item as a tree: the item holds image lists and source-area entries, and each
 * of those entries holds size entries with their own sub-size name lists.
 */
package com.raltevex.mym.http.model.bean

class MYMUniBuyGoodsDetailsBean {
    var id: Long? = null
    var goodsNo: String? = null
    var skuNo: String? = null
    var channelNo: String? = null
    var categoryNo: String? = null
    var brandNo: String? = null
    var goodsName: String? = null
    var categoryName: String? = null
    var goodsMainImage: String? = null
    var brandNameEn: String? = null
    var brandNameCn: String? = null
    var sizeStandard: String? = null
    var goodsModel: String? = null
    var supportType: Int? = null
    var headImgList: List<String>? = null
    var detailsImgList: List<String>? = null
    var whetherFreeMail: Boolean? = false
    var goodsSourceAreaInfoList: List<GoodsSourceAreaInfoEntity>? = null
    /**
     * Read-only copy taken from whetherFreeMail once, at construction, so it starts false; later
     * assignments to whetherFreeMail through Kotlin do not change it.
     */
    val isCollect = whetherFreeMail

    class GoodsSourceAreaInfoEntity {
        var sourceArea: String? = null
        var arrivalTime: String? = null
        /**
         * Price, integral and stock fields are vals defaulting to 0.0 or 0, so Kotlin code cannot
         * assign them.
         */
        val payPrice: Double? = 0.0
        val payIntegral: Double? = 0.0
        val giveIntegralRatio: Double? = 0.0
        val stockNum: Int? = 0

        var whetherFreeMail: Boolean? = false
        var goodsSizeInfoList: List<MYMUniBuyGoodsSizeInfoEntity>? = null

        class MYMUniBuyGoodsSizeInfoEntity {
            var sizeName: String? = null
            var subSizeNameList: List<String>? = null
        }
    }
}
