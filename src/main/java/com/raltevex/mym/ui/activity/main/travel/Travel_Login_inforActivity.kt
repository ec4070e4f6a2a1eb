/*
 * Shows the linked rail account name from the cached user info. The change button reopens
 * Travel_LoginActivity to link another account, and the people button opens People_InforActivity
 * with type 1.
 */
package com.raltevex.mym.ui.activity.main.travel

import android.content.Context
import android.content.Intent
import android.widget.TextView
import app.ids.UserSession
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity

class Travel_Login_inforActivity : AppActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_travel_login_infor
    }

    override fun initView() {
    }

    override fun initData() {

        // With no stored account, the field keeps whatever its layout defines.
        if (UserSession.getUserInfo()?.trainAccount != null){
            findViewById<TextView>(R.id.edit_input_username).text =
                UserSession.getUserInfo()?.trainAccount
        }

        findViewById<TextView>(R.id.tv_login_Change).setOnClickListener {
            Travel_LoginActivity.start(this)
        }

        findViewById<TextView>(R.id.tv_people).setOnClickListener {
            People_InforActivity.startWithType(this,1)
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, Travel_Login_inforActivity::class.java))
        }
    }

}
