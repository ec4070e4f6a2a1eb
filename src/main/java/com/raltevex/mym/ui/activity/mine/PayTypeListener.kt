/*
 * Copies a payment-channel menu choice into the form: the item text goes to tv_pay_type and the
 * item position to payChannelType.
 */
package com.raltevex.mym.ui.activity.mine

import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener

//支付通道listener
class PayTypeListener(private val activity: Add_Merchant_settlementActivity)
    : OnMenuItemClickListener<BottomMenu> {
    override fun onClick(menu: BottomMenu?, text: CharSequence?, index: Int): Boolean {
        activity.tv_pay_type!!.text = text
        // The raw position is stored, so reordering the menu items changes the stored codes.
        activity.payChannelType = index  //0-默认  1-亿联
        return false
    }

}
