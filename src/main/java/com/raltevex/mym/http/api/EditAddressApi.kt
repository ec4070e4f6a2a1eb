/*
 * Builds the request that edits an existing shipping address. shippingAddressId selects the
 * record, and the other fields carry the new contact, region, street, house number, coordinates
 * and default flag. Each value is set through a chainable with* method. The EasyHttp client sends
 * all fields as a JSON body to the path from getApi, with mayima_token sent as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 *    desc   : 编辑个人地址信息接口
 */
class EditAddressApi : IRequestApi, IRequestType {
    /**
     * Every body field is a nullable String starting as null, including the coordinates and the
     * default flag; no value is parsed or range-checked here.
     */
    private var areaName: String? = null
    private var cityName: String? = null
    private var contactGender: String? = null
    private var contactName: String? = null
    private var contactNumber: String? = null
    private var detailedAddress: String? = null
    private var estate: String? = null
    private var houseNumber: String? = null
    /**
     * Held as a String, so the caller decides the exact text sent for the default flag.
     */
    private var isDefault: String? = null
    /**
     * latitude and longitude are set through separate methods, and nothing here checks that both
     * are given together.
     */
    private var latitude: String? = null
    private var longitude: String? = null

    @HttpHeader
    private var mayima_token: String? = null
    /**
     * The field name is spelled provincName, and withProvincName is the only way to set it.
     */
    private var provincName: String? = null
    /**
     * Identifies which stored address the edit applies to; it is a String, as in
     * DeleteShippingAddressApi.
     */
    private var shippingAddressId: String? = null
    private var streetName: String? = null

    fun withAreaName(areaName: String?): EditAddressApi {
        this.areaName = areaName
        return this
    }

    fun withCityName(cityName: String?): EditAddressApi {
        this.cityName = cityName
        return this
    }

    fun withContactName(contactName: String?): EditAddressApi {
        this.contactName = contactName
        return this
    }

    fun withContactGender(contactGender: String?): EditAddressApi {
        this.contactGender = contactGender
        return this
    }

    fun withContactNumber(contactNumber: String?): EditAddressApi {
        this.contactNumber = contactNumber
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    fun withDetailedAddress(detailedAddress: String?): EditAddressApi {
        this.detailedAddress = detailedAddress
        return this
    }

    fun withEstate(estate: String?): EditAddressApi {
        this.estate = estate
        return this
    }

    fun withHouseNumber(houseNumber: String?): EditAddressApi {
        this.houseNumber = houseNumber
        return this
    }

    fun withIsDefault(isDefault: String?): EditAddressApi {
        this.isDefault = isDefault
        return this
    }

    fun withLatitude(latitude: String?): EditAddressApi {
        this.latitude = latitude
        return this
    }

    fun withProvincName(provincName: String?): EditAddressApi {
        this.provincName = provincName
        return this
    }

    fun withShippingAddressId(shippingAddressId: String?): EditAddressApi {
        this.shippingAddressId = shippingAddressId
        return this
    }

    fun withStreetName(streetName: String?): EditAddressApi {
        this.streetName = streetName
        return this
    }

    /**
     * Returns Unit, so it cannot be chained; call it as a separate step before sending.
     */
    fun setMayimaToken(mayimaToken: String?) {
        mayima_token = mayimaToken
    }

    fun withLongitude(longitude: String?): EditAddressApi {
        this.longitude = longitude
        return this
    }

    /**
     * Fixed route for this request, resolved against the host configured on the HTTP client.
     */
    override fun getApi(): String {
        return "/app/eidtShippingAddress"
    }
}
