/*
 * Extension helpers that convert between dp, sp and pixels using the display's density or scaled
 * density, rounding to the nearest Int for non-negative input.
 */
package com.raltevex.mym.ui.views.calendarview.util

import android.content.Context

fun Context.dpToPx(dp: Float): Int {
    val density = resources.displayMetrics.density
    // Adding 0.5 before truncation rounds the result, for example 10dp at density 2.75 gives 27.5
    // + 0.5, which becomes 28px.
    return ((dp * density) + 0.5f).toInt()
}

fun Context.pxToDp(px: Float): Int {
    val density = this.resources.displayMetrics.density
    return ((px / density) + 0.5f).toInt()
}

fun Context.pxToSp(px: Float): Int {
    val scaledDensity = this.resources.displayMetrics.scaledDensity
    return ((px / scaledDensity) + 0.5f).toInt()
}

fun Context.spToPx(sp: Float): Int {
    val scaledDensity = this.resources.displayMetrics.scaledDensity
    return ((sp * scaledDensity) + 0.5f).toInt()
}
