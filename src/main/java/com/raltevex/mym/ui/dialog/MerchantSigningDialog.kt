/*
 * Shows a dialog that slides up from the bottom, where the user draws a signature and then either
 * saves it as a bitmap or cancels. The Builder inflates the layout and wires clicks for the clear,
 * save and toolbar-right views. onClick sends each click either to SignatureView or to the
 * listener. No branch dismisses the dialog; the listener receives the dialog and must close it
 * itself.
 */
package com.raltevex.mym.ui.dialog

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.ui.views.SignatureView

/**
 * 功能：签名确认
 */

class MerchantSigningDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder?>(context),
        View.OnLayoutChangeListener, Runnable {

        private val finishView: TextView? by lazy { findViewById(R.id.tv_toolbar_right) }
        private val signatureView: SignatureView? by lazy { findViewById(R.id.signatureView) }
        private val clearView: TextView? by lazy { findViewById(R.id.tv_clear) }
        private val saveView: TextView? by lazy { findViewById(R.id.tv_Save) }
        private var listener: OnListener<Any>? = null

        init {
            setContentView(R.layout.dialog_merchant_signing)
            // 设置dialog动画
            setAnimStyle(AnimAction.ANIM_BOTTOM)
            // Reading the lazy views here resolves them right after the content view is set, so
            // findViewById looks them up in the inflated layout.
            setOnClickListener(clearView, saveView, finishView)

        }


        /**
         * The interface's type parameter appears in none of its method signatures, so treating any
         * listener as OnListener<Any> changes nothing when it is called.
         */
        @Suppress("UNCHECKED_CAST")
        fun setListener(listener: OnListener<*>?): Builder {
            this.listener = listener as OnListener<Any>?
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
//                点击保存按钮
            if (view == saveView) {
//                    获取签名图片
                val bitmap = signatureView?.getBitmapFromView()
                // When getBitmapFromView returns null, onSave is skipped and the save click has no
                // visible effect.
                bitmap?.let {
                    listener?.onSave(getDialog(), it)
                }

            } else if (view == clearView) {
//                    点击清除按钮
                signatureView?.clear()


            } else if (view == finishView) {
                listener?.onCancel(getDialog())
            }
        }


        /**
         * This method and run are both empty; the Builder implements the two interfaces but does
         * nothing on a layout change or when run.
         */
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
        ): kotlin.Unit {

        }

        override fun run() {
        }

    }

    interface OnListener<T> {
        fun onSave(dialog: BaseDialog?, bitmap: Bitmap)

        fun onCancel(dialog: BaseDialog?)
    }
}
