/*
 * Resets the password of a phone number in two server calls. The number comes in through the
 * intent extra set by start(). A tap on the countdown view asks PublicAuthCodeApi to send an SMS
 * code to that number. A tap on commit runs two local checks, the code length and that both
 * passwords match, before resetPassword sends the number, the code and the new password to
 * ResetPasswordApi. On success both the forget-password screen and this one are finished.
 */
package com.raltevex.mym.ui.activity.login

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.view.CountdownView
import com.hjq.widget.view.RegexEditText
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.PublicAuthCodeApi
import com.raltevex.mym.http.api.ResetPasswordApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.manager.ActivityManager
import com.raltevex.mym.manager.InputTextManager

/**
 * 重置密码: the phone comes from ForgetPasswordActivity; a code is sent to it, and the new
 * password (entered twice) is saved with ResetPasswordApi.
 */
class ResetPasswordActivity : AppActivity() {

    companion object ResetPasswordHandler {

        private const val INTENT_KEY_IN_PHONE = "phone"

        /**
         * start() is the only place the phone extra is written. A null phone is stored as-is and
         * later read back as null.
         */
        fun start(context: Context, phone: String?) {
            val intent = Intent(context, ResetPasswordActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_PHONE, phone)
            context.startActivity(intent)
        }
    }

    private val phoneView: TextView? by lazy { findViewById(R.id.tv_reset_phone) }
    private val authCodeView: RegexEditText? by lazy { findViewById(R.id.edit_input_code) }
    private val countdownView: CountdownView? by lazy { findViewById(R.id.tv_get_code) }
    private val edit_password1: RegexEditText? by lazy { findViewById(R.id.edit_password1) }
    private val edit_password2: RegexEditText? by lazy { findViewById(R.id.edit_password2) }
    private val commitView: TextView? by lazy { findViewById(R.id.tv_commit_password) }

    /**
     * This is read from the launching intent on first use and then kept. It is shown in initView's
     * phone view and sent in both requests.
     */
    private val phone: String? by lazy { intent.getStringExtra(INTENT_KEY_IN_PHONE) }

    override fun getLayoutId(): Int {
        return R.layout.activity_reset_password
    }

    override fun initView() {
        setOnClickListener(countdownView, commitView)
        // The code input and both password fields are registered with InputTextManager, with
        // commitView as its main view. commitView is force-unwrapped, so the layout must contain
        // tv_commit_password.
        InputTextManager.with(this)
                .addView(authCodeView)
                .addView(edit_password1)
                .addView(edit_password2)
                .setMain(commitView!!)
                .build()
    }

    override fun initData() {
        phoneView?.text = phone
    }

    @SingleClick
    override fun onClick(view: View) {
        if (view === countdownView) {
            // The countdown starts when the view is tapped, whatever the outcome of the code
            // request sent just after.
            countdownView?.start()
            getAuthCodeAction()
        } else if (view === commitView) {
            // Only the length is checked locally, against R.integer.sms_code_length. A wrong
            // length shakes the field and stops before any request.
            if (authCodeView?.text.toString().length != resources.getInteger(R.integer.sms_code_length)) {
                authCodeView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
                toast(R.string.common_code_error_hint)
                return
            }
            // Only equality is checked here, with no length rule. On a mismatch both fields shake.
            if (edit_password1?.text.toString() != edit_password2?.text.toString()) {
                edit_password1?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
                edit_password2?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
                toast(R.string.common_password_input_unlike)
                return
            }
            resetPassword()
        }
    }

    private fun getAuthCodeAction() {
        // Code type 3 is sent as given. In both outcomes the toast shows the text the server or
        // the exception carries.
        EasyHttp.post(this)
            .api(PublicAuthCodeApi().withMobile(phone).withCodeType(3))
            .request(object : OnHttpListener<HttpData<Void?>> {
                override fun onSucceed(data: HttpData<Void?>?) {
                    toast(data?.message)
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

    private fun resetPassword() {
        // The second password field is sent. After the equality check in onClick, it holds the
        // same text as the first.
        EasyHttp.post(this)
            .api(ResetPasswordApi()
                .withUserMobile(phone)
                .withAuthCode(authCodeView?.text.toString())
                .withUserPassword(edit_password2?.text.toString()))
            .request(object : HttpCallback<HttpData<Void?>>(this) {
                override fun onSucceed(data: HttpData<Void?>?) {
                    toast(data?.message)
                    // Back to the login screen that opened ForgetPasswordActivity.
                    ActivityManager.getInstance().finishActivity(ForgetPasswordActivity::class.java)
                    finish()
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }
}
