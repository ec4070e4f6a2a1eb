/*
 * Carries one page of shipping address records together with paging counters, and lets both the
 * page and each record cross Android process or component boundaries as a Parcelable. Writing and
 * reading are mirrored: each writeToParcel emits fields in a fixed order and the matching Parcel
 * constructor reads them back in that same order, with the page delegating the records list to the
 * CREATOR of RecordsDTO. Only fields listed in writeToParcel survive a round trip, so orders on
 * the page and every Any?-typed field on a record come back null.
 */
package com.raltevex.mym.http.model.bean

import android.os.Parcel
import android.os.Parcelable

class ShippingAddressBean : Parcelable {
    var total: Int? = null
    var size: Int? = null
    var current: Int? = null
    var orders: List<*>? = null
    var records: List<RecordsDTO>? = null
    var hitCount: Boolean? = null
    var searchCount: Boolean? = null
    var pages: Int? = null

    /**
     * Leaves every field null; the Parcel constructor delegates here before filling fields from
     * the parcel.
     */
    constructor() {

    }

    class RecordsDTO : Parcelable {
        var id: Int? = null
        var createTime: String? = null
        var delState: Int? = null
        var userId: Int? = null
        var isDefault: Int? = null
        var contactName: String? = null
        var contactNumber: String? = null
        var contactGender: Int? = null
        var provincName: String? = null
        var provincId: Any? = null
        var cityName: String? = null
        var cityId: Any? = null
        var areaName: Any? = null
        var areaId: Any? = null
        var streetName: Any? = null
        var streetId: Any? = null
        var countryName: Any? = null
        var countryId: Any? = null
        var detailedAddress: String? = null
        var houseNumber: Any? = null
        var estate: Any? = null
        var longitude: Double? = null
        var latitude: Double? = null



        constructor()

        /**
         * Nullable numbers go through writeValue, which tags each value with its type so a null
         * Int or Double reads back as null; strings use writeString, which also carries null.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeValue(id)
            dest.writeString(createTime)
            dest.writeValue(delState)
            dest.writeValue(userId)
            dest.writeValue(isDefault)
            dest.writeString(contactName)
            dest.writeString(contactNumber)
            dest.writeValue(contactGender)
            dest.writeString(provincName)
            dest.writeString(cityName)
            dest.writeString(detailedAddress)
            dest.writeValue(longitude)
            dest.writeValue(latitude)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR exposes the static CREATOR field that Android looks up when
         * unparcelling, and it is what the page passes to createTypedArrayList.
         */
        companion object CREATOR : Parcelable.Creator<RecordsDTO> {
            override fun createFromParcel(parcel: Parcel): RecordsDTO {
                return RecordsDTO(parcel)
            }

            override fun newArray(size: Int): Array<RecordsDTO?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Must read in exactly the order writeToParcel writes; swapping two lines shifts every
         * later field onto the wrong value.
         */
        constructor(parcel: Parcel) : this() {
            // The as? cast yields null for a value of an unexpected type instead of throwing.
            id = parcel.readValue(Int::class.java.classLoader) as? Int
            createTime = parcel.readString()
            delState = parcel.readValue(Int::class.java.classLoader) as? Int
            userId = parcel.readValue(Int::class.java.classLoader) as? Int
            isDefault = parcel.readValue(Int::class.java.classLoader) as? Int
            contactName = parcel.readString()
            contactNumber = parcel.readString()
            contactGender = parcel.readValue(Int::class.java.classLoader) as? Int
            provincName = parcel.readString()
            cityName = parcel.readString()
            detailedAddress = parcel.readString()
            longitude = parcel.readValue(Double::class.java.classLoader) as? Double
            latitude = parcel.readValue(Double::class.java.classLoader) as? Double
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes these six values, in this order: total, size, current, hitCount, searchCount,
     * pages, followed by the records list. The parcel constructor must read them back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(total)
        parcel.writeValue(size)
        parcel.writeValue(current)
        parcel.writeValue(hitCount)
        parcel.writeValue(searchCount)
        parcel.writeValue(pages)
        parcel.writeTypedList(records)
    }

    companion object CREATOR : Parcelable.Creator<ShippingAddressBean> {
        override fun createFromParcel(parcel: Parcel): ShippingAddressBean {
            return ShippingAddressBean(parcel)
        }

        override fun newArray(size: Int): Array<ShippingAddressBean?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        total = parcel.readValue(Int::class.java.classLoader) as? Int
        size = parcel.readValue(Int::class.java.classLoader) as? Int
        current = parcel.readValue(Int::class.java.classLoader) as? Int
        hitCount = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        searchCount = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        pages = parcel.readValue(Int::class.java.classLoader) as? Int
        // A records list written as null comes back null, and an empty list comes back as an empty
        // ArrayList.
        records = parcel.createTypedArrayList(RecordsDTO.CREATOR)
    }


}
