/*
 * Collects a phone number and moves on to the reset-password screen once the entry is 11
 * characters long. initView registers the next button for clicks and hands the phone field and
 * that button to InputTextManager. onClick checks the length and either shakes the field with an
 * error toast or starts ResetPasswordActivity with the number. onEditorAction sends the keyboard's
 * Done action through the same onClick path.
 */
package com.raltevex.mym.ui.activity.login

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.hjq.widget.view.RegexEditText
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.manager.InputTextManager

class ForgetPasswordActivity : AppActivity(),TextView.OnEditorActionListener {

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, ForgetPasswordActivity::class.java)
            context.startActivity(intent)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_forget_password
    }

    override fun initView() {
        setOnClickListener(nextView)

        // The !! throws if the layout has no tv_register_next, because the lazy nextView would
        // then resolve to null.
        InputTextManager.with(this).addView(phoneView)
           .setMain(nextView!!)
            .build()
    }

    override fun initData() {
    }

    private val nextView: TextView? by lazy { findViewById<TextView>(R.id.tv_register_next) }

    private val phoneView: RegexEditText? by lazy { findViewById<RegexEditText>(R.id.edit_input_phone_number) }

    @SingleClick
    override fun onClick(view: View) {
        when (view) {
            this.nextView -> {
                // Only the character count is checked, so any 11 characters pass while 10 or 12
                // shake the field. A null phoneView gives the text "null", length 4, which is
                // handled as an error.
                if (phoneView?.text.toString().length != 11) {
                    phoneView?.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim))
                    toast(R.string.common_phone_input_error)
                } else {
                        ResetPasswordActivity.start(this, phoneView?.text.toString())
                    }
                }
            }
        }


    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE && nextView != null) {
            // Done is consumed and true returned even when the button is disabled, so nothing
            // proceeds in that case.
            if (nextView!!.isEnabled) {
                onClick(nextView!!)
            }
            return true
        }
        return false
    }

}
