/*
 * Wraps one page of user messages with paging counters; each record holds title, content, type and
 * creation time, all nullable.
 */
package com.raltevex.mym.http.model.bean

class MessageInfoBean {
    var total: Int? = null
    var size: Int? = null
    var current: Int? = null
    var hitCount: Boolean? = null
    var searchCount: Boolean? = null
    var pages: Int? = null
    var orders: List<*>? = null
    var records: List<RecordsDTO>? = null

    class RecordsDTO {
        var id: Int? = null
        var userId: Int? = null
        var msgType: Int? = null
        var msgTitle: String? = null
        var msgContent: String? = null
        /**
         * readStatus and delState are raw Int flags with no values defined here.
         */
        var readStatus: Int? = null
        var createTime: String? = null
        var delState: Int? = null
    }
}
