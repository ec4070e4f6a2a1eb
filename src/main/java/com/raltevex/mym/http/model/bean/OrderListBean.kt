/*
 * Holds one page of order records as plain nullable properties. The outer class carries page
 * counters and a records list. Each record nests its shipping address and two lists of cart lines,
 * and each cart line nests its goods details. Every property starts as null, so readers must
 * handle null at each level before drilling down.
 */
package com.raltevex.mym.http.model.bean

class OrderListBean {
    val current: Int? = null
    val hitCount: Boolean? = null
    /**
     * The element type is left open, so entries must be checked or cast before use.
     */
    val orders: List<*>? = null
    val pages: Int? = null
    val searchCount: Boolean? = null
    val size: Int? = null
    val total: Int? = null
    val records: List<RecordsDTO>? = null

    class RecordsDTO {
        val addressId: Int? = null
        val cardsInfo: String? = null
        val cartIds: String? = null
        val createTime: String? = null
        val discountCouponAmount: Double? = null
        /**
         * Any? properties here and below have no fixed shape, so check the runtime type before
         * reading them.
         */
        val discountCouponId: Any? = null
        val disposeStatus: Int? = null
        val expressAmount: Double? = null
        val expressCompany: String? = null
        val expressFeeStr: String? = null
        val expressId: String? = null
        val expressNumber: String? = null
        val id: Int? = null
        val operateBody: String? = null
        val orderBody: String? = null
        val orderNumber: String? = null
        /**
         * This is the only var in this class, so order status alone can be reassigned on an
         * existing record.
         */
        var orderStatus: Int? = null
        val orderSubject: String? = null
        val orderType: Int? = null
        val payAmount: Double? = null
        val payBody: String? = null
        val payCostStr: String? = null
        val payIntegral: Any? = null
        val payOrderId: String? = null
        val payTime: Any? = null
        val payEndTime: String? = null
        val payType: Int? = null
        /**
         * Reuses ShippingAddressBean's record type, so changes to that class change what an
         * order's address holds.
         */
        val shippingAddressInfo: ShippingAddressBean.RecordsDTO? = null
        /**
         * Both cart lists share one element type, and the lists and their elements may each be
         * null.
         */
        val shoppingCartDetailsList: List<ShoppingCartDetailsListDTO?>? = null
        val shoppingCartInfoList: List<ShoppingCartDetailsListDTO?>? = null
        val targetAccount: String? = null
        val thirdOrderNumber: Any? = null
        val thirdSign: String? = null
        val totalAmount: Double? = null
        val totalCostStr: String? = null
        val totalGoosStr: String? = null
        val totalIntegral: Double? = null
        val totalNum: Int? = null
        val userId: Int? = null
        val userRemark: Any? = null

        class ShoppingCartDetailsListDTO {
            val buyType: Int? = null
            val cartStatus: Int? = null
            val cartType: Int? = null
            val coverImg: String? = null
            val createTime: String? = null
            val goodsId: Int? = null
            val goodsInfo: GoodsInfoDTO? = null
            val goodsName: String? = null
            val goodsNum: Int? = null
            val goodsSubtitle: String? = null
            val id: Int? = null
            val payIntegral: Double? = null
            val payPrice: Double? = null
            val selectGoodsSizeName: String? = null
            val userId: Int? = null

            /**
             * Fields such as payPrice and goodsNum repeat those on the enclosing cart line but are
             * separate values.
             */
            class GoodsInfoDTO {
                val coverImg: String? = null
                val createTime: String? = null
                val freezeNumber: Int? = null
                val gid: Int? = null
                val goodsName: String? = null
                val goodsNum: Int? = null
                val goodsStatus: Int? = null
                val goodsSubtitle: String? = null
                val goodsTitle: String? = null
                val goodsTypeId: Int? = null
                val inventoryNumber: Int? = null
                val originalPrice: Double? = null
                val payIntegral: Double? = null
                val payPrice: Double? = null
                val productId: String? = null
                val salesNumber: Int? = null
                val selectGoodsSizeName: String? = null
                val subTypeId: Int? = null
                val supportType: Int? = null
                val totalSalesNumber: Int? = null
            }
        }

    }
}
