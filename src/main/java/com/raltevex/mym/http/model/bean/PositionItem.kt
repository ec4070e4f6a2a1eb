/*
 * Describes one map location (a point, a place name, an address and administrative names) that
 * Android components can pass to each other through a Parcel. The secondary constructor and
 * writeToParcel must handle the same ten fields in the same order: id, point, six strings, then
 * two booleans as bytes. If the orders differ, every later field is read misaligned.
 */
package com.raltevex.mym.http.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.amap.api.services.core.LatLonPoint

data class PositionItem(
    var id: String? = "",
    var latLonPoint: LatLonPoint?,
    var poiName: String? = "",
    var address: String? = "",
    var provinceName: String? = "",
    var cityName: String? = "",
    var adName: String? = "",
    var cityCode: String? = "",
    var isMyLocation: Boolean = false,
    var isSelect: Boolean = false
) : Parcelable {

    /**
     * Any nonzero byte reads back as true, while writeToParcel only writes 1 or 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readParcelable(LatLonPoint::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    )

    /**
     * Named CREATOR because Android finds a Parcelable's factory through that static field.
     */
    companion object CREATOR : Parcelable.Creator<PositionItem> {
        override fun createFromParcel(parcel: Parcel): PositionItem {
            return PositionItem(parcel)
        }

        override fun newArray(size: Int): Array<PositionItem?> {
            return arrayOfNulls(size)
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeParcelable(latLonPoint, flags)
        parcel.writeString(poiName)
        parcel.writeString(address)
        parcel.writeString(provinceName)
        parcel.writeString(cityName)
        parcel.writeString(adName)
        parcel.writeString(cityCode)
        parcel.writeByte(if (isMyLocation) 1 else 0)
        parcel.writeByte(if (isSelect) 1 else 0)
    }
}
