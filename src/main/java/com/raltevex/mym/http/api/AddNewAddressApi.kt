/*
 * Builds the JSON request for "/app/createShippingAddress". Thirteen private string fields hold
 * the address, contact and location details, and the library maps them into the body. The
 * @HttpHeader field travels as a header instead. Each field starts as null and changes only
 * through its setter. Every address setter returns this, so calls can be chained in any order.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class AddNewAddressApi : IRequestApi, IRequestType {

    private var detailedAddress: String? = null
    private var streetName: String? = null
    private var areaName: String? = null
    private var cityName: String? = null
    private var contactName: String? = null
    private var contactGender: String? = null
    private var contactNumber: String? = null
    /**
     * The default flag and the coordinates are kept as strings, so the caller must format them
     * first. For example, a latitude is passed as a String rather than a Double.
     */
    private var isDefault: String? = null
    private var latitude: String? = null
    private var longitude: String? = null
    private var provincName: String? = null
    private var estate: String? = null
    private var houseNumber: String? = null

    fun setAreaName(areaName: String?): AddNewAddressApi {
        this.areaName = areaName
        return this
    }

    fun setCityName(cityName: String?): AddNewAddressApi {
        this.cityName = cityName
        return this
    }

    fun setContactName(contactName: String?): AddNewAddressApi {
        this.contactName = contactName
        return this
    }

    fun setContactGender(contactGender: String?): AddNewAddressApi {
        this.contactGender = contactGender
        return this
    }

    fun setContactNumber(contactNumber: String?): AddNewAddressApi {
        this.contactNumber = contactNumber
        return this
    }

    fun setDetailedAddress(detailedAddress: String?): AddNewAddressApi {
        this.detailedAddress = detailedAddress
        return this
    }

    fun setEstate(estate: String?): AddNewAddressApi {
        this.estate = estate
        return this
    }

    fun setHouseNumber(houseNumber: String?): AddNewAddressApi {
        this.houseNumber = houseNumber
        return this
    }

    fun setIsDefault(isDefault: String?): AddNewAddressApi {
        this.isDefault = isDefault
        return this
    }

    fun setLatitude(latitude: String?): AddNewAddressApi {
        this.latitude = latitude
        return this
    }

    fun setProvincName(provincName: String?): AddNewAddressApi {
        this.provincName = provincName
        return this
    }

    fun setStreetName(streetName: String?): AddNewAddressApi {
        this.streetName = streetName
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/app/createShippingAddress"
    }

    /**
     * Returns Unit, unlike the other setters, so it ends a chain. setToken writes the same header
     * field and returns this.
     */
    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token = mayimaToken
    }

    /**
     * Sent as a request header, not in the body. It stays null until setMayimaToken or setToken is
     * called.
     */
    @HttpHeader
    private var mayima_token: String? = null

    fun setLongitude(longitude: String?): AddNewAddressApi {
        this.longitude = longitude
        return this
    }

    /**
     * Chainable counterpart of setMayimaToken, as in
     * AddNewAddressApi().setToken(t).setCityName(c).
     */
    fun setToken(token: String?) = apply { mayima_token = token }
}
