/*
 * Lets a signed-in user set a new password after confirming an auth code. Tapping the code view
 * starts its countdown and asks the server for a code. Tapping commit checks the code length and
 * that both password fields match, then posts the code and new password with the session token. On
 * success the saved password is cleared, the login screen opens with the stored account, and every
 * other activity is finished. The commit button and the Done key on the confirm field share the
 * same checks in onClick.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.view.CountdownView
import com.hjq.widget.view.RegexEditText
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.SendUserAuthCodeApi
import com.raltevex.mym.http.api.SetNewPasswordApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.manager.ActivityManager
import com.raltevex.mym.manager.InputTextManager
import com.raltevex.mym.ui.activity.login.LoginActivity

import app.ids.UserSession

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

//设置新密码页面
class SetNewPasswordActivity : AppActivity(),TextView.OnEditorActionListener {

    /**
     * Requests a code of type 3 for the current token and shows the server message or the error
     * text as a toast. The countdown is started by onClick before this runs, so it keeps going
     * even if the request fails.
     */
    private fun getAuthCode() {
        val bookFeedbackApi = SendUserAuthCodeApi()
        bookFeedbackApi.setToken(UserSession.getToken())
        bookFeedbackApi.withCodeType(3)

        EasyHttp.post(this)
            .api(bookFeedbackApi)
            .request(object : OnHttpListener<HttpData<Void>> {
                override fun onSucceed(result: HttpData<Void>?) {
                    toast(result?.getMessage())
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })

    }

    /**
     * Sends the typed code and only the confirm field, which onClick has already checked against
     * the first field. HttpCallback is given this activity.
     */
    private fun updatePassword(){
        val setNewPasswordApi = SetNewPasswordApi()
        setNewPasswordApi.setToken(UserSession.getToken())
        setNewPasswordApi.withAuthCode(authCodeView?.text.toString())
        setNewPasswordApi.withUserPassword(secondPasswordView?.text.toString())

        EasyHttp.post(this)
            .api(setNewPasswordApi)
            .request(object : HttpCallback<HttpData<Void>>(this) {
                override fun onSucceed(result: HttpData<Void>?) {
                    //清空登录密码保存，修改成新密码
                    UserSession.setPassword("")
                    // The login screen gets the account, an empty password and 1 as its last
                    // argument. It is started before finishAllActivities, which spares
                    // LoginActivity, so the new login screen stays while this screen and the rest
                    // close.
                    LoginActivity.startWithFrom(this@SetNewPasswordActivity,UserSession.getAccount(),"", 1)
                    ActivityManager.getInstance().finishAllActivities(LoginActivity::class.java)
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

    /** 获取验证码控件  */
    private val getAuthCodeView: CountdownView? by lazy { findViewById(R.id.tv_get_set_password_code) }
    /** 输入新密码控件  */
    private val firstPasswordView: RegexEditText? by lazy { findViewById(R.id.edit_input_new_password) }
    /** 再次输入密码控件  */
    private val secondPasswordView: RegexEditText? by lazy { findViewById(R.id.edit_input_new_password_confirm) }
    /** 提交按钮  */
    private val commitView: TextView?  by lazy { findViewById(R.id.tv_commit_password) }
    /** 验证码倒计时控件 */
    private val countdownView: CountdownView? by lazy { findViewById<CountdownView>(R.id.tv_get_set_password_code) }
    /** 验证码输入框 */
    private val authCodeView: androidx.appcompat.widget.AppCompatEditText? by lazy { findViewById<androidx.appcompat.widget.AppCompatEditText>(R.id.edit_input_set_password_code) }

    override fun getLayoutId(): Int {
        return R.layout.activity_set_new_password
    }

    override fun initView() {
        // getAuthCodeView and countdownView look up the same id, so the same view is registered
        // twice.
        setOnClickListener(commitView,getAuthCodeView,countdownView)
        secondPasswordView?.setOnEditorActionListener(this)
        commitView?.let {
            InputTextManager.with(this)
                    .addView(firstPasswordView)
                    .addView(secondPasswordView)
                    .addView(getAuthCodeView)
                    .setMain(it).build()
        }
    }

    override fun initData() {

    }

    @SingleClick
    override fun onClick(view: View) {
        when (view) {
            // when compares views in order, so a tap on the shared code view always lands here and
            // the countdownView instance never gets its own branch.
            getAuthCodeView -> {
                countdownView?.start()
                //获取验证码
                getAuthCode()
            }
            commitView -> {

                // The code must have exactly sms_code_length characters. If that is 6, an entry of
                // "12345" shakes the field, shows a toast and stops before any request.
                if (authCodeView?.text.toString().length !=resources.getInteger(R.integer.sms_code_length)) {
                    authCodeView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
                    toast( R.string.common_code_error_hint)
                    return
                }



                // 验证两次输入的密码是否一致
                if (firstPasswordView?.text.toString() != secondPasswordView?.text.toString()) {

                    // Both fields shake because neither one alone is wrong.
                    firstPasswordView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
                    secondPasswordView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
                    toast(R.string.common_password_input_unlike)
                    return
                }



                // Reached only after the length and match checks pass.
                updatePassword()
            }
            else -> {}
        }
    }

    /**
     * Done on the confirm field runs the commit path only while the commit button is enabled, and
     * Done is consumed either way. Other actions return false, so the keyboard handles them
     * normally.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (commitView!= null && commitView?.isEnabled()!!) {
                onClick(commitView!!)
            }
            return true
        }
        return false
    }
    companion object {
        /**
         * Opens the screen with a plain intent that carries no extras.
         */
        fun  start(context: Context) {
            val intent = Intent(context, SetNewPasswordActivity::class.java)
            context.startActivity(intent)
        }
    }
}
