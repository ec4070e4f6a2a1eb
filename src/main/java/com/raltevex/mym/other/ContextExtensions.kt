/*
 * Converts dp to pixels using the display density and adds 0.5, so 10dp at density 2 gives 20.5.
 */
package com.raltevex.mym.other

import android.content.Context

fun Context.dp2px(dpValue: Float):Float{
    val scale = resources.displayMetrics.density
    return dpValue * scale + 0.5f;
}
