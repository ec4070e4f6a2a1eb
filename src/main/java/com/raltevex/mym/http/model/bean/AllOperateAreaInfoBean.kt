/*
 * Three-level area tree: the top class holds CityInfoEntity children in cityInfoList, and each of
 * those holds LocationInfoEntity leaves in countyInfoList. Every level repeats the same area
 * fields and per-area operator and senior-agent counts, and all three classes implement
 * Serializable so the whole tree can be serialized together.
 */
package com.raltevex.mym.http.model.bean

import java.io.Serializable

class AllOperateAreaInfoBean : Serializable {
    /**
     * Counts start at 0 rather than null and are vars, unlike the val id and child list.
     */
    var operatorNum: Int? = 0
    var seniorAgentNum: Int? = 0

    val cityInfoList: MutableList<CityInfoEntity>? = null
    val createTime: String? = null

    /**
     * 是否删除
     */

    var delState: Int? = null

    val id: Int? = null

    /**
     * 是否为直辖市
     */
    var isMunicipality: String? = null

    /**
     * 区域层级
     */
    var locationLevel: String? = null
    var locationName: String? = null
    var parentId: String? = null


    /**
     * Middle level; nested rather than inner, so it holds no reference to its parent area.
     */
    class CityInfoEntity : Serializable {
        var operatorNum: Int? = 0
        var seniorAgentNum: Int? = 0

        val countyInfoList: MutableList<LocationInfoEntity>? = null
        val createTime: String? = null

        /**
         * 是否删除
         */

        var delState: Int? = null

        val id: Int? = null

        /**
         * 是否为直辖市
         */
        var isMunicipality: String? = null

        /**
         * 区域层级
         */
        var locationLevel: String? = null
        var locationName: String? = null
        var parentId: String? = null


        /**
         * Leaf level: same fields as its parents but no child list.
         */
        class LocationInfoEntity : Serializable {
            var operatorNum: Int? = 0
            var seniorAgentNum: Int? = 0

            val createTime: String? = null
            /**
             * 是否删除
             */
            var delState: Int? = null

            val id: Int? = null
            /**
             * 是否为直辖市
             */
            var isMunicipality: String? = null
            /**
             * 区域层级
             */
            var locationLevel: String? = null
            var locationName: String? = null
            var parentId: String? = null
        }
    }
}
