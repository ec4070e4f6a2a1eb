/*
 * Lets the user set a new password by typing it twice and sending it to the server. Both fields
 * and the commit view are handed to InputTextManager in initView. A click on the commit view, or
 * the Done key through onEditorAction, runs onClick, which compares the two texts. On a match,
 * setPasswordAction posts SetPasswordApi. Success opens NewMainActivity and finishes this screen,
 * while failure only shows the error.
 */
package com.raltevex.mym.ui.activity.login

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.ids.UserSession
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.view.RegexEditText
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.SetPasswordApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.manager.InputTextManager
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp

class SetPasswordActivity : AppActivity(), TextView.OnEditorActionListener {

    companion object {
        /**
         * Starts the screen without extras, since nothing in this activity reads its intent.
         */
        fun start(context: Context) {
            val intent = Intent(context, SetPasswordActivity::class.java)
            context.startActivity(intent)
        }
    }


    private val firstPassword: RegexEditText? by lazy { findViewById(R.id.edit_input_new_password) }
    private val secondPassword: RegexEditText? by lazy { findViewById(R.id.edit_confirm_new_password) }
    private val commitView: TextView? by lazy { findViewById(R.id.tv_commit_password) }

    override fun getLayoutId(): Int {
        return R.layout.activity_set_password
    }

    override fun initView() {
        // Both password fields and the commit view are registered together. The commit view is
        // passed with !!, so the layout must contain tv_commit_password.
        InputTextManager.with(this)
            .addView(firstPassword)
            .addView(secondPassword)
            .setMain(commitView!!)
            .build()
        setOnClickListener(commitView)
    }

    override fun initData() {
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view) {
            commitView -> {
                // The check is an exact string comparison, so "abc" against "abc " counts as a
                // mismatch and never reaches the request.
                if (firstPassword?.text.toString() != secondPassword?.text.toString()) {
                    // 密码不一致
                    firstPassword?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
                    // Both fields get the same shake animation, and then the return skips the
                    // request entirely.
                    secondPassword?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
                    toast(R.string.common_password_input_unlike)
                    return
                }
                setPasswordAction()
            }
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                // Returns false when the view is missing, which leaves the Done key to its default
                // handling.
                val commit = commitView ?: return false
                if (commit.isEnabled) {
                    onClick(commit)
                }
                // Done is consumed even when the commit view is disabled, so nothing is submitted
                // in that case.
                return true
            }
            else -> return false
        }
    }


    /**
     * 设置密码
     */
    private fun setPasswordAction() {
        // The token header is put on the shared EasyConfig instance right before the post is
        // built, so this request uses the current session token.
        EasyConfig.getInstance().addHeader("mayima_token", UserSession.getUserBean()?.token);
        EasyHttp.post(this)
            .api(SetPasswordApi().apply {
                // Only the second field is sent, because onClick has already checked that it
                // equals the first.
                withUserPassword(secondPassword?.text.toString())
            })
            .request(object : OnHttpListener<HttpData<Void>> {
                override fun onSucceed(result: HttpData<Void>?) {
                    toast(result?.getData().toString())
                    NewMainActivity.start(this@SetPasswordActivity)
                    finish()
                }

                // On failure the screen stays open with both fields filled, so the user can retry.
                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

}
