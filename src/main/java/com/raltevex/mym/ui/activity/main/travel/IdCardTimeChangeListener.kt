/*
 * Time picker change callback for the validity-date picker that ignores every intermediate
 * selection.
 */
package com.raltevex.mym.ui.activity.main.travel

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import java.util.Date

class IdCardTimeChangeListener():OnTimeSelectChangeListener {

    override fun onTimeSelectChanged(date: Date?) {

    }
}
