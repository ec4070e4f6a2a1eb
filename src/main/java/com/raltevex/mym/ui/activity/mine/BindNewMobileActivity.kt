/*
 * Lets the signed-in user move the account to a new phone number. One countdown sends a code to
 * the current number using the session token. The other checks the typed new number and asks the
 * public endpoint to send a code to it. The commit view, reached by a click or by the done key in
 * the code field, requires an 11-character number and a non-empty code, and shakes the offending
 * field otherwise. The hint line first shows the current number, then where the old code went.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.view.CountdownView
import com.hjq.widget.view.RegexEditText
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.PublicAuthCodeApi
import com.raltevex.mym.http.api.SendUserAuthCodeApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.manager.InputTextManager

import app.ids.UserSession
import com.hjq.http.EasyHttp

/**
 *    desc   : 绑定新的手机号
 */
class BindNewMobileActivity : AppActivity(), TextView.OnEditorActionListener {

    /**
     * Each view is looked up once, on first access, so none of these should be read before the
     * layout from getLayoutId is in place.
     */
    private val sendHintView: TextView? by lazy { findViewById(R.id.tv_send_hint) }
    private val inputMobileView: RegexEditText? by lazy { findViewById(R.id.edit_input_phone_number) }
    private val inputAuthCodeView: AppCompatEditText? by lazy { findViewById(R.id.edit_input_code) }
    private val inputOldAuthCodeView: AppCompatEditText? by lazy { findViewById(R.id.edit_input_old_code) }
    private val commitView: TextView? by lazy { findViewById(R.id.tv_commit) }
    private val countdownView: CountdownView? by lazy { findViewById(R.id.tv_get_code) }
    private val oldCountdownView: CountdownView? by lazy { findViewById(R.id.tv_get_old_code) }


    override fun getLayoutId(): Int {
        return R.layout.activity_bind_new_mobile
    }

    /**
     * Requests a code for the current number, authenticated by the session token and sent with
     * codeType 2. Success rewrites the hint line with that number, and failure toasts the
     * exception message.
     */
    private fun getAuthCode() {
        EasyHttp.post(this)
            .api(SendUserAuthCodeApi().apply {
                codeType = 2
                mayimaToken = UserSession.getToken()
            })
            .request(object : OnHttpListener<HttpData<Void?>> {
                override fun onSucceed(data: HttpData<Void?>?) {
                    toast(data?.message)
                    sendHintView?.apply {
                        text = "验证码已发送至： " + UserSession.getUserInfo()?.userMobile
                    }
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

    /**
     * Sends whatever the new-number field holds, with codeType 2. This method does no checking
     * itself; onClick checks the length before calling it.
     */
    private fun getNewAuthCode() {
        EasyHttp.post(this)
            .api(PublicAuthCodeApi().apply {
                mobile = inputMobileView?.text.toString()
                codeType = 2
            })
            .request(object : OnHttpListener<HttpData<Void?>> {
                override fun onSucceed(data: HttpData<Void?>?) {
                    toast(data?.message)
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

    override fun initData() {
        sendHintView?.apply {
            text = "当前手机号： " + UserSession.getUserInfo()?.userMobile
        }
    }

    override fun initView() {
        inputAuthCodeView?.setOnEditorActionListener(this)
        commitView?.let {
            InputTextManager.with(this)
                .addView(inputMobileView)
                .addView(inputAuthCodeView)
                .setMain(it)
                .build()
        }
        setOnClickListener(commitView, countdownView,oldCountdownView)
    }

    override fun onClick(view: View) {
        // The countdown starts before the request is sent, so it keeps running even if the request
        // fails.
        if(view ==oldCountdownView){
            oldCountdownView?.start()
            getAuthCode()
        }else if (view == countdownView) {
            // 检查手机号是否合法
            val phone = inputMobileView?.text.toString()
            // Only the length is checked, so any 11 characters pass. If the field were missing,
            // toString on null text gives "null", which has 4 characters and so is rejected.
            if (phone.length != 11) {
                inputMobileView?.startAnimation(
                    AnimationUtils.loadAnimation(
                        this,
                        R.anim.shake_anim
                    )
                )
                toast(R.string.common_phone_input_error)
                return
            }
            countdownView?.start()
            getNewAuthCode()
        } else if (view == commitView) {

            // 检查手机号是否合法
            val phone = inputMobileView?.text.toString()
            if (phone.length != 11) {
                inputMobileView?.startAnimation(
                    AnimationUtils.loadAnimation(
                        this,
                        R.anim.shake_anim
                    )
                )
                toast(R.string.common_phone_input_error)
                return
            }

            // 检查验证码是否合法
            val code = inputAuthCodeView?.text.toString()
            // Any non-empty code passes; its length and content are not checked.
            if (code.isEmpty()) {
                inputAuthCodeView?.startAnimation(
                    AnimationUtils.loadAnimation(
                        this,
                        R.anim.shake_anim
                    )
                )
                toast(R.string.common_code_input_hint)
                return
            }
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                // 模拟点击提交按钮
                commitView?.let {
                    // The click is forwarded only while the commit view is enabled, so the done
                    // key cannot get past a disabled button.
                    if (it.isEnabled) {
                        onClick(it)
                    }
                }
                // Done counts as handled even when nothing was forwarded, so the keyboard's
                // default done behaviour never runs. Other actions return false and fall through.
                return true
            }
        }
        return false
    }

    companion object {

        /**
         * Uses a plain intent with no extras; the screen reads what it needs from UserSession.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, BindNewMobileActivity::class.java))
        }
    }
}
