/*
 * Two station lists, hot and full, both typed PanheTrainStationInfoEntity;
 * HotPanheTrainStationInfoEntity has the same fields minus holtList and is used by neither list.
 */
package com.raltevex.mym.http.model.bean

class AllTrainStationInfoListBean {
    var panheHotTrainStationInfoEntityList: MutableList<PanheTrainStationInfoEntity>? = null
    var panheTrainStationInfoEntityList: MutableList<PanheTrainStationInfoEntity>? = null


    class PanheTrainStationInfoEntity {
        /**
         * Self-referencing child list of stations that starts empty rather than null.
         */
        var holtList: MutableList<PanheTrainStationInfoEntity>? = mutableListOf()
        /**
         * id is a Long here, unlike the Int ids elsewhere.
         */
        var id: Long? = null
        var isHot: String? = null
        var letters: String? = null
        var stationCode: String? = null
        var stationName: String? = null
        var stationPinYin: String? = null
        var stationShortChar: String? = null
    }

    class HotPanheTrainStationInfoEntity {
        var id: Long? = null
        var isHot: String? = null
        var letters: String? = null
        var stationCode: String? = null
        var stationName: String? = null
        var stationPinYin: String? = null
        var stationShortChar: String? = null
    }
}
