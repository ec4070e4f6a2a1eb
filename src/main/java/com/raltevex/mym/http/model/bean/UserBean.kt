/*
 * Holds the login token, user id and type, and account-state flags; token starts as null and the
 * rest start as 0 or false, though every field stays nullable.
 */
package com.raltevex.mym.http.model.bean

class UserBean {

    var token: String?          = null
    var userId: Int?            = 0
    var userType: Int?          = 0
    var expire: Int?                                  = 0
    var certification: Boolean?                       = false
    var setPassword: Boolean?                         = false
    var bindingMobile: Boolean?                       = false
    var virtualUser: Boolean?                         = false
    var setTrainAccount: Boolean?                     = false
    var setPaymentPassword: Boolean?                  = false
}
