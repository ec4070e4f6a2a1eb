/*
 * Supplies a rounded-rectangle outline that covers a view's whole bounds. Setting it as a view's
 * outlineProvider lets that view's content be clipped to rounded corners.
 */
package com.raltevex.mym.ui.activity.main

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

// 将banner裁剪为圆角矩形 (the shape MineFragment's banner uses, for JLYSpecial_areaActivity's banner)
class BannerOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        // The rounding only takes effect because clipToOutline is set on the banner. The
        // radius is 20 pixels over the full view bounds.
        outline.setRoundRect(0, 0, view.width, view.height, 20f)
    }
}
