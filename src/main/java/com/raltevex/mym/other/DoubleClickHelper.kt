/*
 * Detects a repeated click by keeping the times of the last two calls in one shared array. Each
 * call shifts the older time out, records the current uptime, and then checks whether the previous
 * call falls within the window.
 */
package com.raltevex.mym.other

import android.os.SystemClock

/**
 * 快速连续点击判断类
 */
object DoubleClickHelper {

    /** 连续点击的时间间隔  */
    private const val DOUBLE_TIME = 1500

    /**
     * 最近两次点击的时间
     */
    private val TIME_ARRAY = LongArray(2)

    val isOnDoubleClick: Boolean
        get() = isOnDoubleClick(DOUBLE_TIME)


    /**
     * 判断是否在给定时间内快速的连续点击了两次
     */
    fun isOnDoubleClick(time: Int): Boolean {
        // 数组向前移位
        System.arraycopy(TIME_ARRAY, 1, TIME_ARRAY, 0, TIME_ARRAY.size - 1)
        // 末尾赋值
        TIME_ARRAY[TIME_ARRAY.size - 1] = SystemClock.uptimeMillis()
        // Example: with a previous call at 1000 ms, a current call at 2200 ms and a time of 1500,
        // 1000 >= 700 holds, so the result is true. On the first call slot 0 is still 0.
        if (TIME_ARRAY[0] >= SystemClock.uptimeMillis() - time) {
            return true
        }
        return false
    }
}
