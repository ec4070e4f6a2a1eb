package com.raltevex.mym.http.model.bean

/**
 * Unlike the null fields, passengerType and cardType start at 1, sex and the verify statuses at 0,
 * and the country fields at empty strings.
 */
class PassengersInfoResponseBean {
    /*乘客id*/
    var id: Long? = null

    /*姓名*/
    var name: String? = null

    /*乘客类型*/
    var passengerType: Int? = 1

    /*证件类型*/
    var cardType: Int? = 1

    /*证件号*/
    var cardNo: String? = null

    /*生日*/
    var birthday: String? = null

    /*性别*/
    var sex: Int? = 0

    /*国籍码*/
    var country: String? = ""

    /*国籍名*/
    var countryName: String? = ""

    /*手机号*/
    var mobile: String? = null

    /*身份验证状态*/
    var identityVerifyStatus: Int? = 0

    /*手机验证状态*/
    var mobileVerifyStatus: Int? = 0

    /*证件有效期*/
    var cardValidEndDate: String? = null

    /*是否是本人*/
    var isUserSelf: Boolean? = false

}
