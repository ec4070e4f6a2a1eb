/*
 * Builds the request for one train ticket order's details, sent as a JSON body to the path from
 * getApi. Callers chain the setters to fill in the order number, the ticket-collection flag and
 * the header token, then pass the object to the HTTP client.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class TrainTicketOrderDetailApi : IRequestApi, IRequestType{

    //进站后是否需要领取相应电子车票，
    // 1 不需要取电子车票
    // 2  需要取电子车票，
    private var getType:Int?=2
    var trainTicketOrderNo:String?=null
    fun setGetType(getType:Int?):TrainTicketOrderDetailApi{
        this.getType=getType
        return this
    }

    @HttpHeader
    private var mayima_token:String?=null

    fun setMayimaToken(mayimaToken:String?) = apply {
        this.mayima_token=mayimaToken
    }

    fun setTrainTicketOrderNo(trainTicketOrderNo:String?):TrainTicketOrderDetailApi{
        this.trainTicketOrderNo=trainTicketOrderNo
        return this
    }
    override fun getApi(): String {
      return "/app/panhe/getPanheTrainTicketOrderDetail"
    }

    /**
     * Returns only the body format. The getType field above is a separate value that goes out with
     * the request.
     */
    override fun getType(): BodyType {
        return BodyType.JSON
    }

    var mayimaToken: String? get() = mayima_token; set(value) { mayima_token = value }
    fun withTrainTicketOrderNo(trainTicketOrderNo: String?) = setTrainTicketOrderNo(trainTicketOrderNo)
}
