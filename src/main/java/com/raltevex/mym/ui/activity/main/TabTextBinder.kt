/*
 * Names each tab from the activity's category list at the same position, read when invoked.
 */
package com.raltevex.mym.ui.activity.main

import com.google.android.material.tabs.TabLayout.Tab

class TabTextBinder(private val activity: LuxuryGoodsActivity) : (Tab, Int) -> Unit {
    override fun invoke(tab: Tab, position: Int) {
        tab.text = activity.goodsTypeBean[position].categoryName
    }
}
