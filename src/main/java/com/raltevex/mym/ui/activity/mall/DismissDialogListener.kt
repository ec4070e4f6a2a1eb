/*
 * Implements the order-detail dialog's listener so that a close event and any change event both
 * just dismiss the dialog.
 */
package com.raltevex.mym.ui.activity.mall

import com.hjq.base.BaseDialog
import com.raltevex.mym.ui.dialog.CarOrderDetailDialig

class DismissDialogListener: CarOrderDetailDialig.OnListener<String> {
    override fun onClose(dialog: BaseDialog?) {
        dialog?.dismiss()
    }

    override fun onChange(dialog: BaseDialog?, position: Int, count: Int, price: Double) {
        dialog?.dismiss()
    }
}
