/*
 * Handles a pick in the payment-type bottom menu: shows the chosen text in tv_pay_type and stores
 * the zero-based menu position as payChannelType.
 */
package com.raltevex.mym.ui.activity.mine

import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener

class PayTypeMenuListener(private val activity: Merchant_settlementDetailActivity) :
    OnMenuItemClickListener<BottomMenu> {

    override fun onClick(dialog: BottomMenu?, text: CharSequence?, index: Int): Boolean {
        activity.tv_pay_type!!.setText(text)
        activity.payChannelType = (index)
        return false
    }
}
