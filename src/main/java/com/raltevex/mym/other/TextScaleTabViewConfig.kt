/*
 * Subclasses supply one title per page position. styleTabText does nothing unless overridden, and
 * the mediator calls it before applying the sizes from scaleConfig.
 */
package com.raltevex.mym.other

import android.widget.TextView

/**
 * Tab title source for [setupScaledTabMediator]: the title of each position, the text sizes from
 * [scaleConfig], and a hook to style each tab's TextView once it is made.
 */
abstract class TextScaleTabViewConfig(val scaleConfig: TextScaleConfig) {

    abstract fun getTabText(position: Int): String

    open fun styleTabText(tv: TextView) {}
}
