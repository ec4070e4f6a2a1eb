/*
 * Holds two status integers and a code string, each null until set.
 */
package com.raltevex.mym.http.model.bean

class FrequentPassengerBean {
    var identityVerifyStatus: Int? = null
    var mobileVerifyStatus: Int? = null
    var verificationCode: String? = null
}
