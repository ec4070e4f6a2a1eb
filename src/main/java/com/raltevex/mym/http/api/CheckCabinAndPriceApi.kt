/*
 * Checks a flight cabin and its price through /app/panhe/airticket/checkCabinAndPrice by sending
 * the airports, flight, cabin, booking parameter, adult fare and departure time as JSON, with the
 * token as a header. Each setter returns this, so a caller can set all seven fields in one chain
 * and end with setMayimaToken, which also chains through apply. The mayimaToken property is a
 * second way to read or write the header field.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class CheckCabinAndPriceApi : IRequestApi, IRequestType {


    /**
     * Every body field starts with a non-null default rather than null, so a field never set still
     * holds that default when the request is sent; passing null to a setter replaces it with null.
     */
    private var fromAirportCode:String? = ""
    private var toAirportCode:String? = ""
    private var flightNo:String? = ""
    private var cabinCode:String? = ""
    private var cabinBookPara:String? = ""
    private var adultFarePrice:Double? = 0.0
    /**
     * No format is checked here; the string is sent as given.
     */
    private var fromDateTime:String? = ""
    @HttpHeader
    private var mayima_token: String? = null

    fun setAdultFarePrice(adultFarePrice:Double?):CheckCabinAndPriceApi{
        this.adultFarePrice = adultFarePrice

        return this
    }

    fun setCabinBookPara(cabinBookPara:String?):CheckCabinAndPriceApi{
        this.cabinBookPara = cabinBookPara

        return this
    }
    fun setCabinCode(cabinCode:String?):CheckCabinAndPriceApi{
        this.cabinCode = cabinCode

        return this
    }

    fun setFlightNo(flightNo:String?):CheckCabinAndPriceApi{
        this.flightNo = flightNo

        return this
    }

    fun setFromAirportCode(fromAirportCode:String?):CheckCabinAndPriceApi{
        this.fromAirportCode = fromAirportCode

        return this
    }

    fun setFromDateTime(fromDateTime:String?):CheckCabinAndPriceApi{
        this.fromDateTime = fromDateTime

        return this
    }

    fun setToAirportCode(toAirportCode:String?):CheckCabinAndPriceApi{
        this.toAirportCode = toAirportCode

        return this
    }

    fun setMayimaToken(mayimaToken: String?) = apply {
        this.mayima_token = mayimaToken
    }

    override fun getApi(): String {
        return "/app/panhe/airticket/checkCabinAndPrice"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    var mayimaToken: String? get() = mayima_token; set(value) { mayima_token = value }
}
