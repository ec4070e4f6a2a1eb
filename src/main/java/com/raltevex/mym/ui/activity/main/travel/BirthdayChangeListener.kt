/*
 * Time picker change callback for the birthday picker that ignores every intermediate selection.
 */
package com.raltevex.mym.ui.activity.main.travel

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import java.util.Date

class BirthdayChangeListener():OnTimeSelectChangeListener {
    override fun onTimeSelectChanged(date: Date?) {

    }
}
