/*
 * Holds two lists of airport entries whose fields are all settable.
 */
package com.raltevex.mym.http.model.bean

class PanheAirPortInfoBean {
    var panheAirPortInfoList: List<PanheAirPortInfoEntity>? = null
    var panheHotAirPortInfoList: List<PanheAirPortInfoEntity>? = null

    class PanheAirPortInfoEntity() {
        var airportCode: String? = null
        var airportName: String? = null
        var airportShortName: String? = null
        /**
         * Starts empty rather than null, unlike the other fields.
         */
        var cityCode: String? = ""
        var cityName: String? = null
        var cityPinYin: String? = null
        var cityShortChar: String? = null
        var continent: String? = null
        var countryCode: String? = null
        var countryName: String? = null
        var id: Long? = null
        var isHot: String? = null
        var isInternal: String? = null
        var letters: String? = null
        /**
         * Nests entries of the same type and starts as an empty list, so it can be read without a
         * null check until null is assigned.
         */
        var holtList: List<PanheAirPortInfoEntity>? = ArrayList()
    }
}
