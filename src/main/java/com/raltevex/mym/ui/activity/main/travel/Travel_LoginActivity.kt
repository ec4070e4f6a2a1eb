/*
 * Links a rail booking account to the signed-in user by account name and password.
 * InputTextManager ties both input fields to the login button, and the button only sends
 * TrainAccountLoginApi while the agreement checkbox is ticked. On success the cached user info
 * records the account and the screen closes. When the failure message contains "666", a dialog
 * offers SMS verification and passes the typed credentials on. The activity is registered on the
 * default EventBus from initView until onDestroy, so posting a TLFinishEvent from anywhere closes
 * it.
 */
package com.raltevex.mym.ui.activity.main.travel

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.TextView
import app.ids.UserSession
import com.hjq.widget.view.ITextListener
import com.hjq.widget.view.RegexEditText
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.TrainAccountLoginApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.manager.InputTextManager
import com.raltevex.mym.ui.activity.login.WebActivity
import com.hjq.http.request.PostRequest
import common.ui.widget.span.AgreementSpannable
import com.kongzue.dialogx.dialogs.MessageDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.hjq.http.listener.HttpCallback
import com.hjq.http.EasyHttp
import com.kongzue.dialogx.style.MaterialStyle

/**
 *  desc   : 国内旅行 - 账号登录页
 */
class Travel_LoginActivity : AppActivity(), TextView.OnEditorActionListener, ITextListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_travel_login
    }

    override fun initView() {
        // The isRegistered check avoids EventBus's error on registering the same subscriber twice
        // if initView runs again.
        if (!EventBus.getDefault().isRegistered(this)) { // 注册事件监听总线
            EventBus.getDefault().register(this)
        }
        val mCommitButton = findViewById<TextView>(R.id.tv_login)
        // Makes the login button the main view for the account and password fields, so the
        // button's state follows those two inputs.
        InputTextManager.with(this)
            .addView(findViewById<RegexEditText>(R.id.edit_input_zh))
            .addView(findViewById<RegexEditText>(R.id.edit_input_password))
            .setMain(mCommitButton)
            .build()
        initSpannableText()
    }

    override fun initData() {

        findViewById<TextView>(R.id.tv_login).setOnClickListener {
            // An unticked agreement checkbox blocks the request. Instead the checkbox shakes and a
            // toast asks for consent.
            if (findViewById<CheckBox>(R.id.checkbox_protocol).isChecked) {
                loginPasswordAction()
            } else {
                findViewById<CheckBox>(R.id.checkbox_protocol)?.startAnimation(
                    AnimationUtils.loadAnimation(
                        this, R.anim.shake_anim
                    )
                )
                toast("请先同意协议")
            }
        }
    }

    /**
     * Any screen can close this one by posting to the default bus.
     */
    @Subscribe
    fun onTravelLoginFinishEvent(event: TLFinishEvent) {
        finish()
    }

    /**
     * The handler never reads isFinish, so posting any instance is the signal.
     */
    data class TLFinishEvent(val isFinish: Boolean)

    // 初始化协议文本
    private fun initSpannableText() {
        val application = application
        val agreementSpan =
            AgreementSpannable(application?.baseContext, this)
        /**
         * The second string is the bracketed part of the first and becomes the tappable link. The
         * third is the local asset page it opens.
         */
        agreementSpan.setAgreement(
            "我同意《12306账号授权及预定协议》",
            "《12306账号授权及预定协议》",
            "file:///android_asset/web/12306xy.html"
        )
        agreementSpan.setLinkColor(R.color.product_tab, false)
        agreementSpan.bindTo(findViewById<TextView>(R.id.tv_protocol))
    }

    /**
     * AgreementSpannable calls this because the activity was passed as its listener. The URL
     * reaches WebActivity under the "URL" key.
     */
    override fun onClickText(url: String?) {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("URL", url)  // 传递协议链接到 WebActivity
        startActivity(intent)
    }

    /**
     * Pressing Done on the keyboard logs in only when the login button is enabled. Returning true
     * consumes Done, and every other action falls through to default handling.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            val loginButton = findViewById<TextView>(R.id.tv_login) ?: return true
            if (loginButton.isEnabled) onClick(loginButton)
            return true
        }
        return false
    }

    private fun loginPasswordAction() {
        // The wait dialog stays up until either callback dismisses it.
        WaitDialog.show("正在登录")
        (EasyHttp.post(this)
            .api(
                TrainAccountLoginApi().apply {
                    // Sends the app session token together with the credentials as typed at the
                    // moment of the tap.
                    setToken(UserSession.getToken())
                    setTrainAccount(findViewById<RegexEditText>(R.id.edit_input_zh).text.toString())
                    setTrainPassword(findViewById<RegexEditText>(R.id.edit_input_password).text.toString())
                }
            ) as PostRequest)
            .request(object : HttpCallback<HttpData<Void>>(this) {

                // Expects session user info to be present. It sets the linked flag and stores the
                // account name read again from the field, then closes the screen.
                override fun onSucceed(data: HttpData<Void>?) {
                    // 消息提示
                    toast(data?.message.toString())
                    UserSession.setUserInfo(UserSession.getUserInfo()!!.apply {
                        setTrainAccount = true
                        trainAccount = findViewById<RegexEditText>(R.id.edit_input_zh).text.toString()
                    })
                    WaitDialog.dismiss()
                    finish()
                }

                // A null or empty failure message only closes the wait dialog. A message such as
                // "error 666" opens the verification prompt instead of a toast.
                override fun onFail(e: java.lang.Exception?) {
                    WaitDialog.dismiss()
                    if (!e?.message.isNullOrEmpty()) {
                        if (e?.message!!.contains("666")) {
                            showVerify()
                        } else {
                            toast(e?.message)
                        }
                    }
                }
            })
    }

    /**
     * Both button callbacks return false, so DialogX closes the dialog after either choice.
     * Confirm also opens the SMS verification screen.
     */
    private fun showVerify() {
        MessageDialog.build()
            .setStyle(MaterialStyle.style())
            .setTitle("温馨提示")
            .setMessage("为了保护您的账号安全, 确保是您本人操作, 请点击“确定”进行校验")
            .setOkButton("确认") { _, _ ->
                gotoTrainSMSVerificationActivity()
                false
            }
            .setCancelButton(
                "取消"
            ) { _, _ -> false }
            .show()
    }

    /**
     * Sends the current field contents as the "trainAccount" and "trainPassword" extras.
     */
    private fun gotoTrainSMSVerificationActivity() {
        val intent = Intent(this, TrainSMSVerificationActivity::class.java)
        intent.putExtra("trainAccount", findViewById<RegexEditText>(R.id.edit_input_zh).text.toString())
        intent.putExtra("trainPassword", findViewById<RegexEditText>(R.id.edit_input_password).text.toString())
        startActivity(intent)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, Travel_LoginActivity::class.java))
        }
    }

    /**
     * Unregisters to match the registration in initView, so a finished activity no longer receives
     * TLFinishEvent.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) { // 解注册事件监听总线
            EventBus.getDefault().unregister(this)
        }
    }

}
