/*
 * Runs once on the Timer's thread after the 400 ms delay set in PrivilegeDetailActivity, asking
 * the input method manager to show the keyboard for the password field.
 */
package com.raltevex.mym.ui.activity.main

import android.content.Context
import android.view.inputmethod.InputMethodManager
import java.util.TimerTask

//弹出键盘事件阻塞400毫秒
class ShowKeyboardTask internal constructor(private val activity: PrivilegeDetailActivity) :
    TimerTask() {
    override fun run() {
        //弹出软键盘
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(activity.et_view, InputMethodManager.SHOW_FORCED)
        imm.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }
}
