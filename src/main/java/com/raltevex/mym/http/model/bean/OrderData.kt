/*
 * Decides a response's outcome from code alone: isSuccess is true only for 200 and isUnauthorized
 * only for 401, so any other code makes both false.
 */
package com.raltevex.mym.http.model.bean

open class OrderData {
    private var status: Boolean = false
    var code: Int = 0
        private set
    var message: String? = null
        private set
    var data: String? = null
        private set

    val isSuccess: Boolean
        get() = code == 200

    /**
     * 是否是授权过期
     */
    val isUnauthorized: Boolean
        get() = code == 401
}
