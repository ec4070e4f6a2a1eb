/*
 * Lets the signed-in user delete the account after confirming with a code sent to their current
 * number. The countdown sends that code using the session token. The cancellation view requires a
 * non-empty code, then shows a confirmation dialog whose OK button posts the code and token to the
 * logout endpoint. On success the stored token is overwritten, the login screen is opened, and
 * ActivityManager is told to finish activities, with LoginActivity's class passed in.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.view.CountdownView
import com.raltevex.mym.R
import com.raltevex.mym.action.TitleBarAction
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.LogoutAppUserApi
import com.raltevex.mym.http.api.SendUserAuthCodeApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.UserBaseInfoBean
import com.raltevex.mym.manager.ActivityManager
import com.raltevex.mym.ui.activity.login.LoginActivity

import app.ids.UserSession
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.kongzue.dialogx.dialogs.MessageDialog

/**
 *    desc   : 注销账号
 *
 */
class CancellationActivity : AppActivity(), TitleBarAction {
    override fun getLayoutId(): Int {
        return R.layout.activity_cancellation
    }

    override fun initData() {
    }

    /**
     * Both later uses dereference this field with !!, so a layout without edit_input_code makes
     * them throw.
     */
    private val edit_input_code: AppCompatEditText? by lazy { findViewById(R.id.edit_input_code) }
    private val tv_get_code: CountdownView? by lazy { findViewById(R.id.tv_get_code) }
    private val tv_cancellation: TextView? by lazy { findViewById(R.id.tv_cancellation) }

    /**
     * Sends codeType 5. Success toasts the session's current number rather than the server
     * message.
     */
    private fun getAuthCode() {

        EasyHttp.post(this)
            .api(SendUserAuthCodeApi().apply {
                codeType = 5
                mayimaToken = UserSession.getToken()
            })
            .request(object : OnHttpListener<HttpData<Void?>> {
                override fun onSucceed(data: HttpData<Void?>?) {
                    toast("验证码已发送至： " + UserSession.getUserInfo()?.userMobile)
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

    private fun logoutAppUser() {
        EasyHttp.post(this)
            .api(LogoutAppUserApi().apply {
                mayimaToken = UserSession.getToken()
                setAuthCode(edit_input_code!!.text.toString())
            })
            .request(object : HttpCallback<HttpData<UserBaseInfoBean?>>(this@CancellationActivity) {
                override fun onSucceed(data: HttpData<UserBaseInfoBean?>?) {
                    toast(data?.message)
                    // The token is overwritten before navigating, so later screens no longer see
                    // the deleted account's token.
                    UserSession.setToken("")
                    LoginActivity.startWithFrom(this@CancellationActivity, "", "", 1)
                    ActivityManager.getInstance().finishAllActivities(LoginActivity::class.java)
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }


    public override fun initView() {
        setOnClickListener(tv_get_code, tv_cancellation)
    }

    override fun onClick(view: View) {
        if (view == tv_get_code) {
            // The timer starts before the request and keeps running even if the request fails.
            tv_get_code?.start()
            getAuthCode()
        } else if (view == tv_cancellation) {
            // Only emptiness is checked; a code of any length reaches the dialog.
            if (edit_input_code!!.text.toString().isEmpty()) {
                toast("请输入验证码")
                return
            } else {
                MessageDialog.build()
                    .setTitle("注销提示")
                    .setMessage("您的账号注销后将无法再使用并且也无法恢复，您确认要注销吗？")
                    .setOkButton("确认") { _, _ ->
                        logoutAppUser()
                        // Both buttons return false, which in DialogX lets the dialog close after
                        // the click.
                        false
                    }
                    .setCancelButton("取消") { _, _ ->
                        false
                    }
                    .show()

            }
        }
    }


    /**
     * Only calls super; nothing is refreshed when the screen returns.
     */
    override fun onResume() {
        super.onResume()
    }


    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CancellationActivity::class.java))
        }
    }
}
