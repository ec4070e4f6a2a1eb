/*
 * Extension helpers that convert dp to pixels with the system display density, and that read or
 * set a TextView's pixel text size and bold style.
 */
package com.raltevex.mym.other

import android.content.res.Resources
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView

/**
 * 使用DisplayMetrics 将float类型的dp转化为px
 */
val Float.dp: Int get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * 使用DisplayMetrics 将float类型的dp转化为float类型的px
 */
val Float.dpF: Float get() = this * Resources.getSystem().displayMetrics.density

/**
 * 使用DisplayMetrics 将int类型的dp转化为float类型的px
 */
val Int.dpF: Float get() = this.dp.toFloat()

/**
 * 使用DisplayMetrics 将int类型的dp转化为px
 */
val Int.dp: Int get() = (this * Resources.getSystem().displayMetrics.density).toInt()


/**
 * 设置TextView 的字体大小为给定像素值
 */
fun TextView.setTextSizePx(value: Int) {
    // COMPLEX_UNIT_PX treats the value as raw pixels, which matches what getTextSizePx reads back
    // through textSize.
    setTextSize(TypedValue.COMPLEX_UNIT_PX, value.toFloat())
}

/**
 * textSize is a float in pixels, and toInt truncates it, so 15.75 gives 15.
 */
fun TextView.getTextSizePx() = textSize.toInt()

fun TextView.setBoldText(value: Boolean) {
    if (value) {
        // Typeface.create derives a bold variant of the current typeface. Passing the style also
        // lets TextView fake bold when the family has no bold face.
        setTypeface(Typeface.create(typeface, Typeface.BOLD), Typeface.BOLD.toInt())
    } else {
        setTypeface(Typeface.create(typeface, Typeface.NORMAL), Typeface.NORMAL.toInt())
    }
    invalidate()
}

fun TextView.getBoldText(): Boolean {
    val tpf = typeface
    // A null typeface counts as not bold.
    return tpf?.isBold ?: false
}

/**
 * Drops trailing zeros after the decimal point, e.g. "12.50" gives "12.5" and "3.00" gives "3";
 * see AppUtils2.trimTrailingZeros.
 */
fun String?.trimTrailingZeros(): String = app.util2.AppUtils2.trimTrailingZeros(this.toString())
