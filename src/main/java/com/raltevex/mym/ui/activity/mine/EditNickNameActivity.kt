/*
 * Edits a nickname and delivers it through the default EventBus as a NickNameEvent. Whichever
 * screen subscribes to that event applies the new value after this one finishes.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.view.View
import com.hjq.widget.view.RegexEditText
import com.raltevex.mym.R
import com.raltevex.mym.action.TitleBarAction
import com.raltevex.mym.app.AppActivity
import org.greenrobot.eventbus.EventBus

class EditNickNameActivity : AppActivity(),TitleBarAction {

    private val nickNameView by lazy { findViewById<RegexEditText>(R.id.edit_update_nickname) }
    override fun getLayoutId(): Int {
        return R.layout.activity_edit_nick_name
    }

    override fun initView() {

    }

    override fun onRightClick(view: View) {
        // Posting happens only for non-empty text, with no trimming. For example, "  " is sent as
        // a nickname, while an empty field only toasts the hint.
        if (nickNameView?.text.isNullOrEmpty()) {
            toast(R.string.mine_edit_nickname_hint)
            return
        } else {
            EventBus.getDefault().post(NickNameEvent(nickNameView?.text.toString()))
            finish()
        }

    }

    override fun initData() {

    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, EditNickNameActivity::class.java))
        }
    }
    data class NickNameEvent(val nickname: String)
}
