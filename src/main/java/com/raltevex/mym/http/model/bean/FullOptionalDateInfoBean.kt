/*
 * Groups per-month date entries; monthNum is a non-null Int starting at 0.
 */
package com.raltevex.mym.http.model.bean

class FullOptionalDateInfoBean {
    var monthNum: Int = 0
    var optionalDateInfoList: List<PanheOptionalDateInfoEntity>? = null

    class PanheOptionalDateInfoEntity {
        var id: Long? = null
        var buyIntegral: String? = null
        var buyPrice: String? = null
        var optionalDate: String? = null
        /**
         * optionalType defaults to 0, not null.
         */
        var optionalType: Int? = 0
    }
}
