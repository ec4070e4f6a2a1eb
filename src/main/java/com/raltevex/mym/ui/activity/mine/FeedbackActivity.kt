/*
 * Collects free-form feedback text and posts it to the server together with the current session
 * token. The content field and the commit button are registered with InputTextManager, and the
 * button is the main view. A click on the button runs submitFeedback. Its callback toasts the
 * server's message and closes the screen on success, or toasts the error on failure.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.ids.UserSession
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.FeedbackApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.manager.InputTextManager

/**
 * 意见反馈: the text is sent with FeedbackApi, then the screen closes.
 */
class FeedbackActivity : AppActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, FeedbackActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val contentView: EditText? by lazy { findViewById(R.id.et_feedback_content) }
    private val commitView: TextView? by lazy { findViewById(R.id.tv_feedback_commit) }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun initView() {
        setOnClickListener(commitView)
        InputTextManager.with(this)
                .addView(contentView)
                .setMain(commitView!!)
                .build()
    }

    override fun initData() {
    }

    @SingleClick
    override fun onClick(view: View) {
        if (view === commitView) {
            submitFeedback()
        }
    }

    private fun submitFeedback() {
        EasyHttp.post(this)
            .api(FeedbackApi().apply {
                // The token is read when the request is built, so it reflects the session at click
                // time rather than at screen creation.
                mayima_token = UserSession.getToken()
                // The content is sent exactly as typed, with no trimming or length check in this
                // method.
                setContent(contentView?.text.toString())
            })
            .request(object : HttpCallback<HttpData<Void?>>(this) {
                override fun onSucceed(data: HttpData<Void?>?) {
                    toast(data?.message)
                    // finish runs only on success, so a failed post leaves the screen open with
                    // the typed text still in the field for another try.
                    finish()
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }
}
