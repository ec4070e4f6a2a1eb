/*
 * Shows a verification code that the passenger must text from their own phone, and offers to copy
 * the code or open an SMS draft containing it. The code and phone number come from the "sms" and
 * "Moblie" extras that startWithSms sets. start sets neither, so the code view is empty and both
 * gaps in the hint are blank.
 */
package com.raltevex.mym.ui.activity.main.travel

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity

class Travel_mobile_HYActivity : AppActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_mobile_hy
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_sms).setText(getIntent().getStringExtra("sms"))
        // orEmpty matters because plain string concatenation of a missing extra would print "null"
        // inside the sentence.
        findViewById<TextView>(R.id.tv_hint).setText(
            "请您通知乘车人使用手机号码（+86）" + getIntent().getStringExtra("Moblie").orEmpty() + "在30分钟内发送短信 " + getIntent().getStringExtra(
                "sms"
            ).orEmpty()  +
                    " 至12306进行核验。请您尽快完成，以免影响继续出票。"
        )
        findViewById<TextView>(R.id.tv_copy).setOnClickListener {
            val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // Reads the code back from the view and trims surrounding whitespace before copying.
            val trim = findViewById<TextView>(R.id.tv_sms).text.toString().trim()
            cmb.text = trim
            toast("验证码复制成功")
        }
        findViewById<TextView>(R.id.tv_mobile).setOnClickListener {
            // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to that number. The
            // "sms_body" extra prefills the trimmed code.
            val uri = Uri.parse("smsto:12306")
            val sendIntent = Intent(Intent.ACTION_SENDTO, uri)
            val trim = findViewById<TextView>(R.id.tv_sms).text.toString().trim()
            sendIntent.putExtra("sms_body", trim)
            startActivity(sendIntent)
        }
    }

    override fun initData() {

    }



    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, Travel_mobile_HYActivity::class.java))
        }

        /**
         * 跳转带参数
         */
        fun startWithSms(context: Context, mobile: String, sms: String) {
            val intent = Intent(context, Travel_mobile_HYActivity::class.java)
            // The key spelling "Moblie" must match the one read in initView.
            intent.putExtra("Moblie", mobile)
            intent.putExtra("sms", sms)
            context.startActivity(intent)
        }
    }
}
