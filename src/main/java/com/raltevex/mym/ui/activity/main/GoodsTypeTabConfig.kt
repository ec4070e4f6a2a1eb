package com.raltevex.mym.ui.activity.main

import android.widget.TextView
import com.raltevex.mym.other.TextScaleTabViewConfig
import lib.common.core.util.TabScaleConfig

class GoodsTypeTabConfig(private val activity: LuxuryGoodsActivity,scaleConfig: TabScaleConfig) : TextScaleTabViewConfig(scaleConfig) {
    public override fun getTabTitle(index: Int): String {
        // index follows pager positions, so index 0 is the inserted brand entry.
        return activity.goodsTypeBean[index].categoryName.toString()
    }
    public override fun styleTabText(tv: TextView) {
    }
}
