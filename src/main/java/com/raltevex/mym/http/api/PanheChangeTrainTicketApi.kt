/*
 * Builds the request that applies to change a train ticket to another train. It carries the order
 * and the passenger ticket numbers, the new train, its stations and times, the seat type, the
 * chosen seats and whether standing is accepted. Each field can be set in two ways: a with-method
 * that returns this for chaining, or a plain setter that returns nothing. The library serializes
 * the private fields into a JSON body and sends the token as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * 火车票改签
 */
class PanheChangeTrainTicketApi : IRequestApi, IRequestType{
    /**
     * Every body field is nullable. The strings default to "", seatType to 0 and isAcceptStanding
     * to false, so an unset field still goes out with its default.
     */
    private var orderNo: String? = ""
    private var changePsgTicketNos: String? = ""
    private var trainCode: String? = ""
    private var fromStation: String? = ""
    private var toStation: String? = ""
    private var fromDateTime: String? = ""
    private var toDateTime: String? = ""
    private var seatType: Int? = 0
    private var chooseSeatsStr: String? = ""
    private var isAcceptStanding: Boolean? = false

    fun withToDateTime(toDateTime: String?):PanheChangeTrainTicketApi{
        this.toDateTime=toDateTime
        return this
    }

    fun setToDateTime(toDateTime: String?){
        this.toDateTime=toDateTime
    }

    fun withToStation(toStation: String?):PanheChangeTrainTicketApi{
        this.toStation=toStation
        return this
    }

    fun setToStation(toStation: String?){
        this.toStation=toStation
    }

    fun withTrainCode(trainCode:String?):PanheChangeTrainTicketApi{
        this.trainCode=trainCode
        return this
    }

    fun setTrainCode(trainCode: String?){
        this.trainCode=trainCode
    }

    /**
     * These plain getters expose the body values for reading back. They have no part in what is
     * sent, which comes from the fields themselves.
     */
    fun getChangePsgTicketNos(): String?{
        return changePsgTicketNos
    }
    fun getChooseSeatsStr(): String?{
        return chooseSeatsStr
    }
    fun getFromDateTime(): String?{
        return fromDateTime
    }
    fun getFromStation(): String?{
        return fromStation
    }
    fun getOrderNo(): String?{
        return orderNo
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    fun getSeatType(): Int?{
        return seatType
    }
    fun getToDateTime(): String?{
        return toDateTime
    }
    fun getToStation(): String?{
        return toStation
    }
    fun getTrainCode(): String?{
        return trainCode
    }

    /**
     * The getter drops the "is" prefix, so callers read this field as getAcceptStanding. Both the
     * with-method and the plain setter write it.
     */
    fun getAcceptStanding():Boolean?{
        return isAcceptStanding
    }

    fun withAcceptStanding(isAcceptStanding:Boolean?):PanheChangeTrainTicketApi{
        this.isAcceptStanding=isAcceptStanding
        return this
    }

    fun setAcceptStanding(isAcceptStanding: Boolean?){
        this.isAcceptStanding=isAcceptStanding
    }

    fun withChangePsgTicketNos(changePsgTicketNos:String?):PanheChangeTrainTicketApi{
        this.changePsgTicketNos=changePsgTicketNos
        return this
    }

    fun setChangePsgTicketNos(changePsgTicketNos: String?){
        this.changePsgTicketNos=changePsgTicketNos
    }

    fun withChooseSeatsStr(chooseSeatsStr:String?):PanheChangeTrainTicketApi{
        this.chooseSeatsStr=chooseSeatsStr
        return this
    }

    fun setChooseSeatsStr(chooseSeatsStr: String?){
        this.chooseSeatsStr=chooseSeatsStr
    }

    fun withFromDateTime(fromDateTime: String?):PanheChangeTrainTicketApi{
        this.fromDateTime=fromDateTime
        return this
    }

    fun setFromDateTime(fromDateTime: String?){
        this.fromDateTime=fromDateTime
    }

    fun withFromStation(fromStation: String?):PanheChangeTrainTicketApi{
        this.fromStation=fromStation
        return this
    }

    fun setFromStation(fromStation: String?){
        this.fromStation=fromStation
    }

    fun withOrderNo(orderNo: String?):PanheChangeTrainTicketApi{
        this.orderNo=orderNo
        return this
    }

    fun setOrderNo(orderNo: String?){
        this.orderNo=orderNo
    }

    fun withSeatType(seatType: Int?):PanheChangeTrainTicketApi{
        this.seatType=seatType
        return this
    }

    fun setSeatType(seatType: Int?){
        this.seatType=seatType
    }



    override fun getApi(): String {
        return "/app/panhe/applyPanheChangeTrainTicket"
    }

    @HttpHeader
    private var mayima_token: String? = null

    /**
     * Uses apply, so unlike the other plain setters in this class it returns this and can take
     * part in a chain.
     */
    fun setMayimaToken(mToken: String?) = apply {
        this.mayima_token = mToken
    }
    /**
     * This property has a custom getter and setter and no backing field. It gives a second name
     * for mayima_token without adding a field that the library would serialize into the body.
     */
    var mayimaToken: String? get() = mayima_token; set(value) { mayima_token = value }
}
