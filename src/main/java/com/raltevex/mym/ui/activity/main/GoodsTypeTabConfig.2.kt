package com.raltevex.mym.ui.activity.main

import android.widget.TextView
import app.support.common.util.ScaleConfig
import com.raltevex.mym.other.TextScaleTabViewConfig

class GoodsTypeTabConfig(val activity: PDDActivity, scaleConfig: ScaleConfig) :
    TextScaleTabViewConfig(scaleConfig) {
    override fun getTabText(position: Int): String {
        // Reads the activity's current list; a null cartName renders as "null".
        return "${activity.goodsTypeBean[position].cartName}"
    }
    override fun configureTabView(tabTextView: TextView) {

    }

}
