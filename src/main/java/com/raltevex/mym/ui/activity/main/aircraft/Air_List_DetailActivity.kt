/*
 * Shows a chosen flight and cabin, collects passengers and a contact, and submits either a new
 * ticket order or a change to an existing order. Its input arrives as a sticky
 * Air_Select_ClassActivity.Air_PayDataEvent, which AirDataEvent receives as soon as initView
 * registers with EventBus, so AirData and ClassType are set before initData reads them. Passengers
 * are added or edited in Air_AddPeopleActivity: this screen posts a sticky PeopleEvent, and the
 * result comes back as a PeopleReturnEvent that updates showPeople_list. A non-empty
 * changePassengerInfoList puts the screen in change mode, which hides the editing controls and
 * makes the submit button call ChangePanheAirTicket instead of createPanheAirTicketOrder. On
 * success, either request opens Air_OlderPayActivity and closes this screen.
 */
package com.raltevex.mym.ui.activity.main.aircraft

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.UserSession
import app.util2.AppUtils2
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.ApplyChangePanheAirTicketApi
import com.raltevex.mym.http.api.CreatePanheAirTicketOrderApi
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.AirPeoPleBean
import com.raltevex.mym.http.model.bean.ChangePanheAirTicketBean
import com.raltevex.mym.http.model.bean.CreatePanheAirTicketOrderBean
import com.raltevex.mym.http.model.bean.QueryFlightInfoBean
import com.raltevex.mym.ui.adapter.SuperAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat

/**
 *    desc   : 路线预订-机票-->提交预定Activity
 */
class Air_List_DetailActivity : AppActivity() {

    /**
     * Each view is looked up on first access, so these are read only after the layout from
     * getLayoutId is in place; each use unwraps the nullable type with !!.
     */
    val tv_from_time: TextView? by lazy { findViewById(R.id.tv_from_time) }
    val tv_to_time: TextView? by lazy { findViewById(R.id.tv_to_time) }
    val tv_from: TextView? by lazy { findViewById(R.id.tv_from) }
    val tv_bc: TextView? by lazy { findViewById(R.id.tv_bc) }
    val tv_to: TextView? by lazy { findViewById(R.id.tv_to) }
    val iv_logo: ImageView? by lazy { findViewById(R.id.iv_logo) }
    val tv_pire_hint: TextView? by lazy { findViewById(R.id.tv_pire_hint) }
    val tv_time: TextView? by lazy { findViewById(R.id.tv_time) }
    val tv_class: TextView? by lazy { findViewById(R.id.tv_class) }
    val et_name: EditText? by lazy { findViewById(R.id.et_name) }
    val et_phone: EditText? by lazy { findViewById(R.id.et_phone) }
    val tv_add_People: TextView? by lazy { findViewById(R.id.tv_add_People) }
    val tv_add_older: TextView? by lazy { findViewById(R.id.tv_add_older) }
    val ll_ll_call: LinearLayout? by lazy { findViewById(R.id.ll_ll_call) }


    /**
     * AirDataEvent is the only code that sets this field; initData and both submit methods unwrap
     * it with !!.
     */
    var AirData: QueryFlightInfoBean.PanheFlightInfoEntity? = null
    private var Adapter_People: SuperAdapter? = null
    /**
     * These are the rows in the passenger list and, for a new order, the passengers that
     * createPanheAirTicketOrder sends; Air_PeopelReturnEvent assigns the id of each new row.
     */
    private var showPeople_list: MutableList<AirPeoPleBean> = arrayListOf()

    //日期处理
    val format = SimpleDateFormat("yyyy-MM-dd")
    var dh_type = 2

    override fun getLayoutId(): Int {
        return R.layout.activity_air_detail
    }


    /**
     * Registering delivers any pending sticky AirDataEvent right away, so changePassengerInfoList
     * is already filled when the size check below runs.
     */
    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // In change mode the event fixes the passengers, so the add-passenger button and the
        // contact block are hidden.
        if (changePassengerInfoList.size != 0) {
            tv_add_People!!.visibility = View.GONE
            ll_ll_call!!.visibility = View.GONE
        }

        // tv_add_older acts as the submit button; onClick tells the three views apart by comparing
        // them.
        setOnClickListener(tv_add_People, findViewById<LinearLayout>(R.id.ll_price_Detail), tv_add_older)
    }

    override fun initData() {
        // The date part before the space is parsed only to get the weekday name. In the duration,
        // the colon becomes 时, so a flyDuration of 2:15 reads 历时约2时15分.
        val date = format.parse(AirData!!.fromDateTime!!.split(" ")[0])
        tv_time!!.setText(AirData!!.fromDateTime!!.split(" ")[0] + " " + AppUtils2.getWeekDayName(date) + " 历时约" + AirData!!.flyDuration!!.replace(
                ":", "时", false
            ) + "分"
        )

        //舱位处理
        for (bean in AirData!!.cabins!!) {
            // The cabin whose code equals ClassType from the event becomes ClassBean. If several
            // match, the last one wins; if none match, ClassBean stays null and the !! below
            // throws.
            if (bean.cabinCode.equals(ClassType)) {
                ClassBean = bean
            }
        }
        tv_class!!.setText(ClassBean!!.cabinName.toString() + "(" + ClassBean!!.cabinCode + ")")
        // Only the hour and minute of the time part after the space are kept, so a time part of
        // 08:30:00 shows as 08:30.
        tv_from_time!!.setText(
                AirData!!.fromDateTime!!.split(" ")[1].split(":").get(0) + ":" + AirData!!.fromDateTime!!.split(
                        " "
                )[1].split(":").get(1)
        )
        tv_to_time!!.setText(AirData!!.toDateTime!!.split(" ")[1].split(":").get(0) + ":" + AirData!!.toDateTime!!.split(
                " "
        )[1].split(":").get(1))
        tv_from!!.setText(AirData!!.fromAirportName + AirData!!.fromTerminal)
        tv_bc!!.setText(AirData!!.airlineCompany.toString() + " " + AirData!!.flightNo.toString() + "  ｜ " + AirData!!.craftType)
        tv_to!!.setText(AirData!!.toAirportName + AirData!!.toTerminal)


        // The logo loads with the application context, and any exception raised while the load is
        // set up is shown as a toast instead of stopping the screen.
        try {
            application?.let {
                GlideApp.with(it) //Application context
                        .load(AirData!!.airlineLogoUrl)
                        .placeholder(R.drawable.ico_no_image)
                        .error(R.drawable.ico_no_image).into(iv_logo!!)
            }

        } catch (e: Exception) {
            toast("Exception:" + e.message)
        }
        // The summary line lists the adult and child fares, then adult tax plus fuel. The two are
        // added before being passed to trimTrailingZeros, so a tax of 50 and fuel of 70 go in as
        // one sum of 120.
        tv_pire_hint!!.setText("成人机票¥" + AppUtils2.trimTrailingZeros(ClassBean!!.cabinPrice!!.adultFarePrice.toString()) + " 儿童机票¥" + AppUtils2.trimTrailingZeros(
                ClassBean!!.cabinPrice!!.childFarePrice.toString()
        ) + " 机建燃油¥" + AppUtils2.trimTrailingZeros((AirData!!.adultTax!! + AirData!!.adultFuel!!).toString()) + "(不含儿童" + ")"
        )
        // Each detail line pairs one passenger type's fare with that same type's own tax plus
        // fuel, whereas the summary above uses the adult tax only.
        findViewById<TextView>(R.id.tv_pire_cr).text = "成人机票¥" + AppUtils2.trimTrailingZeros(ClassBean!!.cabinPrice!!.adultFarePrice.toString()) + " + 机建燃油¥" + AppUtils2.trimTrailingZeros(
                (AirData!!.adultTax!! + AirData!!.adultFuel!!).toString()
        )
        findViewById<TextView>(R.id.tv_pire_childer).text = "儿童机票¥" + AppUtils2.trimTrailingZeros(ClassBean!!.cabinPrice!!.childFarePrice.toString()) + " + 机建燃油¥" + AppUtils2.trimTrailingZeros(
                (AirData!!.childTax!! + AirData!!.childFuel!!).toString()
        )
        findViewById<TextView>(R.id.tv_pire_baby).text = "婴儿机票¥" + AppUtils2.trimTrailingZeros(ClassBean!!.cabinPrice!!.babyFarePrice.toString()) + " + 机建燃油¥" + AppUtils2.trimTrailingZeros(
                (AirData!!.babyTax!! + AirData!!.babyFuel!!).toString()
        )
        // The adapter reads rows straight from showPeople_list, so any change to that list needs a
        // notify call on Adapter_People to show up.
        Adapter_People = object :
            SuperAdapter(application, showPeople_list, R.layout.item_air_people_detail) {
            @RequiresApi(Build.VERSION_CODES.M)
            @SuppressLint("ResourceAsColor")
            override fun setWidget(holder: SuperAdapter.BaseViewHolder?, position: Int) {
                val mTitleView: TextView = holder!!.itemView.findViewById(R.id.tv_name)
                val tv_people_type: TextView = holder!!.itemView.findViewById(R.id.tv_people_type)
                val tv_IdCard: TextView = holder!!.itemView.findViewById(R.id.tv_IdCard)
                // 删除按钮
                val mDeleteView: ImageView = holder!!.itemView.findViewById(R.id.iv_delete)
                // 编辑按钮
                val mEditView: ImageView = holder!!.itemView.findViewById(R.id.iv_edit)
                // 获取指定位置的item数据
                val data: AirPeoPleBean = showPeople_list[position]
                // 设置item需要显示的内容
                mTitleView.setText(data.name)
                tv_people_type.setText(data.TypeName)
                // A card number of five or more characters is masked to its first four and last
                // three characters, so 1234567890 shows as 1234***********890; shorter ones are
                // shown unchanged.
                if (data.IDcard!!.length < 5) {
                    tv_IdCard.setText(data.IDcard)
                } else {
                    val str =
                            data.IDcard!!.substring(0, 4) + "***********" + data.IDcard!!.substring(
                                    data.IDcard!!.length - 3, data.IDcard!!.length
                            )
                    tv_IdCard.setText(str)
                }
                // In change mode, rows can be neither deleted nor edited, matching the hidden add
                // button.
                if (changePassengerInfoList.size == 0) {
                    mDeleteView.visibility = View.VISIBLE
                    mEditView.visibility = View.VISIBLE
                } else {
                    mDeleteView.visibility = View.GONE
                    mEditView.visibility = View.GONE
                }


                // 设置删除条目点击监听
                mDeleteView.setOnClickListener {
                    // The index is looked up when the click happens rather than taken from
                    // position, because earlier removals shift the rows; notifyItemRemoved then
                    // updates only that row.
                    val index = showPeople_list.indexOf(data)
                    if (index >= 0) {
                        showPeople_list.removeAt(index)
                        Adapter_People!!.notifyItemRemoved(index)
                    }
                }
                mEditView.setOnClickListener {
                    // A PeopleEvent with code 1 carries the row to edit, and it is sticky so
                    // Air_AddPeopleActivity can read it after it starts; the edited person comes
                    // back through Air_PeopelReturnEvent.
                    EventBus.getDefault()
                            .postSticky(PeopleEvent(data, 1))
                    Air_AddPeopleActivity.start(this@Air_List_DetailActivity, "修改乘客")

                }
            }
        }

        // The list gets a vertical LinearLayoutManager and the adapter built above.
        findViewById<RecyclerView>(R.id.rl_list_people)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rl_list_people)?.adapter = Adapter_People
    }

    @SingleClick
    override fun onClick(view: View) {
        // This toggles the price breakdown, and the arrow icon flips to match whether the
        // breakdown is shown.
        if (view == findViewById<LinearLayout>(R.id.ll_price_Detail)) {
            if (findViewById<LinearLayout>(R.id.ll_ll_parice).visibility == View.GONE) {
                findViewById<ImageView>(R.id.iv_price_arrow).setImageDrawable(getDrawable(R.drawable.ic_air_arrow_up))
                findViewById<LinearLayout>(R.id.ll_ll_parice).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_ll_parice).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_price_arrow).setImageDrawable(getDrawable(R.drawable.ic_air_arrow_down))
            }

        } else if (view == tv_add_People) {
            // Code 0 with no person asks Air_AddPeopleActivity for an empty passenger form.
            EventBus.getDefault().postSticky(PeopleEvent(null, 0))
            Air_AddPeopleActivity.start(this, "添加乘客")
        } else if (view == tv_add_older) {
            // A new order needs at least one passenger and a non-empty contact name and phone. In
            // change mode the request goes out without these checks.
            if (changePassengerInfoList.size == 0) {
                if (showPeople_list.size == 0) {
                    toast("请添加乘客")
                    return
                }
                if (et_name!!.text.toString().equals("") || et_phone!!.text.toString().equals("")) {
                    toast("请填写联系人信息")
                    return
                }
                createPanheAirTicketOrder()
            } else {
                ChangePanheAirTicket()

            }


        }
    }

    /**
     * AirDataEvent sets these fields. ClassType picks the cabin in initData, fromCode and toCode
     * are the city codes sent with a new order, and OrdrNumber and FlightNo name the order and
     * flight being changed.
     */
    var ClassType: String = ""
    var fromCode: String = ""
    var toCode: String = ""
    var ClassBean: QueryFlightInfoBean.PanheFlightInfoEntity.PanheCabinInfoEntity? = null
    var OrdrNumber: String = ""
    var FlightNo: String = ""

    /**
     * Because the subscription is sticky, an event posted before this activity existed is still
     * delivered when initView registers.
     */
    @Subscribe(sticky = true)
    fun AirDataEvent(event: Air_Select_ClassActivity.Air_PayDataEvent) {
        AirData = event.data
        ClassType = event.ClassType
        fromCode = event.fromCode
        toCode = event.toCode
        OrdrNumber = event.oderNumber
        FlightNo = event.FlightNo
        // This clears the list held so far. A non-null list from the event then replaces it by
        // a copy, and the rows shown are rebuilt from its name, ticket type and card number.
        changePassengerInfoList.clear()
        if (event.changePassengerInfoList != null) {
            changePassengerInfoList = event.changePassengerInfoList!!.toMutableList()
            showPeople_list.clear()
            for (pe in changePassengerInfoList) {
                val pePBean = AirPeoPleBean()
                pePBean.name = pe.name
                pePBean.TypeName = pe.ticketType
                pePBean.IDcard = pe.cardNo
                showPeople_list.add(pePBean)
            }
        }


    }


    /**
     * The isRegistered check keeps unregister from running when initView never registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault()
                    .unregister(this)
        }
    }

    /**
     * This is posted sticky for Air_AddPeopleActivity: typeCode 0 with a null person asks for a
     * new passenger, and 1 carries the person to edit.
     */
    data class PeopleEvent constructor(val person: AirPeoPleBean?, val typeCode: Int) {

        override fun toString(): String {
            return "Air_PeopelEvent(data=$person, TYPE=$typeCode)"
        }
    }

    /**
     * This is the reply from the passenger screen. Air_PeopelReturnEvent adds a row only for
     * typeCode 0 with an id of 10088; any other event replaces the row with a matching id.
     */
    data class PeopleReturnEvent constructor(val person: AirPeoPleBean?, val typeCode: Int) {

        override fun toString(): String {
            return "Air_PeopelReturnEvent(data=$person, TYPE=$typeCode)"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Air_PeopelReturnEvent(event: PeopleReturnEvent) {
        Log.e("", "event.data.id11: " + event.person!!.id)
        if (event.person != null) {
            // A new passenger gets the last row's id plus one, or 1 when the list is empty; with
            // rows of ids 1 and 2, the new one gets 3.
            if (event.typeCode == 0 && event.person.id == 10088) {
                if (showPeople_list.size == 0) {
                    event.person.id = 1

                } else {
                    event.person.id = showPeople_list[showPeople_list.size - 1].id!! + 1
                }
                Log.e("", "event.data.id2222: " + event.person.id)
                showPeople_list.add(event.person)

            } else {
                // Otherwise the row with the same id is replaced by the returned person at the
                // same index, which keeps the list order; the loop breaks at once, so iteration
                // does not continue over the changed list.
                for (data in showPeople_list) {
                    Log.e("", "data.id: " + data.id)
                    if (data.id!! == event.person.id) {
                        val index = showPeople_list.indexOf(data)
                        showPeople_list.remove(data)
                        showPeople_list.add(index, event.person)
                        break
                    }
                }
            }

            // The whole list is refreshed because either an add or a replace may have happened.
            Adapter_People!!.notifyDataSetChanged()
        }

    }

    /**
     * These lists are reused between calls and cleared at the start of createPanheAirTicketOrder,
     * so a second submit does not send the flight or the passengers twice.
     */
    private val flights_list: MutableList<CreatePanheAirTicketOrderApi.PanheFlightInfoForm> =
            ArrayList()
    private val Passengers: MutableList<CreatePanheAirTicketOrderApi.PanhePassengerInfoForm> =
            ArrayList()
    /**
     * The order is built from one flight form, taken from AirData, ClassBean and the event's city
     * codes, plus one passenger form per row of showPeople_list. It is sent together with the
     * contact fields and the session token.
     */
    fun createPanheAirTicketOrder() {
        WaitDialog.show("正在提交订单")

        flights_list.clear()
        val flightInfoForm = CreatePanheAirTicketOrderApi.PanheFlightInfoForm()
        flightInfoForm.setFlightNo(AirData!!.flightNo)         //航班编号
        flightInfoForm.setFromCityCode(fromCode)
        flightInfoForm.setToCityCode(toCode)
        flightInfoForm.setFromAirportCode(AirData!!.fromAirportCode)
        flightInfoForm.setToAirportCode(AirData!!.toAirportCode)
        flightInfoForm.setFromDateTime(AirData!!.fromDateTime)    //出发时间
        flightInfoForm.setToDateTime(AirData!!.toDateTime)    //到达时间
        flightInfoForm.setFromTerminal(AirData!!.fromTerminal)    //出发航站楼
        flightInfoForm.setToTerminal(AirData!!.toTerminal)    //目的地航站楼
        flightInfoForm.setCabinCode(ClassBean!!.cabinCode)    //仓位代码
        flightInfoForm.setCabinBookParms(ClassBean!!.cabinBookPara)
        flightInfoForm.setIsShareFlight(AirData!!.shareFlight)    //是否是共享航班
        flightInfoForm.setRealFlightNo(AirData!!.realFlightNo)
        // Each order carries exactly one flight form.
        flights_list.add(flightInfoForm)
        Passengers.clear()
        // Passengers are sent in the order they are shown in the list.
        for (bean in showPeople_list) {
            val pe = CreatePanheAirTicketOrderApi.PanhePassengerInfoForm()
            pe.setName(bean.name)  //乘客姓名
            pe.setTicketType(bean.Type) //乘客类型
            pe.setCardType(bean.IDcardType) //证件类型
            pe.setCardNo(bean.IDcard)  //证件号码
            pe.setBirthday(bean.Birthday) //出生日期
            pe.setMobile(bean.mobile)    //手机号码
            Passengers.add(pe)

        }
        EasyHttp.post(this)
                .api(
                    CreatePanheAirTicketOrderApi().apply {
                        mayimaToken = UserSession.getToken()
                        setFlightRangeType(0)
                        setContactName(et_name!!.text.toString())
                        setContactMobile(et_phone!!.text.toString())
                        setFlights(flights_list)
                        setPassengers(Passengers)
                    }
                )
                .request(object :
                        OnHttpListener<HttpData<CreatePanheAirTicketOrderBean>> {


                    // On success, a TrainFinshActivityEvent(true) goes to its subscribers, the pay
                    // screen opens with the returned thirdOrderNumber and the value 2, and this
                    // screen closes.
                    override fun onSucceed(data: HttpData<CreatePanheAirTicketOrderBean>?) {
                        org.greenrobot.eventbus.EventBus.getDefault()
                                .post(com.raltevex.mym.ui.activity.main.travel.TravelActivity.TrainFinshActivityEvent(true))

                        Air_OlderPayActivity.startWithOlderNo(
                            this@Air_List_DetailActivity,
                            data!!.data!!.thirdOrderNumber!!,2
                        )
                        finish()
                        WaitDialog.dismiss()
                    }

                    // On failure, the error message is shown and the dialog is closed; the screen
                    // stays open, so the user can submit again.
                    override fun onFail(e: Exception?) {
                        toast(e?.message)
                        WaitDialog.dismiss()
                    }
                })

    }

    /**
     * This holds the passengers of the order being changed, copied from the event. An empty list
     * means a new booking, and its size is the switch checked in initView, the adapter and
     * onClick.
     */
    var changePassengerInfoList: MutableList<ApplyChangePanheAirTicketApi.PanheChangePassengerInfoForm> =
            java.util.ArrayList()

    /**
     * The change request names the order by OrdrNumber and sends one new flight form, together
     * with the fixed passenger list from the event.
     */
    private fun ChangePanheAirTicket() {
        WaitDialog.show("正提交改签订单数据")
        val flightInfoFormLit = java.util.ArrayList<ApplyChangePanheAirTicketApi.PanheChangeFlightInfoForm>()
        val forms = ApplyChangePanheAirTicketApi.PanheChangeFlightInfoForm()
        // FlightNo from the event is the flight being replaced; the new flight and cabin come from
        // AirData and ClassBean.
        forms.originalFlightNo = FlightNo
        forms.flightNo = AirData!!.flightNo
        forms.fromAirportCode = AirData!!.fromAirportCode
        forms.toAirportCode = AirData!!.toAirportCode
        forms.fromDateTime = AirData!!.fromDateTime
        forms.toDateTime = AirData!!.toDateTime
        forms.fromTerminal = AirData!!.fromTerminal
        forms.toTerminal = AirData!!.toTerminal
        forms.cabinCode = ClassBean!!.cabinCode
        flightInfoFormLit.add(forms)
        EasyHttp.post(this)
                .api(
                    ApplyChangePanheAirTicketApi().apply {
                        mayimaToken = UserSession.getToken()
                        orderNo = OrdrNumber
                        changeType = 1
                        remark = ""
                        // The qualifier makes the right side read this activity's list rather than
                        // a same-named property of the request.
                        changePassengerInfoList = this@Air_List_DetailActivity.changePassengerInfoList
                        changeFlightInfoList = flightInfoFormLit
                    }
                )
                .request(object :
                        OnHttpListener<HttpData<ChangePanheAirTicketBean>> {

                    // On success, the pay screen opens with both the air order number and the
                    // change order number returned, and this screen closes.
                    override fun onSucceed(data: HttpData<ChangePanheAirTicketBean>?) {
                        org.greenrobot.eventbus.EventBus.getDefault()
                                .post(com.raltevex.mym.ui.activity.main.travel.TravelActivity.TrainFinshActivityEvent(true))

                        Air_OlderPayActivity.startWithChangeOrder(
                            this@Air_List_DetailActivity,
                            data!!.data!!.airOrderNo!!, data.data!!.airChangeOrderNo!!,2
                        )
                        finish()
                        WaitDialog.dismiss()
                    }

                    // On failure, the message is shown and the dialog closed, leaving the screen
                    // open.
                    override fun onFail(e: Exception?) {
                        toast(e?.message)
                        WaitDialog.dismiss()
                    }
                })


    }

    companion object {

        /**
         * The screen starts with no extras, so its flight data must already have been posted as a
         * sticky Air_PayDataEvent; AirDataEvent is the only source of that data.
         */
        fun launch(context: Context) {
            val intent = Intent(context, Air_List_DetailActivity::class.java)
            context.startActivity(intent)
        }
    }
}
