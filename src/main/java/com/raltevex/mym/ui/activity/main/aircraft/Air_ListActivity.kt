/*
 * Shows the flights for one route and date, and lets the user step through a fixed list of
 * bookable dates. The route, the dates and the order context arrive in a sticky AirDataEvent,
 * which EventBus delivers when initView registers the activity. initData relies on that event
 * having already filled from, to, select_date and select_data_list. Each date change,
 * pull-to-refresh and onResume runs queryFlightInfoList, which refills show_list, the list the
 * adapter binds. Tapping a flight posts a sticky Air_ListDataEvent and opens
 * Air_Select_ClassActivity; date_Number is the shared index into the date list that the date
 * buttons move.
 */
package com.raltevex.mym.ui.activity.main.aircraft

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.ApplyChangePanheAirTicketApi
import com.raltevex.mym.http.api.QueryFlightInfoListApi
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.FullOptionalDateInfoBean
import com.raltevex.mym.http.model.bean.QueryFlightInfoBean
import com.raltevex.mym.ui.activity.main.travel.Select_DayActivity
import com.raltevex.mym.ui.activity.main.travel.TravelActivity
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.raltevex.mym.ui.views.calendarview.bean.DateBean
import app.ids.UserSession
import app.util2.AppUtils2
import com.hjq.http.EasyHttp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat

/**
 * Air相关页面
 */
class Air_ListActivity : AppActivity(), OnSmartRefreshLoadMoreListener {
    /**
     * Nullable lazy lookups, so every use is null-checked or made through a safe call.
     */
    private val refreshLayout: SmartSwipeRefreshLayout? by lazy { findViewById(R.id.rl_refresh) }
    private val rl_list: RecyclerView? by lazy { findViewById(R.id.rl_list) }

    /**
     * Date currently chosen; its formatIsoDate() string is matched against the entries of
     * select_data_list.
     */
    var select_date: DateBean? = null
    var select_data_list: FullOptionalDateInfoBean? = null
    /**
     * Index into select_data_list.optionalDateInfoList of the date on screen; onClick keeps it
     * between 0 and size - 1.
     */
    var date_Number = 0
    /**
     * Backing list shared with the adapter; whoever changes it must call notifyDataSetChanged.
     */
    private val show_list: MutableList<QueryFlightInfoBean.PanheFlightInfoEntity> = java.util.ArrayList()
    private var Adapter: SuperAdapter? = null
    /**
     * Parses the yyyy-MM-dd strings from formatIsoDate and optionalDate so a weekday name can be
     * looked up.
     */
    val format: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Date sent with every query; onResume and onRefreshing dereference it with !!, so
     * AirDataEvent must set it first.
     */
    var search_date: String? = null
    var fromCity: String = ""
    var toCity = ""
    var fromCode: String = ""
    var toCode = ""
    var date: String = ""
    /**
     * Raw endpoint strings from AirDataEvent, either a plain value or "name|code"; initData splits
     * them into the city and code fields and resets the types.
     */
    var from: String = ""
    var fromType: Int = 1
    var to: String = ""
    var toType: Int = 1
    var CabinLevel: Int = 0
    var AirlineCode: String = ""
    var FlightNo: String = ""
    var OrderNumber: String = ""
    var Change_Type: Int = 0
    /**
     * Replaced only by a non-null list from AirDataEvent, and passed on unchanged in
     * Air_ListDataEvent.
     */
    var changePassengerInfoList: List<ApplyChangePanheAirTicketApi.PanheChangePassengerInfoForm> = java.util.ArrayList<ApplyChangePanheAirTicketApi.PanheChangePassengerInfoForm>()

    companion object {
        // Passes no extras; all the page's input arrives through sticky EventBus events.
        fun start(context: Context) {
            val intent = Intent(context, Air_ListActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Clears the list and shows a wait dialog before posting, so the old flights vanish at once.
     * AirlineCode from the last AirDataEvent is sent as well. Both callbacks end the refresh
     * animation and dismiss the dialog.
     */
    private fun queryFlightInfoList(fromCityCode: String, fromCityType: Int, toCityCode: String, toCityType: Int, fromDate: String) {
        WaitDialog.show("正在查询航班信息")
        show_list.clear()
        Adapter!!.notifyDataSetChanged()
        EasyHttp.post(this).api(QueryFlightInfoListApi().apply {
            token = UserSession.getToken()
            withFromCityCode(fromCityCode)
            withFromCityType(fromCityType)
            withToCityCode(toCityCode)
            withToCityType(toCityType)
            withFromDate(fromDate)
            withAirlineCode(AirlineCode)
        }).request(object : OnHttpListener<HttpData<QueryFlightInfoBean>> {
            override fun onSucceed(result: HttpData<QueryFlightInfoBean>?) {
                // A response without data counts as no result, and only its message is shown.
                if (result!!.data != null) {
                    show_list.addAll(result.data!!.flights!!)
                } else {
                    toast(result.message)
                }
                // Runs on both branches, so an empty or failed answer still leaves the cleared
                // list on screen.
                Adapter!!.notifyDataSetChanged()
                if (refreshLayout != null) refreshLayout!!.finishRefreshing()
                WaitDialog.dismiss()
            }

            override fun onFail(e: Exception?) {
                toast(e?.message)
                if (refreshLayout != null) refreshLayout!!.finishRefreshing()
                WaitDialog.dismiss()
            }
        })
    }

    /**
     * Sticky, so it receives an event posted before this activity existed, at the moment it
     * registers. It copies every field and derives search_date from select_date.
     */
    @Subscribe(sticky = true)
    fun AirDataEvent(event: TravelActivity.AirDataEvent) {
        from = event.From
        fromType = event.FromType
        to = event.To
        toType = event.ToType
        select_date = event.select_date
        search_date = select_date!!.formatIsoDate()
        select_data_list = event.date_list
        CabinLevel = event.cabinLevel
        AirlineCode = event.airlineCode
        FlightNo = event.flightNo
        OrderNumber = event.orderNo

        // 为空时不修改，否则修改
        if (event.changePassengerInfoList != null) {
            changePassengerInfoList = event.changePassengerInfoList!!
        }

        Change_Type = 0
    }

    /**
     * Called on return from Select_DayActivity. It updates the date, the index and the label, and
     * leaves the query to onResume. If no entry matches the new date, date_Number keeps its old
     * value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    @RequiresApi(Build.VERSION_CODES.O)
    fun SelectDateEvent(event: Select_DayActivity.SelectDateEvent) {
        select_date = event.data
        search_date = select_date!!.formatIsoDate()
        // If dates repeat, the last match wins, but indexOf returns the first equal entry.
        for (a in select_data_list!!.optionalDateInfoList!!) {
            if (a.optionalDate.equals(select_date!!.formatIsoDate())) {
                date_Number = select_data_list!!.optionalDateInfoList!!.indexOf(a)
            }
        }
        val date = format.parse(select_date!!.formatIsoDate())
        findViewById<TextView>(R.id.tv_day).text = select_date!!.formatMonthDay() + " " + AppUtils2.getWeekDayName(date)
    }

    /**
     * Lets another screen close this one by posting TrainFinshActivityEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun TrainFinshActivityEvent(event: TravelActivity.TrainFinshActivityEvent) {
        finish()
    }

    /**
     * A value without "|" is used as both name and code, with type 2. For example "X|ABC" gives
     * the name "X", the code "ABC" and type 1.
     */
    override fun initData() {
        if (from.indexOf("|") == -1) {
            fromCity = from
            fromCode = fromCity
            fromType = 2
        } else {
            fromCity = from.split("|")[0]
            fromCode = from.split("|")[1]
            fromType = 1
        }
        if (to.indexOf("|") == -1) {
            toCity = to
            toCode = toCity
            toType = 2
        } else {
            toCity = to.split("|")[0]
            toCode = to.split("|")[1]
            toType = 1
        }
        setTitle(fromCity + " <> " + toCity)
        // Same index search as in SelectDateEvent, run once for the date that came with
        // AirDataEvent.
        for (a in select_data_list!!.optionalDateInfoList!!) {
            if (a.optionalDate.equals(select_date!!.formatIsoDate())) {
                date_Number = select_data_list!!.optionalDateInfoList!!.indexOf(a)
            }
        }
        val date = format.parse(select_date!!.formatIsoDate())
        findViewById<TextView>(R.id.tv_day).text = select_date!!.formatMonthDay() + " " + AppUtils2.getWeekDayName(date)
    }

    override fun initView() {
        // The guard matters because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        Adapter = object : SuperAdapter(getApplication(), show_list, R.layout.item_aircraft) {
            override fun setWidget(vh: SuperAdapter.BaseViewHolder?, position: Int) {

                val tv_startTimeText = vh!!.itemView.findViewById<TextView>(R.id.tv_startTimeText)
                // Expects a date, a space, then H:m:s. For example "2000-01-01 08:30:00" shows as
                // "08:30".
                val showStartTime = show_list[position].fromDateTime?.split(" ")!![1].split(":")
                tv_startTimeText.text = showStartTime[0] + ":" + showStartTime[1]
                vh.itemView.findViewById<TextView>(R.id.tv_startTimeText2).text =
                    show_list[position].fromAirportName + show_list[position].fromTerminal
                // A duration "2:15" shows as "2时15分".
                vh.itemView.findViewById<TextView>(R.id.time).text = show_list[position].flyDuration!!.replace(":", "时") + "分"
                vh.itemView.findViewById<TextView>(R.id.tv_capname).text = ""
                val tv_endTimeText = vh.itemView.findViewById<TextView>(R.id.tv_endTimeText)
                val showEndTime = show_list[position].toDateTime?.split(" ")!![1].split(":")
                tv_endTimeText.text = showEndTime[0] + ":" + showEndTime[1]
                vh.itemView.findViewById<TextView>(R.id.tv_endTimeText2).text = show_list[position].toAirportName + show_list[position].toTerminal
                vh.itemView.findViewById<TextView>(R.id.tv_no).text = show_list[position].airlineCompany + "+" + show_list[position].flightNo + "  ｜ " + show_list[position].craftType
                // Starts from the first cabin's adult fare and keeps the lowest. Fares 800, 650
                // and 900 give 650.
                var price = (show_list[position].cabins?.get(0)!!.cabinPrice!!.adultFarePrice)
                for (ext in show_list[position].cabins!!) {
                    if (price!!.toDouble() > ext.cabinPrice?.adultFarePrice!!.toDouble()) {
                        price = ext.cabinPrice?.adultFarePrice
                    }
                }
                vh.itemView.findViewById<TextView>(R.id.tv_price).text = AppUtils2.trimTrailingZeros(price.toString())

                val logo = vh.itemView.findViewById<ImageView>(R.id.iv_air_logo)

                // A failed image load shows a toast instead of failing the whole row bind.
                try {
                    this@Air_ListActivity.application?.let {
                        GlideApp.with(it).load(show_list[position].airlineLogoUrl).placeholder(R.drawable.ico_no_image).error(R.drawable.ico_no_image).into(logo)
                    }
                } catch (e: Exception) {
                    toast("Exception:" + e.message)
                }

                vh.itemView.setOnClickListener {

                    // Posted sticky so Air_Select_ClassActivity can pick it up once it registers;
                    // ClassType is left empty here.
                    EventBus.getDefault().postSticky(Air_ListDataEvent(show_list[position], "", fromCode, toCode, CabinLevel, OrderNumber, changePassengerInfoList, FlightNo))
                    Air_Select_ClassActivity.start(this@Air_ListActivity)
                }
            }
        }
        rl_list?.layoutManager = LinearLayoutManager(rl_list?.context)
        rl_list?.adapter = Adapter
        refreshLayout?.setPrefetchDistance(35)
        // The refresh listener is attached only if a view with rv_list exists in the layout.
        findViewById<RecyclerView>(R.id.rv_list)?.let {
            refreshLayout?.setOnRefreshLoadMoreListener(it, this)
        }
        // The previous-day, picker and next-day controls all route to onClick.
        setOnClickListener(findViewById<TextView>(R.id.tv_dayQ), findViewById<TextView>(R.id.tv_day), findViewById<TextView>(R.id.tv_dayH))
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view) {
            findViewById<TextView>(R.id.tv_dayQ) -> {
                // Stops at the first bookable date and leaves the index unchanged.
                if (date_Number - 1 < 0) {
                    toast("无班次信息")
                    return
                } else {
                    date_Number -= 1
                }
                // The label is built from the optionalDate parts, month and day, plus the weekday.
                val date = select_data_list!!.optionalDateInfoList!![date_Number].optionalDate!!.split("-")
                val date2 = format.parse(select_data_list!!.optionalDateInfoList!![date_Number].optionalDate!!)
                findViewById<TextView>(R.id.tv_day).text = date[1] + "月" + date[2] + "日 " + AppUtils2.getWeekDayName(date2)
                search_date = select_data_list!!.optionalDateInfoList!![date_Number].optionalDate!!
                show_list.clear()
                Adapter!!.notifyDataSetChanged()
                queryFlightInfoList(fromCode, fromType, toCode, toType, search_date!!)
            }

            // Posts the full date list sticky for the day picker and passes the current month-day
            // label. The answer comes back in SelectDateEvent.
            findViewById<TextView>(R.id.tv_day) -> {
                val select_date = select_data_list!!.optionalDateInfoList!![date_Number].optionalDate!!.split("-")
                EventBus.getDefault().postSticky(TravelActivity.TrainDateEvent(select_data_list!!))
                Select_DayActivity.start(this, select_date[1] + "月" + select_date[2] + "日", 1)
            }

            findViewById<TextView>(R.id.tv_dayH) -> {
                // Increments first and steps back when past the end. With 3 dates at index 2, the
                // index becomes 3, which is greater than 2, so it returns to 2.
                date_Number += 1
                if (date_Number > select_data_list!!.optionalDateInfoList!!.size - 1) {
                    date_Number -= 1
                    toast("无车票信息")
                    return
                }
                val date = select_data_list!!.optionalDateInfoList!![date_Number].optionalDate!!.split("-")
                val date2 = format.parse(select_data_list!!.optionalDateInfoList!![date_Number].optionalDate!!)
                findViewById<TextView>(R.id.tv_day).text = date[1] + "月" + date[2] + "日 " + AppUtils2.getWeekDayName(date2)
                search_date = select_data_list!!.optionalDateInfoList!![date_Number].optionalDate!!
                // queryFlightInfoList clears and notifies again, so this only empties the list a
                // step sooner.
                show_list.clear()
                Adapter!!.notifyDataSetChanged()
                queryFlightInfoList(fromCode, fromType, toCode, toType, search_date!!)
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_train_list
    }

    /**
     * Unregisters so EventBus stops holding the destroyed activity.
     */
    public override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Pull-to-refresh reloads the same route and date.
     */
    override fun onRefreshing() {
        queryFlightInfoList(fromCode, fromType, toCode, toType, search_date!!)
    }

    /**
     * Results are not paged, so loading more only ends the indicator.
     */
    override fun onLoadMore() {
        if (refreshLayout != null) refreshLayout!!.finishLoadingMore()
    }

    /**
     * Refetches on every resume, including the return from the day picker, so a newly chosen date
     * is queried here.
     */
    override fun onResume() {
        super.onResume()
        queryFlightInfoList(fromCode, fromType, toCode, toType, search_date!!)
    }


    /**
     * Payload for the class-selection page. changePassengerInfoList2 is nullable, though this page
     * always passes a list.
     */
    data class Air_ListDataEvent(val data: QueryFlightInfoBean.PanheFlightInfoEntity, val ClassType: String, val fromCode2: String, val toCode2: String, val cabinLevel2: Int, val orderNumber2: String, val changePassengerInfoList2: List<ApplyChangePanheAirTicketApi.PanheChangePassengerInfoForm>?, val flightNo2: String)
}
