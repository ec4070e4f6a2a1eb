/*
 * Holds an air ticket order's details as plain mutable properties, with no logic of its own. The
 * main order, its flight segments and its passengers sit beside a parallel set of cha-prefixed
 * change fields that have their own segment and passenger lists. The two nested classes serve both
 * the main and the change lists. A segment can link to another segment as its original and carry
 * the passengers picked for its change. Most fields are nullable and start null, so readers must
 * check for absence, while the few non-null Boolean and list fields start false or empty.
 */
package com.raltevex.mym.http.model.bean

class PanheAirTicketOrderDetailBean {
    var orderNo: String? = null                             //订单号
    var customerOrderNo: String? = null                     //其它系统订单号
    var orderStatus: Int? = null                            //订单状态
    var orderStatusName: String? = null                     //订单状态
    var orderAmount: Double? = null                         //订单金额
    var createTime: String? = null                          //创建时间
    var payStatus: Int? = null                              //支付状态
    var payTime: String? = null                             //支付时间
    var realPayAmount: Double? = null                       //支付金额
    var ticketSaleAmount: Double? = null                    //机票费
    var ticketTime: String? = null                          //出票时间
    var contactName: String? = null                         //联系人
    var contactMobile: String? = null                       //手机号
    var flightRangeType: Int? = null                        //航程类型
    var remark: String? = null                              //备注
    var insuranceAmount: Double? = null                     //保险金额
    var payLimitTime: String? = null                        //支付截止时间
    var unFinishedReason: String? = null                    //未完成原因
    var flights: List<PanheAirOrderFlightInfoResponseEntity>? = null           //主订单航段
    /**
     * Unlike flights, which starts null, passengers starts as an empty list, so a new instance can
     * loop over its passengers without a null check but not over its flights.
     */
    var passengers: List<PanheAirOrderPassengerInfoResponseEntity>? = arrayListOf()     //主订单乘机人
    var chaNo: String? = null                               //改签单号
    var chaOriginFlightNos: String? = null                  //原航程航班号
    var chaPsgNames: String? = null                         //改签乘机人姓名
    var chaOrderStatus: Int? = null                         //改签状态
    var chaOrderStatusName: String? = null                  //改签状态
    var chaOrderAmount: Double? = null                      //改签金额
    var changeType: Int? = null                             //改签类型
    var changeTypeName: String? = null                      //改签类型名称
    var itineraryApplyOrderAmount: Double? = null           //行程单申请费用
    var isHasRefundOrder: Boolean? = false                  //是否有退票单
    /**
     * This is set once from isHasRefundOrder while the object is built, when that field is still
     * false, so it starts false and later writes to isHasRefundOrder do not change it.
     */
    var isHasChangeOrder: Boolean? = isHasRefundOrder       //是否有改签单
    var chaFlights: List<PanheAirOrderFlightInfoResponseEntity>? = null        //改签航程
    var chaPassengers: List<PanheAirOrderPassengerInfoResponseEntity>? = null  //改签乘机人
    var serviceFeePerTicket: Double? = null                 //服务费
    /**
     * Unlike the nullable order flags above, this is non-nullable, so it always reads true or
     * false and defaults to false.
     */
    var IS_Change: Boolean = false                          //是否改签


    class PanheAirOrderFlightInfoResponseEntity {
        var flightID: String? = null                         //航段ID
        var flightNo: String? = null                         //航班号
        var airlineCompany: String? = null                          //航空公司
        /**
         * Starts as an empty string, while the segment's other text fields start null.
         */
        var craftType: String? = ""                          //机型
        var flightRemark: String? = null                     //航班备注
        var cabinCode: String? = null                        //舱位Code
        var cabinLevel: Int? = null                          //舱位等级
        var fromAirportCode: String? = null                  //出发机场
        var fromAirportName: String? = null                  //出发机场名称
        var fromCityName: String? = null                     //出发城市
        var toCityName: String? = null                       //到达城市
        var fromCityCode: String? = null
        var toCityCode: String? = null
        var fromDateTime: String? = null                     //出发时间
        var toAirportCode: String? = null                    //到达机场
        var toAirportName: String? = null                    //到达机场名称
        var toDateTime: String? = null                       //到达时间
        var flyDuration: String? = null                      //飞行时长
        var airlineCode: String? = null                      //航空公司Code
        var fromTerminal: String? = null                     //出发航站楼
        var toTerminal: String? = null                       //到达航站楼
        var cabinName: String? = null                        //舱位名称
        var discount: Int? = null                          //折扣

        /**
         * Non-nullable and false by default, so it can be tested directly without a null check.
         */
        var IS_ChangeAir: Boolean = false                         //是否已经改签了
        /**
         * Holds another segment of the same type, so segments can form a chain that readers may
         * follow link by link, and nothing here stops a segment from pointing to itself.
         */
        var originalFlight: PanheAirOrderFlightInfoResponseEntity? = null               //原航段信息

        /**
         * Mutable and non-empty-safe from the start, so callers can add passengers to a segment's
         * change without first creating the list.
         */
        var change_people: MutableList<PanheAirOrderPassengerInfoResponseEntity>? = arrayListOf()        //改签乘机人
        /**
         * Starts at 1 rather than null, and the message below starts as an empty string, so both
         * have a value before anything is assigned.
         */
        var Change_Type: Int? = 1                            //改签类型
        var Change_message: String? = ""                      //改签提示信息


        /**
         * These two lists start empty and separate, and nothing shown links them, so adding to one
         * leaves the other unchanged.
         */
        var Image_product_list_show: MutableList<String> = ArrayList()   //附加图标
        var Image_product_list: MutableList<String> = ArrayList()   //附加图标

    }

    class PanheAirOrderPassengerInfoResponseEntity {
        var psgID: Int? = null                              //乘机人ID
        var ticketNo: String? = null                        //票号
        var ticketType: Int? = null                         //票类型
        var ticketTypeName: String? = null        //票类型名称
        var name: String? = null                            //乘机人姓名
        var buyType: Int? = null                            //购买人类型
        var salePrice: Double? = null                       //销售价
        var tax: Double? = null                             //税费
        var oil: Double? = null                             //燃油费
        var farePrice: Double? = null                       //价格
        var serviceFee: Double? = null                      //服务费
        var cardNo: String? = null                          //证件号码
        var cardType: Int? = null                           //证件类型
        var cardTypeName: String? = null                    //证件类型
        var birthday: String? = null                        //出生日期
        var mobile: String? = null                          //联系电话
        var psgStatus: Int? = null                          //乘机人状态
        var psgStatusName: String? = null                   //乘机人状态名和上面一样

        /**
         * Non-nullable and false by default, like is_Check below.
         */
        var IS_ChangePeople: Boolean = false                      //是否重新选择了改签乘机人

        //改签
        var newTicketNo: String? = null                     //新票号
        /**
         * The old and new ticket numbers, fares, difference and fee are stored independently, and
         * nothing here keeps differenceFare equal to newFarePrice minus oldFarePrice.
         */
        var oldTicketNo: String? = null                     //原票号
        var oldFarePrice: Double? = null                   //原价格
        var newFarePrice: Double? = null                   //新价格
        var differenceFare: Double? = null                   //差额
        var changeFee: Double? = null                   //改签费
        var is_Check: Boolean = false                            //是否选中
    }

}
