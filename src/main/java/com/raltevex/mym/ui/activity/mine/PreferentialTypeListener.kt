/*
 * Copies a discount-type menu choice into the form: the item text goes to tv_discount and the item
 * position to preferentialType.
 */
package com.raltevex.mym.ui.activity.mine

import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener

//优惠类型listener
class PreferentialTypeListener(private val activity: Add_Merchant_settlementActivity)
    : OnMenuItemClickListener<BottomMenu> {
    override fun onClick(menu: BottomMenu?, text: CharSequence?, index: Int): Boolean {
        activity.tv_discount!!.text = text
        // The raw position is stored, so the order of the menu items defines the stored codes.
        activity.preferentialType = index
        return false
    }

}
