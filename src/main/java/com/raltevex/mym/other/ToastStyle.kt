/*
 * Customizes the library's black toast style with a translucent rounded background, and takes text
 * size and padding from dimension resources.
 */
package com.raltevex.mym.other

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.hjq.toast.style.BlackToastStyle
import com.raltevex.mym.R

/**
 * Toast 样式实现类
 */
class  ToastStyle : BlackToastStyle() {

    /**
     * The colour uses alpha 0x88 out of 0xFF over black. The corner radius comes from the
     * button_circle_size dimension.
     */
    override fun getBackgroundDrawable(context: Context?): Drawable? {
        return GradientDrawable().apply {
            setColor(Color.parseColor("#88000000"))
            // Each override dereferences context with !!, so it requires a non-null context and
            // throws NullPointerException otherwise.
            cornerRadius = context!!.resources.getDimension(R.dimen.button_circle_size)
        }
    }

    override fun getTextSize(context: Context?): Float {
        return context!!.resources.getDimension(R.dimen.sp_14)
    }

    /**
     * getDimension returns pixels as a float, and toInt truncates it, so 36.75 becomes 36.
     */
    override fun getHorizontalPadding(context: Context?): Int {
        return context!!.resources.getDimension(R.dimen.sp_24).toInt()
    }

    override fun getVerticalPadding(context: Context?): Int {
        return context!!.resources.getDimension(R.dimen.sp_16).toInt()
    }

}
