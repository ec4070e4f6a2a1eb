/*
 * Shows the trains available for a route on one day, lets the user move to the previous or next
 * bookable day, and opens a day picker. Sticky EventBus events fill the route, the current date
 * and the list of bookable dates, and EventBus hands them over when the activity registers in
 * initView. onResume, pull-to-refresh and the day buttons all call PanheLeftTicketInfoList, which
 * replaces show_list; the outer adapter and each row's seat adapter both read that list. Tapping a
 * row posts the chosen train with the passenger list as a sticky event and opens the detail
 * screen, or asks the user to log in first.
 */
package com.raltevex.mym.ui.activity.main.travel

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.PanheLeftTicketInfoListApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.FullOptionalDateInfoBean
import com.raltevex.mym.http.model.bean.LeftTrainTicketInfoEntityBean
import com.raltevex.mym.http.model.bean.TrainTicketOrderDetailResponseEntityBean
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.raltevex.mym.ui.views.calendarview.bean.DateBean

import app.util2.AppUtils2
import app.ids.UserSession
import com.hjq.http.EasyHttp
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.style.MaterialStyle

import java.text.SimpleDateFormat
import java.util.Collections

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * 火车购票
 *
 */
class Train_ListActivity : AppActivity(), OnSmartRefreshLoadMoreListener {

    /**
     * Outer list adapter, bound to show_list, so it must be notified each time show_list changes.
     */
    private var Adapter: SuperAdapter? = null
    /**
     * Rebuilt on every row bind, so it only ever refers to the seat adapter of the row bound last.
     */
    private var Adapter_Class: SuperAdapter? = null
    /**
     * Index of the shown day inside select_data_list.optionalDateInfoList; the previous and next
     * buttons move it within 0..size-1.
     */
    var date_Number: Int = 0
    private val refreshLayout: SmartSwipeRefreshLayout? by lazy { findViewById(R.id.refreshLayout) }
    private val rl_list: RecyclerView? by lazy { findViewById(R.id.rl_list) }
    /**
     * The day sent to the ticket query, in the same yyyy-MM-dd form as optionalDate.
     */
    var search_date: String? = null
    var select_data_list: FullOptionalDateInfoBean? = null
    var select_date: DateBean? = null
    /**
     * Shared by the outer adapter, every seat adapter and the network callback, which clears and
     * refills it.
     */
    internal var show_list = mutableListOf<LeftTrainTicketInfoEntityBean>()
    /**
     * Parses yyyy-MM-dd strings so AppUtils2.getWeekDayName can name the weekday.
     */
    val format = SimpleDateFormat("yyyy-MM-dd")

    var date: String = ""
    var from: String = ""
    var fromType: Int = 1
    var to: String = ""
    var toType: Int = 1

    /**
     * Passengers carried over from an existing order; they are forwarded unchanged when a row is
     * tapped.
     */
    var Select_People_list: MutableList<TrainTicketOrderDetailResponseEntityBean.PanheTrainTicketResponseInfoEnity> = mutableListOf()
    /**
     * Order number handed to Train_Number_DetailsActivity when a row is tapped; it stays empty
     * unless a TrainDataChangeEvent set it.
     */
    var OrderNo: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_train_list
    }

    override fun initView() {
        // The guard stops a second registration. Registering also delivers any sticky events
        // already posted, so the route fields are filled at this point.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        Adapter = object : SuperAdapter(
            getApplication(),
            show_list,
            R.layout.item_train
        ) {
            override fun setWidget(holder: SuperAdapter.BaseViewHolder?, position: Int) {
                holder!!.itemView.findViewById<TextView>(R.id.tv_StartTime)
                    .setText(show_list[position].fromTime)
                holder.itemView.findViewById<TextView>(R.id.tv_StartStation)
                    .setText(show_list[position].fromStation)
                holder.itemView.findViewById<TextView>(R.id.time)
                    .setText(show_list[position].runTime!!.replace(":", "时") + "分")
                holder.itemView.findViewById<TextView>(R.id.tv_No)
                    .setText(show_list[position].trainCode)
                holder.itemView.findViewById<TextView>(R.id.tv_EndTime).setText(
                    show_list[position].toTime
                )
                holder.itemView.findViewById<TextView>(R.id.tv_EndStation)
                    .setText(show_list[position].toStation)
                // Finds the cheapest seat for the "from" price. For seats priced 350.5, 120.0 and
                // 80.0 the loop ends with 80.0. The row needs at least one seat.
                var num = show_list[position].seats!![0].ticketPrice!!
                for (i in show_list[position].seats!!) {
                    if (num > i.ticketPrice!!)
                        num = i.ticketPrice!!
                }
                holder.itemView.findViewById<TextView>(R.id.tv_price)
                    .setText(AppUtils2.trimTrailingZeros(num.toString()))

                val rv_class: RecyclerView? = holder.itemView.findViewById(R.id.rv_class)
                // The seat list was reversed once in place on the row's own data when it arrived,
                // so the seat grid and the price loop above both read the same reordered list.
                Adapter_Class = object : SuperAdapter(
                    getApplication(),
                    show_list[position].seats,
                    R.layout.item_train_class
                ) {
                    @RequiresApi(Build.VERSION_CODES.M)
                    @SuppressLint("ResourceAsColor")
                    override fun setWidget(holder: SuperAdapter.BaseViewHolder?, position2: Int) {
                        val tv_ClassName = holder!!.itemView.findViewById<TextView>(R.id.tv_ClassName)
                        val tv_sum = holder.itemView.findViewById<TextView>(R.id.tv_sum)

                        tv_ClassName.setText(show_list[position].seats!!.get(position2).seatTypeName)
                        // More than 20 left shows green "有", exactly 0 shows grey "无", and
                        // anything else shows the count, for example 7 becomes "7张". A null count
                        // throws.
                        if (show_list[position].seats!!.get(position2).leftTicketNum!! > 20) {
                            tv_sum.setTextColor(
                                getColor(
                                    R.color.color_2DD378
                                )
                            )
                            tv_sum.setText("有")
                        } else
                            if (show_list[position].seats!!.get(position2).leftTicketNum!! == 0) {
                                tv_sum.setTextColor(
                                    getColor(
                                        R.color.login_phone_hint_color
                                    )
                                )
                                tv_sum.setText("无")
                            } else {
                                tv_sum.setTextColor(
                                    getColor(
                                        R.color.color_3333
                                    )
                                )
                                tv_sum.setText(show_list[position].seats!!.get(position2).leftTicketNum!!.toString() + "张")
                            }

                    }
                }
                if (rv_class != null) {
                    // Seat types are laid out three per row.
                    rv_class.layoutManager = GridLayoutManager(rv_class.context, 3)
                    rv_class.adapter = Adapter_Class
                }

                holder.itemView.setOnClickListener {
                    // The train can be booked unless every seat reports exactly 0; a null count
                    // counts as available.
                    var canbuyno = false
                    for (i in show_list[position].seats!!) {
                        if (i.leftTicketNum == null || i.leftTicketNum != 0)
                            canbuyno = true
                    }
                    if (!canbuyno) {
                        toast("很抱歉，当日该车次票已售完")
                    } else {
                        // Requires stored user info; setTrainAccount decides between opening the
                        // detail screen and the login prompt.
                        val mAccount = UserSession.getUserInfo()!!
                        if (mAccount.setTrainAccount!!) {
                            // Posted sticky so the detail screen still receives it when it
                            // registers after starting.
                            EventBus.getDefault().postSticky(
                                Train_ListActivity.TrainDataEvent(
                                    show_list[position],
                                    Select_People_list
                                )
                            )
                            Train_Number_DetailsActivity.startWithOlderNo(this@Train_ListActivity, OrderNo)
                        } else {
                            MessageDialog.build().setStyle(
                                MaterialStyle.style()
                            ).setTitle("温馨提示").setMessage(
                                "未登录12306账号，是否登录？"
                            ).setOkButton("确认") { _, _ ->
                                Travel_LoginActivity.start(this@Train_ListActivity)
                                false
                            }.setCancelButton("取消")
                                { _, _ -> false }.show()
                        }
                    }
                }
            }
        }
        rl_list?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            rl_list?.adapter = Adapter
        }

        refreshLayout?.setPrefetchDistance(35)
        findViewById<RecyclerView>(R.id.rv_list)?.let {
            refreshLayout?.setOnRefreshLoadMoreListener(it, this)
        }
        // Sends the previous-day, current-day and next-day controls to onClick.
        setOnClickListener(
            findViewById<TextView>(R.id.tv_dayQ),
            findViewById<TextView>(R.id.tv_day),
            findViewById<TextView>(R.id.tv_dayH)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here ends the event deliveries that initView set up.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }


    /**
     * Result from the day picker. It updates the date, the query string and the label, and sets
     * date_Number to the last matching entry; with no match, date_Number keeps its old value. No
     * request is sent here, so the new search_date takes effect on the next onResume or refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    @RequiresApi(Build.VERSION_CODES.O)
    fun SelectDateEvent(id: Select_DayActivity.SelectDateEvent) {
        select_date = id.data
        search_date = select_date!!.formatIsoDate()
        for (a in select_data_list!!.optionalDateInfoList!!) {
            if (a.optionalDate.equals(select_date!!.formatIsoDate())) {
                date_Number =
                    select_data_list!!.optionalDateInfoList!!.indexOf(a)
            }
        }
        val datePattern = format.parse(select_date!!.formatIsoDate())
        findViewById<TextView>(R.id.tv_day).setText(
            "${select_date!!.formatMonthDay()} " + AppUtils2.getWeekDayName(
                datePattern
            )
        )
    }

    @Subscribe(sticky = true)
    fun TrainDataChangeEvent(id: Train_older_DetailActivity.TrainDataChangeEvent) {
        // toType is not set by this event and keeps its earlier value.
        from= id.fromName
        fromType=id.fromTypeValue
        to=id.toName
        select_date=id.selectDateValue
        search_date = select_date!!.formatIsoDate()
        select_data_list = id.dateInfo
        // Replaces the passenger list in place, so the list object passed on with row taps stays
        // the same instance.
        Select_People_list.clear()
        Select_People_list.addAll(id.peopleList)
        OrderNo=id.orderNumber
    }

    /**
     * Route and dates coming from the travel search screen, kept until it is posted again.
     */
    @Subscribe(sticky = true)
    fun TrainDataEvent(id: TravelActivity.TrainDataEvent) {
        from = id.From
        fromType = id.FromType
        to = id.To
        toType = id.ToType
        select_date = id.select_date
        search_date = select_date!!.formatIsoDate()
        select_data_list = id.date_list
    }


    /**
     * Lets the travel flow close this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun TrainFinshActivityEvent(id: TravelActivity.TrainFinshActivityEvent) {
        finish()
    }


    /**
     * Relies on select_data_list and select_date having been set by one of the sticky events;
     * otherwise the !! calls throw.
     */
    override fun initData() {
        setTitle("$from <> $to")
        // Finds the position of the starting day so that the previous and next buttons step from
        // it.
        for (a in select_data_list!!.optionalDateInfoList!!) {
            if (a.optionalDate.equals(select_date!!.formatIsoDate())) {
                date_Number =
                    select_data_list!!.optionalDateInfoList!!.indexOf(a)
            }
        }
        val datePattern = format.parse(select_date!!.formatIsoDate())
        findViewById<TextView>(R.id.tv_day).setText(
            "${select_date!!.formatMonthDay()} " + AppUtils2.getWeekDayName(
                datePattern
            )
        )
    }

    @SingleClick
    override fun onClick(view: View) {
        // Previous day. At index 0 the decrement gives -1, which is undone so the index stays 0,
        // and a toast is shown.
        if (view == findViewById<TextView>(R.id.tv_dayQ)) {
            date_Number -= 1
            if (date_Number < 0) {
                date_Number += 1
                toast("无车票信息")
            } else {

                // The parts are year, month and day; the label uses parts 1 and 2 and keeps any
                // leading zeros.
                val date = select_data_list!!.optionalDateInfoList!![date_Number].optionalDate!!
                    .split("-")

                val datePattern =
                    format.parse(select_data_list!!.optionalDateInfoList!![date_Number].optionalDate!!)
                findViewById<TextView>(R.id.tv_day).setText(
                    "${date[1]}月${date[2]}日"+" "+AppUtils2.getWeekDayName(
                        datePattern
                    )
                )
                search_date =
                    select_data_list!!.optionalDateInfoList!![date_Number].optionalDate!!
                // Empties the list before the request so the old day's trains are not shown while
                // the new ones load.
                show_list.clear()
                Adapter!!.notifyDataSetChanged()
                PanheLeftTicketInfoList(
                    from, fromType, to, toType,
                    search_date!!
                )
            }
        } else if (view == findViewById<TextView>(R.id.tv_day)) {
            // Builds the current month-day label that is passed to the picker.
            val date =
                select_data_list!!.optionalDateInfoList!![date_Number].optionalDate!!.split(
                    "-"
                )
            // Sticky, so the picker receives the bookable dates when it registers.
            EventBus.getDefault().postSticky(TravelActivity.TrainDateEvent(select_data_list!!))
            Select_DayActivity.start(
                this@Train_ListActivity,
                "${date[1]}月${date[2]}日",
                1
            )

        } else if (view == findViewById<TextView>(R.id.tv_dayH)) {
            // Next day. The upper bound is size-1; with 15 dates at index 14 the increment gives
            // 15, which is undone, and a toast is shown.
            date_Number += 1
            if (date_Number > select_data_list!!.optionalDateInfoList!!.size - 1) {
                date_Number -= 1
                toast("无车票信息")
            } else {
                val date = select_data_list!!.optionalDateInfoList!![date_Number].optionalDate!!
                    .split("-")
                val datePattern =
                    format.parse(select_data_list!!.optionalDateInfoList!![date_Number].optionalDate!!)
                findViewById<TextView>(R.id.tv_day).setText(
                    "${date[1]}月${date[2]}日"+" "+AppUtils2.getWeekDayName(
                        datePattern
                    )
                )
                search_date =
                    select_data_list!!.optionalDateInfoList!![date_Number].optionalDate!!
                show_list.clear()
                Adapter!!.notifyDataSetChanged()
                PanheLeftTicketInfoList(
                    from, fromType, to, toType,
                    search_date!!
                )
            }
        }
    }

    /**
     * Queries the remaining tickets for one route and day. A wait dialog shows until the request
     * succeeds or fails, and every result path also ends the refresh indicator.
     */
    private fun PanheLeftTicketInfoList(
        fromStation: String,
        fromStationType: Int,
        toStation: String,
        toStationType: Int,
        fromDate: String
    ) {
        WaitDialog.show("正在查询火车票信息")
        EasyHttp.post(this@Train_ListActivity)
            .api(
                PanheLeftTicketInfoListApi().apply {
                    // The session token goes with the route and date parameters.
                    withToken(UserSession.getToken())
                    withFromStation(fromStation)
                    withFromStationType(fromStationType)
                    withToStation(toStation)
                    withToStationType(toStationType)
                    withFromDate(fromDate)
                }
            )
            .request(object :
                OnHttpListener<HttpData<MutableList<LeftTrainTicketInfoEntityBean>>?> {
                override fun onFail(e: Exception?) {
                    // Leaves show_list as it was, so a failed day change keeps the list empty.
                    toast(e?.message)
                    refreshLayout?.finishRefreshing()
                    WaitDialog.dismiss()
                }

                override fun onSucceed(result: HttpData<MutableList<LeftTrainTicketInfoEntityBean>>?) {
                    // The list is cleared first, so a response with null data leaves it empty and
                    // shows the server message instead.
                    show_list.clear()
                    if (result!!.data != null) {
                        // Each train's seat list is reversed once per response, and in place, so
                        // binding a row again does not flip it back.
                        result.data!!.forEach { it.seats?.let { s -> Collections.reverse(s) } }
                        show_list.addAll(result.data!!)
                    } else {
                        toast(result.message)
                    }
                    // Notified on both branches so an emptied list is redrawn as well.
                    Adapter!!.notifyDataSetChanged()
                    refreshLayout?.finishRefreshing()
                    WaitDialog.dismiss()
                }
            })
    }



    /**
     * Sticky payload for the detail screen: the tapped train and the passenger list.
     */
    data class TrainDataEvent(val data: LeftTrainTicketInfoEntityBean, val Select_People_list: MutableList<TrainTicketOrderDetailResponseEntityBean.PanheTrainTicketResponseInfoEnity>)

    /**
     * There is no paging, so load-more only stops its indicator.
     */
    override fun onLoadMore() {
        refreshLayout?.finishLoadingMore()
    }

    /**
     * Pulling down queries the same day again.
     */
    override fun onRefreshing() {
        PanheLeftTicketInfoList(from, fromType, to, toType, search_date!!)
    }

    override fun onResume() {
        super.onResume()
        // Queries again each time the screen returns to the foreground, which includes the first
        // show and coming back from the picker or the detail screen; search_date must already be
        // set.
        PanheLeftTicketInfoList(from, fromType, to, toType, search_date!!)
    }

    companion object {

        fun start(context: Context) {
            // No extras are added; everything the screen needs arrives through the sticky events
            // above.
            val intent = Intent(context, Train_ListActivity::class.java)
            context.startActivity(intent)
        }
    }

}
