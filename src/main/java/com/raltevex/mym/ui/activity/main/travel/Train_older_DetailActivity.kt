/*
 * Shows one train ticket order, with its trip header, its passengers and any change orders, and
 * lets the user pick passengers to refund or to rebook. onResume resets the screen and calls
 * TrainTicketOrderDetail, which fills the header, peopleList and showList for the passenger
 * adapter, and showListChange for the change-order adapter. Both adapters are built once in
 * initData and must exist before that callback runs. The field type picks the mode (0 view, 1
 * change, 2 refund), and select_position marks a change order picked for refund; together they
 * decide which checkboxes show and what the bottom button does. Ticked passengers collect in
 * selectPeopleList. The refund request reads that list, and so does the sticky
 * TrainDataChangeEvent that is posted before Train_ListActivity opens.
 */
package com.raltevex.mym.ui.activity.main.travel

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.AppUtils2
import app.ids.UserSession
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.ApplyRefundPanheTrainTicketApi
import com.raltevex.mym.http.api.ApplyRefundPanheTrainTicketApi.PanheTicketInfoForm
import com.raltevex.mym.http.api.FullOptionalDateInfoApi
import com.raltevex.mym.http.api.TrainTicketOrderDetailApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.FullOptionalDateInfoBean
import com.raltevex.mym.http.model.bean.TrainTicketOrderDetailResponseEntityBean
import com.raltevex.mym.http.model.bean.TrainTicketOrderDetailResponseEntityBean.PanheTrainChaResponseInfoEnity
import com.raltevex.mym.http.model.bean.TrainTicketOrderDetailResponseEntityBean.PanheTrainTicketResponseInfoEnity
import com.raltevex.mym.other.uitls.TimerUtil
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.raltevex.mym.ui.views.calendarview.bean.DateBean
import org.greenrobot.eventbus.EventBus
import java.math.BigDecimal
import java.text.SimpleDateFormat
import com.hjq.http.listener.HttpCallback
import com.hjq.http.EasyHttp

class Train_older_DetailActivity : AppActivity() {
    companion object {
        /**
         * Opens the screen without the "OlderNo" extra, so getStringExtra in
         * TrainTicketOrderDetail returns null for the order number.
         */
        fun start(context: Context) {
            val starter = Intent(context, Train_older_DetailActivity::class.java)
            context.startActivity(starter)
        }

        /**
         * Stores the order number under the key "OlderNo", the same key that
         * TrainTicketOrderDetail reads on every onResume to request the order.
         */
        fun startWithOlderNo(context: Context,OlderNo:String) {
            val starter = Intent(context, Train_older_DetailActivity::class.java)
            starter.putExtra("OlderNo",OlderNo)
            context.startActivity(starter)
        }
    }

    /**
     * Header views of the main order, filled in the TrainTicketOrderDetail callback; lazy delays
     * each lookup until its first use.
     */
    private val tvFromDay by lazy { findViewById<TextView>(R.id.tv_from_day) }
    private val tvFromTime by lazy { findViewById<TextView>(R.id.tv_from_time) }
    /**
     * Besides being shown, the texts of tvFromStation and tvToStation are read back by
     * FullOptionalDateInfo as the station names for the change search.
     */
    private val tvFromStation by lazy { findViewById<TextView>(R.id.tv_from_station) }

    private val tvToDay by lazy { findViewById<TextView>(R.id.tv_to_day) }
    private val tvToTime by lazy { findViewById<TextView>(R.id.tv_to_time) }
    private val tvToStation by lazy { findViewById<TextView>(R.id.tv_to_station) }

    private val time by lazy { findViewById<TextView>(R.id.time) }
    private val tvTrainNumber by lazy { findViewById<TextView>(R.id.tv_train_number) }

    private val tvJpk by lazy { findViewById<TextView>(R.id.tv_jpk) }
    /**
     * adapter binds showList (passenger rows) and adapterChange binds showListChange (change-order
     * rows); both are created in initData and dereferenced with !! in every refresh path.
     */
    private var adapter: SuperAdapter? = null
    private var adapterChange: SuperAdapter? = null
    private val ListCardNo: MutableList<String> = ArrayList()
    /**
     * Body of the refund request, rebuilt from selectPeopleList on each refund attempt and cleared
     * again after a successful refund.
     */
    private val Tickets: MutableList<PanheTicketInfoForm> = ArrayList()

    //订单详情的每一个乘客的类
    internal val selectPeopleList: MutableList<PanheTrainTicketResponseInfoEnity> = ArrayList()
    /**
     * peopleList holds every passenger of the order, while showList holds what the adapter draws:
     * only the first passenger when collapsed, or all of them after tv_all is tapped.
     */
    private val peopleList: MutableList<PanheTrainTicketResponseInfoEnity> = ArrayList()
    private val showList: MutableList<PanheTrainTicketResponseInfoEnity> = ArrayList()
    /**
     * One entry per change order from the response's trainChaOrder, drawn by adapterChange.
     */
    private val showListChange: MutableList<PanheTrainChaResponseInfoEnity> = ArrayList()

    //0是正常，1是改签，2是退票
    var type = 0

    /**
     * Index in showListChange of the change order picked for refund through its row button, or -1
     * when none is picked. select_position_people is reset to -1 on every mode switch, and the
     * change adapter copies a row's tickets only while it is -1.
     */
    var select_position = -1
    var select_position_people = -1

    /**
     * Parses only the yyyy-MM-dd part of a date-time string, to get a Date for
     * AppUtils2.getWeekDayName.
     */
    val format = SimpleDateFormat("yyyy-MM-dd")

    /**
     * OrderNo comes from the detail response and is sent with the refund, change and pay requests.
     * The three date strings hold the departure year, month and day and are turned into Ints for
     * the change search, so a month of "03" becomes 3.
     */
    var OrderNo = ""
    var TrainDate_year = ""
    var TrainDate_month = ""
    var TrainDate_day = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_train_older_detail_people
    }

    @SuppressLint("ResourceAsColor")
    override fun initData() {

        // Every new screen starts with no passenger selected.
        selectPeopleList.clear()

        //初始化显示乘客信息的适配器
        adapter = object : SuperAdapter(application, showList, R.layout.item_train_older_detail) {
            override fun setWidget(baseViewHolder: BaseViewHolder?, i: Int) {
                val view = baseViewHolder!!.itemView

                val check_add = view.findViewById<CheckBox>(R.id.check_add)
                val tv_people_name = view.findViewById<TextView>(R.id.tv_people_name)
                val tv_people_type = view.findViewById<TextView>(R.id.tv_people_type)
                val tv_point = view.findViewById<TextView>(R.id.tv_point)
                val tv_IdCard = view.findViewById<TextView>(R.id.tv_IdCard)
                val tv_class_where = view.findViewById<TextView>(R.id.tv_class_where)
                val tv_pay_type = view.findViewById<TextView>(R.id.tv_pay_type)
                val tv_xq = view.findViewById<TextView>(R.id.tv_xq)
                val rl_item = view.findViewById<RelativeLayout>(R.id.rl_item)

                val people = showList[i]
                tv_people_name.text = people.name
                tv_people_type.text = people.ticketTypeName

                // Points price: ticketPrice times 6 when memberLevel is above 0, otherwise times
                // 10, then set to two places with rounding mode 4 (ROUND_HALF_UP). For example, a
                // ticketPrice of 12.5 gives 75.00 for a member and 125.00 for anyone else.
                var tickPrice: BigDecimal
                if (UserSession.userInfo!!.memberLevel!! > 0) {
                    tickPrice = BigDecimal(people.ticketPrice!! * 6)
                } else {
                    tickPrice = BigDecimal(people.ticketPrice!! * 10)
                }
                val integal = tickPrice.setScale(2, 4).toDouble()
                // Only buyType 1 shows the points figure; a null or any other buyType shows the
                // price in yuan.
                if (people.buyType == null || people.buyType != 1) {
                    tv_point.text = "¥" + AppUtils2.trimTrailingZeros(people.ticketPrice!!.toString())
                } else {
                    tv_point.text = AppUtils2.trimTrailingZeros(integal.toString()) + "积分"
                }

                // Shows the seat number once one is assigned, and the seat type name until then.
                if (people.seatNo == null) {
                    tv_class_where.text = people.seatTypeName
                } else {
                    tv_class_where.text = people.seatNo
                }

                // Status label: 21 shows the fixed refunded text in the price colour, 34 shows the
                // fixed changed-ticket text in the tab colour, and any other or null status shows
                // the server's ticketStatusName in grey.
                if (people.ticketStatus == null || people.ticketStatus != 21) {
                    if (people.ticketStatus == null || people.ticketStatus != 34) {
                        tv_pay_type.text = people.ticketStatusName
                        tv_pay_type.setTextColor(resources.getColor(R.color.color_g666))
                    } else {
                        tv_pay_type.text = "改签票"
                        tv_pay_type.setTextColor(resources.getColor(R.color.product_tab))
                    }
                } else {
                    tv_pay_type.text = "已退票"
                    tv_pay_type.setTextColor(resources.getColor(R.color.product_price))
                }
                // Alpha is reset to 1 first because recycled rows keep the previous value. Each
                // nested test passes only when the status differs from its code, so the row is
                // dimmed to 0.3 unless ticketStatus is 8, 32, 35, 37 or 22. For example, 34 or
                // null is dimmed and 22 is not.
                rl_item.alpha = 1f
                if (people.ticketStatus == null || people.ticketStatus != 8) {
                    if (people.ticketStatus == null || people.ticketStatus != 32) {
                        if (people.ticketStatus == null || people.ticketStatus != 35) {
                            if (people.ticketStatus == null || people.ticketStatus != 37) {
                                if (people.ticketStatus == null || people.ticketStatus != 22) {
                                    rl_item.visibility = View.VISIBLE
                                    rl_item.alpha = 0.3f
                                }
                            }
                        }
                    }
                }
                // Checkboxes appear only in change mode (1) or refund mode (2); in mode 0 they are
                // hidden, so their listener cannot fire.
                if (type == 0) {
                    check_add.visibility = View.GONE
                } else {
                    check_add.visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_return).visibility = View.VISIBLE
                }
                // The previous listener is detached before isChecked is set, because on a recycled
                // view it would otherwise fire and change selectPeopleList while the row is only
                // being bound.
                check_add.setOnCheckedChangeListener(null)
                // The ticked state is matched by cardNo rather than by row position, so it stays
                // correct after expanding, collapsing or rebinding.
                if (selectPeopleList.size == 0) {
                    check_add.isChecked = false
                } else {
                    check_add.isChecked = selectPeopleList.any { it.cardNo.equals(people.cardNo) }
                }
                // The loop leaves the box as set by the last entry. Refund mode keeps at most one
                // entry, so this gives the same answer as the any() check above.
                if (type == 2) {
                    for (j in selectPeopleList.indices) {
                        if (selectPeopleList[j].cardNo.equals(people.cardNo)) {
                            check_add.isChecked = true
                        } else {
                            check_add.isChecked = false
                        }
                    }
                }
                // Selection is guarded by the same kind of status chain. Refund accepts 8, 32, 34,
                // 35, 37 or 22, while change accepts 8, 32, 35, 37 or 22, so a status-34 ticket
                // can be refunded but not changed. A refused tick is undone and a toast is shown.
                check_add.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (type == 2) {
                        if (people.ticketStatus == null || people.ticketStatus != 8) {
                            if (people.ticketStatus == null || people.ticketStatus != 32) {
                                if (people.ticketStatus == null || people.ticketStatus != 34) {
                                    if (people.ticketStatus == null || people.ticketStatus != 35) {
                                        if (people.ticketStatus == null || people.ticketStatus != 37) {
                                            if (people.ticketStatus == null || people.ticketStatus != 22) {
                                                check_add.isChecked = false
                                                toast("该乘客票不允许退票")
                                                return@setOnCheckedChangeListener
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (type == 1) {
                        if (people.ticketStatus == null || people.ticketStatus != 8) {
                            if (people.ticketStatus == null || people.ticketStatus != 32) {
                                if (people.ticketStatus == null || people.ticketStatus != 35) {
                                    if (people.ticketStatus == null || people.ticketStatus != 37) {
                                        if (people.ticketStatus == null || people.ticketStatus != 22) {
                                            check_add.isChecked = false
                                            toast("该乘客票不允许改签")
                                            return@setOnCheckedChangeListener
                                        }
                                    }
                                }
                            }
                        }
                    }
                    Log.e("", "setWidget: $isChecked")
                    // A tick adds the passenger only if no entry with the same cardNo is already
                    // present, so selectPeopleList never holds two entries with one cardNo.
                    if (isChecked) {
                        var isCun = false
                        for (j in selectPeopleList.indices) {
                            if (selectPeopleList[j].cardNo.equals(people.cardNo)) {
                                isCun = true
                            }
                        }
                        if (!isCun) {
                            // Refund mode is single-select: the earlier pick is removed before the
                            // new one is added, and the full notifyDataSetChanged redraws the
                            // other rows so the old pick's box unticks.
                            if (type == 2) {
                                if (selectPeopleList.size == 1) {
                                    selectPeopleList.removeAt(0)
                                }
                            }
                            selectPeopleList.add(people)
                            adapter!!.notifyDataSetChanged()
                        }
                    } else {
                        // An untick removes the entry with this passenger's cardNo and does
                        // nothing when there is none.
                        var indexCun = -1
                        for (j in selectPeopleList.indices) {
                            if (selectPeopleList[j].cardNo.equals(people.cardNo)) {
                                indexCun = selectPeopleList.indexOf(selectPeopleList[j])
                            }
                        }
                        if (indexCun != -1) {
                            selectPeopleList.removeAt(indexCun)
                        }
                    }
                }
            }
        }
        // The passenger list is attached only when rv_list exists in the layout.
        findViewById<RecyclerView>(R.id.rv_list)?.let {
            it.layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rv_list)?.adapter = adapter
        }
        //初始化显示改签信息的适配器
        adapterChange = object : SuperAdapter(application, showListChange, R.layout.item_train_older_detail_change) {
            override fun setWidget(baseViewHolder: BaseViewHolder?, i: Int) {
                val view = baseViewHolder!!.itemView

                val tvFromDay = view.findViewById<TextView>(R.id.tv_from_day)
                val tvFromTime = view.findViewById<TextView>(R.id.tv_from_time)
                val tvFromStation = view.findViewById<TextView>(R.id.tv_from_station)
                val time = view.findViewById<TextView>(R.id.time)
                val tvTrainNumber = view.findViewById<TextView>(R.id.tv_train_number)
                val tvToDay = view.findViewById<TextView>(R.id.tv_to_day)
                val tvToTime = view.findViewById<TextView>(R.id.tv_to_time)
                val tvToStation = view.findViewById<TextView>(R.id.tv_to_station)
                val tvJpk = view.findViewById<TextView>(R.id.tv_jpk)
                val ll_change_ticket2 = view.findViewById<LinearLayout>(R.id.ll_change_ticket2)
                val tv_line1 = view.findViewById<TextView>(R.id.tv_line11)
                val ll_return_ticket2 = view.findViewById<LinearLayout>(R.id.ll_return_ticket2)
                val tv_return_ticket2 = view.findViewById<TextView>(R.id.tv_return_ticket2)
                val tv_line2 = view.findViewById<TextView>(R.id.tv_line22)
                val tv_all2 = view.findViewById<TextView>(R.id.tv_all22)
                val tv_retract2 = view.findViewById<TextView>(R.id.tv_retract22)
                val rl_rl2 = view.findViewById<RelativeLayout>(R.id.rl_rl22)
                val rv_list2 = view.findViewById<RecyclerView>(R.id.rv_list2)
                val tv_pay = view.findViewById<TextView>(R.id.tv_pay)

                val TrainInfo = showListChange[i]
                // fromDateTime is split at the space into a date and a time. The day label is
                // month + "月" + day + "日" + weekday name, and only hour and minute of the time are
                // kept, so "08:30:00" shows "08:30".
                val FromDate1 = (TrainInfo.fromDateTime!!).split(" ")[0]
                val FromTime1 = (TrainInfo.fromDateTime!!).split(" ")[1]
                val date = format.parse(FromDate1)
                tvFromDay.text = FromDate1.split("-")[1] + "月" + FromDate1.split("-")[2] + "日" + AppUtils2.getWeekDayName(date)
                tvFromTime.text = FromTime1.split(":")[0] + ":" + FromTime1.split(":")[1]
                tvFromStation.text = TrainInfo.fromStation
                time.text = TimerUtil.durationBetween(TrainInfo.fromDateTime, TrainInfo.toDateTime)
                tvTrainNumber.text = TrainInfo.trainCode

                val ToDate1 = (TrainInfo.toDateTime!!).split(" ")[0]
                val ToTime1 = (TrainInfo.toDateTime!!).split(" ")[1]
                val date2 = format.parse(ToDate1)
                tvToDay.text = ToDate1.split("-")[1] + "月" + ToDate1.split("-")[2] + "日" + AppUtils2.getWeekDayName(date2)
                tvToTime.text = ToTime1.split(":")[0] + ":" + ToTime1.split(":")[1]
                tvToStation.text = TrainInfo.toStation

                if (TrainInfo.ticketEntrance == null) {
                    tvJpk.text = "检票口 --"
                } else {
                    tvJpk.text = "检票口 " + TrainInfo.ticketEntrance
                }

                // Both lists are created anew on every bind, so a row's expanded or collapsed
                // state is lost whenever the row is rebound.
                val showList_change: MutableList<PanheTrainTicketResponseInfoEnity> = ArrayList()
                val list: MutableList<PanheTrainTicketResponseInfoEnity> = ArrayList()
                // 0 for an unselected change order, 2 for the selected one
                var adapterType = 0
                // Only the row picked for refund shows its own underline and passes adapterType 2
                // to its passenger adapter; it also sets the bottom bar to the refund label.
                if (select_position != i) {
                    tv_line2.visibility = View.INVISIBLE
                } else {
                    tv_line2.visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_return).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_return_older).text = "立即退票"
                    adapterType = 2
                }

                // list holds all tickets of this change order and decides whether the expand bar
                // shows, while showList_change starts collapsed with only the first ticket.
                if (select_position_people == -1) {
                    list.clear()
                    if (showListChange[i].trainTickets != null) {
                        if (showListChange[i].trainTickets!!.size > 0) {
                            list.addAll(showListChange[i].trainTickets!!)
                            showList_change.clear()
                            showList_change.add(showListChange[i].trainTickets!![0])
                        }
                    }
                }
                if (list.size > 1) {
                    rl_rl2.visibility = View.VISIBLE
                } else {
                    rl_rl2.visibility = View.GONE
                }
                // A collapsed row offers to show the remaining tickets, counted as the ticket
                // total minus 1, so 3 tickets read "remaining 2".
                if (showList_change.size == 1) {
                    tv_all2.visibility = View.VISIBLE
                    tv_retract2.visibility = View.GONE
                    tv_all2.text = "点击查看剩余" + (showListChange[i].trainTickets!!.size - 1) + "人"
                } else {
                    tv_all2.visibility = View.GONE
                    tv_retract2.visibility = View.VISIBLE
                }
                // Uses the refund set of statuses (8, 32, 34, 35, 37, 22): the row's refund button
                // is enabled and coloured when at least one ticket matches, and greyed out
                // otherwise.
                var isChangeTicket = false
                for (j in showListChange[i].trainTickets!!.indices) {
                    if (showListChange[i].trainTickets!![j].ticketStatus == null || showListChange[i].trainTickets!![j].ticketStatus != 8) {
                        if (showListChange[i].trainTickets!![j].ticketStatus == null || showListChange[i].trainTickets!![j].ticketStatus != 32) {
                            if (showListChange[i].trainTickets!![j].ticketStatus == null || showListChange[i].trainTickets!![j].ticketStatus != 34) {
                                if (showListChange[i].trainTickets!![j].ticketStatus == null || showListChange[i].trainTickets!![j].ticketStatus != 35) {
                                    if (showListChange[i].trainTickets!![j].ticketStatus == null || showListChange[i].trainTickets!![j].ticketStatus != 37) {
                                        if (showListChange[i].trainTickets!![j].ticketStatus == null || showListChange[i].trainTickets!![j].ticketStatus != 22) {
                                            continue
                                        }
                                    }
                                }
                            }
                        }
                    }
                    isChangeTicket = true
                }
                if (isChangeTicket) {
                    tv_return_ticket2.setTextColor(resources.getColor(R.color.product_tab))
                    tv_return_ticket2.isEnabled = true
                } else {
                    tv_return_ticket2.setTextColor(resources.getColor(R.color.login_phone_hint_color))
                    tv_return_ticket2.isEnabled = false
                }
                // Built on every bind with the row's visible tickets and mode. The expand and
                // collapse handlers below change showList_change and notify this same adapter
                // instance.
                val adapter_people = PeopleSelectAdapter(
                    showList_change,
                    this@Train_older_DetailActivity,
                    adapterType,
                    application
                )
                rv_list2?.let {
                    rv_list2.layoutManager = LinearLayoutManager(this@Train_older_DetailActivity)
                    rv_list2?.adapter = adapter_people
                }
                // Picks this change order for refund. Tapping the row that is already picked does
                // nothing. Otherwise type goes back to 0 so the main passenger checkboxes hide,
                // both tab underlines of the main order hide, the selection is cleared, and both
                // adapters redraw so the previously picked row loses its underline.
                tv_return_ticket2.setOnClickListener {
                    if (select_position == i) return@setOnClickListener
                    type = 0
                    select_position = i
                    findViewById<TextView>(R.id.tv_line1).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tv_line2).visibility = View.INVISIBLE
                    tv_line2.visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_return).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_return_older).text = "立即退票"

                    selectPeopleList.clear()
                    adapter!!.notifyDataSetChanged()
                    adapterChange!!.notifyDataSetChanged()
                }
                // Expands the row to every ticket of this change order and swaps the expand and
                // collapse buttons.
                tv_all2.setOnClickListener {

                    showList_change.clear()
                    showList_change.addAll(showListChange[i].trainTickets!!)
                    adapter_people.notifyDataSetChanged()
                    tv_all2.visibility = View.GONE
                    tv_retract2.visibility = View.VISIBLE
                }
                // Collapses back to the first ticket and rewrites the remaining-count text.
                tv_retract2.setOnClickListener {
                    showList_change.clear()
                    showList_change.add(showListChange[i].trainTickets!![0])
                    adapter_people.notifyDataSetChanged()
                    tv_all2.visibility = View.VISIBLE
                    tv_retract2.visibility = View.GONE
                    tv_all2.text =
                        "点击查看剩余" + (showListChange[i].trainTickets!!.size - 1) + "人"
                }
                // The pay button is hidden by default and shown as soon as any ticket of this
                // change order has status 31.
                tv_pay.visibility = View.GONE
                //有一个乘客是待支付状态，就显示支付按钮
                for (j in showListChange[i].trainTickets!!.indices) {
                    if (showListChange[i].trainTickets!![j].ticketStatus != null && showListChange[i].trainTickets!![j].ticketStatus == 31) {
                        tv_pay.visibility = View.VISIBLE
                        break
                    }
                }
                // Opens the pay screen with the main order number, this change order's chaNo, the
                // row's duration text and the value 2.
                tv_pay.setOnClickListener {
                    Train_OlderPayActivity.launchWithExtras(
                        this@Train_older_DetailActivity,
                        this@Train_older_DetailActivity.OrderNo,
                        this@Train_older_DetailActivity.showListChange[i].chaNo!!,
                        time.text.toString(),
                        2
                    )
                }
            }
        }
        // The change-order list is attached only when rv_list_Change exists in the layout.
        findViewById<RecyclerView>(R.id.rv_list_Change)?.let {
            it.layoutManager = LinearLayoutManager(this@Train_older_DetailActivity)
            findViewById<RecyclerView>(R.id.rv_list_Change)?.adapter = adapterChange
        }


    }

    /**
     * Routes the two tabs, the expand and collapse buttons, the cancel button and the bottom
     * button to onClick.
     */
    override fun initView() {
        setOnClickListener(
            findViewById<TextView>(R.id.ll_change_ticket), findViewById<TextView>(R.id.ll_return_ticket),
            findViewById<TextView>(R.id.tv_all), findViewById<TextView>(R.id.tv_retract),
            findViewById<TextView>(R.id.tv_cean), findViewById<TextView>(R.id.tv_return_older)
        )
    }

    /**
     * Finds the tapped view by identity against a fresh lookup of each id, with one branch per tab
     * or button.
     */
    @SingleClick
    @RequiresApi(Build.VERSION_CODES.O)
    public override fun onClick(view: View) {
        // Change tab: mode 1, clears any refund pick and the selection, and sets the bottom button
        // to the change label, which the tv_return_older branch tests later.
        if (view === findViewById<TextView>(R.id.ll_change_ticket)) {
            type = 1
            select_position = -1
            select_position_people = -1
            findViewById<TextView>(R.id.tv_line1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_line2).visibility = View.INVISIBLE
            findViewById<RelativeLayout>(R.id.rl_return).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_return_older).text = "立即改签"

            selectPeopleList.clear()
            adapter!!.notifyDataSetChanged()
            adapterChange!!.notifyDataSetChanged()
        } else if (view === findViewById<TextView>(R.id.ll_return_ticket)) {
            type = 2
            select_position = -1
            select_position_people = -1
            findViewById<TextView>(R.id.tv_line1).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_line2).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_return).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_return_older).text = "立即退票"

            selectPeopleList.clear()
            adapter!!.notifyDataSetChanged()
            adapterChange!!.notifyDataSetChanged()
        } else if (view === findViewById<TextView>(R.id.tv_all)) {
            showList.clear()
            showList.addAll(peopleList)
            adapter!!.notifyDataSetChanged()
            findViewById<TextView>(R.id.tv_all).visibility = View.GONE
            findViewById<TextView>(R.id.tv_retract).visibility = View.VISIBLE

        } else if (view === findViewById<TextView>(R.id.tv_retract)) {
            showList.clear()
            showList.add(peopleList[0])
            adapter!!.notifyDataSetChanged()
            findViewById<TextView>(R.id.tv_retract).visibility = View.GONE
            findViewById<TextView>(R.id.tv_all).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_all).text = "点击查看剩余" + (peopleList.size - 1) + "人"
        } else if (view === findViewById<TextView>(R.id.tv_cean)) {
            type = 0
            findViewById<TextView>(R.id.tv_line1).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_line2).visibility = View.INVISIBLE
            select_position = -1
            select_position_people = -1
            findViewById<RelativeLayout>(R.id.rl_return).visibility = View.GONE

            selectPeopleList.clear()
            adapter!!.notifyDataSetChanged()
            adapterChange!!.notifyDataSetChanged()
        } else if (view === findViewById<TextView>(R.id.tv_return_older)) {
            if (!findViewById<TextView>(R.id.tv_return_older).text.toString().equals("立即改签")) {
                ApplyRefundPanheTrainTicket()
            } else {
                if (type == 1) {
                    if (selectPeopleList.size == 0) {
                        toast("请选择需要改签的乘客")
                    } else {
                        FullOptionalDateInfo(
                            DateBean(
                                TrainDate_year.toInt(),
                                TrainDate_month.toInt(),
                                TrainDate_day.toInt(), 2
                            )
                        )
                    }
                }
            }
        }
    }


    /**
     * Every resume, including a return from the pay or change screens, resets to mode 0 with no
     * selection and reloads the order, so the lists follow the server state.
     */
    override fun onResume() {
        super.onResume()
        type = 0
        findViewById<TextView>(R.id.tv_line1).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_line2).visibility = View.INVISIBLE
        select_position = -1
        select_position_people = -1
        findViewById<RelativeLayout>(R.id.rl_return).visibility = View.GONE

        selectPeopleList.clear()
        TrainTicketOrderDetail()
    }

    /**
     * 退票操作流程
     */
    private fun ApplyRefundPanheTrainTicket() {
        // With nothing selected the refund stops at a toast and no request is sent.
        if (selectPeopleList.size == 0) {
            toast("请选择需要退票的乘客")
            return
        }
        // Tickets is rebuilt from scratch so an earlier attempt cannot leak into this one; each
        // form copies the passenger's name, ticketNo, cardType and cardNo.
        Tickets.clear()
        for (i in selectPeopleList.indices) {
            val formPeople = PanheTicketInfoForm()
            formPeople.name = selectPeopleList[i].name
            formPeople.ticketNo = selectPeopleList[i].ticketNo
            formPeople.cardType = selectPeopleList[i].cardType
            formPeople.cardNo = selectPeopleList[i].cardNo
            Tickets.add(formPeople)
            Log.e("", "ApplyRefundPanheTrainTicket: " + selectPeopleList[i].name)
        }
        Log.e("", "ApplyRefundPanheTrainTicket: " + Tickets.size)
        // The wait dialog is closed in both the success and the failure callback.
        WaitDialog.show("正在退票")
        EasyHttp.post(this)
            .api(ApplyRefundPanheTrainTicketApi().apply {
                setMayimaToken(UserSession.token)
                withOrderNo(OrderNo)
                withTickets(Tickets)
            })
            .request(object : HttpCallback<HttpData<TrainTicketOrderDetailResponseEntityBean>>(this) {
                // On success the message is toasted, every list, the mode and the picks are reset,
                // and the adapters are notified at once so they drop the old rows before the
                // detail reload refills them.
                override fun onSucceed(data: HttpData<TrainTicketOrderDetailResponseEntityBean>?) {
                    toast(data!!.message)
                    WaitDialog.dismiss()
                    Tickets.clear()
                    selectPeopleList.clear()
                    peopleList.clear()
                    showList.clear()
                    showListChange.clear()
                    type = 0
                    findViewById<TextView>(R.id.tv_line1).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tv_line2).visibility = View.INVISIBLE
                    select_position = -1
                    select_position_people = -1
                    findViewById<RelativeLayout>(R.id.rl_return).visibility = View.GONE
                    adapter!!.notifyDataSetChanged()
                    adapterChange!!.notifyDataSetChanged()
                    TrainTicketOrderDetail()
                }

                // On failure the selection and mode are kept, so the user can retry right away.
                override fun onFail(e: Exception?) {
                    toast(e?.message)
                    WaitDialog.dismiss()
                }
            })
    }

    //获取改签时的车票时间,并将被更改乘客的列表传递过去
    private fun FullOptionalDateInfo(date: DateBean) {
        EasyHttp.post(this)
            .api(FullOptionalDateInfoApi().apply {
                setMayima_token(UserSession.token)
                setPanheType(1)
            })
            .request(object : HttpCallback<HttpData<FullOptionalDateInfoBean>>(this) {
                override fun onSucceed(data: HttpData<FullOptionalDateInfoBean>?) {
                    // Posted as a sticky event so that Train_ListActivity, started right after,
                    // still receives it when it subscribes. The event holds the same
                    // selectPeopleList object, not a copy, so a later clear of that list here, as
                    // onResume does, also empties the event's list.
                    EventBus.getDefault()
                        .postSticky(
                            TrainDataChangeEvent(
                                tvFromStation.text.toString(),
                                1,
                                tvToStation.text.toString(),
                                date,
                                data!!.data!!,
                                selectPeopleList,
                                OrderNo
                            )
                        )
                    Train_ListActivity.start(this@Train_older_DetailActivity)
                }

                // Failure only toasts, since no wait dialog was opened for this request.
                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

    //获取订单详情
    private fun TrainTicketOrderDetail() {
        // Loads the order named by the "OlderNo" extra, with getType 1, and closes the wait dialog
        // in both callbacks.
        WaitDialog.show("正在获取订单数据")
        EasyHttp.post(this)
            .api(
                TrainTicketOrderDetailApi().apply {
                    setMayimaToken(UserSession.token)
                    setTrainTicketOrderNo(intent.getStringExtra("OlderNo"))
                    setGetType(1)
                }
            )
            .request(object : HttpCallback<HttpData<TrainTicketOrderDetailResponseEntityBean>>(this) {
                override fun onSucceed(data: HttpData<TrainTicketOrderDetailResponseEntityBean>?) {
                    val TrainInfo = data!!.data!!
                    // The header is split the same way as the change rows, and the year, month and
                    // day strings are also kept for a later change search.
                    val FromDate1 = TrainInfo.fromDateTime!!.split(" ")[0]
                    val FromTime1 = TrainInfo.fromDateTime!!.split(" ")[1]
                    val date = format.parse(FromDate1)
                    TrainDate_year = FromDate1.split("-")[0]
                    TrainDate_month = FromDate1.split("-")[1]
                    TrainDate_day = FromDate1.split("-")[2]
                    tvFromDay.text = "$TrainDate_month" + "月" + TrainDate_day + "日" + AppUtils2.getWeekDayName(date)
                    tvFromTime.text = FromTime1.split(":")[0] + ":" + FromTime1.split(":")[1]
                    tvFromStation.text = TrainInfo.fromStation
                    time.text = TimerUtil.durationBetween(TrainInfo.fromDateTime, TrainInfo.toDateTime)
                    tvTrainNumber.text = TrainInfo.trainCode

                    val ToDate1 = (TrainInfo.toDateTime!!).split(" ")[0]
                    val ToTime1 = (TrainInfo.toDateTime!!).split(" ")[1]
                    val date2 = format.parse(ToDate1)
                    tvToDay.text = ToDate1.split("-")[1] + "月" + ToDate1.split("-")[2] + "日" + AppUtils2.getWeekDayName(date2)
                    tvToTime.text = ToTime1.split(":")[0] + ":" + ToTime1.split(":")[1]
                    tvToStation.text = TrainInfo.toStation

                    if (TrainInfo.ticketEntrance == null) {
                        tvJpk.text = "检票口 --"
                    } else {
                        tvJpk.text = "检票口 " + TrainInfo.ticketEntrance
                    }
                    // The internal orderNo drives the later requests; customerOrderNo is only
                    // displayed.
                    OrderNo = TrainInfo.orderNo!!
                    findViewById<TextView>(R.id.tv_older_number).text = TrainInfo.customerOrderNo
                    findViewById<TextView>(R.id.tv_older_time).text = TrainInfo.createTime


                    //展示订单中第一个乘客的信息
                    peopleList.clear()
                    // Collapsed by default to the first passenger, which needs at least one
                    // ticket. The expand bar and the remaining count appear only when there is
                    // more than one passenger.
                    peopleList.addAll(TrainInfo.trainTickets!!)
                    if (peopleList.size > 1) {
                        findViewById<RelativeLayout>(R.id.rl_rl).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_retract).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_all).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_all).text =
                            "点击查看剩余" + (peopleList.size - 1) + "人"
                    } else {
                        findViewById<RelativeLayout>(R.id.rl_rl).visibility = View.GONE
                    }
                    showList.clear()
                    showList.add(peopleList[0])
                    adapter!!.notifyDataSetChanged()

                    // The change and refund tabs are enabled together when at least one passenger
                    // has status 8, 32, 35, 37 or 22, and both are greyed out and disabled
                    // otherwise. This set leaves out 34, which the refund checkbox itself accepts.
                    var isChangeTicket = false
                    for (i in peopleList.indices) {
                        if (peopleList[i].ticketStatus == null || peopleList[i].ticketStatus != 8) {
                            if (peopleList[i].ticketStatus == null || peopleList[i].ticketStatus != 32) {
                                if (peopleList[i].ticketStatus == null || peopleList[i].ticketStatus != 35) {
                                    if (peopleList[i].ticketStatus == null || peopleList[i].ticketStatus != 37) {
                                        if (peopleList[i].ticketStatus == null || peopleList[i].ticketStatus != 22) {
                                            continue
                                        }
                                    }
                                }
                            }
                        }
                        //找到可以改签和退票的乘客就可以展示
                        isChangeTicket = true
                    }
                    if (isChangeTicket) {
                        findViewById<TextView>(R.id.ll_change_ticket).setTextColor(
                            resources.getColor(
                                R.color.product_tab
                            )
                        )
                        findViewById<TextView>(R.id.ll_change_ticket).isEnabled = true
                        findViewById<TextView>(R.id.ll_return_ticket).setTextColor(
                            resources.getColor(
                                R.color.product_tab
                            )
                        )
                        findViewById<TextView>(R.id.ll_return_ticket).isEnabled = true
                    } else {
                        findViewById<TextView>(R.id.ll_change_ticket).setTextColor(
                            resources.getColor(
                                R.color.login_phone_hint_color
                            )
                        )
                        findViewById<TextView>(R.id.ll_change_ticket).isEnabled = false
                        findViewById<TextView>(R.id.ll_return_ticket).setTextColor(
                            resources.getColor(
                                R.color.login_phone_hint_color
                            )
                        )
                        findViewById<TextView>(R.id.ll_return_ticket).isEnabled = false
                    }


                    // The change-order list is cleared and hidden when trainChaOrder is null or
                    // empty, and shown after a notify when it has entries.
                    showListChange.clear()
                    if (TrainInfo.trainChaOrder != null) {
                        if (TrainInfo.trainChaOrder!!.size > 0) {
                            showListChange.addAll(TrainInfo.trainChaOrder!!)
                            adapterChange!!.notifyDataSetChanged()
                            findViewById<RecyclerView>(R.id.rv_list_Change).visibility = View.VISIBLE
                        } else {
                            findViewById<RecyclerView>(R.id.rv_list_Change).visibility = View.GONE
                        }
                    } else {
                        findViewById<RecyclerView>(R.id.rv_list_Change).visibility = View.GONE
                    }
                    WaitDialog.dismiss()
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                    WaitDialog.dismiss()
                }
            })
    }

    /**
     * Payload for Train_ListActivity: the header station names, the fixed value 1, the departure
     * DateBean, the server's date info, the selected passengers and the order number.
     */
    data class TrainDataChangeEvent(
        var fromName: String, var fromTypeValue: Int, var toName: String, var selectDateValue: DateBean,
        var dateInfo: FullOptionalDateInfoBean, var peopleList: MutableList<PanheTrainTicketResponseInfoEnity>, var orderNumber: String
    )
}
