/*
 * Lets the user pick a train or flight trip, with departure, destination and date, and then
 * search, open the order list or the 12306 account screen. initView sets the mode from the "Type"
 * extra, registers for EventBus and wires the clicks. initData starts an AMap location request and
 * fetches the optional dates. The location callback fills the departure with the current city. The
 * station and day pickers send their results back through the @Subscribe handlers. Those handlers
 * update shared state: reavel_type, select, the station types and air codes, select_date and
 * select_data_list. Search posts these values as a sticky event for the list screens.
 */
package com.raltevex.mym.ui.activity.main.travel

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.ServiceSettings
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.aop.Permissions
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.ApplyChangePanheAirTicketApi
import com.raltevex.mym.http.api.FullOptionalDateInfoApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.FullOptionalDateInfoBean
import com.raltevex.mym.ui.activity.main.aircraft.Air_ListActivity
import com.raltevex.mym.ui.activity.main.aircraft.Air_Older_ListActivity
import com.raltevex.mym.ui.activity.main.aircraft.Air_Select_stationActivity
import com.raltevex.mym.ui.views.calendarview.bean.DateBean

import app.util2.AppUtils2
import app.ids.UserSession

import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Activity that also receives its own AMap location fixes through AMapLocationListener; the client
 * is created in location() and released in onDestroy.
 */
class TravelActivity : AppActivity(), AMapLocationListener {

    //声明AMapLocationClient类对象
    var mLocationClient: AMapLocationClient? = null

    //声明AMapLocationClientOption对象
    var mLocationOption: AMapLocationClientOption? = null

    //当前选择的地点  0 出发地  1 目的地
    var select = 0

    /**
     * Stays null until a FullOptionalDateInfo request succeeds, and each success replaces it. The
     * date picker and search read it only through loadedDates(), which stops them while it is
     * null.
     */
    var select_data_list : FullOptionalDateInfoBean ?=null
    //日期
    var select_date : DateBean ?= null

    //车票类型 1 火车   2 飞机
    var reavel_type = 1

    @RequiresApi(Build.VERSION_CODES.O)
    var today: LocalDate = LocalDate.now()   // 当前日期
    @RequiresApi(Build.VERSION_CODES.O)
    var year = today.year
    @RequiresApi(Build.VERSION_CODES.O)
    var month = today.monthValue
    @RequiresApi(Build.VERSION_CODES.O)
    var day = today.dayOfMonth

    //当前地点 实时定位
    var location_name = ""
    //当前地点三字码
    var location_code = ""

    //  出发城市类型
    var fromStationType  = 2

    //  出发城市机场代号
    var fromAirCode : String  = ""
    //  到达城市类型
    var toStationType  = 2
    //  到达城市机场代号
    var toAirCode: String  = ""
    /**
     * Both entry points open this screen; with Type 2 it starts in flight mode, and any other
     * value, or no extra (read as 1), keeps train mode.
     */
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TravelActivity::class.java))
        }
        fun start(context: Context,type:Int) {
            val intent = Intent(context, TravelActivity::class.java)
            intent.putExtra("Type",type)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_travel
    }

    /**
     * Reads the launch mode, copies the flight-mode settings of the aircraft click branch when
     * Type is 2, and routes every tappable view to onClick.
     */
    @SuppressLint("NewApi")
    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when it is missing; onDestroy undoes it with the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        //高德地图隐私协议
        ServiceSettings.updatePrivacyShow(this, true, true)
        // Records privacy display and consent for the AMap services before any AMap request is
        // made.
        ServiceSettings.updatePrivacyAgree(this, true)
        // The default travel date is today, so search works even if the user never opens the day
        // picker.
        select_date = DateBean(year,month,day,2)
        val type = intent.getIntExtra("Type",1)
        // In flight mode the date list must be fetched with reavel_type 2, so the request is made
        // after the type is switched.
        if(type==2)
        {
            reavel_type = 2
            toStationType = 2
            fromStationType = 2
            fromAirCode = ""
            toAirCode = ""
            findViewById<TextView>(R.id.tv_aircraft).background=getDrawable(R.drawable.ico_travel_select_2)
            findViewById<TextView>(R.id.tv_train).background=null
            findViewById<ImageView>(R.id.iv_logo).setImageDrawable(getDrawable(R.drawable.ico_airport))
            findViewById<TextView>(R.id.tv_train_login).visibility= View.GONE
            FullOptionalDateInfo()
        }


        // Every view listed here goes to onClick, which tells them apart by comparing the clicked
        // view with each findViewById result.
        setOnClickListener(
            findViewById<TextView>(R.id.tv_train),findViewById<TextView>(R.id.tv_aircraft),
            findViewById<TextView>(R.id.tv_go),findViewById<ImageView>(R.id.iv_logo),
            findViewById<TextView>(R.id.tv_destination),findViewById<LinearLayout>(R.id.ll_date),
            findViewById<TextView>(R.id.tv_date),findViewById<TextView>(R.id.tv_day),
            findViewById<TextView>(R.id.tv_search),findViewById<TextView>(R.id.tv_train_login),
            findViewById<TextView>(R.id.tv_order))
    }

    @SuppressLint("NewApi")
    override fun initData() {

        // Builds the month-day label, for example month 3 and day 7 give "3月7日"; onClick passes
        // this text on to the day picker.
        findViewById<TextView>(R.id.tv_date).text = "${month}月$day"+"日"
        findViewById<TextView>(R.id.tv_day).text = "今天"
        // Location and the date-list request run side by side; neither waits for the other.
        location()
        FullOptionalDateInfo()
    }

    /**
     * The optional dates. select_data_list stays null until the date-info request succeeds; until
     * then this says so, asks again and gives null.
     */
    private fun loadedDates(): FullOptionalDateInfoBean? = select_data_list ?: run {
        toast("可选日期加载中，请稍后再试")
        // Asks again so that a later tap can succeed. Returning null lets callers leave early with
        // ?: return.
        FullOptionalDateInfo()
        null
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        // Closes the "locating" dialog in case no location callback arrived before the screen
        // closed.
        WaitDialog.dismiss()
        // The client exists only if location() ran. Destroying it releases the AMap
        // location resources.
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
    }


    @Permissions("android.permission.ACCESS_FINE_LOCATION")
    private fun location()
    {

        // The dialog stays up until onLocationChanged gets a non-null result or the activity is
        // destroyed.
        WaitDialog.show("正在获取当前位置")
        //初始化AMapLocationClient
        mLocationClient = AMapLocationClient(applicationContext)
        mLocationClient!!.setLocationListener(this)
        //初始化AMapLocationOption
        mLocationOption = AMapLocationClientOption()
        //设置定位模式
        mLocationOption!!.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        mLocationOption!!.isNeedAddress=true
        //true表示只定位一次
        mLocationOption!!.isOnceLocation=false
        mLocationOption!!.isWifiActiveScan=true
        mLocationOption!!.isMockEnable=false
        // Continuous mode with a 2000 ms interval; onLocationChanged stops the client after its
        // first non-null callback, so in effect one fix is used.
        mLocationOption!!.interval = 2000
        //给定位客户端对象设置定位参数
        mLocationClient!!.setLocationOption(mLocationOption)
        //启动定位
        mLocationClient!!.startLocation()

    }

    /**
     * Only errorCode 0 counts as success, and only the city is used from it. A null location
     * leaves the dialog up and the client running.
     */
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        if (aMapLocation != null) {
            if (aMapLocation.errorCode == 0) {
                //可在其中解析amapLocation获取相应内容。
                val locationType = aMapLocation.locationType//获取当前定位结果来源

                val latitude = aMapLocation.latitude//获取纬度

                val longitude = aMapLocation.longitude//获取经度

                val accuracy = aMapLocation.accuracy//获取精度信息

                val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

                val date = Date(aMapLocation.time)

                df.format(date)//定位时间

                val address = aMapLocation.address//地址

                val country = aMapLocation.country//国家信息

                val province = aMapLocation.province//省信息

                val city = aMapLocation.city//城市信息

                val district = aMapLocation.district//城区信息

                val street = aMapLocation.street//街道信息

                val streetNum = aMapLocation.streetNum//街道门牌号信息

                val cityCode = aMapLocation.cityCode//城市编码

                val adCode = aMapLocation.adCode//地区编码
                // The city becomes both the departure label and location_name, which
                // SelectDataEvent compares with to decide if a station type is 2.
                findViewById<TextView>(R.id.tv_go).text = aMapLocation.city
                location_name = aMapLocation.city
                fromStationType = 2
            } else {
                // On failure location_name stays empty and the departure label keeps its layout
                // text.
                Toast.makeText(applicationContext,"定位失败",Toast.LENGTH_LONG).show()
            }
            // Dialog and updates are stopped on success and on error alike.
            WaitDialog.dismiss()
            mLocationClient!!.stopLocation()
        }
    }
    /**
     * 获取可选日期信息
     */
    private fun FullOptionalDateInfo(){
        // GET request for the optional travel dates, using the session token and the current
        // reavel_type as the panhe type. On success the body replaces select_data_list. On failure
        // only the message is toasted, so loadedDates keeps blocking.
        EasyHttp.get(this)
            .api(FullOptionalDateInfoApi().apply {
                setToken(UserSession.getToken())
                setPanheType(reavel_type)
            })
            .request(object :
                HttpCallback<HttpData<FullOptionalDateInfoBean>?>(this) {
                override fun onSucceed(data: HttpData<FullOptionalDateInfoBean>?) {
                    select_data_list = data!!.getData()!!
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)

                }
            })
    }
    
    @SingleClick
    @SuppressLint("NewApi")
    override fun onClick(view: View) {

        if(view == findViewById<TextView>(R.id.tv_train))
        {
            // Acts only on a real switch from flight to train. It resets both types, the date (to
            // today) and the labels, sets the destination label to "北京", and refetches the dates.
            // The air codes are left as they are.
            if(reavel_type == 2)
            {
                toStationType = 2
                fromStationType = 2
                select_date = DateBean(year,month,day,2)
                findViewById<TextView>(R.id.tv_date).text = "${month}月$day"+"日"
                findViewById<TextView>(R.id.tv_day).text = "今天"
                reavel_type = 1
                findViewById<TextView>(R.id.tv_train).background=getDrawable(R.drawable.ico_travel_select_1)
                findViewById<TextView>(R.id.tv_aircraft).background=null
                findViewById<ImageView>(R.id.iv_logo).setImageDrawable(getDrawable(R.drawable.ico_train))
                findViewById<TextView>(R.id.tv_train_login).visibility= View.VISIBLE
                findViewById<TextView>(R.id.tv_go).text = location_name
                findViewById<TextView>(R.id.tv_destination).text = "北京"
                FullOptionalDateInfo()
            }

        }else if(view == findViewById<TextView>(R.id.tv_aircraft))
        {
            // Switch to flight mode: clears both air codes so a train station name is never sent
            // with an old code, then refetches flight dates. select_date and the date labels are
            // kept.
            if(reavel_type == 1)
            {
                reavel_type = 2
                toStationType = 2
                fromStationType = 2
                fromAirCode = ""
                toAirCode = ""
                findViewById<TextView>(R.id.tv_aircraft).background=getDrawable(R.drawable.ico_travel_select_2)
                findViewById<TextView>(R.id.tv_train).background=null
                findViewById<ImageView>(R.id.iv_logo).setImageDrawable(getDrawable(R.drawable.ico_airport))
                findViewById<TextView>(R.id.tv_train_login).visibility= View.GONE
                findViewById<TextView>(R.id.tv_go).text = location_name
                findViewById<TextView>(R.id.tv_destination).text = "北京"
                FullOptionalDateInfo()
            }
        }else if(view == findViewById<TextView>(R.id.tv_go))
        {
            // select tells SelectDataEvent which side the picker's answer fills: 0 departure, 1
            // destination.
            select = 0
            if(reavel_type == 2)
            {
                Air_Select_stationActivity.start(this)
            }else{
                Travel_Select_stationActivity.start(this)
            }

        }else if(view == findViewById<ImageView>(R.id.iv_logo))
        {
            // Swaps the labels, air codes and station types together so each name stays paired
            // with its own code and type.
            val go = findViewById<TextView>(R.id.tv_go).text
            findViewById<TextView>(R.id.tv_go).text = findViewById<TextView>(R.id.tv_destination).text
            findViewById<TextView>(R.id.tv_destination).text = go
            val goCode = fromAirCode
            fromAirCode = toAirCode
            toAirCode = goCode
            val goType = fromStationType
            fromStationType = toStationType
            toStationType = goType
        }else if(view == findViewById<TextView>(R.id.tv_destination))
        {
            select = 1
            if(reavel_type == 2)
            {
                Air_Select_stationActivity.start(this)
            }else{
                Travel_Select_stationActivity.start(this)
            }
        }else if(view == findViewById<TextView>(R.id.tv_date) ||view == findViewById<TextView>(R.id.tv_day)
            || view == findViewById<LinearLayout>(R.id.ll_date))
        {

            // The list is posted before the day picker starts.
            val dateList = loadedDates() ?: return
            // Posted sticky so Select_DayActivity can still receive the list after it starts.
            EventBus.getDefault().postSticky(TrainDateEvent(dateList))

            // Passes the current label text and mode so the picker can open on the shown date for
            // that kind of ticket.
            Select_DayActivity.start(this,findViewById<TextView>(R.id.tv_date).text.toString(),reavel_type)
        }else if(view == findViewById<TextView>(R.id.tv_search))
        {
            // Search, like the date picker, does nothing until the date list has loaded.
            val dateList = loadedDates() ?: return
            if(reavel_type!=2)
            {
                // The train search takes the plain label texts, the two station types, the chosen
                // date and the date list; Train_ListActivity reads them from this sticky event.
                EventBus.getDefault().postSticky(TrainDataEvent(findViewById<TextView>(R.id.tv_go).text.toString(),fromStationType,findViewById<TextView>(R.id.tv_destination).text.toString(),toStationType,select_date!!,dateList))
                Train_ListActivity.start(this)
            }else{
                // For flights the air code is appended after "|" when one is known, for example
                // label "城市" and code "ABC" give "城市|ABC"; without a code only the name is sent.
                var from = findViewById<TextView>(R.id.tv_go).text.toString()
                if(fromAirCode!="")
                {
                    from = findViewById<TextView>(R.id.tv_go).text.toString()+"|$fromAirCode"
                }
                var to = findViewById<TextView>(R.id.tv_destination).text.toString()
                if(toAirCode!="")
                {
                     to = findViewById<TextView>(R.id.tv_destination).text.toString()+"|$toAirCode"
                }
                // A fresh search has no cabin, airline, flight, order or passengers, so those
                // fields get 0, empty strings and null.
                EventBus.getDefault().postSticky(AirDataEvent(from,fromStationType,to,toStationType,0,"","","",null,select_date!!,dateList))
                Air_ListActivity.start(this)
            }

        }else if(view == findViewById<TextView>(R.id.tv_train_login))
        {


            // The account flag chooses between the account-info screen and the 12306 login screen.
            val userInfo = UserSession.getUserInfo()!!
            if(userInfo.setTrainAccount!!)
            {
                Travel_Login_inforActivity.start(this)
            }else{
                Travel_LoginActivity.start(this)
            }
        }else if(view == findViewById<TextView>(R.id.tv_order))
        {
            // The order list follows the current mode: flight orders in mode 2, train orders
            // otherwise.
            if(reavel_type == 2)
            {
                Air_Older_ListActivity.launch(this)
            }else{
                Train_older_listActivity.start(this)
            }
        }
    }

    /**
     * Receives the chosen station. In flight mode the data is "name|code", for example "北京|XYZ"
     * sets the label to 北京 and the code to XYZ, and index 1 needs a "|" to be present. In train
     * mode the data is a plain name. Either way the type becomes 2 when the name equals
     * location_name and 1 otherwise.
     */
    @Subscribe
    fun SelectDataEvent(event: Travel_Select_stationActivity.SelectDataEvent) {
        if(reavel_type == 2)
        {
            if(select == 0)
            {
                fromAirCode = event.data.split ("|")[1]

                if(event.data.split ("|")[0] == location_name)
                {
                    fromStationType = 2
                }else{
                    fromStationType = 1
                }
                findViewById<TextView>(R.id.tv_go).text = event.data.split ("|")[0]
            }else{
                toAirCode = event.data.split ("|")[1]
                findViewById<TextView>(R.id.tv_destination).text = event.data.split ("|")[0]
                if(event.data.split ("|")[0] == location_name)
                {
                    toStationType = 2
                }else{
                    toStationType = 1
                }
            }
        }else{
            if(select == 0)
            {
                if(event.data == location_name)
                {
                    fromStationType = 2
                }else{
                    fromStationType = 1
                }
                findViewById<TextView>(R.id.tv_go).text = event.data
            }else{
                findViewById<TextView>(R.id.tv_destination).text = event.data
                if(event.data == location_name)
                {
                    toStationType = 2
                }else{
                    toStationType = 1
                }
            }
        }

    }


    /**
     * Runs again after returning from the login screens, so the label shows the current 12306
     * login state.
     */
    override fun onResume() {
        super.onResume()
        if(UserSession.getUserInfo()?.setTrainAccount!!)
        {
            findViewById<TextView>(R.id.tv_train_login).text = "12306"
        }else{
            findViewById<TextView>(R.id.tv_train_login).text = "12306(未登录)"
        }
    }

    /**
     * Stores the picked date and labels it. Only day numbers are compared: with today being day 7,
     * day 7 gives 今天, day 8 明天, day 9 后天. Any other day gets a weekday name, worked out by parsing
     * formatIsoDate() as "yyyy-MM-dd".
     */
    @RequiresApi(Build.VERSION_CODES.O)
    @Subscribe
    fun SelectDateEvent(event: Select_DayActivity.SelectDateEvent) {
        val date = event.data
        select_date = date
        findViewById<TextView>(R.id.tv_date).text = date.formatMonthDay()
        if(day == date.day)
        {
            findViewById<TextView>(R.id.tv_day).text = "今天"
        }else if(day.toString() ==(date.day-1).toString())
            {
                findViewById<TextView>(R.id.tv_day).text = "明天"
            }else if(day.toString() ==(date.day-2).toString())
            {
                findViewById<TextView>(R.id.tv_day).text = "后天"
            }else{
                val s: String = date.formatIsoDate()
                //String转Date
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                val date = simpleDateFormat.parse(s)
                val week = AppUtils2.getWeekDayName(date)
                findViewById<TextView>(R.id.tv_day).text = week
            }


    }

     /**
      * Carries the loaded date list to the day picker as a sticky event.
      */
     data class TrainDateEvent(var date_list: FullOptionalDateInfoBean)
     data class TrainFinshActivityEvent(var close : Boolean)


    /**
     * Train search input, posted sticky before Train_ListActivity starts.
     */
    data class TrainDataEvent(var From: String,
                              var FromType: Int,
                              var To: String,
                              var ToType: Int,
                              var select_date: DateBean,
                              var date_list: FullOptionalDateInfoBean)

    /**
     * Flight search input for Air_ListActivity. The cabin, airline, flight number, order and
     * passenger fields are filled only by other callers; this screen leaves them empty.
     */
    data class AirDataEvent(
        val From: String,                 // 出发地
        var FromType: Int,                 // 出发站类型
        var To: String,                   // 到达地
        var ToType: Int,                   // 到达站类型
        val cabinLevel: Int,              // 舱位等级
        val airlineCode: String,          // 航司代码
        val flightNo: String,             // 航班号
        val orderNo: String,              // 订单号
        val changePassengerInfoList: List<ApplyChangePanheAirTicketApi.PanheChangePassengerInfoForm>?, // 乘机人列表，可为空
        var select_date: DateBean,          // 出发日期
        var date_list: FullOptionalDateInfoBean // 可选日期列表
    )


}
