/*
 * Shows one flight's schedule and lists its cabin classes so the user can pick one to book. The
 * flight, its cabins and the order and passenger details arrive in a sticky Air_ListDataEvent,
 * which TrainDataEvent copies into fields that initData and the row adapter then read. Tapping an
 * enabled Book button runs checkCabinAndPrice. If the cabin can still be booked, it posts a sticky
 * Air_PayDataEvent and opens Air_List_DetailActivity; otherwise a dialog closes this screen. A
 * TravelActivity.TrainFinshActivityEvent also finishes the activity.
 */
package com.raltevex.mym.ui.activity.main.aircraft

import android.annotation.SuppressLint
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
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.ApplyChangePanheAirTicketApi
import com.raltevex.mym.http.api.CheckCabinAndPriceApi
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.CheckCabinAndPriceBean
import com.raltevex.mym.http.model.bean.QueryFlightInfoBean
import com.raltevex.mym.ui.activity.main.travel.TravelActivity
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.hjq.http.EasyHttp
import com.kongzue.dialogx.dialogs.MessageDialog
import app.util2.AppUtils2
import app.ids.UserSession
import java.text.SimpleDateFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Air_Select_ClassActivity : AppActivity() {
    companion object {
        /**
         * Only launches the screen, so the sticky Air_ListDataEvent must already be posted;
         * otherwise TrainData stays null and initData throws on its first !!.
         */
        fun start(context: Context) {
            val intent = Intent(context, Air_Select_ClassActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Lowest cabin level the user may choose: with CabinLevel 2, a cabin of level 1 gets a
     * disabled Book button and one of level 3 an enabled one.
     */
    var CabinLevel = 0

    private var Adapter: SuperAdapter? = null

    var TrainData : QueryFlightInfoBean.PanheFlightInfoEntity? = null

    private val tv_from_time: TextView? by lazy {
        findViewById(R.id.tv_from_time)
    }

    private val tv_to_time: TextView? by lazy {
        findViewById(R.id.tv_to_time)
    }

    private val tv_from: TextView? by lazy {
        findViewById(R.id.tv_from)
    }

    private val tv_bc: TextView? by lazy {
        findViewById(R.id.tv_bc)
    }

    private val tv_to: TextView? by lazy {
        findViewById(R.id.tv_to)
    }

    private val iv_logo: ImageView? by lazy {
        findViewById(R.id.iv_logo)
    }

    /**
     * The adapter keeps this same list instance, which is why TrainDataEvent clears and refills it
     * instead of assigning a new list.
     */
    private var show_list:MutableList<QueryFlightInfoBean.PanheFlightInfoEntity.PanheCabinInfoEntity> = mutableListOf()

    /**
     * Parses only the date half of fromDateTime, and only to get the weekday name.
     */
    val format = SimpleDateFormat("yyyy-MM-dd")

    var fromCode = ""
    var toCode = ""

    var OrdrNumber = ""
    var FlightNo = ""

    /**
     * Replaced only when the incoming event carries a non-null list; otherwise it stays empty and
     * is passed on empty.
     */
    var changePassengerInfoList: List<ApplyChangePanheAirTicketApi.PanheChangePassengerInfoForm> = ArrayList()

    override fun getLayoutId() = R.layout.activity_air_select_class

    override fun initView() {
        //注册EventBus事件
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }

    override fun initData() {
        // fromDateTime must be a date and a time joined by one space, as in "yyyy-MM-dd HH:mm:ss".
        // In the text below, a flyDuration of "2:15" becomes "历时约2时15分".
        val date = format.parse(TrainData!!.fromDateTime!!.split(" ")[0])
        val tv_time = findViewById<TextView>(R.id.tv_time)
        tv_time.text =  TrainData!!.fromDateTime!!.split(" ")[0] +
                " "+AppUtils2.getWeekDayName(date) +" 历时约" + TrainData!!.flyDuration!!.replace(":","时")+"分"

        // Keeps only hours and minutes, so "08:30:00" shows as "08:30". The time needs at least
        // two colon-separated parts or indexing throws.
        var from_time = TrainData!!.fromDateTime!!.split(" ")[1].split(":")
        tv_from_time!!.text = "${from_time[0]}:${from_time[1]}"

        var to_time = TrainData!!.toDateTime!!.split(" ")[1].split(":")
        tv_to_time!!.text = "${to_time[0]}:${to_time[1]}"

        tv_from!!.text = "${TrainData!!.fromAirportName}${TrainData!!.fromTerminal}"

        tv_bc!!.text = "${TrainData!!.airlineCompany} ${TrainData!!.flightNo}  ｜ ${TrainData!!.craftType}"

        tv_to!!.text = "${TrainData!!.toAirportName}${TrainData!!.toTerminal}"

        // Catches errors while loading the logo and shows them as a toast instead of letting them
        // crash the screen.
        try {
            application?.let { it ->
                GlideApp.with(it)
                    .load(TrainData!!.airlineLogoUrl)
                    .placeholder(R.drawable.ico_no_image)
                    .error(R.drawable.ico_no_image)
                    .into(iv_logo!!)
            }

        }  catch (e: Exception) {
            toast("Exception:" + e.message)
        }
        Adapter = object : SuperAdapter(application, show_list, R.layout.item_air_class) {
            @SuppressLint("ResourceAsColor")
            @RequiresApi(Build.VERSION_CODES.M)
            override fun setWidget(holder: SuperAdapter.BaseViewHolder?, position: Int) {
                // Each row shows the flight's airline logo, because the cabin entries carry no
                // logo of their own.
                holder!!.itemView.findViewById<View>(R.id.iv_air_logo).let {
                    try {
                        application?.let { it1 ->
                            GlideApp.with(it1!!)
                                .load(TrainData!!.airlineLogoUrl)
                                .placeholder(R.drawable.ico_no_image)
                                .error(R.drawable.ico_no_image)
                                .into(it as ImageView)
                        }

                    } catch (e: Exception) {
                        toast("Exception:" + e.message)
                    }
                }
                // The adult fare goes through AppUtils2.trimTrailingZeros and gets a ¥ prefix. A
                // null cabinPrice throws here.
                holder!!.itemView.findViewById<TextView>(R.id.tv_price).let {
                    it.text = "¥${
                        AppUtils2.trimTrailingZeros(
                            show_list!!.get(position)!!.cabinPrice!!.adultFarePrice.toString()
                        )
                    }"
                }
                holder!!.itemView.findViewById<TextView>(R.id.tv_cless_name).let {
                    it.text =
                        "${show_list!!.get(position)!!.cabinName}(${show_list!!.get(position)!!.cabinCode})"
                }

                // Seats left are shown only when scarce: 3 gives "剩3张", while 6 hides the view. A
                // null seatLeftNum throws.
                holder!!.itemView.findViewById<TextView>(R.id.tv_shenyu).let {
                    if(show_list!!.get(position)!!.seatLeftNum!! <= 5){
                        it.text = "剩${show_list!!.get(position)!!.seatLeftNum!!}张"
                        it.visibility = View.VISIBLE
                    }else{
                        it.visibility = View.GONE
                    }
                }

                holder!!.itemView.findViewById<TextView>(R.id.tv_predetermine).let {
                    if (CabinLevel <= show_list!!.get(position)!!.cabinLevel!!) {
                        it.setEnabled(true)
                        it.setOnClickListener {
                            // Sends the flight's own airport codes, number and departure time, not
                            // the fromCode/toCode fields taken from the event.
                            checkCabinAndPrice(TrainData!!.fromAirportCode!!,
                                TrainData!!.toAirportCode!!,
                                TrainData!!.flightNo!!,
                                show_list!!.get(position)!!.cabinCode!!,
                                show_list!!.get(position)!!.cabinPrice!!.adultFarePrice!!,
                                show_list!!.get(position)!!.cabinBookPara!!,
                                TrainData!!.fromDateTime!!
                            )
                        }
                    } else {
                        it.setEnabled(false)
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.rl_list_air)?.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = Adapter
        }
    }

    /**
     * Sticky delivery hands over the last posted Air_ListDataEvent even if it was posted before
     * this activity existed. A null cabins list throws here.
     */
    @Subscribe(sticky = true)
    fun TrainDataEvent(event: Air_ListActivity.Air_ListDataEvent){
        this.TrainData = event.data
        show_list.clear()
        show_list.addAll(TrainData!!.cabins!!)
        fromCode = event.fromCode2
        toCode = event.toCode2
        CabinLevel = event.cabinLevel2
        OrdrNumber = event.orderNumber2
        FlightNo = event.flightNo2
        event.changePassengerInfoList2?.let { changePassengerInfoList = it }

    }

    /**
     * MAIN_ORDERED queues delivery on the main thread, so finish() runs after the posting code has
     * returned.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun TrainFinshActivityEvent(event:TravelActivity.TrainFinshActivityEvent){
        this.finish()
    }

    /**
     * The wait dialog stays up until onSucceed or onFail dismisses it.
     */
    private fun checkCabinAndPrice(fromCode:String, toCode:String, flightNo:String, cabinCode:String,
                           adultFarePrice:Double, cabinBookPara:String, fromDate:String) {
        WaitDialog.show("正在检查航班信息")
        EasyHttp.post(this)
            .api(CheckCabinAndPriceApi().apply {
                mayimaToken = UserSession.getToken()
                setFromAirportCode(fromCode)
                setToAirportCode(toCode)
                setFlightNo(flightNo)
                setCabinCode(cabinCode)
                setAdultFarePrice(adultFarePrice)
                setCabinBookPara(cabinBookPara)
                setFromDateTime(fromDate)
            })
            .request(object : OnHttpListener<HttpData<CheckCabinAndPriceBean>> {
                override fun onSucceed(result: HttpData<CheckCabinAndPriceBean>?) {
                    WaitDialog.dismiss()
                    // Inside this callback fromCode and toCode are the method's parameters, which
                    // hide the fields of the same names. A missing data or canBook throws.
                    if (result?.data!!.canBook!!){
                        // Posted sticky so the detail screen can pick it up when it registers.
                        // ClassType carries the chosen cabinCode.
                        EventBus.getDefault().postSticky(Air_PayDataEvent(TrainData!!,cabinCode,fromCode,toCode,OrdrNumber,changePassengerInfoList,FlightNo))
                        Air_List_DetailActivity.launch(this@Air_Select_ClassActivity)
                    }else{
                        // Picks the message from newFare: null means the cabin has no seats left,
                        // and non-null means its price changed. Confirming closes this screen so
                        // the user goes back to reload the flights.
                        MessageDialog.build()
                            .setTitle("温馨提示")
                            .setMessage(if(result?.data!!.newFare == null){
                                "该舱位余票不足，请返回上个页面重新获取航班信息～"
                            }else{
                                "该舱位价格发生变动，请返回上个页面重新获取航班信息～"
                            })
                            .setOkButton("确认") { _, _ ->
                                finish()
                                false
                            }
                            .show()

                    }
                }

                // Shows the error text, then closes the wait dialog so the screen is usable again.
                override fun onFail(e: Exception?) {
                    toast(e?.message)
                    WaitDialog.dismiss()
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering keeps later finish or data events from reaching this destroyed activity
        // and lets EventBus drop its reference to it.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Data handed to the next screen. oderNumber and FlightNo come from the Air_ListDataEvent
     * fields, while data.flightNo is the selected flight's own number.
     */
    data class Air_PayDataEvent(val data: QueryFlightInfoBean.PanheFlightInfoEntity,
                            val ClassType:String,
                            val fromCode:String,val toCode:String,
                            val oderNumber:String,
                            val changePassengerInfoList:List<ApplyChangePanheAirTicketApi.PanheChangePassengerInfoForm>?,
                            val FlightNo:String
    )

}
