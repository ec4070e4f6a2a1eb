/*
 * Holds a list of goods entries and a total count. Each entry nests commission, coupon, image,
 * price and shop objects, and any level may be null. Readers must null-check each hop, for example
 * entry.priceInfo?.price.
 */
package com.raltevex.mym.http.model.bean

class JDDogGoosInfoBean {
    val jdGoodsInfoList: List<JDGoodsInfoEntity>? = null
    val total: Int? = null

    class JDGoodsInfoEntity {
        val brandCode: String? = null
        val brandName: String? = null
        val commissionInfo: JDCommissionInfoEntity? = null
        val couponInfo: JDCouponInfoEntity? = null
        val imageInfo: JDImageInfoEntity? = null
        val materialUrl: String? = null
        val owner: String? = null
        val popularizeUrl: String? = null
        val priceInfo: JDPriceInfoEntity? = null
        val shopInfo: JDShopInfoEntity? = null
        val skuId: String? = null
        val skuName: String? = null
        val spuid: String? = null

        class JDCommissionInfoEntity {
            val commission: Double? = null
            val commissionShare: Double? = null
            val couponCommission: Double? = null
        }

        class JDCouponInfoEntity {
            /**
             * couponList is a MutableList, unlike the other lists here, so code holding the bean
             * can add or remove coupons in place.
             */
            val couponList: MutableList<JDCouponEntity>? = null

            class JDCouponEntity {
                val bindType: Int? = null
                /**
                 * discount is the only var in the coupon entry, and isBest starts at 0 instead of
                 * null.
                 */
                var discount: Double? = null
                val link: String? = null
                val platformType: Int? = null
                val quota: Int? = null
                /**
                 * useStartTime and useEndTime are Longs, while the prices and commissions are
                 * Doubles.
                 */
                val useEndTime: Long? = null
                val useStartTime: Long? = null
                val isBest: Int? = 0
            }
        }

        class JDImageInfoEntity {
            val imageList: List<JDUrlInfoEntity>? = null

            class JDUrlInfoEntity {
                val url: String? = null
            }
        }

        class JDPriceInfoEntity {
            val lowestCouponPrice: Double? = null
            val lowestPrice: Double? = null
            val price: Double? = null
        }

        class JDShopInfoEntity {
            val shopId: Int? = null
            val shopLevel: Double? = null
            val shopName: String? = null
        }
    }
}
