/*
 * Screen where the user enters a real name; the right title-bar action checks the field, posts the
 * text on the default EventBus as a RealNameEvent and closes, so any subscriber receives the
 * value.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.view.View
import com.hjq.widget.view.RegexEditText
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import org.greenrobot.eventbus.EventBus

/**
 * desc: 真实名字 edittext
 */
class EditRealNameActivity : AppActivity() {

    /** Posted on the EventBus with the entered real name. */
    data class RealNameEvent(val realNameValue: String)

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, EditRealNameActivity::class.java))
        }
    }

    private val realNameView: RegexEditText? by lazy { findViewById(R.id.edit_update_realname) }

    override fun getLayoutId(): Int { return R.layout.activity_edit_real_name }

    override fun initView() { }

    override fun initData() { }

    override fun onRightClick(view: View) {
        // Null or empty text shows the nickname hint toast and keeps the screen open, with nothing
        // posted.
        if (realNameView?.text.isNullOrEmpty()) {
            toast(R.string.mine_edit_nickname_hint)
            return
        }
        // Posting comes before finish so subscribers get the name as this screen closes.
        EventBus.getDefault().post(RealNameEvent(realNameView?.text.toString()))
        finish()
    }
}
