/*
 * Builds the request that creates a train ticket order. Callers set the stations, departure and
 * arrival times, train code, seat choice, standing preference and contact details through the
 * chainable with* methods. They attach a list of PanheTrainPassengersInfoForm entries and set the
 * token, then the EasyHttp client posts the object as JSON to the path from getApi. mayima_token
 * is sent as a header instead of a body field.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 *    desc   : 创建盘鹤火车票订单接口
 */
class CreatePanheTrainTicketOrderInfoApi : IRequestApi, IRequestType {
    /**
     * The string fields start as "" and isAcceptStanding starts as false, so a field the caller
     * never sets reads back as that default instead of null.
     */
    var chooseSeats: String? = ""
        private set
    var contactMobile: String? = ""
        private set
    var contactName: String? = ""
        private set
    /**
     * Holds the standing-ticket preference as a nullable Boolean, so it can be true, false, or
     * explicitly cleared to null.
     */
    var isAcceptStanding: Boolean? = false
        private set
    var fromDateTime: String? = ""
        private set
    var fromStation: String? = ""
        private set
    var toDateTime: String? = ""
        private set
    var toStation: String? = ""
        private set
    var trainCode: String? = ""
        private set

    /**
     * Sent as a request header, not inside the JSON body.
     */
    @HttpHeader
    private var mayima_token: String? = null
    /**
     * Stored as given without copying; unlike the air ticket request, the element type is
     * non-null, so the list cannot hold null passenger entries.
     */
    var passengers: List<PanheTrainPassengersInfoForm>? = null
        private set

    override fun getType(): BodyType {
        // json提交
        return BodyType.JSON
    }

    /**
     * Each with* method forwards to its matching set* method and returns this, so any order of
     * chained calls gives the same result.
     */
    fun withToDateTime(toDateTime: String?): CreatePanheTrainTicketOrderInfoApi {
        setToDateTime(toDateTime)
        return this
    }

    fun setToDateTime(toDateTime: String?) {
        this.toDateTime = toDateTime
    }

    fun withToStation(toStation: String?): CreatePanheTrainTicketOrderInfoApi {
        setToStation(toStation)
        return this
    }

    fun setToStation(toStation: String?) {
        this.toStation = toStation
    }

    /**
     * Returns the instance through apply, so it can take part in a with* chain, unlike the plain
     * set* methods.
     */
    fun setMayimaToken(mayimaToken: String?) = apply {
        mayima_token = mayimaToken
    }

    fun withTrainCode(trainCode: String?): CreatePanheTrainTicketOrderInfoApi {
        setTrainCode(trainCode)
        return this
    }

    fun setTrainCode(trainCode: String?) {
        this.trainCode = trainCode
    }

    /**
     * The parameter drops the is prefix, but the value goes to isAcceptStanding.
     */
    fun withIsAcceptStanding(acceptStanding: Boolean?): CreatePanheTrainTicketOrderInfoApi {
        setIsAcceptStanding(acceptStanding)
        return this
    }

    fun setIsAcceptStanding(acceptStanding: Boolean?) {
        isAcceptStanding = acceptStanding
    }

    fun withChooseSeats(chooseSeats: String?): CreatePanheTrainTicketOrderInfoApi {
        setChooseSeats(chooseSeats)
        return this
    }

    fun setChooseSeats(chooseSeats: String?) {
        this.chooseSeats = chooseSeats
    }

    fun withContactMobile(contactMobile: String?): CreatePanheTrainTicketOrderInfoApi {
        setContactMobile(contactMobile)
        return this
    }

    fun setContactMobile(contactMobile: String?) {
        this.contactMobile = contactMobile
    }

    fun withContactName(contactName: String?): CreatePanheTrainTicketOrderInfoApi {
        setContactName(contactName)
        return this
    }

    fun setContactName(contactName: String?) {
        this.contactName = contactName
    }

    fun withFromDateTime(fromDateTime: String?): CreatePanheTrainTicketOrderInfoApi {
        setFromDateTime(fromDateTime)
        return this
    }

    fun setFromDateTime(fromDateTime: String?) {
        this.fromDateTime = fromDateTime
    }

    fun withFromStation(fromStation: String?): CreatePanheTrainTicketOrderInfoApi {
        setFromStation(fromStation)
        return this
    }

    fun setFromStation(fromStation: String?) {
        this.fromStation = fromStation
    }

    fun withPassengers(passengers: List<PanheTrainPassengersInfoForm>?): CreatePanheTrainTicketOrderInfoApi {
        setPassengers(passengers)
        return this
    }

    fun setPassengers(passengers: List<PanheTrainPassengersInfoForm>?) {
        this.passengers = passengers
    }

    /**
     * Fixed route for this request, resolved against the host configured on the HTTP client.
     */
    override fun getApi(): String {
        return "/app/panhe/createPanheTrainTicketOrderInfo"
    }

    /**
     * One traveller in the order. It is filled only through its setters, and the defaults differ
     * by field, as the next lines show.
     */
    class PanheTrainPassengersInfoForm {
        /**
         * birthday and countryCode start as "", while cardNo, cardValidEndDate, mobile and name
         * start as null.
         */
        var birthday: String? = ""
            private set
        var cardNo: String? = null
            private set
        /**
         * cardType, seatType, sex and ticketType each start at 1, so a passenger built without
         * those setters is sent with 1 in each.
         */
        var cardType: Int? = 1
            private set
        var cardValidEndDate: String? = null
            private set
        var countryCode: String? = ""
            private set
        var mobile: String? = null
            private set
        var name: String? = null
            private set
        var seatType: Int? = 1
            private set
        var sex: Int? = 1
            private set
        var ticketType: Int? = 1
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

        fun setCardValidEndDate(cardValidEndDate: String?) {
            this.cardValidEndDate = cardValidEndDate
        }

        fun setCountryCode(countryCode: String?) {
            this.countryCode = countryCode
        }

        fun setMobile(mobile: String?) {
            this.mobile = mobile
        }

        fun setName(name: String?) {
            this.name = name
        }

        fun setSeatType(seatType: Int?) {
            this.seatType = seatType
        }

        fun setSex(sex: Int?) {
            this.sex = sex
        }

        fun setTicketType(ticketType: Int?) {
            this.ticketType = ticketType
        }
    }
    /**
     * Has custom accessors and no backing field, so it only reads and writes mayima_token.
     */
    var mayimaToken: String? get() = mayima_token; set(value) { mayima_token = value }
}
