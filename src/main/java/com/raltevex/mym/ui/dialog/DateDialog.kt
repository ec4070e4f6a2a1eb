/*
 * Builds a dialog of three side-by-side NumberPickers for year, month and day, preset to today and
 * covering the last hundred years. Changing the year or month recomputes how many days the day
 * picker offers. Both buttons call dismissIfAutoDismiss first; confirm then reports the three
 * picker values to the listener, and cancel calls onCancel.
 */
package com.raltevex.mym.ui.dialog

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.hjq.base.BaseDialog
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import java.util.Calendar

/**
 * Year / month / day picker (years from 100 years ago to this year, today preselected).
 */
class DateDialog {

    interface OnListener {
        /**
         * [month] is 1-based.
         */
        fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int)

        fun onCancel(dialog: BaseDialog?) {}
    }

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context), NumberPicker.OnValueChangeListener {

        private val yearView = NumberPicker(context)
        private val monthView = NumberPicker(context)
        private val dayView = NumberPicker(context)
        private var listener: OnListener? = null

        init {
            val today = Calendar.getInstance()
            val thisYear = today.get(Calendar.YEAR)
            // For example, in 2024 the year picker runs from 1924 to 2024.
            yearView.minValue = thisYear - 100
            yearView.maxValue = thisYear
            monthView.minValue = 1
            monthView.maxValue = 12
            dayView.minValue = 1
            yearView.value = thisYear
            monthView.value = today.get(Calendar.MONTH) + 1
            // The day range is set before the day value because a NumberPicker clamps a value to
            // its current maximum. Otherwise today's day would not be kept.
            updateDays()
            dayView.value = today.get(Calendar.DAY_OF_MONTH)
            // Only the year and the month change the number of days, so the day picker gets no
            // listener.
            yearView.setOnValueChangedListener(this)
            monthView.setOnValueChangedListener(this)
            val row = LinearLayout(context)
            for (picker in arrayOf(yearView, monthView, dayView)) {
                // Blocking descendant focus keeps each picker's inner text field from taking
                // focus, so values change only by scrolling.
                picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
                row.addView(picker, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            }
            addContentView(row)
        }

        fun setListener(listener: OnListener?): Builder = apply { this.listener = listener }

        override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) = updateDays()

        private fun updateDays() {
            val calendar = Calendar.getInstance()
            calendar.clear()
            // clear() drops the current time fields, so only this year, this month (0-based here)
            // and day 1 count. For example, February 2024 gives 29 and February 2023 gives 28.
            // Lowering maxValue also pulls a larger chosen day down to the new maximum.
            calendar.set(yearView.value, monthView.value - 1, 1)
            dayView.maxValue = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_confirm -> {
                    dismissIfAutoDismiss()
                    listener?.onSelected(getDialog(), yearView.value, monthView.value, dayView.value)
                }
                R.id.tv_ui_cancel -> {
                    dismissIfAutoDismiss()
                    listener?.onCancel(getDialog())
                }
            }
        }
    }
}
