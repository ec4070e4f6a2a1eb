/*
 * Gives dialog and popup builders named window animation style ids. ANIM_DEFAULT (-1) is a marker
 * meaning "keep the theme's animation" and is never applied, ANIM_EMPTY (0) means no animation,
 * and the rest are framework styles.
 */
package com.hjq.base.action

/**
 * Window animation styles for dialogs and popups (framework animations stand in for the base
 * module's own styles).
 */
interface AnimAction {

    /**
     * Several names share the same framework style, so choosing between them gives the same
     * animation.
     */
    companion object {
        /** 默认动画效果 */
        const val ANIM_DEFAULT: Int = -1

        /** 没有动画效果 */
        const val ANIM_EMPTY: Int = 0

        /** 缩放动画 */
        const val ANIM_SCALE: Int = android.R.style.Animation_Dialog

        /** IOS 动画 */
        const val ANIM_IOS: Int = android.R.style.Animation_Dialog

        /** 吐司动画 */
        const val ANIM_TOAST: Int = android.R.style.Animation_Toast

        /** 顶部弹出动画 */
        const val ANIM_TOP: Int = android.R.style.Animation_Dialog

        /** 底部弹出动画 */
        const val ANIM_BOTTOM: Int = android.R.style.Animation_InputMethod

        /** 左边弹出动画 */
        const val ANIM_LEFT: Int = android.R.style.Animation_Translucent

        /** 右边弹出动画 */
        const val ANIM_RIGHT: Int = android.R.style.Animation_Translucent
    }
}
