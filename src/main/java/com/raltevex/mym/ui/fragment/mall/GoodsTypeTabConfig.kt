/*
 * Supplies each category tab's title from MallFragment's goodsTypeBean list for the text-scaling
 * tab setup, and adds no styling of its own.
 */
package com.raltevex.mym.ui.fragment.mall

import android.widget.TextView
import com.raltevex.mym.other.TextScaleConfig
import com.raltevex.mym.other.TextScaleTabViewConfig

class GoodsTypeTabConfig(
    private val fragment: MallFragment,
    scaleConfig: TextScaleConfig,
) : TextScaleTabViewConfig(scaleConfig) {

    override fun getTabText(position: Int): String =
        fragment.goodsTypeBean[position].typeName.toString()

    override fun styleTabText(tv: TextView) {
        // 不需要额外的文字样式
    }
}
