/*
 * Collects a phone number, an SMS code and a password typed twice, then binds them to the account
 * identified by a token carried in the launching intent. The activity must be launched through
 * start(), so that the "token" extra exists. The get-code button checks the number, starts its
 * countdown and requests a code. The submit button runs its checks in order and stops at the first
 * failure, then posts the binding request. On success it saves the number, password and token to
 * UserSession, opens the main screen and asks ActivityManager to finish activities.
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
import com.hjq.widget.view.CountdownView
import com.hjq.widget.view.RegexEditText
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.BindingVirtualUserInfoApi
import com.raltevex.mym.http.api.PublicAuthCodeApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.manager.ActivityManager
import com.raltevex.mym.manager.InputTextManager
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

/**
 * 绑定手机号
 */
class BindMobileActivity : AppActivity(), TextView.OnEditorActionListener {

    companion object {


        fun start(context: Context, token: String) {

            // The token goes under the key "token", which BindingVirtualUser and its success
            // callback read back from this activity's intent.
            val intent = Intent(Intent(context, BindMobileActivity::class.java))
            intent.putExtra("token", token)
            context.startActivity(intent)
        }
    }

    /**
     * Each view is looked up lazily on first use, so it resolves only after the layout from
     * getLayoutId is in place.
     */
    private val phoneView: RegexEditText? by lazy { findViewById(R.id.edit_input_phone_number) }
    private val authCodeView: RegexEditText? by lazy { findViewById(R.id.edit_input_code) }

    private val edit_password1: RegexEditText? by lazy { findViewById(R.id.edit_password1) }
    private val edit_password2: RegexEditText? by lazy { findViewById(R.id.edit_password2) }
    private val countdownView: CountdownView? by lazy { findViewById(R.id.tv_get_code) }
    private val registerView: TextView? by lazy { findViewById(R.id.tv_register_next) }

    override fun getLayoutId(): Int {
        return R.layout.activity_bindmobile
    }

    override fun initView() {
        setOnClickListener(countdownView, registerView)
        // registerView!! throws if the layout has no tv_register_next view, so initView fails
        // immediately rather than later.
        InputTextManager.with(this)
                .addView(phoneView)
                .addView(authCodeView)
                .addView(edit_password1)
                .addView(edit_password2)
                .setMain(registerView!!)
                .build()
    }

    override fun initData() {
    }

    @SingleClick
    override fun onClick(view: View) {
        if (view === countdownView) {
            // Only the length is checked here. If phoneView is null, the text becomes the string
            // "null", of length 4, so the check fails and the user sees the error.
            if (phoneView?.text.toString().length != 11) {
                phoneView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
                toast(R.string.common_phone_input_error)
                return
            }
            // The countdown starts before the request is sent, so it keeps running even if the
            // request fails.
            countdownView?.start()
            getAuthCodeAction()
        } else if (view === registerView) {


            if (phoneView?.text.toString().length != 11) {
                phoneView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
                toast(R.string.common_phone_input_error)
                return
            }

            // The expected length comes from the sms_code_length integer resource, so changing the
            // code length needs no code change here.
            if (authCodeView?.text.toString().length != resources.getInteger(R.integer.sms_code_length)) {
                authCodeView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
                toast(R.string.common_code_error_hint)
                return
            }

            if (edit_password1?.text.toString().isEmpty()){
                toast("请输入新密码")
                return
            }

            if (edit_password2?.text.toString().isEmpty()){
                toast("请再次输入新密码")
                return
            }

            // Once the two entries match, edit_password2 holds the same text as edit_password1, so
            // sending and saving only edit_password2 is enough.
            if (edit_password1?.text.toString() != edit_password2?.text.toString()){
                toast("两次输入的密码不一致")
                return
            }


            BindingVirtualUser()


        }
    }

    /**
     * Every value is read at the moment of submission. The token comes from the intent extra, and
     * HttpCallback(this) ties the callbacks to this activity.
     */
    private fun BindingVirtualUser() {
        val request = EasyHttp.post(this)
        val api = BindingVirtualUserInfoApi()
        api.setMayimaToken(intent.getStringExtra("token"))
        api.setUserMobile(phoneView?.text.toString())
        api.setAuthCode(authCodeView?.text.toString())
        api.setPassword(edit_password2?.text.toString())
        request.api(api)
            .request(object : HttpCallback<HttpData<Void?>>(this) {

                override fun onSucceed(data: HttpData<Void?>?) {
                    toast(data?.message)
                    // The same token and the submitted credentials are stored only after the
                    // server reports success, so a failed bind leaves UserSession untouched.
                    UserSession.setAccount(phoneView?.text.toString())
                    UserSession.setPassword(edit_password2?.text.toString())
                    UserSession.setToken(intent.getStringExtra("token"))
                    NewMainActivity.start(this@BindMobileActivity)

                    ActivityManager.getInstance().finishAllActivities(NewMainActivity::class.java)

                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })

    }

    private fun getAuthCodeAction() {
        val request = EasyHttp.post(this)

        val api = PublicAuthCodeApi()
        api.withMobile(phoneView?.text.toString())
        api.withCodeType(8)

        request
            .api(api)
            .request(object : OnHttpListener<HttpData<Void?>> {
                // Both outcomes only show a toast with the server message or error text. A failure
                // does not stop the countdown that was already started.
                override fun onSucceed(data: HttpData<Void?>?) {
                    toast(data?.message)
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })


    }


    /**
     * Pressing the keyboard's done action behaves like tapping register, but only when
     * registerView is enabled. The event is consumed whenever registerView exists, even when it is
     * disabled, and returns false only if it is null.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // 触发按钮点击
            registerView?.let {
                if (it.isEnabled) {
                    onClick(it)
                }
                return true
            }
        }
        return false
    }


}
