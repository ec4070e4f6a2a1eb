/*
 * Holds one train's route, times and seat list. Every text field starts as an empty string and
 * trainsType starts as 1, so only seats can be null at this level.
 */
package com.raltevex.mym.http.model.bean

class LeftTrainTicketInfoEntityBean() {
    var trainCode = ""  //车次
    var fromStation = ""  //起始站
    var toStation = ""  //终点站
    var fromTime = ""  //起始时间
    var toTime = ""  //终点时间
    var fromDateTime = ""  //开车时间
    var toDateTime = ""  //到站时间
    var arrive_days = ""  //抵达天数
    var runTime = ""
    var trainsType = 1
    var  trainsTypeName = ""
    //起点站始发
    var beginStation = "" //始发车站
    var beginTime = "" //开车时间
    //终点站终到
    var endStation = ""   //终点车站
    var endTime = ""   //到站时间

    var  seats:List<TrainTicketSeatInfoEntity>? = null
    class TrainTicketSeatInfoEntity{
        /**
         * Each seat field is nullable: ticketPrice starts at 0.0, isCloose starts at false and the
         * other two start at null.
         */
        var leftTicketNum:Int? = null
        var seatType:Int? = null
        var seatTypeName:String? = null
        var ticketPrice:Double? = 0.0
        var isCloose:Boolean? = false
    }
}
