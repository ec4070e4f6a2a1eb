/*
 * Lets the signed-in user apply to become a business. The user enters a contact name, a contact
 * phone and an introduction, and these are posted together with the session token through
 * EasyHttp. InputTextManager ties the submit button to the three fields. Pressing Done on the
 * introduction field goes through the same onClick path as tapping the button. On success the
 * server's message is shown and the screen closes; on failure the exception message is shown and
 * the entered text stays.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.hjq.widget.view.RegexEditText
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.BecomeBusinessApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.manager.InputTextManager

import app.ids.UserSession
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

class BecomeBusinessActivity : AppActivity(), TextView.OnEditorActionListener {
    companion object {

        /**
         * No extras are passed, so every launch starts with empty fields.
         */
        fun start(context: Context) {
            val intent = Intent(context, BecomeBusinessActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Each view is looked up once, on first access, so the first access must come after the layout
     * from getLayoutId is inflated; a missing id gives null rather than an exception.
     */
    private val contactView: RegexEditText? by lazy {
        findViewById(R.id.edit_contact)
    }
    private val contactMobileView: RegexEditText? by lazy {
        findViewById(R.id.edit_contact_mobile)
    }
    private val introductionView: RegexEditText? by lazy {
        findViewById(R.id.edit_introduction)
    }
    private val submitView: TextView? by lazy {
        findViewById(R.id.tv_submit)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_become_business
    }

    override fun initView() {
        // Only the introduction field listens for editor actions, so Done on the other two fields
        // does not submit.
        introductionView?.setOnEditorActionListener(this)

        //不为空时才能点击下一步
        submitView?.let {
            InputTextManager.with(this)
                    .addView(contactView)
                    .addView(contactMobileView)
                    .addView(introductionView)
                    .setMain(it)
                    .build()
        }

        setOnClickListener(submitView)
    }

    override fun initData() {
    }

    override fun onClick(view: View) {
        // Compared by reference; clicks from any other view are ignored.
        if (view == submitView) {
            submit()
        }
    }

    private fun submit() {
        // The token is read from UserSession at tap time, so the request always carries the
        // current session.
        EasyHttp.post(this).api(BecomeBusinessApi().apply {
            this.token=UserSession.getToken()
            this.contactName=contactView?.text.toString()
            this.contactPhone=contactMobileView?.text.toString()
            this.introduce=introductionView?.text.toString()
        }).request(object : HttpCallback<HttpData<Void?>?>(this) {

            // Closing here returns the user to the previous screen only after the server accepted
            // the request.
            override fun onSucceed(data: HttpData<Void?>?) {
                toast(data?.message)
                finish()
            }

            // The screen stays open with its input intact, so the user can correct it and tap
            // again.
            override fun onFail(e: java.lang.Exception?) {
                toast(e?.message)

            }

        })
    }

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            // Returns true even when the button is disabled, so Done is consumed either way; other
            // actions return false and keep their default handling.
            EditorInfo.IME_ACTION_DONE -> {
                // 触发按钮的点击事件
                if (submitView?.isEnabled() == true) {
                    onClick(submitView!!)
                }
                return true
            }
        }
        return false
    }

}
