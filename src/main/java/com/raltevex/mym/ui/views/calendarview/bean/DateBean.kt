/*
 * Holds one calendar grid cell: a date, its cell type, flags for today, tapped and make-up
 * sign-in, and price and points text. Its formatters pad month and day below 10 to two digits,
 * then build Chinese, ISO, month-day or year-month strings.
 */
package com.raltevex.mym.ui.views.calendarview.bean

/**
 * Year falls back to 2023 when it is not passed; month, day and type have no default and must
 * always be given.
 */
data class DateBean(
    var year: Int = 2023,
    var month: Int,
    var day: Int,
    var type: Int,
    var isToday: Boolean = false, //是否今天
    var isChooseDay: Boolean = false,//日历点击事件
    var price: String = "",
    var Integral: String = "",
    var isChoose: Boolean = false//是否补签
) {
    /**
     * Because it is declared in the body, this field is left out of the data class's generated
     * equals, hashCode, copy and toString.
     */
    var date2: String = ""//记录补签数据-剩余天数
    /**
     * 格式化时间为中文类型  格式如：2022年01月01日
     */
    fun formatChineseDate(): String {
        // Example: year 2022, month 3, day 7 gives 2022年03月07日; values of 10 or more print
        // unchanged.
        var monthStr = if (month < 10) String.format("0%d", month) else String.format("%d", month)
        val dayStr = if (day < 10) String.format("0%d", day) else String.format("%d", day)
        return "$year" + "年" + monthStr + "月" + dayStr + "日"
    }

    /**
     * 格式化时间为ISO日期格式  格式如：2022-01-01
     */
    fun formatIsoDate(): String {
        val monthStr = if (month < 10) String.format("0%d", month) else String.format("%d", month)
        val dayStr = if (day < 10) String.format("0%d", day) else String.format("%d", day)
        // The year is not padded, so year 5, month 1, day 1 gives 5-01-01.
        return "$year" + "-" + monthStr + "-" + dayStr
    }

    /**
     * 格式化时间只有月日
     */
    fun formatMonthDay(): String {
        val monthStr = if (month < 10) String.format("0%d", month) else String.format("%d", month)
        val dayStr = if (day < 10) String.format("0%d", day) else String.format("%d", day)
        return "$monthStr"+ "月" +"$dayStr"+ "日"
    }

    /**
     * Only the month is padded, so year 2023, month 4 gives 2023年04月.
     */
    fun formatYearMonth(): String {
        val monthStr = if (month < 10) String.format("0%d", month) else String.format("%d", month)
        return "$year" + "年" + monthStr + "月"
    }


}
