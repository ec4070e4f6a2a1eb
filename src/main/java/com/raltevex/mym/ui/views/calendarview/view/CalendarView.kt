/*
 * Builds a week header and a seven-column grid from one flat list of DateBean rows. Each month has
 * a title, then blank fillers for the weekdays before the 1st, then one bean per day. SetData
 * rebuilds the list and flags which days can be picked, their prices and the chosen day;
 * updateSelectDay moves the chosen flag. The span lookup, the header decoration and the adapter
 * all read this same dates list, which SetData clears and refills in place.
 */
package com.raltevex.mym.ui.views.calendarview.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltevex.mym.http.model.bean.FullOptionalDateInfoBean
import com.raltevex.mym.ui.views.calendarview.bean.DateBean
import com.raltevex.mym.ui.views.calendarview.bean.TYPE_DATE_BLANK
import com.raltevex.mym.ui.views.calendarview.bean.TYPE_DATE_NORMAL
import com.raltevex.mym.ui.views.calendarview.bean.TYPE_DATE_TITLE
import com.raltevex.mym.ui.views.calendarview.util.dpToPx
import java.util.Calendar

/**
 * Month-by-month date picker: a week header, then for each month a title row and its days in
 * seven columns. Only the dates of the optional date list can be picked (all days from today on
 * when there is no list); each shows its price.
 */
class CalendarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val adapter = DateAdapter()
    private val dates = ArrayList<DateBean>()
    private val recyclerView = RecyclerView(context)

    init {
        orientation = VERTICAL
        val week = LinearLayout(context)
        week.setBackgroundColor(Color.WHITE)
        for (name in arrayOf("日", "一", "二", "三", "四", "五", "六")) {
            val tv = TextView(context)
            tv.text = name
            tv.gravity = Gravity.CENTER
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            tv.setTextColor(if (name == "日" || name == "六") Color.parseColor("#FF2C2C") else Color.parseColor("#333333"))
            week.addView(tv, LayoutParams(0, context.dpToPx(40f), 1f))
        }
        addView(week, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        val manager = GridLayoutManager(context, 7)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Title rows span the whole week, so each month starts on a fresh row.
            override fun getSpanSize(position: Int): Int = if (dates[position].type == TYPE_DATE_TITLE) 7 else 1
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        // The decoration asks for a position's year-month text; positions outside the list get an
        // empty string.
        recyclerView.addItemDecoration(CalendarDecoration(context) { pos ->
            if (pos in dates.indices) dates[pos].formatYearMonth() else ""
        })
        // Zero height with weight 1 lets the grid fill whatever space the week header leaves.
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    /**
     * Shows [monthNum] months from the current one. [list] holds the dates that can be picked
     * ("yyyy-MM-dd" optionalDate, with buyPrice/buyIntegral); [date] marks the chosen day,
     * either "yyyy-MM-dd" or "MM月dd日".
     */
    fun SetData(monthNum: Int, list: List<FullOptionalDateInfoBean.PanheOptionalDateInfoEntity>?, date: String) {
        // Keyed by the date string; if a date appears twice, the later entry wins.
        val optional = list?.associateBy { it.optionalDate } ?: emptyMap()
        val today = Calendar.getInstance()
        val todayIso = DateBean(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), TYPE_DATE_NORMAL).formatIsoDate()
        val month = Calendar.getInstance()
        // Moving to the 1st makes DAY_OF_WEEK give the weekday the month starts on, and adding a
        // month keeps the date on the 1st.
        month.set(Calendar.DAY_OF_MONTH, 1)
        dates.clear()
        var selectIndex = -1
        // At least one month is built, even for a monthNum of 0 or less.
        repeat(maxOf(monthNum, 1)) {
            val y = month.get(Calendar.YEAR)
            val m = month.get(Calendar.MONTH) + 1
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. So a month starting on a
            // Wednesday (4) gets 3 blank cells after its title.
            dates.add(DateBean(y, m, 0, TYPE_DATE_TITLE))
            // Sunday is the first column.
            repeat(month.get(Calendar.DAY_OF_WEEK) - 1) { dates.add(DateBean(y, m, 0, TYPE_DATE_BLANK)) }
            for (d in 1..month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                val bean = DateBean(y, m, d, TYPE_DATE_NORMAL)
                val iso = bean.formatIsoDate()
                bean.isToday = iso == todayIso
                val entity = optional[iso]
                // With no list, every day from today on can be picked. With a list, only its dates
                // can be picked, past ones included. The check compares date strings, which order
                // as dates in the zero-padded yyyy-MM-dd form.
                bean.isChoose = if (list == null) iso >= todayIso else entity != null
                bean.price = entity?.buyPrice ?: ""
                bean.Integral = entity?.buyIntegral ?: ""
                if (date.isNotEmpty() && (iso == date || bean.formatMonthDay() == date)) {
                    bean.isChooseDay = true
                    // The index is taken before the add, so it is this bean's own position. If
                    // several days match, all of them are flagged and the scroll goes to the last
                    // one.
                    selectIndex = dates.size
                }
                dates.add(bean)
            }
            month.add(Calendar.MONTH, 1)
        }
        adapter.setNewList(dates)
        if (selectIndex >= 0) recyclerView.scrollToPosition(selectIndex)
    }

    fun setDateClick(listener: (bean: DateBean, view: View, position: Int) -> Unit) {
        adapter.setOnItemClickListener(listener)
    }

    /**
     * Marks [bean]'s day as the chosen one and clears the previous choice.
     */
    fun updateSelectDay(bean: DateBean) {
        for (item in dates) {
            // Title and blank beans never match, because of the type check; every other day's flag
            // is cleared.
            item.isChooseDay = item.type == TYPE_DATE_NORMAL && item.year == bean.year && item.month == bean.month && item.day == bean.day
        }
        adapter.setNewList(dates)
    }
}
