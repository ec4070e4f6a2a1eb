/*
 * Collects a contact name, a phone number and an introduction, and posts them with the session
 * token as a CooperateUsApi request. initView links the three inputs to the submit button through
 * InputTextManager and listens for the Done key on the introduction field. Both a button click and
 * that Done key lead to submit(). On success the server's message is toasted and the screen
 * closes. On failure the error text is toasted and the form stays open for another try.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.ids.UserSession
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.view.RegexEditText
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.CooperateUsApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.manager.InputTextManager

/**
 * 联系我们
 */
class CooperateUsActivity : AppActivity(), TextView.OnEditorActionListener {


    private val submitView by lazy { findViewById<TextView>(R.id.tv_cooperate_submit) }

    private val contactView by lazy { findViewById<RegexEditText>(R.id.edit_cooperate_contact) }

    private val contactMobileView by lazy { findViewById<RegexEditText>(R.id.edit_cooperate_mobile) }

    private val introductionView by lazy { findViewById<RegexEditText>(R.id.edit_cooperate_introduction) }


    private fun submit() {
        EasyHttp.post(this)
            .api(CooperateUsApi().apply {
                mayimaToken = UserSession.getToken()
                contactName = contactView?.text.toString()
                contactPhone = contactMobileView?.text.toString()
                introduce = introductionView?.text.toString()
            })
            .request(object : HttpCallback<HttpData<Void?>>(this) {
                override fun onSucceed(result: HttpData<Void?>?) {
                    toast(result?.getMessage())
                    finish()
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }

            })
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_cooperate_us
    }

    override fun initView() {
        // Only the last input gets the editor listener, so Done there is the one keyboard route to
        // submitting.
        introductionView?.setOnEditorActionListener(this)
        submitView?.let {
            InputTextManager.with(this)
                .addView(contactView).addView(contactMobileView).addView(introductionView)
                .setMain(it)
                .build()
        }
        setOnClickListener(submitView)
    }

    override fun initData() {
    }

    @SingleClick

    override fun onClick(view: View) {
        if (view == submitView) {
            submit()
        }
    }

    /**
     * Done is always consumed by returning true, even when the button is disabled, so the
     * keyboard's own Done handling never runs. Any other action returns false and falls through.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // 点击软键盘上的回车键时
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            val submit = submitView
            // Gating on isEnabled makes Done submit only in the same state where a tap on the
            // button could, instead of bypassing the button's current state.
            if (submit != null && submit.isEnabled) {
                // 模拟点击提交按钮
                onClick(submit)
            }
            return true
        }
        return false
    }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, CooperateUsActivity::class.java)
            context.startActivity(intent)
        }
    }
}
