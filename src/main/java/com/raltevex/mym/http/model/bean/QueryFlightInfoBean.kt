/*
 * Holds a flight search result as a three-level tree of mutable beans: one route header (departure
 * and arrival city codes and names plus the departure date), an optional list of flights, and
 * under each flight an optional list of cabins, each with its own optional price object. The
 * classes have no behaviour and only carry values. Header fields default to empty strings, while
 * most flight, cabin and price fields default to null, so readers must null-check them.
 */
package com.raltevex.mym.http.model.bean

class QueryFlightInfoBean {
    var fromCityCode: String = ""
    var fromCityName: String = ""
    var toCityCode: String = ""
    var toCityName: String = ""
    var fromDate: String = ""
    var flights: List<PanheFlightInfoEntity>? = null

    class PanheFlightInfoEntity {
        var flightNo: String? = null
        var realFlightNo: String? = null
        var fromAirportCode: String? = null
        var fromAirportName: String? = null
        var fromDateTime: String? = null
        var toAirportCode: String? = null
        var toAirportName: String? = null
        var fromTerminal: String? = null
        var toTerminal: String? = null
        var toDateTime: String? = null
        var airlineCode: String? = null
        var airlineCompany: String? = null
        /**
         * Unlike most of its neighbours this starts at false rather than null, though it can still
         * be set to null.
         */
        var shareFlight: Boolean? = false
        var airlineLogoUrl: String? = null
        var flyDuration: String? = null
        var stopNum: Int? = null
        var craftType: String? = ""
        var meals: String? = null
        var adultFuel: Double? = null
        var adultTax: Double? = null
        var childFuel: Double? = null
        var childTax: Double? = null
        var babyFuel: Double? = null
        var babyTax: Double? = null
        var cabins: List<PanheCabinInfoEntity>? = null

        class PanheCabinInfoEntity {
            var cabinCode: String? = null
            var cabinName: String? = null
            var cabinLevel: Int? = null
            var cabinPrice: PanheCabinPriceInfoEntity? = null
            var cabinBookPara: String? = null
            var discount: Double? = null
            var seatLeftNum: Int? = null

            class PanheCabinPriceInfoEntity {
                var adultFarePrice: Double? = null
                var adultSalePrice: Double? = null
                var childFarePrice: Double? = null
                var childSalePrice: Double? = null
                var babyFarePrice: Double? = null
                var babySalePrice: Double? = null
            }
        }
    }
}
