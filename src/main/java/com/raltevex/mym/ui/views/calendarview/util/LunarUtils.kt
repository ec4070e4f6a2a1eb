/*
 * Turns a Gregorian date into its label. Solar festivals are checked first. Then the date is
 * converted with ICU's ChineseCalendar and checked against the lunar festivals and the 除夕 rule.
 * Otherwise the label names the lunar month or the lunar day. Days in a leap month never get a
 * lunar festival or 除夕.
 */
package com.raltevex.mym.ui.views.calendarview.util

import android.icu.util.ChineseCalendar
import android.os.Build
import androidx.annotation.RequiresApi
import java.util.GregorianCalendar

/**
 * The label shown under a calendar day: a festival name if there is one, otherwise the lunar
 * month name on the first of a lunar month, otherwise the lunar day ("初五", "廿三").
 */
object LunarUtils {

    private val MONTHS = arrayOf("正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月")
    private val DIGITS = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")

    private val SOLAR_FESTIVALS = mapOf(
        "0101" to "元旦", "0214" to "情人节", "0308" to "妇女节", "0312" to "植树节", "0501" to "劳动节",
        "0504" to "青年节", "0601" to "儿童节", "0701" to "建党节", "0801" to "建军节", "0910" to "教师节",
        "1001" to "国庆节", "1225" to "圣诞节"
    )
    private val LUNAR_FESTIVALS = mapOf(
        "0101" to "春节", "0115" to "元宵节", "0505" to "端午节", "0707" to "七夕节", "0715" to "中元节",
        "0815" to "中秋节", "0909" to "重阳节", "1208" to "腊八节"
    )

    /**
     * [month] is 1-based, e.g. getLunarDay(2024, 2, 10) gives "春节" and (2024, 2, 11) gives "初二".
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.N)
    fun getLunarDay(year: Int, month: Int, day: Int): String {
        SOLAR_FESTIVALS[key(month, day)]?.let { return it }
        // Noon keeps the instant well inside the given day when it is converted.
        val gregorian = GregorianCalendar(year, month - 1, day, 12, 0)
        val lunar = ChineseCalendar()
        lunar.timeInMillis = gregorian.timeInMillis
        // ChineseCalendar months are 0-based, so adding 1 makes the first lunar month 1.
        val lunarMonth = lunar.get(ChineseCalendar.MONTH) + 1
        val lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH)
        val leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1
        if (!leap) {
            LUNAR_FESTIVALS[key(lunarMonth, lunarDay)]?.let { return it }
            // The twelfth month ends on day 29 or 30, so its last day is taken from
            // getActualMaximum rather than fixed.
            if (lunarMonth == 12 && lunarDay == lunar.getActualMaximum(ChineseCalendar.DAY_OF_MONTH)) return "除夕"
        }
        if (lunarDay == 1) return (if (leap) "闰" else "") + MONTHS[lunarMonth - 1]
        return dayName(lunarDay)
    }

    /**
     * Zero-padded month and day: for example, (5, 4) gives 0504, matching the festival map keys.
     */
    private fun key(month: Int, day: Int) = String.format("%02d%02d", month, day)

    /**
     * Examples: 10 gives 初十, 15 gives 十五, 20 gives 二十, 21 gives 廿一 and 30 gives 三十.
     */
    private fun dayName(day: Int): String = when {
        day <= 10 -> "初" + DIGITS[day - 1]
        day < 20 -> "十" + DIGITS[day - 11]
        day == 20 -> "二十"
        day < 30 -> "廿" + DIGITS[day - 21]
        else -> "三十"
    }
}
