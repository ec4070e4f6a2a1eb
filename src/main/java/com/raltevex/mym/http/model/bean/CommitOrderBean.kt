/*
 * Wraps a list of OrderListDTO entries as a Parcelable; the parcel constructor delegates to the
 * no-arg constructor and reads nothing, so orderListBean starts null on either path.
 */
package com.raltevex.mym.http.model.bean

import android.os.Parcel
import android.os.Parcelable

class CommitOrderBean() : Parcelable {

    var orderListBean: List<OrderListDTO>? = null

    class OrderListDTO {
        var goodsId: String? = null
        var goodsNum: String? = null
        var selectGoodsSize: String? = null
        var buyType: String? = null
        var discountCouponId: String? = null
        var cartIdList: List<String>? = null
        var payType: String? = null
        var createType: String? = null
    }

    constructor(parcel: Parcel) : this() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field Android looks up when
     * unparceling; newArray returns a null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<CommitOrderBean> {
        override fun createFromParcel(parcel: Parcel): CommitOrderBean {
            return CommitOrderBean(parcel)
        }

        override fun newArray(size: Int): Array<CommitOrderBean?> {
            return arrayOfNulls(size)
        }
    }
}
