/*
 * Feeds a RecyclerView calendar grid from a list of DateBean rows, where each bean's type picks a
 * blank cell, a month title or a day cell. setNewList replaces the rows and redraws everything.
 * getItemViewType passes the bean type to onCreateViewHolder, which inflates the matching layout,
 * and onBindViewHolder hands the bean to DateHolder.bindView. Day cells are styled in layers:
 * defaults first, then red for weekends, today and lunar holidays, and selection colors last so
 * they win. Taps reach the listener only for type 2 cells whose isChoose flag is set.
 */
package com.raltevex.mym.ui.views.calendarview.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.raltevex.mym.R
import com.raltevex.mym.ui.views.calendarview.bean.DateBean
import com.raltevex.mym.ui.views.calendarview.util.LunarUtils
import app.util2.AppUtils2
import java.text.ParseException
import java.text.SimpleDateFormat

class DateAdapter : RecyclerView.Adapter<DateAdapter.DateHolder>() {
    /**
     * The adapter's own copy of the rows; later changes to a caller's list do not reach it until
     * setNewList is called again.
     */
    private val mList = ArrayList<DateBean>()
    override fun getItemCount(): Int {
        return mList.size
    }

    override fun getItemViewType(position: Int): Int {
        // The bean type doubles as the view type, so 0, 1 and 2 select layouts in
        // onCreateViewHolder, and any other value falls back to the day layout there.
        return mList[position].type
    }

    /**
     * 设置新数据
     */
    fun setNewList(list: List<DateBean>) {
        // Clearing before addAll replaces the rows in one step. The old and new lists are not
        // compared, so notifyDataSetChanged rebinds every visible cell.
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Optional callback; while it is null, taps on day cells do nothing.
     */
    private var onRvItemClickListener: ((bean: DateBean, view: View, position: Int) -> Unit)? = null

    fun setOnItemClickListener(listener: ((bean: DateBean, view: View, position: Int) -> Unit)?) {
        onRvItemClickListener = listener
    }

    /**
     * bindView carries a RequiresApi(O) marker, and this suppression silences the lint check for
     * calling it without a version check.
     */
    @SuppressLint("NewApi")
    override fun onBindViewHolder(dateHolder: DateHolder, position: Int) {
        dateHolder.bindView(mList[position])
        // Each bind sets a new listener, replacing the one a recycled holder kept. The lambda
        // reads mList at this position when tapped, and only type 2 cells with isChoose true reach
        // the callback; blanks, titles and unselectable days swallow the tap.
        dateHolder.itemView.setOnClickListener { view ->
            if (mList[position].type == 2 && mList[position].isChoose) {
                onRvItemClickListener?.invoke(mList[position], dateHolder.itemView, position)
            }
        }
    }

    /**
     * Blank and title rows get their own layouts. Type 2 and any unknown type share the day
     * layout, which holds the ll_day, tv_day, tv_day_nl and tv_yuyue views that bindView's else
     * branch looks up.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): DateHolder {
        return when (viewType) {
            0 -> {
                val blankView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_calendar_blank, viewGroup, false)
                DateHolder(blankView)
            }
            1 -> {
                val titleView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_calendar_title, viewGroup, false)
                DateHolder(titleView)
            }
            2 -> {
                val dateView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_calendar_date, viewGroup, false)
                DateHolder(dateView)
            }
            else -> {
                val dateBeanView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_calendar_date, viewGroup, false)
                DateHolder(dateBeanView)
            }
        }
    }

    class DateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holders are recycled, so every bind of a day cell resets alpha, text, colors and
         * background; skipping a reset would let an earlier day's selection or red coloring show
         * on this one.
         */
        @RequiresApi(api = Build.VERSION_CODES.O)
        fun bindView(bean: DateBean) {
            when (bean.type) {
                // Blank cells have nothing to show.
                0 -> {
                }
                1 -> itemView.findViewById<TextView>(R.id.tv_calender_title).text =
                    bean.formatYearMonth()
                else -> {
                    // Selectable days are fully opaque and get the booking label; the rest fade to
                    // 30% and have the label cleared.
                    if (bean.isChoose) {
                        itemView.findViewById<LinearLayout>(R.id.ll_day).alpha = 1f
                        itemView.findViewById<TextView>(R.id.tv_yuyue).text = "预约"
                    } else {
                        itemView.findViewById<LinearLayout>(R.id.ll_day).alpha = 0.3f
                        itemView.findViewById<TextView>(R.id.tv_yuyue).text = ""
                    }
                    itemView.findViewById<TextView>(R.id.tv_yuyue)
                        .setTextColor(ContextCompat.getColor(itemView.context, R.color.color_3333))
                    // Parts are joined without zero padding, so month 3 and day 5 give year-3-5;
                    // SimpleDateFormat ignores pattern width when parsing numeric fields, so this
                    // still parses.
                    val dateTime = bean.year.toString() + "-" + bean.month + "-" + bean.day
                    val sdf = SimpleDateFormat("yyyy-MM-dd")
                    try {
                        // Saturday and Sunday numbers are drawn in color_red2c2c, other days in
                        // color_3333; on a ParseException the number's color is not set here.
                        val str = AppUtils2.getWeekDayName(sdf.parse(dateTime))
                        if(str == "周六"||str == "周日") {
                            itemView.findViewById<TextView>(R.id.tv_day).setTextColor(
                                    ContextCompat.getColor(itemView.context, R.color.color_red2c2c))
                        }else{
                            itemView.findViewById<TextView>(R.id.tv_day).setTextColor(
                                    ContextCompat.getColor(itemView.context, R.color.color_3333))
                        }
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                    // The lunar line and background start from neutral values that the today,
                    // holiday and selection branches below may overwrite.
                    itemView.findViewById<TextView>(R.id.tv_day_nl).setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.color_3333)
                    )
                    itemView.findViewById<LinearLayout>(R.id.ll_day)
                        .setBackgroundColor(Color.WHITE)

                    // With day 0 the date built above still parses under the default lenient
                    // SimpleDateFormat, so the weekend color has already been applied; only the
                    // text is blanked here.
                    if (bean.day <= 0) {
                        // 天数不大于0时不显示任何数字
                        itemView.findViewById<TextView>(R.id.tv_day).text = ""
                        itemView.findViewById<TextView>(R.id.tv_day_nl).text = ""
                        itemView.findViewById<TextView>(R.id.tv_day_nl).text = ""
                    } else {
                        itemView.findViewById<TextView>(R.id.tv_day).text =
                            bean.day.toString()
                        // Today replaces the lunar text with its own label and turns both lines
                        // red, so no holiday check runs for today.
                        if (bean.isToday) {
                            itemView.findViewById<TextView>(R.id.tv_day_nl).text = "今天"
                            itemView.findViewById<TextView>(R.id.tv_day_nl)
                                .setTextColor(
                                    ContextCompat.getColor(
                                        itemView.context,
                                        R.color.color_red2c2c
                                    )
                                )
                            itemView.findViewById<TextView>(R.id.tv_day)
                                .setTextColor(
                                    ContextCompat.getColor(
                                        itemView.context,
                                        R.color.color_red2c2c
                                    )
                                )
                        } else {
                            itemView.findViewById<TextView>(R.id.tv_day_nl).text = LunarUtils.getLunarDay(bean.year, bean.month, bean.day)
                            // Holidays are found by substring in the lunar text: text containing
                            // the festival character, New Year's Day or New Year's Eve turns both
                            // lines red, and all three branches apply the same colors.
                            if (itemView.findViewById<TextView>(R.id.tv_day_nl).text.indexOf("节") != -1) {
                                itemView.findViewById<TextView>(R.id.tv_day_nl)
                                    .setTextColor(
                                        ContextCompat.getColor(
                                            itemView.context,
                                            R.color.color_red2c2c
                                        )
                                    )
                                itemView.findViewById<TextView>(R.id.tv_day)
                                    .setTextColor(
                                        ContextCompat.getColor(
                                            itemView.context,
                                            R.color.color_red2c2c
                                        )
                                    )
                            } else if (itemView.findViewById<TextView>(R.id.tv_day_nl).text.indexOf("元旦") != -1) {
                                itemView.findViewById<TextView>(R.id.tv_day_nl)
                                    .setTextColor(
                                        ContextCompat.getColor(
                                            itemView.context,
                                            R.color.color_red2c2c
                                        )
                                    )
                                itemView.findViewById<TextView>(R.id.tv_day)
                                    .setTextColor(
                                        ContextCompat.getColor(
                                            itemView.context,
                                            R.color.color_red2c2c
                                        )
                                    )
                            } else if (itemView.findViewById<TextView>(R.id.tv_day_nl).text.indexOf("除夕") != -1) {
                                itemView.findViewById<TextView>(R.id.tv_day_nl)
                                    .setTextColor(
                                        ContextCompat.getColor(
                                            itemView.context,
                                            R.color.color_red2c2c
                                        )
                                    )
                                itemView.findViewById<TextView>(R.id.tv_day)
                                    .setTextColor(
                                        ContextCompat.getColor(
                                            itemView.context,
                                            R.color.color_red2c2c
                                        )
                                    )
                            }
                        }
                    }
                    // Selection runs last, so it overrides every color set above. A chosen day,
                    // today or not, gets white text on the shape_radius4_color_52c8ff drawable in
                    // place of the white background. A today that is not chosen gets color_52C8FF
                    // text on the shape_transparent_52c8ff_4dp drawable, replacing the red set
                    // earlier.
                    if (bean.isChooseDay && bean.isToday) {
                        itemView.findViewById<TextView>(R.id.tv_yuyue).setTextColor(Color.WHITE)
                        itemView.findViewById<TextView>(R.id.tv_day).setTextColor(Color.WHITE)
                        itemView.findViewById<TextView>(R.id.tv_day_nl).setTextColor(Color.WHITE)
                        itemView.findViewById<LinearLayout>(R.id.ll_day).setBackground(
                            ContextCompat.getDrawable(
                                itemView.context,
                                R.drawable.shape_radius4_color_52c8ff
                            )
                        )
                    } else if (bean.isChooseDay) {
                        itemView.findViewById<TextView>(R.id.tv_yuyue).setTextColor(Color.WHITE)
                        itemView.findViewById<TextView>(R.id.tv_day).setTextColor(Color.WHITE)
                        itemView.findViewById<TextView>(R.id.tv_day_nl).setTextColor(Color.WHITE)
                        itemView.findViewById<LinearLayout>(R.id.ll_day).setBackground(
                            ContextCompat.getDrawable(
                                itemView.context,
                                R.drawable.shape_radius4_color_52c8ff
                            )
                        )
                    } else if (bean.isToday) {
                        itemView.findViewById<TextView>(R.id.tv_day)
                            .setTextColor(
                                ContextCompat.getColor(
                                    itemView.context,
                                    R.color.color_52C8FF
                                )
                            )
                        itemView.findViewById<TextView>(R.id.tv_day_nl)
                            .setTextColor(
                                ContextCompat.getColor(
                                    itemView.context,
                                    R.color.color_52C8FF
                                )
                            )
                        itemView.findViewById<TextView>(R.id.tv_yuyue)
                            .setTextColor(
                                ContextCompat.getColor(
                                    itemView.context,
                                    R.color.color_52C8FF
                                )
                            )
                        itemView.findViewById<LinearLayout>(R.id.ll_day)
                            .setBackground(
                                ContextCompat.getDrawable(
                                    itemView.context,
                                    R.drawable.shape_transparent_52c8ff_4dp
                                )
                            )
                    }
                }
            }
        }
    }
}
