/*
 * Builds the query that lists trains and their remaining tickets between two stations on a given
 * date. Chained with-methods fill the date, the stations and the two station-type numbers. The
 * library posts the fields as JSON and sends the token as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * 根据始发站和终点站查询列车信息
 */
class PanheLeftTicketInfoListApi : IRequestApi, IRequestType {
    private var fromDate : String ?= ""
    private var fromStation : String ?= ""
    /**
     * The two type fields start from different defaults: 2 for the departure and 1 for the
     * arrival. A caller that leaves them unset sends exactly these values.
     */
    private var fromStationType : Int ?= 2
    private var toStation : String ?= ""
    private var toStationType : Int ?= 1

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    fun withFromDate(fromDate:String?):PanheLeftTicketInfoListApi{
        this.fromDate=fromDate
        return this
    }

    fun withFromStation(fromStation:String?):PanheLeftTicketInfoListApi{
        this.fromStation=fromStation
        return this
    }

    fun withFromStationType(fromStationType:Int?):PanheLeftTicketInfoListApi{
        this.fromStationType=fromStationType
        return this
    }


    fun withToStation(toStation:String?):PanheLeftTicketInfoListApi{
        this.toStation=toStation
        return this
    }

    fun withToStationType(toStationType:Int?):PanheLeftTicketInfoListApi{
        this.toStationType=toStationType
        return this
    }


    override fun getApi(): String {
        return "/app/panhe/queryPanheLeftTicketInfoList"
    }

    /**
     * It can be set through setMayimaToken, which returns nothing, or through withToken, which
     * returns this so it can be chained with the with-methods.
     */
    @HttpHeader
    private var mayima_token : String ?= null

    fun setMayimaToken(mToken:String?){
        this.mayima_token = mToken
    }
    fun withToken(token: String?) = apply { mayima_token = token }
}
