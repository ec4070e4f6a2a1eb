/*
 * Groups a month's day cells by year and month; each instance gets its own new empty dateList by
 * default.
 */
package com.raltevex.mym.ui.views.calendarview.bean

data class MonthBean(
    var year: Int,
    var month: Int,
    var dateList: MutableList<DateBean> = mutableListOf()//月份日期数据源
)
