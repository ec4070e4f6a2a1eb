/*
 * Writes a confirmed validity date into the activity's tv_IdCard_Time view, formatted by the
 * activity's getTime; a null date throws at the non-null assertion.
 */
package com.raltevex.mym.ui.activity.main.travel

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.raltevex.mym.R
import java.util.Date

class IdCardTimePickListener(private val activity: Edit_PeoPleActivity) : OnTimeSelectListener {
    override fun onTimeSelect(date: Date?, v: View?) {
        activity.findViewById<TextView>(R.id.tv_IdCard_Time)
            .setText(activity.getTime(date!!))
    }

}
