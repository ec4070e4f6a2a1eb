/*
 * Builds the flight search query. It carries the airline, cabin level, flight number, the
 * departure and arrival city codes with their type numbers, and the date. Each value is set
 * through its own chained with-method, the library posts the private fields as JSON, and the token
 * is sent as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class QueryFlightInfoListApi : IRequestApi, IRequestType {
    /**
     * Every field is nullable. Strings default to "", cabinLevel to 1, fromCityType to 2 and
     * toCityType to 1, and a field that is not set is sent with its default.
     */
    private var airlineCode: String? = ""
    private var cabinLevel: Int? = 1
    private var flightNo: String? = ""
    private var fromCityCode: String? = ""
    /**
     * The departure and arrival type fields use the same defaults as in
     * PanheLeftTicketInfoListApi: 2 for the departure and 1 for the arrival.
     */
    private var fromCityType: Int? = 2
    private var fromDate: String? = ""
    private var toCityCode: String? = ""
    private var toCityType: Int? = 1

    fun withAirlineCode(airlineCode: String?): QueryFlightInfoListApi {
        this.airlineCode = airlineCode
        return this
    }

    fun withCabinLevel(cabinLevel: Int?): QueryFlightInfoListApi {
        this.cabinLevel = cabinLevel
        return this
    }

    fun withFlightNo(flightNo: String?): QueryFlightInfoListApi {
        this.flightNo = flightNo
        return this
    }

    fun withFromCityCode(fromCityCode: String?): QueryFlightInfoListApi {
        this.fromCityCode = fromCityCode
        return this
    }

    fun withFromCityType(fromCityType: Int?): QueryFlightInfoListApi {
        this.fromCityType = fromCityType
        return this
    }

    fun withFromDate(fromDate: String?): QueryFlightInfoListApi {
        this.fromDate = fromDate
        return this
    }

    fun withToCityCode(toCityCode: String?): QueryFlightInfoListApi {
        this.toCityCode = toCityCode
        return this
    }

    fun withToCityType(toCityType: Int?): QueryFlightInfoListApi {
        this.toCityType = toCityType
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/app/panhe/airticket/queryFlightInfo"
    }

    @HttpHeader
    private var mayima_token: String? = null

    fun setMayimaToken(mToken: String?) {
        this.mayima_token = mToken
    }
    /**
     * Has no backing field, so it does not reach the body. It reads and writes the same header as
     * setMayimaToken.
     */
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
