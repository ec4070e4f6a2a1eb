/*
 * Shows five notification switches on a settings screen, loads their state from the server and
 * saves every change back. initData calls getUserMessage, which copies the server's five flags
 * into the set_ fields and paints each switch. A tap in onClick flips one field, then
 * SetUserMessage posts all five fields together. The switches are repainted only when the save
 * succeeds; a failed save reloads the server state instead. The five Boolean fields are the only
 * state the network callbacks and the click handler share.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import com.raltevex.mym.R
import com.raltevex.mym.action.TitleBarAction
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.GetUserMessageSetInfoApi
import com.raltevex.mym.http.api.SetUserMessageSetInfoApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.UserMessageSetInfoBean
import app.ids.UserSession
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

class SettingMessageActivity : AppActivity() , TitleBarAction {
    companion object {
        /**
         * Needs no extras, because the screen loads all of its state from the server in initData.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingMessageActivity::class.java))
        }
    }

    /**
     * Each view is looked up once, on first use after the layout is set, and stays null if the id
     * is missing from the layout.
     */
    private val Set_message:TextView? by lazy {findViewById(R.id.tv_set_message)}
    private val tv_set_xj:TextView? by lazy {findViewById(R.id.tv_set_xj)}
    private val tv_set_jf:TextView? by lazy {findViewById(R.id.tv_set_jf)}
    private val tv_set_tx:TextView? by lazy {findViewById(R.id.tv_set_tx)}
    private val tv_set_gw:TextView? by lazy {findViewById(R.id.tv_set_gw)}

    /**
     * These stay true until the first load succeeds, so a tap before then sends all other flags as
     * true.
     */
    var set_xt = true
    var set_xj = true
    var set_jf = true
    var set_tx = true
    var set_gw = true


    /**
     * Sends the complete state each time, not just the flag that changed. set_tx goes to the
     * withdraw field and set_xj to the cash field, so the pairing differs from the order of the
     * fields.
     */
    private fun SetUserMessage(){
        EasyHttp.post(this)
            .api(SetUserMessageSetInfoApi()
                .apply {
                    this.mayima_token = UserSession.getToken()
                    this.setSysSend(set_xt)
                    this.setWithdrawSend(set_tx)
                    this.setCashSend(set_xj)
                    this.setIntegralSend(set_jf)
                    this.setShoppingSend(set_gw)
                })
            .request(object : HttpCallback<HttpData<Void>>(this) {
                override fun onSucceed(result: HttpData<Void>?) {
                    toast(result?.getMessage())
                    // The field was already flipped in onClick, and the switch only now shows the
                    // new value.
                    setMessage(Set_message,set_xt)
                    setMessage(tv_set_xj,set_xj)
                    setMessage(tv_set_jf,set_jf)
                    setMessage(tv_set_tx,set_tx)
                    setMessage(tv_set_gw,set_gw)
                }

                override fun onFail(e: java.lang.Exception?) {
                    toast(e?.message)
                    // reload the server state so the switches match it again
                    getUserMessage()
                }

            })
    }

    /**
     * Calls on the two success paths arrive as separate HTTP callbacks, so a save and a reload can
     * finish in either order.
     */
    private fun getUserMessage(){
        EasyHttp.get(this)
            .api(GetUserMessageSetInfoApi()
                .apply {
                    setMayimaToken(UserSession.getToken())
                })
            .request(object : HttpCallback<HttpData<UserMessageSetInfoBean>>(this) {
                override fun onSucceed(result: HttpData<UserMessageSetInfoBean>?) {
                    // If the reply has no data, the fields and switches keep their current values.
                    val data = result?.getData() ?: return
                    // The !! throws if the server leaves this flag null, and the fields after it
                    // are then not updated.
                    set_xt = data.sysSend!!
                    setMessage(Set_message,set_xt)
                    set_xj = data.cashSend!!
                    setMessage(tv_set_xj,set_xj)
                    set_jf = data.integralSend!!
                    setMessage(tv_set_jf,set_jf)
                    set_tx = data.withdrawSend!!
                    setMessage(tv_set_tx,set_tx)
                    set_gw = data.shoppingSend!!
                    setMessage(tv_set_gw,set_gw)
                }

                override fun onFail(e: java.lang.Exception?) {
                    toast(e?.message)
                }

            }
            )
    }

    //跳转通知设置界面
    private fun gotoSet() {
        val intent = Intent()
        // From API 26 the package is passed in the standard extra. On 21 to 25 the same action
        // gets the package name and uid under plain string keys.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //跳转到应用通知设置界面
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
        } else {
            // Below API 21 this opens the app's details page instead of a notification page.
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", packageName, null)
        }
        // Starts the settings page as a new task, not on this activity's back stack.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * Returns false if the system query throws. It also overwrites set_xt with the result without
     * repainting that switch.
     */
    private fun isNotificationEnabled(context: Context): Boolean {
        var isOpened = false
        try {
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        set_xt = isOpened
        return isOpened
    }

    /**
     * A null view is skipped. getDrawable(Int) on the activity needs API 21 or later.
     */
    private fun setMessage(view: TextView?,is_open: Boolean){
        if (is_open) {
            view?.background = getDrawable(R.drawable.ico_set_message_open)
        }else{
            view?.background = getDrawable(R.drawable.ico_set_message_colse)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_settingmessage
    }

    override fun initView() {
        // All five switches go to this activity's onClick.
        setOnClickListener(Set_message,tv_set_xj,tv_set_jf,tv_set_tx,tv_set_gw)
    }

    override fun initData() {
        getUserMessage()
    }

    override fun onClick(view: View) {
        // Each branch inverts one field, for example true becomes false, and then saves the full
        // state. Repeated taps send one request each, and each request carries the fields as they
        // are at that moment.
        if (view == Set_message) {
            if (set_xt) {
                set_xt = false
            } else {
                set_xt = true
            }
            SetUserMessage()
        }else if (view == tv_set_xj){
            if (set_xj) {
                set_xj = false
            } else {
                set_xj = true
            }
            SetUserMessage()
        }else if (view == tv_set_jf){
            if (set_jf) {
                set_jf = false
            } else {
                set_jf = true
            }
            SetUserMessage()
        }else if (view == tv_set_tx){
            if (set_tx) {
                set_tx = false
            } else {
                set_tx = true
            }
            SetUserMessage()
        }else if (view == tv_set_gw){
            if (set_gw) {
                set_gw = false
            } else {
                set_gw = true
            }
            SetUserMessage()
        }
    }

    override fun onResume() {
        super.onResume()
    }
}
