/*
 * Supplies tab titles to the scaled tab mediator by looking up a category name at a tab index,
 * with one constructor for each of two activities whose category list it reads.
 */
package com.raltevex.mym.ui.activity.main

import android.widget.TextView
import com.raltevex.mym.other.TextScaleTabViewConfig
import com.raltevex.mym.other.TextScaleConfig

class GoodsTypeTabConfig(private val tabText: (Int) -> String, scaleConfig: TextScaleConfig) : TextScaleTabViewConfig(scaleConfig) {
    /**
     * The lambda reads the activity's list on every call, so it sees the list assigned after a
     * load rather than the one present at construction.
     */
    constructor(activity: LuxuryGoodsActivity, scaleConfig: TextScaleConfig) : this({ index ->
        activity.goodsTypeBean[index].categoryName.toString()
    }, scaleConfig)
    constructor(activity: PDDActivity, scaleConfig: TextScaleConfig) : this({ position ->
        "${activity.goodsTypeBean[position].cartName}"
    }, scaleConfig)
    public override fun getTabText(index: Int): String {
        return tabText(index)
    }
    public override fun styleTabText(tv: TextView) {
    }
}
