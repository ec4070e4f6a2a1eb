package com.raltevex.mym.http.model.bean

/**
 * Paged list of pick-up stores, with the same paging fields as the other page beans.
 */
class BysStoreInfoPageBean {
    /**
     * current : 当前页
     * hitCount : false
     * orders : []
     * pages : 总页数
     * records : [{"cityName":"城市名称","countyName":"县名称","detailedAddress":"详细地址","endTime":"营业结束时间","id":"自提基础信息表主键","provincName":"省名称","startTime":"营业开始时间","storeIntroduce":"门店简介","storeName":"门店名称","storePhone":"门店电话"}]
     * searchCount : true
     * size : 每页数量
     * total : 总数量
     */
    val current: Int? = null
    val hitCount: Boolean? = null
    val orders: List<*>? = null
    val pages: Int? = null
    val records: List<BysStoreInfoEntity>? = null
    val searchCount: Boolean? = null
    val size: Int? = null
    val total: Int? = null

    class BysStoreInfoEntity {
        /**
         * cityName : 城市名称
         * countyName : 县名称
         * detailedAddress : 详细地址
         * endTime : 营业结束时间
         * id : 自提基础信息表主键
         * provincName : 省名称
         * startTime : 营业开始时间
         * storeIntroduce : 门店简介
         * storeName : 门店名称
         * storePhone : 门店电话
         */
        val cityName: String? = null
        val countyName: String? = null
        val detailedAddress: String? = null
        /**
         * Opening and closing times are raw strings. Nothing here parses them or checks that the
         * start comes before the end.
         */
        val endTime: String? = null
        val id: Int? = null
        val provincName: String? = null
        val startTime: String? = null
        val storeIntroduce: String? = null
        val storeName: String? = null
        val storePhone: String? = null
    }
}
