/*
 * Builds a message dialog with confirm and cancel buttons on top of CommonDialog's builder,
 * placing message_dialog in its content area. Callers must set the message before create, because
 * create rejects an empty message. On a button click the dialog is dismissed first (when
 * auto-dismiss is on), and then the listener is notified.
 */
package com.raltevex.mym.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.hjq.base.BaseDialog
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick

/**
 * 功能：提示对话框
 */
class MessageDialog {

    class Builder(context: Context) : CommonDialog.Builder<Builder?>(context) {
        private val messageView: TextView? by lazy { findViewById(R.id.tv_message_message) }
        private var listener: OnListener? = null

        init {
            setContentLayout(R.layout.message_dialog)
        }

        override fun create(): BaseDialog {
            //断言判断Message不能为空
            val theMsg: String = messageView?.text.toString()
            // For example, if setMessage was never called, or was given "", the text here is empty
            // and create throws instead of showing a blank dialog.
            if ("" == theMsg) {
                throw IllegalArgumentException("Dialog message not null")
            }
            return super.create()
        }


        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        fun setMessage(id: CharSequence?): Builder {
            // The text goes straight into the lazily found TextView, so create later reads it back
            // from the view rather than from a field.
            messageView?.text = id
            return this
        }

        fun setMessageRes(@StringRes id: Int): Builder {
            setMessage(getString(id))
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                //点击取消按钮
                R.id.tv_ui_cancel -> {
                    dismissIfAutoDismiss()
                    listener?.onCancel(getDialog())
                }
                //点击确定按钮
                R.id.tv_ui_confirm -> {
                    dismissIfAutoDismiss()
                    listener?.onConfirm(getDialog())
                }
                else -> {

                }
            }
        }
    }


    /**
     * onCancel has an empty default body, so implementers need to supply only onConfirm.
     */
    interface  OnListener{
        //确定按钮回调
        fun onConfirm(dialog: BaseDialog?)
        //取消按钮回调
        fun onCancel(dialog: BaseDialog?){

        }
    }


}
