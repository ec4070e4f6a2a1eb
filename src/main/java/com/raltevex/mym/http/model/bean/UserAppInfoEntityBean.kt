/*
 * Holds one page of user records together with its paging counters: current page, page size,
 * total, page count and search flags. The paging fields are declared val with a null start, so
 * Kotlin code cannot assign them, while the nested record class uses var fields that can be
 * changed after creation.
 */
package com.raltevex.mym.http.model.bean

class UserAppInfoEntityBean {

    val current: Int? = null
    val hitCount: Boolean? = null
    /**
     * orders is a star-projected list, so its elements read as Any? and carry no typed shape.
     */
    val orders: List<*>? = null
    val pages: Int? = null
    /**
     * Inside this class, UserBaseInfoBean resolves to the nested class below, not to the top-level
     * class of the same name in this package, so these records lack fields such as the VIP and
     * bound-region ones.
     */
    val records: List<UserBaseInfoBean>? = null
    val searchCount: Boolean? = null
    val size: Int? = null
    val total: Int? = null

    class UserBaseInfoBean {

        var userId: Int? = null
        var mymId: String? = null
        var userMobile: String? = null
        var createTime: String? = null
        var userStatus: Int? = null
        var userType: Int? = null
        var userName: String? = null
        var nickName: String? = null
        var realName: String? = null
        var setPassword: Boolean? = null
        var companyId: Any? = null
        var departmentId: Any? = null
        var storeId: Any? = null
        var countryId: Any? = null
        var countryName: Any? = null
        var areaId: Any? = null
        var areaName: Any? = null
        var userGender: Int? = null
        var userBirth: Any? = null
        var individualResume: Any? = null
        var certification: Boolean? = null
        var totalIntegral: Double? = null
        var availableIntegral: Double? = null
        var remainingIntegral: Double? = null
        /**
         * provincId and cityId start at 0, not null, so a null check cannot tell an unset id
         * apart.
         */
        var provincId: Long? = 0
        var cityId: Long? = 0
        var provincName: Any? = null
        var cityName: Any? = null
        var memberLevel: Int? = null
        var cirSubmitTime: String? = null
        var levelUpdateTime: Any? = null
        var accruingAmounts: Double? = null
        var balance: Double? = null
        var availableBalance: Double? = null
        var operatorCityName: String? = null
        var operatorCountyName: String? = null
        var seniorAgentCountyName: String? = null
        var userAvatar: String? = null
    }
}
