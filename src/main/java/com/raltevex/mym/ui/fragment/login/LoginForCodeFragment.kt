/*
 * Drives the phone-number and SMS-code login screen hosted by LoginActivity. Taps on the countdown
 * view request a code. Taps on the login view, or the keyboard's done action routed through
 * onEditorAction, check the phone length, the code and the agreement checkbox before posting a
 * code login. A successful login stores the user, token and account in UserSession, then opens
 * password setup, fetches base user info and closes this screen, or goes to the main screen,
 * depending on typeId. typeId is read in initData from the "str" argument that newInstance puts in
 * the bundle.
 */
package com.raltevex.mym.ui.fragment.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import cn.jpush.android.api.JPushInterface

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.view.CountdownView
import com.hjq.widget.view.ITextListener
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppApplication
import com.raltevex.mym.app.AppFragment
import com.raltevex.mym.http.api.LoginCodeApi
import com.raltevex.mym.http.api.PublicAuthCodeApi
import com.raltevex.mym.http.api.UserBaseInfoApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.UserBaseInfoBean
import com.raltevex.mym.http.model.bean.UserBean
import com.raltevex.mym.manager.ActivityManager
import com.raltevex.mym.manager.InputTextManager
import com.raltevex.mym.ui.activity.login.ForgetPasswordActivity
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.activity.login.RegisterActivity
import com.raltevex.mym.ui.activity.login.SetPasswordActivity
import com.raltevex.mym.ui.activity.login.WebActivity
import com.raltevex.mym.ui.activity.main.NewMainActivity

import common.ui.widget.span.AgreementSpannable
import app.ids.UserSession

import org.greenrobot.eventbus.EventBus

/**
 * Implements the editor-action and text-link listener interfaces so the keyboard and the agreement
 * spans call back into this fragment.
 */
class LoginForCodeFragment : AppFragment<LoginActivity>(),
    TextView.OnEditorActionListener, ITextListener {
    private val urlUserAgreement: String = "http://mgt.example/agreement/service"
    private val urlUserPrivacyAgreement: String = "http://mgt.example/agreement/privacy"

    /**
     * Each view is looked up lazily on first access, so none may be touched before the fragment's
     * layout has been inflated.
     */
    private val mProtocolView: TextView? by lazy { findViewById(R.id.tv_login_protocol) }
    private val mLoginView: TextView? by lazy { findViewById(R.id.tv_login_login) }
    private val mPhoneView: AppCompatEditText? by lazy { findViewById(R.id.edit_input_phone_number) }
    private val mCodeView: AppCompatEditText? by lazy { findViewById(R.id.edit_input_code) }
    private val mCountdownView: CountdownView? by lazy { findViewById(R.id.tv_get_code) }
    private val mRegisterView: TextView? by lazy { findViewById(R.id.tv_register) }
    private val mForgetPasswordView: TextView? by lazy { findViewById(R.id.tv_forget_password) }
    private val checkboxProtocol: CheckBox? by lazy { findViewById(R.id.cb_login_protocol) }
    /**
     * Picks the route after logging in a user who already has a password: "0" fetches base info
     * and finishes, while any other value opens NewMainActivity.
     */
    var typeId: String = "0"


    override fun getLayoutId(): Int {
        return R.layout.fragment_login_for_code
    }

    override fun initView() {
        setOnClickListener(
            mCountdownView,
            mRegisterView,
            mLoginView,
            mForgetPasswordView
        )

        initSpannableText()
        // The checkbox starts from the stored agreement flag; the !! throws if that flag is null.
        checkboxProtocol!!.isChecked = UserSession.agreeProtocol!!
        // Every toggle is written back to UserSession, so the choice carries over to later visits
        // of this screen.
        checkboxProtocol?.setOnCheckedChangeListener { compoundButton, state ->
            UserSession.agreeProtocol = state
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun initData() {

        if (arguments != null) {
            // toString on a null getString result yields the text "null", so a bundle without
            // "str" sets typeId to "null" and takes the main-activity branch after login.
            typeId = arguments!!.getString("str").toString()
        }

        // Prefills the last stored account; a null account shows as the text "null".
        mPhoneView?.setText(UserSession.account.toString())
        mCodeView?.setOnEditorActionListener(this)

        // Registers both inputs with the login view as the main view, and only when the login view
        // and the host activity both exist.
        mLoginView?.let {
            activity?.let { it1 ->
                InputTextManager.with(it1)
                    .addView(mPhoneView)
                    .addView(mCodeView)
                    .setMain(it)
                    .build()
            }
        }
    }

    companion object {
        fun newInstance(str: String): LoginForCodeFragment {
            val fragment = LoginForCodeFragment()
            val bundle = Bundle().also {
                it.putString("str", str)
            }
            fragment.arguments = bundle
            // Callers should create the fragment through this factory so that initData finds the
            // "str" argument.
            return fragment
        }
    }

    /**
     * 处理了快捷键的点击事件
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the done action even when the login view is disabled, so the
        // keyboard's default handling never runs for it.
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            // 模拟触发登录按钮的点击
            if (mLoginView != null && mLoginView!!.isEnabled()) {
                onClick(mLoginView!!)
            }
            return true
        }
        return false
    }

    @SingleClick // 表示不允许重复进行点击
    override fun onClick(view: View) {


        // 获取验证码
        if (view === mCountdownView) {
            // 检测用户的输入是否合法
            if (mPhoneView?.text.toString().length != 11) {
                // Only the length is checked: 10 or 12 characters shake the field and show the
                // error toast, while any 11-character text passes, digits or not.
                mPhoneView?.startAnimation(
                    AnimationUtils.loadAnimation(
                        context,
                        R.anim.shake_anim
                    )
                )
                toast(R.string.common_phone_input_error)
                return
            }

            // 进入倒计时
            mCountdownView?.start()
            // The countdown starts before the request is sent, so it keeps running even if the
            // request fails.
            getAuthCodeAction()
        }

        // 手机号验证码登陆
        if (view === mLoginView) {
            // 检测用户的输入是否合法
            if (mPhoneView?.text?.toString()?.length != 11) {
                mPhoneView?.startAnimation(
                    AnimationUtils.loadAnimation(
                        context,
                        R.anim.shake_anim
                    )
                )
                toast(R.string.common_phone_input_error)
                return
            }

            // Any non-empty code passes; its length and content are left to the server.
            if (mCodeView?.text?.toString()?.length == 0) {
                mCodeView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
                toast(R.string.common_code_input_hint)
                return
            }

            // The login request goes out only while the agreement box is ticked; otherwise the box
            // shakes and a toast asks the user to agree first.
            if (checkboxProtocol!!.isChecked){
                loginForCodeAction()

            }else{
                checkboxProtocol?.startAnimation(
                    AnimationUtils.loadAnimation(
                        context,
                        R.anim.shake_anim
                    )
                )
                toast("请先同意协议")
            }
        }

        // 快速注册
        if (view === mRegisterView) {
            context?.let { RegisterActivity.Companion.start(it) }
        }

        // 忘记密码
        if (view === mForgetPasswordView) {
            context?.let { ForgetPasswordActivity.Companion.start(it) }
        }
    }

    /**
     * Called when an agreement link span is tapped; the tapped URL is handed to WebActivity under
     * the "URL" extra.
     */
    override fun onClickText(url: String?) {
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra("URL", url)
        startActivity(intent)
    }

    private fun getAuthCodeAction() {
        // Both outcomes only show a toast; nothing is stored, and the countdown started in onClick
        // is not stopped.
        EasyHttp.post(this)
            .api(
                PublicAuthCodeApi().apply {
                    withMobile(mPhoneView?.text.toString())
                    withCodeType(6)
                }
            )
            .request(object : OnHttpListener<HttpData<Void?>> {

                override fun onSucceed(data: HttpData<Void?>?) {
                toast(data?.getMessage()) }

                override fun onFail(e: java.lang.Exception?) {
                    toast( e?.message)
                }
            })
    }

    private fun getUserBaseInfoAction() {
        // Reads the token that loginForCodeAction has just stored, so it must run only after
        // UserSession.token is set.
        EasyHttp.get(this)
            .api(
                UserBaseInfoApi().apply { setToken(UserSession.token) }
            )
            .request(object : HttpCallback<HttpData<UserBaseInfoBean>>(this) {
                override fun onSucceed(data: HttpData<UserBaseInfoBean>?) {
                    UserSession.userInfo = data?.getData()
                    // Posts UpdateEvent(true) through EventBus before finishing, so subscribers
                    // learn that the login finished.
                    EventBus.getDefault().post(LoginActivity.UpdateEvent(true))
                    finish()
                }

                override fun onFail(e: Exception?) {
                    // A failure clears only the token; userBean and account, set during login,
                    // stay as they are.
                    UserSession.token=""
                }

            })
    }

    private fun initSpannableText() {
        // Passing this fragment as the listener is what routes span taps to onClickText.
        var m = AgreementSpannable(application?.baseContext, this)
        // The arguments are the full display text, the two linked phrases inside it, and the local
        // asset pages they open, in matching order.
        m.setAgreement(
            "我同意《示例用户协议》和《示例用户隐私协议》",
            "《示例用户协议》",
            "《示例用户隐私协议》",
            "file:///android_asset/web/mym_yhxy.html",
            "file:///android_asset/web/mym_yhysxy.html"
        )
        m.setLinkColor(R.color.product_tab, false)
        m.bindTo(mProtocolView)
    }

    private fun loginForCodeAction() {
        EasyHttp.post(this)
            .api(
                LoginCodeApi().apply {
                    setMobile(mPhoneView?.text.toString())
                    setLoginType(1)
                    setAuthCode(mCodeView?.text.toString())
                    // Sends the device's JPush registration id along with the login.
                    setJpushId(JPushInterface.getRegistrationID(AppApplication.getContext()))
                }
            )
            .request(object : HttpCallback<HttpData<UserBean>>(this) {

                override fun onSucceed(data: HttpData<UserBean>?) {
                    toast(data?.getMessage())
                    // Session fields are filled before any navigation, so later screens and
                    // getUserBaseInfoAction can read the new token.
                    UserSession.userBean = data?.getData()
                    UserSession.token = data?.getData()?.token
                    UserSession.account = mPhoneView?.text.toString()

                    // 判断用户是否设置过密码：如果设置过，就不用跳转到设置密码界面了
                    val isSetPassword = data?.getData()?.setPassword == false
                    if (isSetPassword) {
                        context?.let { SetPasswordActivity.Companion.start(it) }
                        // Finishes the host LoginActivity so the user does not come back to login
                        // from password setup.
                        activity?.finish()
                    } else {
                        // With typeId "0", the screen closes only after the base-info request
                        // succeeds.
                        if (typeId.equals("0")) {
                            getUserBaseInfoAction()
                        } else {
                            context?.let { NewMainActivity.Companion.start(it) }
                            ActivityManager.getInstance().finishAllActivities(NewMainActivity::class.java)
                        }

                    }
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }


            })
    }

}
