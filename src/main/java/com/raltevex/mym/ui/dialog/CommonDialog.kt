/*
 * Provides a reusable builder for a centred dialog with a title, cancel and confirm buttons, and a
 * container for caller-supplied content. The self-typed parameter B lets each chained setter
 * return the subclass builder through an unchecked `this as B`. The autoDismiss flag defaults to
 * true and decides whether dismissIfAutoDismiss closes the dialog.
 */
package com.raltevex.mym.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.raltevex.mym.R

class CommonDialog {
    open class Builder<B : Builder<B>?>
        (context: Context) : BaseDialog.Builder<B>(context) {

        private val containerLayout: ViewGroup? by lazy { findViewById(R.id.ll_ui_container) }
        private val titleView: TextView? by lazy { findViewById(R.id.tv_ui_title) }

        private val cancelView: TextView? by lazy { findViewById(R.id.tv_ui_cancel) }
        private val lineView: View? by lazy { findViewById(R.id.v_ui_line) }

        private val confirmView: TextView? by lazy { findViewById(R.id.tv_ui_confirm) }

        private var autoDismiss = true

        fun dismissIfAutoDismiss() {
            if (autoDismiss) {
                dismiss()
            }
        }

        /**
         * Passing false makes dismissIfAutoDismiss do nothing, so the caller must dismiss the
         * dialog itself.
         */
        fun setAutoDismiss(autoDismiss: Boolean): B {
            this.autoDismiss = autoDismiss
            return this as B
        }

        /**
         * 设置标题
         */
        fun setTitleText(@StringRes id: Int): B {
            return setTitleText(getString(id))
        }

        fun setTitleText(text: CharSequence?): B {
            val titleView: TextView? = titleView
            titleView?.setText(text)
            return this as B
        }

        /**
         * 设置取消按钮文本
         */
        fun setCancelText(@StringRes id: Int): B {
            return setCancelText(getString(id))
        }

        fun setCancelText(text: CharSequence?): B {
            val cancelView: TextView? = cancelView
            cancelView?.setText(text)
            // The divider is hidden when the cancel text is null or empty. For example,
            // setCancelText("") leaves only the confirm button with no line beside it.
            if (lineView != null) {
                lineView!!.visibility = if (text == null || "" == text.toString()) View.GONE else View.VISIBLE
            }
            return this as B
        }

        /**
         * 设置确定按钮文本
         */
        fun setConfirmText(@StringRes id: Int): B {
            return setConfirmText(getString(id))
        }

        fun setConfirmText(text: CharSequence?): B {
            val confirmView: TextView? = confirmView
            confirmView?.setText(text)
            return this as B
        }

        /**
         * The container is passed only as the parent for layout parameters, with attachToRoot
         * false. The view is attached by addContentView, so it is not added twice.
         */
        fun setContentLayout(@LayoutRes id: Int): B {

            return addContentView(LayoutInflater.from(getContext())
                .inflate(id, containerLayout, false))
        }

        fun addContentView(view: View?): B {

            if (containerLayout != null) {
                // The view is inserted at index 1, after the container's first child. The
                // container therefore needs at least one child already, or ViewGroup.addView
                // throws for an out-of-range index.
                containerLayout!!.addView(view, 1)
            }
            return this as B
        }

        /**
         * The layout is set first so that the lazy lookups of cancelView and confirmView made by
         * setOnClickListener find views in ui_dialog.
         */
        init {
            setContentView(R.layout.ui_dialog)
            setAnimStyle(AnimAction.ANIM_TOAST)
            setGravity(Gravity.CENTER)
        setOnClickListener(cancelView, confirmView)
    }
}
}
