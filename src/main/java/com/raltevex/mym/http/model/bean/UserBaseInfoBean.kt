/*
 * Holds a user's profile in one mutable object: identity and contact data, bound city and county,
 * payment and account flags, VIP term, points balances and a list of province qualifications.
 * Every field is a var with a default, so an instance can be created empty and filled in field by
 * field.
 */
package com.raltevex.mym.http.model.bean

class UserBaseInfoBean {
     var trainAccount: String ? = null
     var bsyCityId: Int?      = null//绑定城市id
     var bsyCountyId: Int?    = null//绑定县区id
     var bsyCityName: String? = null//绑定城市名称
     var bsyCountyName: String?     = null//绑定县区名称
     /**
      * setPaymentPassword and setTrainAccount start as false but stay nullable, so null can still
      * be assigned, whereas expireVipMember and setTaobaoSpecialId are non-null and always hold
      * true or false.
      */
     var setPaymentPassword: Boolean?   = false//设置支付密码状态
     var setTrainAccount: Boolean?      = false
     var expireVipMember: Boolean       = false//会员是否过期
     var setTaobaoSpecialId: Boolean    = false//是否绑定渠道专属id
     var userId: Int?                   = null
     var mymId: String?                 = null
     var userMobile: String?            = null
     var createTime: String?            = null
     var userStatus: Int?               = null
     var userType: Int?                 = null
     var userName: String?              = null
     var nickName: String?              = null
     var realName: String?              = null
     var setPassword: Boolean?          = null
     var companyId: Any?                = null
     var departmentId: Any?             = null
     var storeId: Any?                  = null
     var countryId: Any?                = null
     var countryName: Any?              = null
     var areaId: Any?                   = null
     var areaName: Any?                 = null
     var userGender: Int?               = null
     /**
      * userBirth and levelUpdateTime are String? here but Any? in the nested bean of
      * UserAppInfoEntityBean, so copying between the two needs a cast.
      */
     var userBirth: String?             = null
     var individualResume: Any?         = null
     var certification: Boolean?        = null
     /**
      * These ids start at 0, not null, so a null check cannot tell an unset id apart.
      */
     var provincId: Long?               = 0
     var cityId: Long?                  = 0
     var provincName: Any?              = null
     var cityName: Any?                 = null
     var memberLevel: Int?              = null
     var cirSubmitTime: String?         = null
     var levelUpdateTime: String?       = null
     var accruingAmounts: Double?       = null
     var balance: Double?               = null
     var availableBalance: Double?      = null
     var operatorCityName: String?      = null
     var operatorCountyName: String?    = null
     var seniorAgentCountyName: String? = null

     var userAvatar: String?            = null

     var totalIntegral     : Double?=null//总积分
     var availableIntegral: Double?=null//可用积分
     var remainingIntegral: Double?=null//剩余积分
     /**
      * The VIP day count is held as a String, so arithmetic on it needs parsing first.
      */
     var vipExpireDays: String?= null  //vip剩余有效天数
     var vipExpireTime: String?= null  //vip 到期时间
     var vipBuyTime: String?=null//vip 购买时间
     var qualificationType:Int?=0//等级资质设置身份id
     /**
      * userShareLink starts as an empty string and qualificationType as 0, rather than null.
      */
     var userShareLink:String?=""//分享链接
     var userProvineceOperationInfoList: List<UserProvineceOperationInfoEntity>?=null//资质列表

    /**
     * Each entry pairs a province id and name with its earnings ratio, which is held as a String.
     */
    class UserProvineceOperationInfoEntity{
        var provineceEarningsRatio:String?=null
        var provineceId:Int?=null
        var provineceName:String?=null
    }
}
