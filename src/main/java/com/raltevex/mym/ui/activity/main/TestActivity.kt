/*
 * Screen that shows a CalendarView, marks each tapped day as selected and shows a short toast with
 * that day's formatChineseDate() text.
 */
package com.raltevex.mym.ui.activity.main

import android.view.View
import android.widget.Toast
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.ui.views.calendarview.view.CalendarView

class TestActivity : AppActivity() {
    /**
     * The lazy delegate delays the view lookup until its first use in initView.
     */
    private val calendar: CalendarView by lazy { findViewById(R.id.calendar) }

    override fun getLayoutId(): Int {
        return R.layout.activity_test
    }

    override fun initView() {
        calendar.SetData(2, null, "")
        calendar.setDateClick { bean, _, _ ->
            calendar.updateSelectDay(bean)
            Toast.makeText(applicationContext, bean.formatChineseDate(), Toast.LENGTH_SHORT)
                .show()
        }

    }

    override fun initData() {
    }

    @SingleClick
    override fun onClick(view: View) {
    }
}
