/*
 * Builds a payment dialog that slides in from the bottom, shows a price and lets the user pick one
 * of two payment boxes. The init block makes the boxes exclusive, so checking one unchecks the
 * other. On confirm, onClick turns the checked box into payType and passes it to the listener's
 * onConfirm, while the finish view calls onCancel. setPrice and setListener return the builder for
 * chaining; with no listener set, clicks only show the hint toast.
 */
package com.raltevex.mym.ui.dialog

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick

/**
 *  desc   :老年人进行支付
 */
object OlderPayDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context), View.OnLayoutChangeListener, Runnable {
        //取消
        private val finishView: TextView? by lazy { findViewById<TextView>(R.id.btn_finish) }
        private val priceView: TextView? by lazy { findViewById<TextView>(R.id.tv_pay) }
        private val confirmPayView: TextView? by lazy { findViewById<TextView>(R.id.tv_confirm_pay) }
        private val alipayBox: CheckBox? by lazy { findViewById<CheckBox>(R.id.cb_pay_alipay) }
        private val wechatBox: CheckBox? by lazy { findViewById<CheckBox>(R.id.cb_pay_wechat) }
        /**
         * 0 for the first box, 1 for the second, and set fresh on each valid confirm.
         */
        private var payType = 0
        init {
            setContentView(R.layout.bottom_pay)
            setAnimStyle(AnimAction.ANIM_BOTTOM)
            setOnClickListener(confirmPayView, finishView)
            // Unchecking a box leaves the other alone, so both can end up unchecked; onClick
            // handles that case.
            alipayBox!!.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    wechatBox!!.setChecked(false)
                }
            }
            wechatBox!!.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    alipayBox!!.setChecked(false)
                }
            }
        }

        private var listener: OnListener<*>? = null

        fun setPrice(price: Any?): Builder {
            // For example, setPrice(12.5) shows "¥12.5".
            priceView?.setText("¥" + price)
            return this
        }

        fun setListener(listener: OnListener<*>?): Builder {
            this.listener = listener
            return this
        }

        @SingleClick
        override fun onClick(v: View) {
            if (v == confirmPayView) {
                // The boxes exclude each other, so at most one branch applies.
                if (alipayBox!!.isChecked()) {
                    payType = 0
                } else if (wechatBox!!.isChecked()) {
                    payType = 1
                } else {
                    // With neither box checked, the toast asks for a payment method and returns
                    // before the listener is called.
                    Toast.makeText(getContext(), "请选择支付方式", Toast.LENGTH_SHORT).show()
                    return
                }

                if (listener != null) {
                    (listener as OnListener<Any?>?)!!.onConfirm(getDialog(), payType)
                }
            } else if (v == finishView) {
                // onClick never dismisses the dialog itself; the listener gets the dialog to do
                // so.
                if (listener != null) {
                    (listener as OnListener<Any?>?)!!.onCancel(getDialog())
                }
            }
        }

        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
        }

        override fun run() {
        }


    } interface OnListener<T> {

        /**
         * 点击确定时回调
         */
        fun onConfirm(dialog: BaseDialog?, payType: Int)

        /**
         * 点击取消时回调
         */
        fun onCancel(dialog: BaseDialog?)
    }

}
