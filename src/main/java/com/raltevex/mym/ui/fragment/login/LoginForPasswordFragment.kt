/*
 * Password login screen hosted in LoginActivity. It prefills the phone and password saved in
 * UserSession, checks the phone length and the agreement checkbox, then posts the credentials
 * together with the JPush registration ID. On success it stores the user, account and password. A
 * virtual user is sent to BindMobileActivity; otherwise the token is saved and typeId picks the
 * next step. With typeId "0" it fetches base user info, posts LoginActivity.UpdateEvent(true) and
 * finishes; any other value opens NewMainActivity. The agreement text is built by
 * AgreementSpannable, which calls back into onClickText.
 */
package com.raltevex.mym.ui.fragment.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import cn.jpush.android.api.JPushInterface

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.view.ITextListener
import com.hjq.widget.view.RegexEditText
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppApplication
import com.raltevex.mym.app.AppFragment
import com.raltevex.mym.http.api.LoginPasswordApi
import com.raltevex.mym.http.api.UserBaseInfoApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.UserBaseInfoBean
import com.raltevex.mym.http.model.bean.UserBean
import com.raltevex.mym.manager.ActivityManager
import com.raltevex.mym.manager.InputTextManager
import com.raltevex.mym.ui.activity.login.BindMobileActivity
import com.raltevex.mym.ui.activity.login.ForgetPasswordActivity
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.activity.login.RegisterActivity
import com.raltevex.mym.ui.activity.login.WebActivity
import com.raltevex.mym.ui.activity.main.NewMainActivity

import common.ui.widget.span.AgreementSpannable
import app.ids.UserSession

import org.greenrobot.eventbus.EventBus

/**
 * Besides handling clicks, it acts as the ITextListener for the agreement links and as an editor
 * action listener, so the keyboard's done action can trigger login.
 */
class LoginForPasswordFragment: AppFragment<LoginActivity>(), TextView.OnEditorActionListener, ITextListener{
    private val mProtocolView: TextView? by lazy { findViewById(R.id.tv_login_protocol) }

    private val mLoginView: TextView? by lazy { findViewById(R.id.btn_login) }
    private val mPhoneView: RegexEditText? by lazy { findViewById(R.id.edit_input_phone_number) }
    private val mPasswordView: RegexEditText? by lazy { findViewById(R.id.et_password) }
    private val mRegisterView: TextView? by lazy { findViewById(R.id.tv_register) }
    private val mForgetPasswordView: TextView? by lazy { findViewById(R.id.tv_forget_password) }
    private val checkboxProtocol: CheckBox? by lazy { findViewById(R.id.aw_car_new) }
    //为"0"时登录成功后刷新用户信息并关闭页面，否则进入首页
    var typeId: String = "0"

    companion object {
        /**
         * The value is stored under the "str" key, which initData reads back into typeId. Passing
         * "0" closes the page after login; any other value goes to the home screen.
         */
        fun newInstance(str:String): LoginForPasswordFragment {
            val fragment = LoginForPasswordFragment()
            val bundle = Bundle()
            bundle.putString("str",str)
            fragment.arguments = bundle
            return fragment
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun initData() {
        if (arguments != null) {
            // If the bundle has no "str" entry, the null string becomes "null" through toString().
            // Since that is not "0", a successful login then opens NewMainActivity.
            typeId = arguments!!.getString("str").toString()
        }
        mPhoneView?.setText(UserSession.getAccount().toString())
        mPasswordView?.setText(UserSession.getPassword().toString())
        initSpannableText()
    }

    override fun initView() {
        setOnClickListener(mLoginView, mRegisterView, mForgetPasswordView)
        // Restores the saved agreement choice, and the listener writes every change back, so the
        // checkbox keeps its state across visits.
        checkboxProtocol!!.isChecked = UserSession.getAgreeProtocol()!!
        checkboxProtocol?.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            UserSession.setAgreeProtocol(isChecked)
        }
        // Links both inputs to the login button through InputTextManager. onEditorAction only
        // fires a login when that button is enabled.
        InputTextManager.with(context as Activity)
                .addView(mPhoneView)
                .addView(mPasswordView)
                .setMain(mLoginView!!)
                .build()
    }

    /**
     * 获取用户基本信息
     */
    private fun getUserBaseInfoAction() {
        // The token is read from UserSession here, so the login success path must call setToken
        // before calling this method.
        EasyHttp.get(this)
            .api(UserBaseInfoApi().apply { setToken(UserSession.getToken()) })
            .request(object : HttpCallback<HttpData<UserBaseInfoBean?>?>(this) {
                override fun onSucceed(data: HttpData<UserBaseInfoBean?>?) {
                    UserSession.setUserInfo(data?.getData()) //保存用户基本信息
                    //发送登录成功事件并关闭页面
                    EventBus.getDefault().post(LoginActivity.UpdateEvent(true))
                    finish();
                }

                override fun onFail(e: Exception?) {
                    // Clears the token so the session is not left with a token but no saved user
                    // info. The page stays open in this case.
                    UserSession.setToken("")
                }
            })
    }


    @SingleClick
    override fun onClick(view: View) {
        if (view == mLoginView) {
            // Only inputs of exactly 11 or 13 characters pass. For example, a 12-character entry
            // shakes the field, shows a toast and never reaches the agreement check.
            if (mPhoneView?.text.toString().length != 11 &&  mPhoneView?.text.toString().length != 13) {
                mPhoneView?.startAnimation(
                    AnimationUtils.loadAnimation(
                        getContext(),
                        R.anim.shake_anim
                    )
                )
                toast(R.string.common_phone_input_error)
                return
            }
            if (checkboxProtocol!!.isChecked) {
                //密码登录
                loginPasswordAction()
            } else {
                checkboxProtocol?.startAnimation(
                    AnimationUtils.loadAnimation(
                        getContext(),
                        R.anim.shake_anim
                    )
                )
                toast("请先同意协议")
            }
        }
        if (view == mRegisterView) {
            getContext()?.let { RegisterActivity.start(it) }
        }
        if (view == mForgetPasswordView) {
            getContext()?.let { ForgetPasswordActivity.start(it) }
        }

    }

    /**
     * Receives the asset URL of whichever agreement link was tapped and opens it in WebActivity
     * under the "URL" extra.
     */
    override fun onClickText(url: String?) {
        val intent = Intent(getContext(), WebActivity::class.java)
        intent.putExtra("URL", url)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
    }



    /**
     * 密码登录
     */
    private fun loginPasswordAction(){
        EasyHttp.post(this)
            //密码登录
            .api(
                LoginPasswordApi().apply {
                    // Login type 0 marks this as a password login. The mobile and password are
                    // sent exactly as typed, without trimming.
                    setLoginType(0)
                    setPassword(mPasswordView?.text.toString())
                    setMobile(mPhoneView?.text.toString())
                    setJpushId(JPushInterface.getRegistrationID(AppApplication.getContext()))
                }
            )
            .request(object : HttpCallback<HttpData<UserBean?>?>(this) {
                override fun onSucceed(data: HttpData<UserBean?>?) {
                    toast(data?.getMessage().toString())
                    //保存用户信息
                    UserSession.setUserBean(data?.getData())
                    // The typed credentials are saved for the next visit, where initData prefills
                    // them. This happens even when the user is sent on to bind a mobile number.
                    UserSession.setAccount(mPhoneView?.text.toString())
                    UserSession.setPassword(mPasswordView?.text.toString())
                    //需要绑定手机时进入绑定手机界面
                    if (data?.getData()?.virtualUser!!){
                        context?.let {
                            BindMobileActivity.start(it, data?.getData()?.token.toString())
                        }
                    }else{
                        // Must run before getUserBaseInfoAction, because that request reads the
                        // token from UserSession.
                        UserSession.setToken(data?.getData()?.token)
                        if(typeId == "0"){
                            getUserBaseInfoAction()
                        }else{
                            context?.let { NewMainActivity.start(it) }
                            // NewMainActivity is started first, then ActivityManager is asked to
                            // finish activities, with NewMainActivity's class passed in.
                            ActivityManager.getInstance().finishAllActivities(NewMainActivity::class.java)
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    Log.e("loginPasswordAction", "loginPasswordAction: "+e?.message )
                    toast(e?.message)
                }
            })
    }

    /**
     * 初始化登录协议
     */
    private fun initSpannableText() {//协议内容处理
        // Passing this fragment as the listener routes link taps to onClickText. The two quoted
        // titles must appear exactly inside the full sentence, and each is paired with the asset
        // page in the same order.
        val spannable = AgreementSpannable(getApplication()?.baseContext, this)
        spannable.setAgreement(
            "我同意《青禾用户协议》和《青禾用户隐私协议》",
            "《青禾用户协议》",
            "《青禾用户隐私协议》",
            "file:///android_asset/web/mym_yhxy.html",
            "file:///android_asset/web/mym_yhysxy.html"
        )
        spannable.setLinkColor(R.color.product_tab, false)
        spannable.bindTo(mProtocolView)
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_login_for_password
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only IME_ACTION_DONE is handled, and it goes through the same onClick path as a tap, so
        // validation still applies. Returning true consumes the action even when the button is
        // disabled; other actions return false and get the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            mLoginView?.let {
                if (it.isEnabled) {
                    onClick(it)
                }
            }
            return true
        }
        return false
    }


}
