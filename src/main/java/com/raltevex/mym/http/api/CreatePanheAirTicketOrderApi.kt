/*
 * Builds the request that creates an air ticket order. Callers fill one PanheFlightInfoForm per
 * flight and one PanhePassengerInfoForm per passenger, attach those lists and the contact details
 * through the chainable with* methods, set the token, and hand the object to the EasyHttp client.
 * The client takes the path from getApi, sends the body as JSON because of getType, and sends
 * mayima_token as a header because of @HttpHeader. The public properties only expose what was set;
 * their setters stay private, so values change only through the set* and with* methods.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 *    desc   : 创建盘鹤机票下单信息接口
 */
class CreatePanheAirTicketOrderApi : IRequestApi, IRequestType {
    /**
     * The contact fields start as empty strings rather than null, so reading them before any
     * setter runs gives "" and not null.
     */
    var contactMobile: String? = ""
        private set
    var contactName: String? = ""
        private set
    /**
     * Starts at 0 until withFlightRangeType or setFlightRangeType replaces it.
     */
    var flightRangeType: Int? = 0
        private set
    /**
     * Both lists are stored exactly as given, not copied, so later changes to the caller's list
     * show up here; they may hold null elements and may be empty, and nothing here checks either
     * case.
     */
    var flights: List<PanheFlightInfoForm?>? = null
        private set
    var passengers: List<PanhePassengerInfoForm?>? = null
        private set

    /**
     * Sent as a request header rather than inside the JSON body; fill it through setMayimaToken or
     * the mayimaToken property before the request is sent.
     */
    @HttpHeader
    private var mayima_token: String? = null

    override fun getType(): BodyType {
        // json提交
        return BodyType.JSON
    }

    /**
     * Each with* method forwards to its matching set* method and returns this, so a request can be
     * filled in one chain, e.g.
     * CreatePanheAirTicketOrderApi().withContactName(n).withContactMobile(m).withFlights(f).
     */
    fun withContactMobile(contactMobile: String?): CreatePanheAirTicketOrderApi {
        setContactMobile(contactMobile)
        return this
    }

    fun setContactMobile(contactMobile: String?) {
        this.contactMobile = contactMobile
    }

    fun withContactName(contactName: String?): CreatePanheAirTicketOrderApi {
        setContactName(contactName)
        return this
    }

    fun setContactName(contactName: String?) {
        this.contactName = contactName
    }

    fun withFlightRangeType(flightRangeType: Int?): CreatePanheAirTicketOrderApi {
        setFlightRangeType(flightRangeType)
        return this
    }

    fun setFlightRangeType(flightRangeType: Int?) {
        this.flightRangeType = flightRangeType
    }

    fun withFlights(flights: List<PanheFlightInfoForm?>?): CreatePanheAirTicketOrderApi {
        setFlights(flights)
        return this
    }

    fun setFlights(flights: List<PanheFlightInfoForm?>?) {
        this.flights = flights
    }

    fun withPassengers(passengers: List<PanhePassengerInfoForm?>?): CreatePanheAirTicketOrderApi {
        setPassengers(passengers)
        return this
    }

    fun setPassengers(passengers: List<PanhePassengerInfoForm?>?) {
        this.passengers = passengers
    }

    /**
     * Returns the instance through apply, unlike the plain set* methods, so the token can be set
     * at the end of a with* chain.
     */
    fun setMayimaToken(mayimaToken: String?) = apply {
        mayima_token = mayimaToken
    }

    /**
     * Fixed route for this request, resolved against the host configured on the HTTP client.
     */
    override fun getApi(): String {
        return "/app/panhe/airticket/createPanheAirTicketOrder"
    }

    /**
     * One flight entry of the order; every field starts null except isShareFlight, which starts
     * false, and each is filled only through its own setter.
     */
    class PanheFlightInfoForm {
        var cabinBookParms: String? = null
            private set
        var cabinCode: String? = null
            private set
        var flightNo: String? = null
            private set
        var fromAirportCode: String? = null
            private set
        var fromCityCode: String? = null
            private set
        var fromDateTime: String? = null
            private set
        var fromTerminal: String? = null
            private set
        var realFlightNo: String? = null
            private set
        var toAirportCode: String? = null
            private set
        var toCityCode: String? = null
            private set
        var toDateTime: String? = null
            private set
        var toTerminal: String? = null
            private set
        var isShareFlight: Boolean? = false
            private set

        fun setCabinBookParms(cabinBookParms: String?) {
            this.cabinBookParms = cabinBookParms
        }

        fun setCabinCode(cabinCode: String?) {
            this.cabinCode = cabinCode
        }

        fun setFlightNo(flightNo: String?) {
            this.flightNo = flightNo
        }

        fun setFromAirportCode(fromAirportCode: String?) {
            this.fromAirportCode = fromAirportCode
        }

        fun setFromCityCode(fromCityCode: String?) {
            this.fromCityCode = fromCityCode
        }

        fun setFromDateTime(fromDateTime: String?) {
            this.fromDateTime = fromDateTime
        }

        fun setFromTerminal(fromTerminal: String?) {
            this.fromTerminal = fromTerminal
        }

        fun setRealFlightNo(realFlightNo: String?) {
            this.realFlightNo = realFlightNo
        }

        /**
         * The parameter drops the is prefix, but the value is stored in isShareFlight.
         */
        fun setIsShareFlight(shareFlight: Boolean?) {
            isShareFlight = shareFlight
        }

        fun setToAirportCode(toAirportCode: String?) {
            this.toAirportCode = toAirportCode
        }

        fun setToCityCode(toCityCode: String?) {
            this.toCityCode = toCityCode
        }

        fun setToDateTime(toDateTime: String?) {
            this.toDateTime = toDateTime
        }

        fun setToTerminal(toTerminal: String?) {
            this.toTerminal = toTerminal
        }
    }

    /**
     * One passenger entry; all six fields start null, and any field the caller never sets stays
     * null.
     */
    class PanhePassengerInfoForm {
        var birthday: String? = null
            private set
        var cardNo: String? = null
            private set
        var cardType: Int? = null
            private set
        var mobile: String? = null
            private set
        var name: String? = null
            private set
        var ticketType: Int? = null
            private set

        fun setBirthday(birthday: String?) {
            this.birthday = birthday
        }

        fun setCardNo(cardNo: String?) {
            this.cardNo = cardNo
        }

        fun setCardType(cardType: Int?) {
            this.cardType = cardType
        }

        fun setMobile(mobile: String?) {
            this.mobile = mobile
        }

        fun setName(name: String?) {
            this.name = name
        }

        fun setTicketType(ticketType: Int?) {
            this.ticketType = ticketType
        }
    }
    /**
     * Has custom accessors and no backing field, so it only reads and writes mayima_token and adds
     * no field of its own to the request object.
     */
    var mayimaToken: String? get() = mayima_token; set(value) { mayima_token = value }
}
