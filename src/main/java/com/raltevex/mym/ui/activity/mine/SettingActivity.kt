/*
 * Shows the account settings screen and sends each tapped row to another screen, to a bundled web
 * page or to the system notification settings. Row views are found lazily by id and all registered
 * with one click listener in initView, and onClick matches the tapped view against them. initData
 * labels the payment password row from the stored user info. onResume repaints the message switch
 * from the current notification permission each time the screen returns, so a change made in
 * system settings shows once the user comes back.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat

import com.hjq.widget.layout.SettingBar
import com.raltevex.mym.R
import com.raltevex.mym.action.TitleBarAction
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.manager.ActivityManager
import app.ids.UserSession
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.activity.login.WebActivity

/**
 *    desc   : 设置界面
 */
class SettingActivity : AppActivity(), TitleBarAction {


    companion object {

        /**
         * 跳转到这个界面
         */
        fun start(context: Context) {
            // Starts the screen from any Context without extras.
            val intent = Intent(context, SettingActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Each view is found by findViewById on first access and then cached, so reading one before
     * the layout is set would cache null for the life of the screen.
     */
    private val setMobileView: SettingBar? by lazy {
        findViewById(R.id.sb_setting_mobile)
    }
    private val setPasswordView: SettingBar? by lazy {
        findViewById(R.id.sb_setting_password)
    }

    private val setWeChatView: SettingBar? by lazy {
        findViewById(R.id.sb_setting_bind_wechat)
    }

    private val aboutView: SettingBar? by lazy {
        findViewById(R.id.sb_setting_about)
    }
    private val userAgreementView: SettingBar? by lazy {
        findViewById(R.id.sb_setting_user_agreement)
    }
    private val userPrivacyAgreementView: SettingBar? by lazy {
        findViewById(R.id.sb_setting_user_privacy_agreement)
    }
    private val rl_set_message: RelativeLayout? by lazy {
        findViewById(R.id.rl_set_message)
    }
    private val sb_setting_mesage: SettingBar? by lazy {
        findViewById(R.id.sb_setting_mesage)
    }


    private val Set_message: TextView? by lazy {
        findViewById(R.id.tv_set_message)
    }

    private val sb_cancellation: SettingBar? by lazy {
        findViewById(R.id.sb_cancellation)
    }

    private val GoOut: TextView? by lazy {
        findViewById(R.id.tv_out_login)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initView() {
        // Only the views passed here reach onClick; the pay password bar has no field, so it is
        // looked up by id here and again in initData and onClick.
        setOnClickListener(
            setMobileView,
            setPasswordView,
            findViewById(R.id.sb_setting_pay_password),
            aboutView,
            userAgreementView,
            userPrivacyAgreementView,
            Set_message,
            GoOut,
            sb_setting_mesage,
            sb_cancellation
        )
        // The switch starts in the open state, and onResume then sets it from the actual
        // notification permission.
        Set_message?.background = getDrawable(R.drawable.ico_set_message_open)
    }


    override fun initData() {
        // Needs a stored user whose setPaymentPassword is non-null, since either !! throws
        // otherwise; true gives the change label and false the set label.
        val userBaseInfoBean = UserSession.getUserInfo()!!
        if (userBaseInfoBean.setPaymentPassword!!) {
            (findViewById<SettingBar>(R.id.sb_setting_pay_password)).setLeftText("修改支付密码")
        } else {
            (findViewById<SettingBar>(R.id.sb_setting_pay_password)).setLeftText("设置支付密码")
        }
    }


    override fun onClick(view: View) {
        // Views are compared by equality in order, so a lazy view that resolved to null never
        // matches the tapped view and its branch never runs.
        when (view) {
            setMobileView -> {
                BindNewMobileActivity.start(this)
            }
            setPasswordView -> {
                SetNewPasswordActivity.start(this)
            }
            findViewById<SettingBar>(R.id.sb_setting_pay_password) -> {
                SetPayPasswordActivity.start(this)
            }
            aboutView -> {
                AboutActivity.start(this)
            }
            userAgreementView -> {
                gotoUserAgreementView()
            }
            userPrivacyAgreementView -> {
                gotoUserPrivacyAgreementView()
            }
            Set_message -> {
                gotoSet()
            }
            sb_setting_mesage -> {
                SettingMessageActivity.start(this)
            }
            sb_cancellation -> {
                CancellationActivity.start(this)
            }
            GoOut -> {
                // Logout overwrites the stored token, then opens login with the saved account,
                // password and flag 1, and only then asks ActivityManager to finish activities,
                // passing LoginActivity's class.
                UserSession.setToken("")
                LoginActivity.startWithFrom(this, UserSession.getAccount(), UserSession.getPassword(), 1)
                ActivityManager.getInstance().finishAllActivities(LoginActivity::class.java)
            }

        }
    }

    private fun gotoSet() {
        val intent = Intent()
        // Chooses the intent by API level: 26 and up pass the package through the platform extra,
        // 21 to 25 use the same action with package and uid under plain string keys, and older
        // versions open the app details page through a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS;
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS;
            intent.putExtra("app_package", packageName);
            intent.putExtra("app_uid", applicationInfo.uid);
        } else {
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
            intent.data = Uri.fromParts("package", packageName, null);
        }
        // NEW_TASK lets the settings screen open in a task of its own.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * 跳转到 本 App 用户协议界面
     */
    private fun gotoUserAgreementView() {
        // Both agreement pages are HTML files under assets/web, handed to WebActivity through the
        // URL extra.
        val url = "file:///android_asset/web/mym_yhxy.html"
        val intent = Intent(this, WebActivity::class.java);
        intent.putExtra("URL", url)
        startActivity(intent)
    }

    /**
     * 跳转到 本 App 用户隐私协议界面
     */
    private fun gotoUserPrivacyAgreementView() {
        val url = "file:///android_asset/web/mym_yhysxy.html"
        val intent = Intent(this, WebActivity::class.java);
        intent.putExtra("URL", url)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // Runs every time the screen returns, including from the settings page opened by gotoSet,
        // so the switch follows any permission change made there.
        var isEnabled: Boolean = isNotificationEnabled(this);
        Log.e("", "onResume: ${isEnabled}")
        if (!isNotificationEnabled(this)) {
            Set_message?.background = getDrawable(R.drawable.ico_set_message_colse);
        } else {
            Set_message?.background = getDrawable(R.drawable.ico_set_message_open);
        }


    }

    /**
     * 是否打开消息通知
     */
    private fun isNotificationEnabled(context: Context): Boolean {
        // Any exception from the check counts as disabled, which shows the closed drawable.
        return try {
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

}
