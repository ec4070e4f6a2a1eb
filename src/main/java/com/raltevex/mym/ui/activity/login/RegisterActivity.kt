/*
 * Runs a phone-number sign-up screen: the user enters a phone number, asks for an SMS code, fills
 * in that code and an invite code, ticks the agreement box and submits. Every click goes through
 * onClick, which checks the fields in a fixed order and stops at the first failure with a shake
 * animation and a toast. Two EasyHttp posts carry the data, one requesting the code and one
 * registering. A successful registration stores the returned user and token in UserSession, opens
 * SetPasswordActivity and closes this screen. Agreement links open WebActivity, and the keyboard's
 * done action replays the register click.
 */
package com.raltevex.mym.ui.activity.login

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.view.CountdownView
import com.hjq.widget.view.ITextListener
import com.hjq.widget.view.RegexEditText
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.app.AppApplication
import com.raltevex.mym.http.api.PublicAuthCodeApi
import com.raltevex.mym.http.api.RegisterApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.UserBean
import com.raltevex.mym.manager.InputTextManager
import app.ids.UserSession
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import common.ui.widget.span.AgreementSpannable

/**
 * Acts as its own editor-action listener for the keyboard done key and as the ITextListener that
 * receives agreement link clicks.
 */
class RegisterActivity : AppActivity(), TextView.OnEditorActionListener, ITextListener {

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, RegisterActivity::class.java))
        }
    }

    /**
     * Each view is looked up on first access, not while the activity is being built, when no
     * layout has been set yet.
     */
    private val mLoginView: TextView? by lazy { findViewById(R.id.tv_go_login) }
    private val phoneView: RegexEditText? by lazy { findViewById(R.id.edit_input_phone_number) }
    private val authCodeView: RegexEditText? by lazy { findViewById(R.id.edit_input_code) }
    private val inviteCodeView: RegexEditText? by lazy { findViewById(R.id.edit_invite_code) }
    private val countdownView: CountdownView? by lazy { findViewById(R.id.tv_get_code) }
    private val registerView: TextView? by lazy { findViewById(R.id.tv_register_next) }
    private val mProtocolView: TextView? by lazy { findViewById(R.id.tv_agreement_protocol) }
    private val checkboxProtocol: CheckBox? by lazy { findViewById(R.id.checkbox_protocol) }

    private val urlUserAgreement: String = "http://portal.example/agreement/service"
    private val urlUserPrivacyAgreement: String = "http://portal.example/agreement/privacy"
    /**
     * Local asset pages handed to the agreement text as the targets of its two links.
     */
    private val url1 = "file:///android_asset/web/mym_yhxy.html"
    private val url2 = "file:///android_asset/web/mym_yhysxy.html"

    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun initView() {
        setOnClickListener(mLoginView, countdownView, registerView)
        // The box is reset before the listener is attached, so this reset never writes to
        // UserSession. Only later user toggles store the new state.
        checkboxProtocol!!.isChecked = false
        checkboxProtocol?.setOnCheckedChangeListener { buttonView, isChecked ->
            UserSession.setAgreeProtocol(isChecked)
        }

        // 绑定输入监听器
        InputTextManager.with(this)
            .addView(phoneView)
            .addView(authCodeView)
            .addView(inviteCodeView)
            .setMain(registerView!!)
            .build()

        // 设置协议文本
        initSpannableText()
    }

    override fun initData() {}

    @SingleClick
    override fun onClick(view: View) {
        when (view) {
            countdownView -> {
                // 验证手机号是否合法
                if (phoneView?.text.toString().length != 11) {
                    // 播放抖动动画
                    phoneView?.startAnimation(AnimationUtils.loadAnimation(
                        context, R.anim.shake_anim))
                    toast(R.string.common_phone_input_error)
                    return
                }
                // The countdown starts before the request is sent, so it keeps running even if the
                // request fails.
                countdownView?.start()
                getAuthCodeAction()
            }
            registerView -> {
                // 验证手机号是否合法
                if (phoneView?.text.toString().length != 11) {
                    // 播放抖动动画
                    phoneView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
                    toast(R.string.common_phone_input_error)
                    return
                }

                // 验证验证码是否合法
                if (authCodeView?.text.toString().length != resources.getInteger(R.integer.sms_code_length)) {
                    // 播放抖动动画
                    authCodeView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
                    toast(R.string.common_code_error_hint)
                    return
                }

                // 邀请码不能为空
                if (inviteCodeView?.text.toString().isEmpty()) {
                    inviteCodeView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
                    toast(R.string.common_invite_code_error)
                    return
                }

                // The agreement is checked last, so field errors show before the agreement hint.
                if (checkboxProtocol!!.isChecked) {
                    registerAction()
                } else {
                    // 播放抖动动画
                    checkboxProtocol?.startAnimation(AnimationUtils.loadAnimation(
                        context, R.anim.shake_anim))
                    toast("请先同意协议")
                }
            }
            mLoginView -> {
                // Going to login just closes this screen, which returns to whatever activity lies
                // beneath it.
                finish()
            }
        }
    }

    /**
     * 获取验证码
     */
    private fun getAuthCodeAction() {
        EasyHttp.post(this).api(PublicAuthCodeApi().apply {
            mobile = phoneView?.text.toString()
            codeType = 0
        }).request(object : OnHttpListener<HttpData<Void>> {
            override fun onSucceed(data: HttpData<Void>?) {
                toast(data?.message)
            }

            override fun onFail(e: Exception?) {
                toast(e?.message)
            }
        })
    }

    private fun initSpannableText() {
        // Passes this activity as the listener, so tapping either bracketed title calls
        // onClickText with url1 or url2.
        AgreementSpannable(application?.baseContext, this).apply {
            setAgreement("我同意《示例用户协议》和《示例用户隐私协议》", "《示例用户协议》",
                "《示例用户隐私协议》", url1, url2)
            bindTo(mProtocolView)
        }
    }

    override fun onClickText(url: String?) {
        val intent = Intent(this, WebActivity::class.java)
        // Hands the tapped link to WebActivity under the extra key URL.
        intent.putExtra("URL", url)
        startActivity(intent)
    }

    private fun registerAction() {
        EasyHttp.post(this)
            .api(RegisterApi().apply {
                mobile = phoneView?.text.toString()
                authCode = authCodeView?.text.toString()
                inviteCode = inviteCodeView?.text.toString()
                // The push registration ID is read through the application context and sent along
                // with the form.
                jpushId = JPushInterface.getRegistrationID(AppApplication.getContext())
            })
            .request(object : HttpCallback<HttpData<UserBean>>(this) {
                override fun onSucceed(data: HttpData<UserBean>?) {
                    toast(data?.message)
                    // 保存登录信息
                    val user = data?.data
                    // Saves the user and the token from the same response. If the response has no
                    // data, both are saved as null.
                    UserSession.apply {
                        setUserBean(user)
                        setToken(data?.data?.token)
                    }
                    // 跳转到设置密码界面
                    SetPasswordActivity.start(this@RegisterActivity)
                    finish()
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

    /**
     * [TextView.OnEditorActionListener]
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            // Only the done action is handled. The apply block returns true whenever registerView
            // exists, even when it is disabled and no click happens. False is returned only when
            // the view is null or for any other action.
            EditorInfo.IME_ACTION_DONE -> {
                // 模拟点击按钮
                registerView?.apply {
                    if (isEnabled) onClick(this)
                    return true
                }
                return false
            }
            else -> { return false }
        }
    }
}
