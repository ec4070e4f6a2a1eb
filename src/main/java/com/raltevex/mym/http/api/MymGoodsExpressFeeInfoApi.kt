/*
 * Holds the JSON request that asks the server for shipping fees. The body carries a delivery
 * addressId plus a list of per-channel forms, each naming goods and quantities, while the token
 * travels as a header. Callers build Goods entries, wrap them in a
 * GetMymGoodsExpressDetailsInfoForm through its with-methods, then pass the list of forms to
 * setGoodsIdList.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * 獲取商品物流運費
 */
class MymGoodsExpressFeeInfoApi : IRequestApi, IRequestType {
    @HttpHeader
    private var mayima_token: String? = null

    private var addressId: Int? = null
    /**
     * Each element is a full form with a channel, a query type and goods with counts, not a bare
     * id.
     */
    private var goodsIdList: List<GetMymGoodsExpressDetailsInfoForm>? = null

    override fun getApi(): String {
        return "/app/getMymGoodsExpressFeeInfo"
    }


    /**
     * One entry per channel. The with-methods return this, so a form can be built in a single
     * expression.
     */
    class GetMymGoodsExpressDetailsInfoForm {

        var channelId: Long? = null
        var expressFeeQueryType: Int? = null
        var goodsIdAndNumberList: List<Goods>? = null

        fun withChannelId(channelId: Long?): GetMymGoodsExpressDetailsInfoForm {
            this.channelId = channelId
            return this
        }

        fun withExpressFeeQueryType(expressFeeQueryType: Int?): GetMymGoodsExpressDetailsInfoForm {
            this.expressFeeQueryType = expressFeeQueryType
            return this
        }

        fun withGoodsIdAndNumberList(goodsIdAndNumberList: List<Goods>?): GetMymGoodsExpressDetailsInfoForm {
            this.goodsIdAndNumberList = goodsIdAndNumberList
            return this
        }

        /**
         * Pairs a goods id with its quantity; both stay null until set.
         */
        class Goods {
            var goodsId: Long? = null
            var goodsNum: Int? = null

            fun withGoodsId(goodsId: Long?): Goods {
                this.goodsId = goodsId
                return this
            }

            fun withGoodsNum(goodsNum: Int?): Goods {
                this.goodsNum = goodsNum
                return this
            }
        }

    }

    fun setAddressId(addressId: Int?): MymGoodsExpressFeeInfoApi {
        this.addressId = addressId
        return this
    }

    fun setGoodsIdList(goodsIdList: List<GetMymGoodsExpressDetailsInfoForm>?): MymGoodsExpressFeeInfoApi {
        this.goodsIdList = goodsIdList
        return this
    }

    fun setMayimaToken(mayima_token: String?) {
        this.mayima_token = mayima_token
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
}
