/*
 * Shows one train's details and lets the user pick a seat class, passengers and optional seat
 * letters, then either creates a new ticket order or submits a change of tickets on an existing
 * order. The train and any passengers being changed arrive through a sticky EventBus event, so
 * TrainData must be set before initData runs, because initData and both requests dereference it
 * with !!. Selection state (Class_position_old, Class_Type, Class_Type_Name, Price,
 * SelectClass_list) is written by the seat-class adapter and by AddClass, and read by the
 * passenger adapter, setSelectClass and the request builders. After a request succeeds,
 * TrainTicketOrderDetail polls the order every 5 seconds until it reaches a state that opens the
 * pay screen or closes the activity.
 */
package com.raltevex.mym.ui.activity.main.travel

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.http.listener.OnHttpListener
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.CreatePanheTrainTicketOrderInfoApi
import com.raltevex.mym.http.api.PanheChangeTrainTicketApi
import com.raltevex.mym.http.api.TrainTicketOrderDetailApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.LeftTrainTicketInfoEntityBean
import com.raltevex.mym.http.model.bean.PassengersInfoResponseBean
import com.raltevex.mym.http.model.bean.TrainTicketOrderDetailResponseEntityBean
import com.raltevex.mym.http.model.bean.createPanheTrainTicketOrderInfoBean
import com.raltevex.mym.ui.adapter.SuperAdapter

import app.util2.AppUtils2
import app.ids.UserSession

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.hjq.http.listener.HttpCallback
import com.hjq.http.EasyHttp

class Train_Number_DetailsActivity : AppActivity() {

    /**
     * Two launchers: startWithOlderNo stores the existing order number under the "OlderNo" extra,
     * which PanheChangeTrainTicket and its follow-up detail query read back; start leaves that
     * extra unset.
     */
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, Train_Number_DetailsActivity::class.java)
            context.startActivity(intent)
        }
        fun startWithOlderNo(context: Context, OlderNo: String) {
            val intent = Intent(context, Train_Number_DetailsActivity::class.java)
            intent.putExtra("OlderNo",OlderNo)
            context.startActivity(intent)
        }
    }

    /**
     * Posted by the passenger picker and received by the PeopleDataEvent subscriber, whose list
     * replaces showPeople_list; AddPeopleDataEvent goes the other way, carrying the current list
     * to the picker.
     */
    data class PeopleDataEvent(val data: List<PassengersInfoResponseBean>)
    data class AddPeopleDataEvent(val data: List<PassengersInfoResponseBean>)

    /**
     * Set only by the sticky TrainDataEvent subscriber; every later read uses !!, so a missing
     * event fails at the first use.
     */
    var TrainData: LeftTrainTicketInfoEntityBean ?= null
    /**
     * Ticket price of the selected class, refreshed both when the selected row binds and when a
     * row is clicked; it feeds only the logged total.
     */
    var Price: Double = 0.0

    // 舱位
    var Class_position_old: Int = 10088  // 初始默认位置
    /**
     * seatType of the selected class, left at 10088 until a class with tickets is selected;
     * setSelectClass shows the seat grid only for 3 or 4, and both requests add the standing flag
     * for 98.
     */
    var Class_Type:  Int = 10088  // 舱位类别
    var Class_Type_Name: String = "" //舱位名称
    /**
     * Request form rows rebuilt from showPeople_list on each new-order submit; every row carries
     * the same Class_Type.
     */
    private var People_list:  MutableList<CreatePanheTrainTicketOrderInfoApi.PanheTrainPassengersInfoForm>  = ArrayList()
    /**
     * Backing list of Adapter_People; in change mode initData fills it once from
     * Select_People_list, otherwise PeopleDataEvent replaces it and the delete icon removes
     * entries.
     */
    private var showPeople_list:  MutableList<PassengersInfoResponseBean>  = ArrayList()
    /**
     * Chosen seat codes such as "1A", kept index-aligned with SelectView_list; AddClass never lets
     * it grow past showPeople_list.size, and setSelectClass empties it.
     */
    private var SelectClass_list:  MutableList<String>  = ArrayList()
    private var View_list:  MutableList<View>  = ArrayList()
    /**
     * Cells matching SelectClass_list entry by entry, so AddClass can reset the background of the
     * oldest pick when it is replaced.
     */
    private var SelectView_list:  MutableList<View>  = ArrayList()

    /**
     * Both adapters are assigned in initData; the class adapter's click handler and bind code call
     * Adapter_People!!.
     */
    private var Adapter_Class : SuperAdapter?  = null
    private var Adapter_People : SuperAdapter?  = null

    // 保存当前选择的数据
    var class_Data       =   ""  // 选择的座位，如 1A1B

    // 改签生成的订单号
    var ChangeOlderNumber = ""

    // 改签的乘客
    var Select_People_list: MutableList<TrainTicketOrderDetailResponseEntityBean.PanheTrainTicketResponseInfoEnity> = ArrayList()

    // 改签的票号，以 | 分隔
    var changePsgTicketNo = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_train_number_details
    }

    /**
     * Registration is what delivers the already-posted sticky TrainDataEvent; the isRegistered
     * check avoids registering twice, which EventBus rejects.
     */
    override fun initView() {
        /*设置一个可接收广播的动态注册*/
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The overlay rl_tishi is registered too, so while it is shown during a request it
        // consumes taps, and onClick ignores them.
        setOnClickListener(
            findViewById<TextView>(R.id.tv_add_People),
            findViewById<TextView>(R.id.tv_A1),
            findViewById<TextView>(R.id.tv_B1),
            findViewById<TextView>(R.id.tv_C1),
            findViewById<TextView>(R.id.tv_D1),
            findViewById<TextView>(R.id.tv_F1),
            findViewById<TextView>(R.id.tv_A2),
            findViewById<TextView>(R.id.tv_B2),
            findViewById<TextView>(R.id.tv_C2),
            findViewById<TextView>(R.id.tv_D2),
            findViewById<TextView>(R.id.tv_F2),
            findViewById<TextView>(R.id.tv_add_older),
            findViewById<RelativeLayout>(R.id.rl_tishi),
        )
    }


    override fun initData() {
        // An empty change list means a new order: add-passenger and contact blocks are shown and
        // the button reads "提交订单". Otherwise this is a change: the passengers come fixed from the
        // order, and the button label "改签" is what onClick later checks to choose the change path.
        if (Select_People_list.size == 0) {
            findViewById<TextView>(R.id.tv_add_People).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_ll_call).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_add_older).text = "提交订单"
        } else {
            findViewById<TextView>(R.id.tv_add_People).visibility = View.GONE
            for (i in Select_People_list) {
                // ticketType is copied into passengerType so the passenger row can label it
                // through getPeopleType.
                var item =  PassengersInfoResponseBean()
                item.name = i.name
                item.cardType = i.cardType
                item.cardNo = i.cardNo
                item.passengerType = i.ticketType
                showPeople_list.add(item)
            }
            findViewById<LinearLayout>(R.id.ll_ll_call).visibility = View.GONE
            findViewById<TextView>(R.id.tv_add_older).text = "改签"
        }

        findViewById<TextView>(R.id.tv_from_time).setText(TrainData!!.fromTime) //出车时间
        findViewById<TextView>(R.id.tv_from_station).setText(TrainData!!.fromStation) //出车站
        // Duration text is rewritten by replacing ":" with "时" and appending "分", so "2:35"
        // becomes "2时35分"; the pay screen later receives this displayed text.
        findViewById<TextView>(R.id.time).setText(TrainData!!.runTime.replace(":","时") + "分")
        findViewById<TextView>(R.id.tv_train_number).setText(TrainData!!.trainCode)
        findViewById<TextView>(R.id.tv_to_time).setText(TrainData!!.toTime)
        findViewById<TextView>(R.id.tv_to_station).setText(TrainData!!.toStation)

        // 默认选中第一个有票的舱位，有票的二等座或硬卧优先
        for (item in TrainData!!.seats!!) {
            if (item!!.leftTicketNum!! != 0 && Class_position_old == 10088) {
                Class_position_old = TrainData!!.seats!!.indexOf(item)
            }
            if (item.leftTicketNum!! != 0 && (
                        item.seatTypeName.equals("二等座") ||
                        item.seatTypeName.equals("硬卧")
                )) {
                Class_position_old = TrainData!!.seats!!.indexOf(item)
            }
        }

        // 舱位列表
        Adapter_Class = object : SuperAdapter(
            application, TrainData!!.seats,
            R.layout.item_train_class_detail,
        ) {
            // Binding the highlighted row also copies its seatType, name and price into the
            // activity's selection state, so that state becomes current only once that row is
            // bound.
            @SuppressLint("ResourceAsColor")
            @RequiresApi(Build.VERSION_CODES.M)
            override fun setWidget(
                holder: SuperAdapter.BaseViewHolder?,
                position: Int
            ) {
                val item = TrainData!!.seats!!.get(position)
                val tv_class = holder!!.itemView.findViewById(R.id.tv_name) as TextView
                val tv_price = holder.itemView.findViewById(R.id.tv_price) as TextView
                val tv_sum = holder.itemView.findViewById(R.id.tv_sum) as TextView
                val ll_class = holder.itemView.findViewById<LinearLayout>(R.id.ll_class)

                tv_class.setText(item!!.seatTypeName)
                tv_price.setText("¥" + AppUtils2.trimTrailingZeros(item.ticketPrice.toString()))
                if (item.leftTicketNum!! != 0) {
                    ll_class.alpha = 1f
                    // More than 20 left shows "有", 1 to 20 shows the count plus "张"; 0 dims the
                    // row to 0.3 alpha, shows "无", and the click handler ignores it.
                    if (item.leftTicketNum!! > 20) {
                        tv_sum.setText("有")
                    } else {
                        tv_sum.setText(item.leftTicketNum!!.toString() + "张")
                    }
                    if (Class_position_old == position) {
                        ll_class.setBackgroundDrawable(getDrawable(R.drawable.ico_train_select_class1))
                        Class_Type =  item.seatType!!
                        Class_Type_Name = item.seatTypeName!!
                        // In change mode no PeopleDataEvent arrives to build the seat grid, so the
                        // first bind of the selected row does it and refreshes the passenger rows
                        // to show the class name.
                        if (Select_People_list.size != 0) {
                            setSelectClass()
                            Adapter_People!!.notifyDataSetChanged()
                        }
                        if (item.leftTicketNum!! > 20) {
                            findViewById<TextView>(R.id.tv_hint).setText("本次列车您选择的席别余票充足。")
                        } else {
                            findViewById<TextView>(R.id.tv_hint).setText("本次列车您选择的席别余票紧张。")
                        }
                        Price = item.ticketPrice!!
                    } else {
                        ll_class.setBackgroundDrawable(getDrawable(R.drawable.bg_train_select_calss))

                    }
                } else {

                    ll_class.alpha = 0.3f
                    ll_class.setBackgroundDrawable(getDrawable(R.drawable.bg_train_select_calss))
                    tv_sum.setText("无")
                }

                // Clicks on sold-out or already-selected rows do nothing. Otherwise the selection
                // moves, setSelectClass clears any seat letters picked for the old class, since
                // the grid depends on the class type, and both lists refresh so the highlight and
                // each passenger's class name follow.
                holder.itemView.setOnClickListener {

                    if (item.leftTicketNum!! != 0) {
                        if (Class_position_old != position) {

                            Class_position_old = position
                            Class_Type = item.seatType!!
                            Class_Type_Name = item.seatTypeName!!
                            Price = item.ticketPrice!!
                            if (item.leftTicketNum!! > 20) {
                                findViewById<TextView>(R.id.tv_hint).setText("本次列车您选择的席别余票充足。")
                            } else {
                                findViewById<TextView>(R.id.tv_hint).setText("本次列车您选择的席别余票紧张。")
                            }
                            setSelectClass()
                            Adapter_Class!!.notifyDataSetChanged()
                            Adapter_People!!.notifyDataSetChanged()
                            // Runs after setSelectClass, overriding the divider visibility it set,
                            // so in change mode the divider stays hidden.
                            if (Select_People_list.size != 0) {
                                findViewById<TextView>(R.id.tv_line).visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }

        // The class list scrolls horizontally; the passenger list below uses the default vertical
        // layout.
        findViewById<RecyclerView>(R.id.rl_list)?.setLayoutManager(
            LinearLayoutManager(this,
                RecyclerView.HORIZONTAL, false
            )
        )
        findViewById<RecyclerView>(R.id.rl_list)?.setAdapter(Adapter_Class)

        // 乘客信息
        Adapter_People = object : SuperAdapter(
            application, showPeople_list,
            R.layout.item_train_people_detail,
        ) {
            @SuppressLint("ResourceAsColor")
            @RequiresApi(Build.VERSION_CODES.M)
            override fun setWidget(
                holder: SuperAdapter.BaseViewHolder?,
                position: Int
            ) {
                val tv_name = holder!!.itemView.findViewById(R.id.tv_name) as TextView
                val tv_people_type = holder.itemView.findViewById(R.id.tv_people_type) as TextView
                val tv_class_type = holder.itemView.findViewById(R.id.tv_class_type) as TextView
                val rl_idCard = holder.itemView.findViewById(R.id.tv_IdCard) as TextView
                val iv_delete = holder.itemView.findViewById(R.id.iv_delete) as ImageView

                val item = showPeople_list.get(position)
                tv_name.setText(item.name)
                tv_people_type.setText(getPeopleType(item.passengerType!!))
                tv_class_type.setText(Class_Type_Name)
                rl_idCard.setText(item.cardNo)
                // Passengers can be removed only when creating a new order; in change mode the
                // passengers come from the order being changed.
                if (Select_People_list.size == 0) {
                    iv_delete.visibility = View.VISIBLE
                } else {
                    iv_delete.visibility = View.INVISIBLE
                }

                iv_delete.setOnClickListener {
                    // The position is read at click time rather than captured at bind, because
                    // earlier removals shift the rows; NO_POSITION means the row is no longer in
                    // the adapter. After removal setSelectClass resets seat picks and the seat
                    // count for the smaller list.
                    val pos = holder.adapterPosition
                    if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                    showPeople_list.removeAt(pos)
                    setSelectClass()
                    Adapter_People!!.notifyItemRemoved(pos)
                }


            }
        }

        findViewById<RecyclerView>(R.id.rl_list_people)?.setLayoutManager(
            LinearLayoutManager(
                this,
            )
        )
        findViewById<RecyclerView>(R.id.rl_list_people)?.setAdapter(Adapter_People)

    }

    /**
     * Dispatches by comparing the clicked view with each looked-up view; the ten seat cells map to
     * the codes "1A" through "2F" passed to AddClass.
     */
    @SingleClick
    override fun onClick(view: View) {
        if (view == findViewById<TextView>(R.id.tv_add_People)) {
            // The current list is posted sticky so the picker can start from it; the picker's
            // answer comes back as PeopleDataEvent.
            EventBus.getDefault().postSticky(AddPeopleDataEvent(showPeople_list))
            People_InforActivity.startWithType(this, 2)
        } else if (view == findViewById<TextView>(R.id.tv_A1)) { AddClass(findViewById<TextView>(R.id.tv_A1),"1A")
        } else if (view == findViewById<TextView>(R.id.tv_B1)) { AddClass(findViewById<TextView>(R.id.tv_B1),"1B")
        } else if (view == findViewById<TextView>(R.id.tv_C1)) { AddClass(findViewById<TextView>(R.id.tv_C1),"1C")
        } else if (view == findViewById<TextView>(R.id.tv_D1)) { AddClass(findViewById<TextView>(R.id.tv_D1),"1D")
        } else if (view == findViewById<TextView>(R.id.tv_F1)) { AddClass(findViewById<TextView>(R.id.tv_F1),"1F")

        } else if (view == findViewById<TextView>(R.id.tv_A2)) { AddClass(findViewById<TextView>(R.id.tv_A2),"2A")
        } else if (view == findViewById<TextView>(R.id.tv_B2)) { AddClass(findViewById<TextView>(R.id.tv_B2),"2B")
        } else if (view == findViewById<TextView>(R.id.tv_C2)) { AddClass(findViewById<TextView>(R.id.tv_C2),"2C")
        } else if (view == findViewById<TextView>(R.id.tv_D2)) { AddClass(findViewById<TextView>(R.id.tv_D2),"2D")
        } else if (view == findViewById<TextView>(R.id.tv_F2)) { AddClass(findViewById<TextView>(R.id.tv_F2),"2F")

        } else if (view == findViewById<RelativeLayout>(R.id.rl_tishi)) {
            // 提示层的点击不做处理

        } else if (view == findViewById<TextView>(R.id.tv_add_older)) {
            // Both submit paths need at least one passenger.
            if (showPeople_list.size == 0) {
                toast("请选择乘车人")
                return
            }
            // Seat codes are joined in selection order with no separator, for example ["1C", "2D"]
            // becomes "1C2D"; an empty selection sends "".
            class_Data = ""
            for (i in SelectClass_list) {
                class_Data += i
            }
            // The mode is decided by the button label set in initData, so changing those label
            // strings changes which request is sent.
            if (findViewById<TextView>(R.id.tv_add_older).text.toString() == "改签"){
                // Ticket numbers of the passengers being changed are joined with "|", for example
                // T1 and T2 give "T1|T2".
                changePsgTicketNo = ""
                for (i in Select_People_list) {
                   if ( changePsgTicketNo == "") {
                       changePsgTicketNo = i.ticketNo!!
                   } else {
                       changePsgTicketNo += "|"+ i.ticketNo!!
                   }
                }
                Log.e("", "changePsgTicketNos: " + changePsgTicketNo)

                PanheChangeTrainTicket()
                return
            }
            // 联系人信息
            var name = findViewById<EditText>(R.id.et_name).text.toString()
            var phone = findViewById<EditText>(R.id.et_phone).text.toString()
            // Contact name and phone are required only for new orders, since the change path has
            // already returned.
            if (name.length == 0 || phone.length == 0) {
                toast("请填写联系人以及联系方式")
                return
            }
            // Cleared first so repeated submits do not send duplicate passengers; each form row
            // copies the passenger's identity fields and the shared Class_Type.
            People_list.clear()
            for (i in showPeople_list) {
                var item =   CreatePanheTrainTicketOrderInfoApi.PanheTrainPassengersInfoForm()
                item.setName(i.name)
                item.setCardType(i.cardType)
                item.setCardNo(i.cardNo)
                item.setMobile(i.mobile)
                item.setTicketType(i.passengerType)
                item.setSeatType(Class_Type)
                item.setBirthday(i.birthday)
                item.setCountryCode(i.country)
                item.setCardValidEndDate(i.cardValidEndDate)
                item.setSex(i.sex)
                People_list.add(item)
            }
            // Total is the selected class price times the passenger count, for example 120.5 × 3 =
            // 361.5; it is only logged.
            Log.e("", " 总价: " + (Price * showPeople_list.size))
            CreatePanheTrainTicketOrderInfo()

        }
    }


    /**
     * Maps passengerType 1 to 4 to its ticket label; any other value yields an empty label.
     */
    fun getPeopleType(type: Int): String {
        var Type = ""
        when (type) {
            1 -> Type = "成人票"
            2 -> Type = "儿童票"
            3 -> Type = "学生票"
            4 -> Type = "残军票"
        }
        return Type
    }

    /**
     * Unregisters only if initView registered this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) { // 判断一下是否注册了
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Recomputes the seat-picking area: it clears both selection lists and resets all ten cells to
     * the unselected background, so callers run it whenever the passenger list or class changes.
     * The grid appears only for class types 3 and 4 with at least one passenger, and type 3 hides
     * the B cells. One passenger shows only the first row, two to five show both rows, and more
     * than five hide the grid. Other class types hide the grid and show the divider only when
     * there are passengers.
     */
    fun setSelectClass() {
        SelectClass_list.clear()
        SelectView_list.clear()
        findViewById<TextView>(R.id.tv_select_sum).setText("可选"+ showPeople_list.size +"个座位")
        if (Class_Type == 3 || Class_Type == 4) {
            if (Class_Type == 3) {
                findViewById<TextView>(R.id.tv_B1).visibility = View.GONE
                findViewById<TextView>(R.id.tv_B2).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_B1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_B2).visibility = View.VISIBLE
            }
            if (showPeople_list.size != 0) {
                findViewById<LinearLayout>(R.id.ll_select_Seat).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_line).visibility = View.VISIBLE
                if (showPeople_list.size == 1) {
                    findViewById<LinearLayout>(R.id.ll_select1).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_select2).visibility = View.GONE
                    View_list.clear()
                    View_list.add(findViewById<TextView>(R.id.tv_A1))
                    View_list.add(findViewById<TextView>(R.id.tv_B1))
                    View_list.add(findViewById<TextView>(R.id.tv_C1))
                    View_list.add(findViewById<TextView>(R.id.tv_D1))
                    View_list.add(findViewById<TextView>(R.id.tv_F1))
                } else if (showPeople_list.size > 5) {
                    findViewById<LinearLayout>(R.id.ll_select_Seat).visibility = View.GONE
                    View_list.clear()
                } else {
                    View_list.clear()
                    View_list.add(findViewById<TextView>(R.id.tv_A1))
                    View_list.add(findViewById<TextView>(R.id.tv_B1))
                    View_list.add(findViewById<TextView>(R.id.tv_C1))
                    View_list.add(findViewById<TextView>(R.id.tv_D1))
                    View_list.add(findViewById<TextView>(R.id.tv_F1))

                    View_list.add(findViewById<TextView>(R.id.tv_A2))
                    View_list.add(findViewById<TextView>(R.id.tv_B2))
                    View_list.add(findViewById<TextView>(R.id.tv_C2))
                    View_list.add(findViewById<TextView>(R.id.tv_D2))
                    View_list.add(findViewById<TextView>(R.id.tv_F2))

                    findViewById<LinearLayout>(R.id.ll_select1).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_select2).visibility = View.VISIBLE
                }
            } else {
                findViewById<LinearLayout>(R.id.ll_select_Seat).visibility = View.GONE
                findViewById<TextView>(R.id.tv_line).visibility = View.GONE
            }
        } else {
            if (showPeople_list.size != 0) {
                findViewById<TextView>(R.id.tv_line).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_line).visibility = View.GONE
            }
            findViewById<LinearLayout>(R.id.ll_select_Seat).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_A1).setBackgroundDrawable(getDrawable(R.drawable.ico_train_zw1))
        findViewById<TextView>(R.id.tv_B1).setBackgroundDrawable(getDrawable(R.drawable.ico_train_zw1))
        findViewById<TextView>(R.id.tv_C1).setBackgroundDrawable(getDrawable(R.drawable.ico_train_zw1))
        findViewById<TextView>(R.id.tv_D1).setBackgroundDrawable(getDrawable(R.drawable.ico_train_zw1))
        findViewById<TextView>(R.id.tv_F1).setBackgroundDrawable(getDrawable(R.drawable.ico_train_zw1))

        findViewById<TextView>(R.id.tv_A2).setBackgroundDrawable(getDrawable(R.drawable.ico_train_zw1))
        findViewById<TextView>(R.id.tv_B2).setBackgroundDrawable(getDrawable(R.drawable.ico_train_zw1))
        findViewById<TextView>(R.id.tv_C2).setBackgroundDrawable(getDrawable(R.drawable.ico_train_zw1))
        findViewById<TextView>(R.id.tv_D2).setBackgroundDrawable(getDrawable(R.drawable.ico_train_zw1))
        findViewById<TextView>(R.id.tv_F2).setBackgroundDrawable(getDrawable(R.drawable.ico_train_zw1))
    }

    /**
     * Toggles one seat code. A code already chosen is removed and its cell reset. A new code is
     * appended, or, when picks already equal the passenger count, replaces the oldest one. Example
     * with 2 passengers: picking 1A, 1C, then 2D leaves [1C, 2D] and resets the 1A cell.
     */
    fun AddClass(view: View, data: String) {
        if (SelectClass_list.indexOf(data) != -1) {
            Log.e("", "AddClass11: " + data)
            SelectClass_list.remove(data)
            SelectView_list?.remove(view)
            view.setBackgroundDrawable(getDrawable(R.drawable.ico_train_zw1))
        } else {
            Log.e("", "AddClass22: " + data)
            if (SelectClass_list.size == showPeople_list.size) {
                SelectClass_list.removeAt(0)
                SelectClass_list.add(data)
                SelectView_list?.get(0)?.setBackgroundDrawable(getDrawable(R.drawable.ico_train_zw1))
                SelectView_list?.removeAt(0)
                SelectView_list?.add(view)

            } else {
                SelectClass_list.add(data)
                SelectView_list?.add(view)
            }
            view.setBackgroundDrawable(getDrawable(R.drawable.ico_train_zw2))
        }
    }


    // 接收选择的乘车人
    @Subscribe
    fun PeopleDataEvent(event: PeopleDataEvent) {
        // Replaces the passenger list wholesale with the picker's result, then setSelectClass
        // updates the seat count and grid for the new size and clears old seat picks.
        Log.e("", "PeopleDataEvent: " + event.data.size)
        showPeople_list.clear()
        if (event.data.size != 0) {
            showPeople_list.addAll(event.data)
        }
        Adapter_People!!.notifyDataSetChanged()
        setSelectClass()
    }

    // 接收所选车次及改签的乘客
    @Subscribe(sticky = true)
    fun TrainDataEvent(event: Train_ListActivity.TrainDataEvent) {
        // Sticky, so it is delivered on registration even though it was posted before this
        // activity started; an empty Select_People_list puts initData into new-order mode.
        TrainData = event.data
        Select_People_list.clear()
        Select_People_list.addAll(event.Select_People_list)
    }

    /**
     * Shows the overlay, then sends contact fields, train, joined seat codes and passenger forms.
     * On success it starts polling by the returned third-party order number; on failure it shows
     * the message and hides the overlay so the user can submit again.
     */
    private fun CreatePanheTrainTicketOrderInfo() {
        findViewById<RelativeLayout>(R.id.rl_tishi).visibility = View.VISIBLE
        val httpClient = EasyHttp.post(this)
        val request = CreatePanheTrainTicketOrderInfoApi()
        request.mayimaToken = UserSession.getToken()
        request.withContactName(findViewById<EditText>(R.id.et_name).text.toString())
        request.withContactMobile(findViewById<EditText>(R.id.et_phone).text.toString())
        request.withTrainCode(TrainData!!.trainCode)
        request.withFromStation(TrainData!!.fromStation)
        request.withToStation(TrainData!!.toStation)
        request.withFromDateTime(TrainData!!.fromDateTime)
        request.withToDateTime(TrainData!!.toDateTime)
        request.withChooseSeats(class_Data)
        // The standing flag is added only for class type 98; other types leave it unset.
        if (Class_Type == 98) {
            request.withIsAcceptStanding(true)
        }
        request.withPassengers(People_list)

        // 发送请求
        httpClient.api(request)
            .request(object :
                HttpCallback<HttpData<createPanheTrainTicketOrderInfoBean>>(this@Train_Number_DetailsActivity) {
                override fun onSucceed(result: HttpData<createPanheTrainTicketOrderInfoBean>) {
                    // Only thirdOrderNumber is used for the follow-up query; orderNumber is only
                    // logged.
                    val orderInfo = result.data!!
                    Log.e("","orderNumber: " +  (orderInfo.orderNumber))
                    TrainTicketOrderDetail(orderInfo.thirdOrderNumber!!)
                }

                override fun onFail(e: Exception?) {
                    // 处理失败
                    toast(e?.message)
                    findViewById<RelativeLayout>(R.id.rl_tishi).visibility = View.GONE
                }
            })
    }

    /**
     * Changes the tickets on the order given by the "OlderNo" extra for the joined ticket numbers.
     * Unlike the new-order request, the seat type is sent once on the request instead of per
     * passenger.
     */
    private fun PanheChangeTrainTicket() {
        findViewById<RelativeLayout>(R.id.rl_tishi).visibility = View.VISIBLE
        val httpClient = EasyHttp.post(this)
        val request = PanheChangeTrainTicketApi()
        request.mayimaToken = UserSession.getToken()
        request.withOrderNo(intent.getStringExtra("OlderNo"))
        request.withChangePsgTicketNos(changePsgTicketNo)
        request.withTrainCode(TrainData!!.trainCode)
        request.withFromStation(TrainData!!.fromStation)
        request.withToStation(TrainData!!.toStation)
        request.withFromDateTime(TrainData!!.fromDateTime)
        request.withToDateTime(TrainData!!.toDateTime)
        request.withSeatType(Class_Type)

        request.withChooseSeatsStr(class_Data)
        if (Class_Type == 98) {
            request.withAcceptStanding(true)
        }
        // 发送请求
        httpClient.api(request)
            .request(object :
                HttpCallback<HttpData<String>>(this@Train_Number_DetailsActivity) {
                override fun onSucceed(result: HttpData<String>) {
                    // The returned string is kept as ChangeOlderNumber, which the status-8 branch
                    // of the detail query matches against each change entry's chaNo; the query
                    // itself uses the original order number.
                    val orderNumber = result.data!!
                    Log.e("","orderNumber: " +  (orderNumber))
                    ChangeOlderNumber =  orderNumber
                    TrainTicketOrderDetail(intent.getStringExtra("OlderNo")!!)
                }

                override fun onFail(e: Exception?) {
                    // 处理失败
                    toast(e?.message)
                    findViewById<RelativeLayout>(R.id.rl_tishi).visibility = View.GONE
                }
            })
    }

    /**
     * Polls one order and acts on orderStatus: 1 waits 5 s and queries again, 2 opens the pay
     * screen in mode 1 and finishes, 3 shows the reason and finishes after 2 s, and 8 looks up the
     * change entry. Any other status does nothing, leaving the overlay shown. Retries have no
     * limit while the status stays 1 or the change stays at 30.
     */
    private fun TrainTicketOrderDetail(OlderNo: String) {
        val httpClient = EasyHttp.post(this)
        val request = TrainTicketOrderDetailApi()
        request.mayimaToken = UserSession.getToken()
        request.withTrainTicketOrderNo(OlderNo)

        // 发送请求
        httpClient.api(request)
            .request(object : OnHttpListener<HttpData<TrainTicketOrderDetailResponseEntityBean>> {
                override fun onSucceed(result: HttpData<TrainTicketOrderDetailResponseEntityBean>) {
                    val orderInfo = result.data
                    when (orderInfo!!.orderStatus) {
                        // 1-占座中，稍后重新查询
                        1 -> {
                            // The wait runs on a new thread so the main thread is not blocked; the
                            // helper then calls back onto the UI thread to send the next query.
                            Thread { delayThenRetryOrder(this@Train_Number_DetailsActivity, OlderNo) }.start()
                        }
                        // 2-待支付
                        2 -> {
                            // Pay screen gets the order number, an empty change number, the
                            // displayed duration text and mode 1; mode 2 is used for changes.
                            Train_OlderPayActivity.launchWithExtras(this@Train_Number_DetailsActivity, OlderNo,"", findViewById<TextView>(R.id.time).text.toString(),1)
                            finish()
                        }
                        // 处理订单状态为3的情况
                        3 -> {
                            toast(orderInfo.unFinishedReason)
                            Thread { delayThenFinish(this@Train_Number_DetailsActivity) }.start()
                        }
                        8 -> {
                            // 改签，只处理第一条匹配的改签单
                            for (i in orderInfo.trainChaOrder!!) {
                                if (i.chaNo.equals(ChangeOlderNumber)) {
                                    if (i.chaOrderStatus == 30) {
                                        Thread { delayThenRetryAgain(this@Train_Number_DetailsActivity, OlderNo) }.start()
                                    } else if (i.chaOrderStatus == 31) {
                                        Train_OlderPayActivity.launchWithExtras(this@Train_Number_DetailsActivity, OlderNo,ChangeOlderNumber, findViewById<TextView>(R.id.time).text.toString(),2)
                                        finish()
                                    } else if (i.chaOrderStatus == 32) {
                                        toast(orderInfo.unFinishedReason)
                                        Thread { delayThenFinishAgain(this@Train_Number_DetailsActivity) }.start()
                                    }
                                    break
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }

                // If the sleep is interrupted, the stack trace is printed and the query is sent at
                // once instead of after the full wait.
                private fun delayThenRetryOrder(activity: Train_Number_DetailsActivity, OlderNo: String) {
                    try {
                        Thread.sleep(5000)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    activity.runOnUiThread { retryOrderOnUiThread(activity, OlderNo) }
                }

                private fun retryOrderOnUiThread(activity: Train_Number_DetailsActivity, OlderNo: String) {
                    activity.TrainTicketOrderDetail(OlderNo)
                }

                // Same 5-second wait-then-query as delayThenRetryOrder, used for change entries
                // still at status 30.
                private fun delayThenRetryAgain(activity: Train_Number_DetailsActivity, OlderNo: String) {
                    try {
                        Thread.sleep(5000)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    activity.runOnUiThread { retryAgainOnUiThread(activity, OlderNo) }
                }

                private fun retryAgainOnUiThread(activity: Train_Number_DetailsActivity, OlderNo: String) {
                    activity.TrainTicketOrderDetail(OlderNo)
                }

                // Waits 2 s after the reason toast, then finishes the activity on the UI thread;
                // an interrupted sleep finishes early.
                private fun delayThenFinish(activity: Train_Number_DetailsActivity) {
                    try {
                        Thread.sleep(2000)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    activity.runOnUiThread { finishOnUiThread(activity) }
                }

                private fun finishOnUiThread(activity: Train_Number_DetailsActivity) {
                    activity.finish()
                }

                // Same 2-second delayed finish, used when the matched change entry reports status
                // 32.
                private fun delayThenFinishAgain(activity: Train_Number_DetailsActivity) {
                    try {
                        Thread.sleep(2000)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    activity.runOnUiThread { finishAgainOnUiThread(activity) }
                }

                private fun finishAgainOnUiThread(activity: Train_Number_DetailsActivity) {
                    activity.finish()
                }

                // Hides the overlay so the screen is usable again; polling stops here, since only
                // the success path schedules another query.
                override fun onFail(e: Exception?) {
                    // 处理失败
                    toast(e?.message)
                    findViewById<RelativeLayout>(R.id.rl_tishi).visibility = View.GONE
                }
            })
    }

}
