/*
 * Builds the order-creation request sent as a JSON body to /app/createMyMOrderInfo. It has fields
 * for single goods (goodsId, goodsNum, skuNo, selectGoodsSize) and for cart entries (cartIdList
 * and per-cart SelectCartInfo objects). The setters assign one field and return this for chaining,
 * while the nested SelectCartInfo offers both Unit setters and chaining with* variants. The token
 * travels as a header via @HttpHeader and can be written through setMayimaToken, setToken or the
 * mayimaToken property, which all share one field.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * platformType starts at 2 and no method here changes it, so every request built from this class
 * sends that value.
 */
class CreateOrderApi : IRequestApi,IRequestType {

    //创建下单时操作选择地址ID
    var addressId: Int? = null


    //下单类型
    var buyType: Int? = null


    //购物车ID
    var cartIdList: List<Int>? = null


    //创建类型
    var createType: Int? = null


    //积分抵扣类型
    private var deductionType: Int = 0

    //优惠券id
    private var discountCouponId: Int? = null


    //运费模板id
    private var expressFeeId: Long? = null


    //商品ID
    var goodsId: String? = null


    //商品购买数量
    var goodsNum: Int? = null

    /**
     * 订单类型
     */
    private var orderType: Int? = null

    /**
     * 支付类型
     */
    var payType: Int? = null

    /**
     *  支付选择条目 组装购物车信息
     */
    private var selectCartInfoList: List<SelectCartInfo>? = null

    /**
     * 商品货号
     */
    private var skuNo: String? = null


    /**
     * 选择的商品规格
     */
    var selectGoodsSize: List<SelectGoodsSizeForm>? = ArrayList()


    /**
     * 備註
     */
    private var userRemark:String?=null

    /**
     * 平台
     */
    private var platformType:Int? = 2

    /**
     * 请求头参数，Token
     */
    @HttpHeader
    private var mayima_token: String? = null


    fun setAddressId(addressId: Int?):CreateOrderApi{
        this.addressId = addressId
        return this
    }

    fun setBuyType(buyType: Int?):CreateOrderApi{
        this.buyType = buyType
        return this
    }

    fun setCartIdList(cartIdList: List<Int>?):CreateOrderApi{
        this.cartIdList = cartIdList
        return this
    }

    fun setCreateType(createType: Int?):CreateOrderApi{
        this.createType = createType
        return this
    }


    /**
     * The order-level deductionType is a non-null Int that defaults to 0. SelectCartInfo keeps its
     * own nullable deductionType per cart entry, so both levels can appear in one body.
     */
    fun setDeductionType(deductionType: Int):CreateOrderApi{
        this.deductionType = deductionType
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    fun setExpressFeeId(expressFeeId: Long?):CreateOrderApi{
        this.expressFeeId = expressFeeId
        return this
    }

    fun setGoodsId(goodsId: String?):CreateOrderApi{
        this.goodsId = goodsId
        return this
    }

    fun setGoodsNum(goodsNum: Int?):CreateOrderApi{
        this.goodsNum = goodsNum
        return this
    }

    /**
     * Unlike the other nullable lists, selectGoodsSize starts as an empty ArrayList, so it is null
     * only when null is passed here.
     */
    fun setSelectGoodsSize(selectGoodsSize: List<SelectGoodsSizeForm>?):CreateOrderApi{
        this.selectGoodsSize = selectGoodsSize
        return this
    }


    fun setOrderType(orderType: Int?):CreateOrderApi{
        this.orderType = orderType
        return this
    }

    fun setPayType(payType: Int?):CreateOrderApi{
        this.payType = payType
        return this
    }

    fun setSelectCartInfoList(selectCartInfoList: List<SelectCartInfo>?):CreateOrderApi{
        this.selectCartInfoList = selectCartInfoList
        return this
    }

    fun setSkuNo(skuNo: String?):CreateOrderApi{
        this.skuNo = skuNo
        return this
    }

    fun setMayimaToken(mayima_token: String?) = apply {
        this.mayima_token = mayima_token
    }


    fun setUserRemark(userRemark: String?):CreateOrderApi{
        this.userRemark = userRemark
        return this
    }

    override fun getApi(): String {
        return "/app/createMyMOrderInfo"
    }

    /**
     * This is not an inner class, so an entry holds no reference to a CreateOrderApi and can be
     * built on its own before being passed to setSelectCartInfoList.
     */
    class SelectCartInfo {
        private var cartType: Int? = null
        private var expressFeeId: Long? = null
        private var selectCartIdList: List<Int>? = null
        private var userRemark: String? = null
        /**
         * Defaults to 0 rather than null, so an entry built without setDeductionType still carries
         * 0.
         */
        private var deductionType: Int? = 0

        fun getCartType(): Int? {
            return cartType
        }

        fun getDeductionType(): Int? {
            return deductionType
        }

        fun getExpressFeeId(): Long? {
            return expressFeeId
        }

        fun getSelectCartIdList(): List<Int>? {
            return selectCartIdList
        }

        fun getUserRemark(): String? {
            return userRemark
        }

        /**
         * The with* methods delegate to the Unit setters and return this, so an entry can be built
         * in one expression. The set* forms cannot be chained.
         */
        fun withCartType(cartType: Int?): SelectCartInfo {
            setCartType(cartType)
            return this
        }

        fun setCartType(cartType: Int?) {
            this.cartType = cartType
        }

        fun setDeductionType(deductionType: Int?) {
            this.deductionType = deductionType
        }

        fun setExpressFeeId(expressFeeId: Long?) {
            this.expressFeeId = expressFeeId
        }

        fun withSelectCartIdList(selectCartIdList: List<Int>?): SelectCartInfo {
            setSelectCartIdList(selectCartIdList)
            return this
        }

        fun setSelectCartIdList(selectCartIdList: List<Int>?) {
            this.selectCartIdList = selectCartIdList
        }

        fun withUserRemark(userRemark: String?): SelectCartInfo {
            setUserRemark(userRemark)
            return this
        }

        fun setUserRemark(userRemark: String?) {
            this.userRemark = userRemark
        }

    }

    var mayimaToken: String? get() = mayima_token; set(value) { mayima_token = value }
    /**
     * Returns this through apply and writes the same token as setMayimaToken and mayimaToken, so
     * whichever runs last decides the header.
     */
    fun setToken(token: String?) = apply { mayima_token = token }
}
