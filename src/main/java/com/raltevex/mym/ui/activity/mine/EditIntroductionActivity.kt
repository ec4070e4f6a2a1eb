/*
 * Edits a free-text introduction and returns it to whoever subscribes to IntroductionEvent on the
 * default EventBus. It sends the text when the right title-bar button is pressed, then finishes.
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

class EditIntroductionActivity : AppActivity(),TitleBarAction {

    private val editIntroductionView by lazy { findViewById<RegexEditText>(R.id.edit_introduction) }
    override fun getLayoutId(): Int {
        return R.layout.activity_edit_introduction
    }

    override fun initView() {

    }

    override fun onRightClick(view: View) {
        // Empty input stops here with a hint toast and the screen stays open. Any other content is
        // posted unchanged and the activity closes right after posting.
        if (editIntroductionView?.text.isNullOrEmpty()) {
            toast(R.string.mine_hint_introduction)
            return
        } else {
            EventBus.getDefault().post(IntroductionEvent(editIntroductionView?.text.toString()))
            finish()
        }

    }

    override fun initData() {

    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, EditIntroductionActivity::class.java))
        }
    }
    data class IntroductionEvent(val introduction: String)
}
