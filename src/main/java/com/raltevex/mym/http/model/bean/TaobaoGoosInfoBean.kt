/*
 * Holds a Taobao goods list: total is an overall count, and taobaoGoodsListInfo carries the
 * entries, each a TaobaoGoodsInfoEntity with price, coupon, promotion and image fields. There is
 * no logic here, and all fields are nullable and mutable.
 */
package com.raltevex.mym.http.model.bean

class TaobaoGoosInfoBean {
    //共多少条
    var total:Int?=null
    /**
     * Nothing ties this list to total, so size checks should use the list itself.
     */
    var taobaoGoodsListInfo:List<TaobaoGoodsInfoEntity>?=null

    class TaobaoGoodsInfoEntity{
        //商圈组名称
        var levelOneCategoryName:String?=null
        var couponRemainCount:Int?=null
        var volume:Int?=null
        var couponShareUrl:String?=null
        //券后价
        var zkFinalPrice:String?=null
        var couponInfo:String?=null
        //标题
        var title:String?=null
        var shopTitle:String?=null
        //图片地址
        var pictUrl:String?=null
        /**
         * The image URLs sit one level down in its string field, so both the wrapper and the list
         * can be null.
         */
        var smallImages:TaobaoSmallImagesInfo?=null
        var itemId:String?=null
        var shortTitle:String?=null
        var couponTotalCount:Int?=null
        var promotionCondition:String?=null
        //优惠券起始时间
        var couponStartTime:String?=null
        /**
         * The fee, price and discount fields are Strings and must be parsed before any arithmetic,
         * unlike couponAmount, a Double defaulting to 0.0.
         */
        var couponStartFee:String?=null
        var clickUrl:String?=null
        //优惠券金额
        var couponAmount:Double?=0.00
        //原价
        var reservePrice:String?=null
        var couponEndTime:String?=null
        //在售价
        var salePrice:String?=null
        var levelOneCategoryId:Int?=null
        //收入比例
        var commissionRate:String?=null
        var whiteImage:String?=null
        var xId:String?=null
        //跳转到淘宝app的地址
        var promotionInfo:String?=null
        var itemDescription:String?=null
        var sellerId:String?=null
        var categoryId:Int?=null
        var categoryName:String?=null
        var nick:String?=null
        var promotionType:String?=null
        //优惠金额
        var promotionDiscount:String?=null
        //新店优惠价格
        var newUserPrice:String?=null
        var userType:String?=null
        class TaobaoSmallImagesInfo{
            var string:List<String>?=null
        }

    }
}
