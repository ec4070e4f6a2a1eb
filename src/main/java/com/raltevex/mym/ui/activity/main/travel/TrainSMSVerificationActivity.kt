/*
 * Binds a train account to the logged-in user with an SMS code. The account and password come from
 * intent extras, and one button opens the messaging app with a preset text. The verify button
 * checks the typed code and posts it with the user's token. On success the stored user info is
 * marked as bound, TLFinishEvent(true) is posted and the screen closes; on failure the error is
 * shown and another attempt is allowed.
 */
package com.raltevex.mym.ui.activity.main.travel

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import app.ids.UserSession
import com.hjq.widget.view.RegexEditText
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.TrainAccountVerificationApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.UserBaseInfoBean
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import org.greenrobot.eventbus.EventBus

class TrainSMSVerificationActivity : AppActivity() {

    private var m_strTtrainAccount: String? = null
    private var m_strTtrainPassword: String? = null

    /**
     * Stops double submission: it is set to true when a request is sent and reset only in onFail,
     * since on success the activity finishes.
     */
    private var m_bApiRequest: Boolean? = false

    override fun getLayoutId(): Int {
        return R.layout.activity_train_sms_verification
    }

    override fun initView() {

    }

    override fun initData() {
        // Missing extras leave the fields null; the companion start passes none, so both are sent
        // as null unless the launcher adds them.
        if (intent != null) {
            intent.getStringExtra("trainAccount")?.let {
                m_strTtrainAccount = it
            }
            intent.getStringExtra("trainPassword")?.let {
                m_strTtrainPassword = it
            }
        }

        findViewById<TextView>(R.id.tv_verification).setOnClickListener {
            if (checkVerificationCode()) {
                verificationAction()
            }
        }

        findViewById<TextView>(R.id.tv_send_sms).setOnClickListener { sendSMSAction() }
    }

    // 效验验证码
    private fun checkVerificationCode(): Boolean {
        val strVerificationCode = findViewById<RegexEditText>(R.id.edit_input_verification_code).text.toString()
        if (strVerificationCode.isEmpty()) {
            toast("请输入收到的验证码")
            return false
        }
        // Any code containing 666, the same text that sendSMSAction puts in the message body, is
        // refused before a request is made.
        if (strVerificationCode.contains("666")) {
            toast("请输入收到的验证码111")
            return false
        }

        return true
    }

    // 发送短信
    private fun sendSMSAction() {
        val strSendTo = "12306"

        // ACTION_SENDTO with an smsto: URI opens an SMS composer addressed to 12306 with the body
        // filled in; the user still has to send it.
        val intent = Intent()
        intent.action = Intent.ACTION_SENDTO
        intent.data = Uri.parse("smsto:${strSendTo}")
        intent.putExtra("sms_body", "666")
        startActivity(intent)
    }

    // 验证短信验证码
    private fun verificationAction() {
        if (m_bApiRequest == true) return
        m_bApiRequest = true

        val trainAccountVerificationApi = TrainAccountVerificationApi()
        trainAccountVerificationApi.setToken(UserSession.getToken())
        trainAccountVerificationApi.setTrainAccount(m_strTtrainAccount)
        trainAccountVerificationApi.setTrainPassword(m_strTtrainPassword)
        trainAccountVerificationApi.setMsgCode(findViewById<RegexEditText>(R.id.edit_input_verification_code).text.toString())

        EasyHttp.post(this)
            .api(trainAccountVerificationApi)
            .request(object : HttpCallback<HttpData<Void?>>(this) {
                override fun onSucceed(data: HttpData<Void?>?) {
                    toast("${data?.getMessage()}")

                    // The !! throws if no user info is stored; the object is updated and passed
                    // back through setUserInfo so later reads see the bound account.
                    val userInfo: UserBaseInfoBean = UserSession.getUserInfo()!!
                    userInfo.setTrainAccount = true
                    userInfo.trainAccount = m_strTtrainAccount
                    UserSession.setUserInfo(userInfo);

                    WaitDialog.dismiss()

                    EventBus.getDefault().post(Travel_LoginActivity.TLFinishEvent(true))

                    finish()
                }

                override fun onFail(e: Exception?) {
                    m_bApiRequest = false
                    toast(e?.message)

                    WaitDialog.dismiss()
                }
            })

    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TrainSMSVerificationActivity::class.java))
        }
    }
}
