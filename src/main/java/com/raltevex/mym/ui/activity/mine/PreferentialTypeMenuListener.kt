/*
 * Handles a pick in the discount bottom menu, writing the chosen text into tv_discount and the
 * zero-based menu position into preferentialType.
 */
package com.raltevex.mym.ui.activity.mine

import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener

internal class PreferentialTypeMenuListener(private val activity: Merchant_settlementDetailActivity) :
    OnMenuItemClickListener<BottomMenu> {
    override fun onClick(menu: BottomMenu?, text: CharSequence?, index: Int): Boolean {
        activity.tv_discount!!.setText(text)
        activity.preferentialType = index
        return false
    }
}
