/*
 * Holds text sizes for the selected and unselected states, plus a bold flag that is true by
 * default.
 */
package com.raltevex.mym.other

data class TextScaleConfig(
    val onSelectTextSize:Int,
    val onUnSelectTextSize:Int,
    val switchBold:Boolean=true
)
