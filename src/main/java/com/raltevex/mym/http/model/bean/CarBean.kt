/*
 * Holds the shopping-cart list response as plain mutable fields. validShippingCartInfoList carries
 * cart groups, and each MymShoppingCartDetailsEntity ties one goods channel to its
 * shoppingCartDetailsList of MymShoppingCartDetailsEntity_2 items. Each item can carry a
 * GoodsDetailBean and a list of SelectGoodsSizeForm options. The group and the item each have
 * their own isChecked flag, and no code here keeps the two in step.
 */
package com.raltevex.mym.http.model.bean

import com.raltevex.mym.http.api.SelectGoodsSizeForm

/**
 *  获取购物车列表返回值
 *
 */
class CarBean {
    var validShippingCartInfoList: List<MymShoppingCartDetailsEntity>? = null
    /**
     * Typed Any?, so its shape is not fixed here and a reader has to check and cast it before use.
     */
    var invalidShippingCartInfoList: Any? = null

    /**
     * One cart group per goods channel, with its items in shoppingCartDetailsList.
     */
    class MymShoppingCartDetailsEntity {
        /**
         * goodsChannelId : 渠道ID名称
         * goodsChannelName : 渠道名称
         * GoodsSum : 商品总钱数
         * id : 购物车id
         * remark : 备注
         */
        var whetherFreeList: AppOrderExpressFeeBean? = null
        var whetherFreeMail_id: Long? = null
        /**
         * The whetherFreeMail fields start at false, 0, an empty string or 0.0 rather than null,
         * so an unset value reads as those defaults.
         */
        var whetherFreeMail: Boolean? = false
        var Point_deduction: Int? = 0
        var whetherFreeMail_Name: String? =""
        var whetherFreeMail_Money: Double? =0.0
        var whetherFreeMail_Point: Double? =0.0

        /**
         * A money total kept as a String, so it must be parsed before any arithmetic.
         */
        var GoodsSum: String? = null
        var id: Long? = null
        var goodsChannelId: Long? = null
        var goodsChannelName: String? = null



        var remark: String? = ""
        /**
         * Mutable, so items can be added or removed in place on the group.
         */
        var shoppingCartDetailsList: MutableList<MymShoppingCartDetailsEntity_2>? = null


        var cartType:Int? = null //1线路 2景点 3食运行 4积分商品
        var cartTypeName:String?=null
        /**
         * Non-null and false by default, and set independently of each item's own isChecked.
         */
        var isChecked = false

        /**
         * 积分商品
         */
        class MymShoppingCartDetailsEntity_2 {
            /**
             * buyType : 购买方式：1：积分购买，2：预约，3：自提（扫码核销），4：产品库存不足：5：产品预约或自提失败回滚（申请回收）5：套餐产品
             * cartStatus : 购物车状态：0：加入购物车，1：购物车删除（下单后），2：购物车（结算后）购物车完成未支付状态（倒计时24小时关闭,(要素一看下单时间，二到付款时间)
             * cartType : 商品购物车ID
             * createTime : 创建时间
             * goodsId : 商品ID
             * goodsNum : 购买数量
             * id : 表主键
             * payIntegral : 支付积分
             * payPrice : 商品售价
             * selectGoodsSize : 商品尺寸ID：多尺寸ID（XXX,XXX）
             * selectGoodsSizeName : 商品尺寸名称：多尺寸名称（XXX,XXX），为 null 则不选择尺寸
             * selectSizelist : 支持的尺寸
             * userId : 用户ID
             */
            var buyType: Int? = null
            var cartStatus: Int? = null
            var cartType: Int? = null
            var createTime: String? = null
            var goodsId: String? = null
            /**
             * Typed GoodsDetailBean, not the nested GoodsInfoDTO declared below.
             */
            var goodsInfo: GoodsDetailBean? = null
            var goodsNum: Int? = null
            var id: Int? = null
            var payIntegral: Double? = null
            var payPrice: Double? = null
            /**
             * Per the field notes, several size ids are joined by commas, so one string can name
             * more than one size.
             */
            var selectGoodsSize: String? = null
            var selectGoodsSizeName: String? = null
            /**
             * Both the list and each of its elements may be null.
             */
            var selectSizelist: List<SelectGoodsSizeForm?>? = null
            var userId: Int? = null
            var isChecked = false

            /**
             * Goods detail fields, all nullable and null until assigned; productId, collect and
             * selectSize are among those missing from the notes above.
             */
            class GoodsInfoDTO {
                /**
                 * brokerageRatio : 佣金比例
                 * coverImg : 封面图
                 * createTime : 创建时间
                 * detailsImgList : 详情图组集合
                 * gid : 产品信息积分商城关联ID
                 * giveIntegralRatio : 赠送积分比例
                 * goodsStatus : 商品状态
                 * goodsSubtitle : 商品子标题
                 * goodsTitle : 商品标题
                 * goodsTypeId : 商品类型表ID
                 * headImgList : 头图组集合
                 * inventoryNumber : 商品库存数量
                 * originalPrice : 商品原价
                 * payIntegral : 支付积分
                 * payPrice : 支付价格
                 * salesNumber : 商品销售数量
                 * supportType : 商品支持类型,数据提取的枚举表值相加：1:自提
                 * totalSalesNumber : 商品总销售数量
                 */


                var brokerageRatio: Double? = null
                var coverImg: String? = null
                var createTime: String? = null
                var detailsImgList: List<String?>? = null
                var gid: Int? = null
                var giveIntegralRatio: Double? = null
                var productId: String? = null
                var goodsStatus: Int? = null
                var goodsSubtitle: String? = null
                var goodsTitle: String? = null
                var goodsTypeId: Int? = null
                var headImgList: List<String?>? = null
                var inventoryNumber: Int? = null
                var originalPrice: Double? = null
                var payIntegral: Double? = null
                var payPrice: Double? = null
                var salesNumber: Int? = null
                var specificationImgList: Any? = null
                var supportType: Int? = null
                var totalSalesNumber: Int? = null
                var collect: Boolean? = null
                var subjectType: Int? = null
                var subTypeId: Int? = null
                var selectSize: Boolean? = null
            }
        }
    }
}
