/*
 * Drives the payment screen for an air ticket order or, when an airChangeOrderNo extra is present,
 * for a ticket change order. It loads the order detail and the points-exchange info, counts down
 * to the payment deadline and lists passengers with their prices. The bottom button moves from a
 * "去支付" preview to "确认支付". Cash payments (dh_type 2) then go straight to payPanheAirTicketOrder,
 * while points payments (dh_type 1) first need a six-digit payment password checked by Checking.
 * The server reply launches WeChat or Alipay, and on success an EventBus PayInfoEvent or the
 * Alipay handler leads to ToActivity, which opens the order detail and closes this screen.
 */
package com.raltevex.mym.ui.activity.main.aircraft

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.KeyboardUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.CancelChangePanheAirTicketApi
import com.raltevex.mym.http.api.CancelPanheAirTicketOrderApi
import com.raltevex.mym.http.api.ConfirmChangePanheTrainTicketApi
import com.raltevex.mym.http.api.GetPanheChangeAirTicketOrderDetailApi
import com.raltevex.mym.http.api.PanheAirTicketOrderDetailApi
import com.raltevex.mym.http.api.PayIntegralInfoApi
import com.raltevex.mym.http.api.PayPanheAirTicketOrderApi
import com.raltevex.mym.http.api.isOkPaymentPasswordApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.IntegralExchangeRateBean
import com.raltevex.mym.http.model.bean.PanheAirTicketOrderDetailBean
import com.raltevex.mym.http.model.bean.PayOrderBean
import com.raltevex.mym.http.model.bean.UserBaseInfoBean
import com.raltevex.mym.other.uitls.TimerUtil
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.raltevex.mym.ui.activity.main.travel.TravelActivity
import com.raltevex.mym.ui.activity.mine.SetPayPasswordActivity
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import app.util2.AppUtils2
import app.ids.PayResult
import app.ids.UserSession

import java.math.BigDecimal
import java.text.SimpleDateFormat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.style.MaterialStyle

/**
 *  支付页面
 */
class Air_OlderPayActivity : AppActivity() {
    /**
     * Set just before each pay request from the checkboxes: 0 for Alipay, 1 for WeChat. Points
     * payments always send 0. The success handlers switch on it to choose which SDK to launch.
     */
    var payType:Int = 0
//    0 支付宝 1微信
    var pay_money: Double = 0.0
    /**
     * Created by initTimerUtil after a normal order's detail arrives. It ticks once a second and
     * is stopped when time runs out and in onDestroy.
     */
    private var timerUtil: TimerUtil? = null

    /**
     * Seconds left to pay. The two-minute start value is overwritten with payLimitTime minus now
     * when a normal order loads. For change orders no countdown is started.
     */
    private var currConnTimes = 2 * 60
    /**
     * Order number sent to the pay APIs. It stays empty until a detail request succeeds and copies
     * customerOrderNo.
     */
    var CustomerOrderNo = ""
    /**
     * Passenger adapter bound to show_list. The text of each row depends on whether this is a
     * change order.
     */
    private var Adapter: SuperAdapter? = null
    /**
     * Backing list for Adapter. It is refilled in place with clear plus addAll, so the adapter
     * keeps the same list reference.
     */
    private var show_list: MutableList<PanheAirTicketOrderDetailBean.PanheAirOrderPassengerInfoResponseEntity> =
        ArrayList()
    /**
     * Payment method: 2 pays in yuan through Alipay or WeChat (the default), and 1 pays in points.
     * It is sent as buyType and decides whether a payment password is required.
     */
    var dh_type = 2
    /**
     * Points per yuan, filled by PayIntegralInfo; pay_money × Rate gives the points price. Until
     * that request succeeds it stays 0, so any points price shown before then is 0.
     */
    var Rate = 0.0
    val format = SimpleDateFormat("yyyy-MM-dd")
    override fun getLayoutId(): Int {
        return R.layout.activity_air_oleder_pay
    }

    /**
     * 获取积分相关信息
     */
    private fun PayIntegralInfo() {
        // Requests exchange settings with target type 1 and use type 6. On success it fills the
        // three hint texts and stores integralExchangeRate into Rate.
        EasyHttp.post(this).api(PayIntegralInfoApi().apply {
            token = UserSession.getToken()
            withExchangeTargetType(1)
            withExchangeUseType(6)
        }).request(object : HttpCallback<HttpData<IntegralExchangeRateBean>>(this) {
            @RequiresApi(Build.VERSION_CODES.M)
            override fun onSucceed(data: HttpData<IntegralExchangeRateBean>) {
                findViewById<TextView>(R.id.tv_shiming_hint).setText("用户实名认证后, 并且为本人购买飞机票可获赠本人票价" + data.getData().integralGivePercent + "的积分")
                findViewById<TextView>(R.id.tv_vip).setText("积分：人民币=" + data.getData().vipIntegralExchangeRate + ":1")
                findViewById<TextView>(R.id.tv_mf).setText("积分：人民币=" + data.getData().freeIntegralExchangeRate + ":1")
                // Requires a non-null rate; every later points amount is computed from Rate.
                Rate = data.getData().integralExchangeRate!!
            }

            // A failure only shows a toast, and Rate keeps its previous value.
            override fun onFail(e: Exception?) {
                toast(e?.message)
            }
        })
    }

    /**
     * 初始化计数器
     */
    private fun initTimerUtil() {
        // Each tick, every 1000 ms, decrements currConnTimes and redraws tv_time. When the count
        // reaches zero it shows a closing dialog whose OK button finishes the activity, and it
        // also stops the timer.
        timerUtil = TimerUtil(0,1000, TimerUtil.OnTimerChangeListener {
            currConnTimes--
            if (currConnTimes <= 0) {
                // Reached when the deadline passes. This includes the very first tick if
                // payLimitTime was already past when the detail loaded.
                MessageDialog.build()
                    .setStyle(MaterialStyle.style())
                    .setTitle("温馨提示")
                    .setMessage("该订单已关闭")
                    .setOkButton("确认") { dialog, v ->
                        finish()
                        false
                    }
                    .show()
                timerUtil?.stop()
            }
            // Splits the formatted time on ':' and shows only fields 1 and 2, so the formatted
            // string must have at least three parts. The leading field is dropped.
            var time_str =  timerUtil!!.formatSeconds(currConnTimes.toLong());
            var arr: List<String> = time_str.split(":");
            findViewById<TextView>(R.id.tv_time).setText(arr[1] + ":" + arr[2]);
        })
    }

    /**
     * Starts the points-rate request, builds the passenger adapter, attaches it to rl_list and
     * only then loads the order detail. The detail callback fills show_list and refreshes the
     * adapter.
     */
    override fun initData() {
        PayIntegralInfo()
        // Each row reads show_list[position] and picks its fields by the same airChangeOrderNo
        // check used when loading data.
        Adapter = object :SuperAdapter(getApplication(),show_list,R.layout.item_air_people){
            override fun setWidget(holder: BaseViewHolder, position: Int) {
                val tv_name = holder.itemView.findViewById<TextView>(R.id.tv_name)
                val tv_people_type = holder.itemView.findViewById<TextView>(R.id.tv_people_type)
                val tv_price = holder.itemView.findViewById<TextView>(R.id.tv_price)//票价显示
                val tv_tv2 = holder.itemView.findViewById<TextView>(R.id.tv_tv2)//改签费
                val tv_price_ry = holder.itemView.findViewById<TextView>(R.id.tv_price_ry)
                val bean = show_list[position]
                // A normal order row shows farePrice + tax + oil as the ticket total and tax + oil
                // as the fee line. Example: fare 500, tax 50 and oil 20 show ¥570 and ¥70.
                if (intent.getStringExtra("airChangeOrderNo").isNullOrEmpty()){
                    tv_name.setText(bean.name)
                    tv_people_type.setText(bean.ticketTypeName)
                    tv_price.setText("¥"+ AppUtils2.trimTrailingZeros((bean.farePrice!! + bean.tax!! + bean.oil!!).toString()))
                    tv_price_ry.setText("¥"+ AppUtils2.trimTrailingZeros((bean.tax!! + bean.oil!! ).toString()))
                }else{
                    tv_name.setText(bean.name)
                    // A change-order row maps ticketType codes 1, 2 and 3 to adult, child and
                    // infant text; any other value sets nothing.
                    when(bean.ticketType){
                        1-> tv_people_type.setText("成人票")
                        2-> tv_people_type.setText("儿童票")
                        3-> tv_people_type.setText("婴儿票")
                    }
                    // The row total is newFarePrice + changeFee + serviceFee, and the fee line is
                    // relabelled as the change fee showing changeFee + serviceFee. Example: 800 +
                    // 100 + 20 shows ¥920 and ¥120.
                    tv_price.setText("¥"+ AppUtils2.trimTrailingZeros((bean.newFarePrice!! + bean.changeFee!! + bean.serviceFee!!).toString()))
                    tv_tv2.setText("(改签费 ")
                    tv_price_ry.setText("¥"+ AppUtils2.trimTrailingZeros((bean.changeFee!! + bean.serviceFee!! ).toString()))
                }
            }
        }
        findViewById<RecyclerView>(R.id.rl_list)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rl_list)?.adapter = Adapter
        // Called after the adapter exists because both detail callbacks call Adapter!!.
        PanheAirTicketOrderDetail()
    }

    /**
     * Loads either the normal order, using OlderNo plus Type with a default of 2, or the change
     * order, using OlderNo plus airChangeOrderNo. It fills the flight header, the amount and the
     * passenger list, and the wait dialog is dismissed on both success and failure.
     */
    private fun PanheAirTicketOrderDetail() {
        WaitDialog.show("正在获取订单数据")
        if (intent.getStringExtra("airChangeOrderNo").isNullOrEmpty()){
            EasyHttp.post(this).api(PanheAirTicketOrderDetailApi().apply {
                token = UserSession.getToken()
                // OlderNo is required here; startWithOlderNo and startWithChangeOrder both put it.
                orderNo = intent.getStringExtra("OlderNo")!!//订单号
                getType = intent.getIntExtra("Type", 2)
            }).request(object : HttpCallback<HttpData<PanheAirTicketOrderDetailBean>>(this) {
                override fun onSucceed(data: HttpData<PanheAirTicketOrderDetailBean>) {
                    val bean = data.getData()
                    // 只显示第一个航段
                    for (order in bean.flights!!){
                        // The loop body runs for the first flight only because of the break at its
                        // end. An empty flights list leaves the header untouched and starts no
                        // countdown.
                        val currentTimeMillis = System.currentTimeMillis()
                        val parseToTimeMillis: Long =
                            TimerUtil.parseToMillis(bean.payLimitTime)
                        // Remaining seconds are (deadline ms − now ms) / 1000, truncated. Example:
                        // a deadline 930.8 s away gives 930.
                        currConnTimes = ((parseToTimeMillis - currentTimeMillis) / 1000).toInt()
                        // Each successful load builds a fresh TimerUtil and starts it.
                        initTimerUtil()
                        timerUtil!!.start()

                        CustomerOrderNo = bean.customerOrderNo!!
                        // fromDateTime must contain a space before the time part, and only HH:mm
                        // is kept. A time part of 08:05:00 shows 08:05.
                        findViewById<TextView>(R.id.tv_from_time).setText(order.fromDateTime!!.split(" ")[1].split(":")[0] + ":" +
                                order.fromDateTime!!.split(" ")[1].split(":")[1])
                        findViewById<TextView>(R.id.tv_from).setText(order.fromAirportName + order.fromTerminal)//出发航站楼
                        // craftType is appended after a separator only when it is present.
                        if (order.craftType == null){
                            findViewById<TextView>(R.id.tv_bc).setText(order.airlineCompany + "  " + order.flightNo)
                        }else{
                            findViewById<TextView>(R.id.tv_bc).setText(order.airlineCompany + "  " + order.flightNo + "  ｜ " + order.craftType)
                        }

                        findViewById<TextView>(R.id.tv_to_time).setText(order.toDateTime!!.split(" ")[1].split(":")[0] + ":" +
                                order.toDateTime!!.split(" ")[1].split(":")[1])
                        findViewById<TextView>(R.id.tv_to).setText(order.toAirportName + order.toTerminal)//抵达航站楼
                        break
                    }
                    //计算金额
                    pay_money = 0.0;
                    // pay_money is rebuilt from zero as the sum of farePrice + tax + oil over all
                    // passengers. Example: two passengers at 500 + 50 + 20 give 1140.
                    for (order in bean.passengers!!) {
                        pay_money += order.farePrice!! + order.tax!! + order.oil!!
                    }
                    findViewById<TextView>(R.id.tv_money).setText("¥"+ AppUtils2.trimTrailingZeros("" + pay_money))
                    // The list is replaced in place, so the adapter keeps its reference, and
                    // notifyDataSetChanged then redraws every row.
                    show_list.clear()
                    show_list.addAll(bean.passengers!!)
                    Adapter!!.notifyDataSetChanged()
                    WaitDialog.dismiss()
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                    WaitDialog.dismiss()
                }
            })
        }else{
            // The change-order request also sends chaNo from the airChangeOrderNo extra.
            EasyHttp.post(this).api(GetPanheChangeAirTicketOrderDetailApi().apply {
                token = UserSession.getToken()
                orderNo = intent.getStringExtra("OlderNo")!!//订单号
                chaNo = intent.getStringExtra("airChangeOrderNo")!!//改签单号
            }).request(object : HttpCallback<HttpData<MutableList<PanheAirTicketOrderDetailBean>>>(this) {
                override fun onSucceed(data: HttpData<MutableList<PanheAirTicketOrderDetailBean>>) {
                    // The response is a list, and only its first entry is shown.
                    val bean = data.getData().get(0)
                    // 只显示第一个航段
                    for (order in bean.flights!!){
                        // Unlike the normal branch, no countdown is computed or started here.
                        CustomerOrderNo = bean.customerOrderNo!!
                        findViewById<TextView>(R.id.tv_from_time).setText(order.fromDateTime!!.split(" ")[1].split(":")[0] + ":" +
                                order.fromDateTime!!.split(" ")[1].split(":")[1])
                        findViewById<TextView>(R.id.tv_from).setText(order.fromAirportName + order.fromTerminal)//出发航站楼
                        if (order.craftType == null){
                            findViewById<TextView>(R.id.tv_bc).setText(order.airlineCompany + "  " + order.flightNo)
                        }else{
                            findViewById<TextView>(R.id.tv_bc).setText(order.airlineCompany + "  " + order.flightNo + "  ｜ " + order.craftType)
                        }

                        findViewById<TextView>(R.id.tv_to_time).setText(order.toDateTime!!.split(" ")[1].split(":")[0] + ":" +
                                order.toDateTime!!.split(" ")[1].split(":")[1])
                        findViewById<TextView>(R.id.tv_to).setText(order.toAirportName + order.toTerminal)//抵达航站楼
                        break
                    }
                    //计算金额
                    pay_money = bean.chaOrderAmount!!
                    // For change orders the total comes directly from chaOrderAmount instead of
                    // being summed over the passengers.
                    findViewById<TextView>(R.id.tv_money).setText("¥"+ AppUtils2.trimTrailingZeros("" + pay_money))
                    show_list.clear()
                    // Rows come from chaPassengers, which the adapter reads through its
                    // change-order fields.
                    show_list.addAll(bean.chaPassengers!!)
                    Adapter!!.notifyDataSetChanged()
                    WaitDialog.dismiss()
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                    WaitDialog.dismiss()
                }
            })
        }
    }

    /** The amount shown for the selected method: points (pay_money × Rate, half-up to 2 decimals) or yuan. */
    private fun selectedAmount(): String = if (dh_type == 1)
        /**
         * Example: pay_money 1140 and Rate 100 give 114000.0, shown as a points amount after
         * trimming. The BigDecimal is built from the Double product, so rounding applies to that
         * binary value.
         */
        AppUtils2.trimTrailingZeros("" + BigDecimal(pay_money * Rate).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()) + "积分"
    else
        "¥"+ AppUtils2.trimTrailingZeros("" + pay_money)

    /**
     * Registers for EventBus, with a guard so a repeated call does not register twice. It routes
     * the mode buttons and the password views to onClick, then wires the cancel, back, pay,
     * checkbox and text-watcher listeners.
     */
    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // These views are handled in onClick, which is annotated @SingleClick.
        setOnClickListener(
            findViewById<TextView>(R.id.tv_xj),
            findViewById<TextView>(R.id.tv_jf),
            findViewById<RelativeLayout>(R.id.rl_pay_password),
            findViewById<TextView>(R.id.tv_close),
            findViewById<TextView>(R.id.tv_1),
            findViewById<TextView>(R.id.tv_2),
            findViewById<TextView>(R.id.tv_3),
            findViewById<TextView>(R.id.tv_4),
            findViewById<TextView>(R.id.tv_5),
            findViewById<TextView>(R.id.tv_6)
        )
        // Cancels either the whole order or only the change order, chosen by the same
        // airChangeOrderNo check used when loading data.
        findViewById<TextView>(R.id.tv_close_older).setOnClickListener {
            if (intent.getStringExtra("airChangeOrderNo").isNullOrEmpty()){
                cancelPanheAirTicketOrder()
            }else{
                cancelChangePanheAirTicket()
            }
        }
        // Returns to the "去支付" state and shows the amount for the selected method again.
        findViewById<TextView>(R.id.tv_finsh).setOnClickListener{
            // Hides both the confirm panel and the fee panel, so the next pay tap starts again
            // from the preview step.
            findViewById<RelativeLayout>(R.id.rl_pay_point).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_ll_fwf).visibility = View.GONE
            findViewById<TextView>(R.id.tv_train_pay).setText("去支付")
            findViewById<TextView>(R.id.tv_money).setText(selectedAmount())
        }

        // Tapping the rl_pay_point overlay itself does the same as tv_finsh.
        findViewById<RelativeLayout>(R.id.rl_pay_point).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rl_pay_point).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_ll_fwf).visibility = View.GONE
            findViewById<TextView>(R.id.tv_train_pay).setText("去支付")
            findViewById<TextView>(R.id.tv_money).setText(selectedAmount())
        }

        // Two-step button. The first tap, while the text is 去支付, only switches the text to 确认支付,
        // opens rl_pay_point and shows the points price when dh_type is 1; the second tap pays.
        // The step is stored in the button text, so changing these strings changes the flow.
        findViewById<TextView>(R.id.tv_train_pay).setOnClickListener {
//            待支付
            if (findViewById<TextView>(R.id.tv_train_pay).getText().toString() == "去支付") {
                findViewById<TextView>(R.id.tv_train_pay).setText("确认支付")
                findViewById<RelativeLayout>(R.id.rl_pay_point).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_ll_fwf).visibility = View.GONE
                if (dh_type == 1) {
                    var jf_pay = BigDecimal(pay_money * Rate).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                    findViewById<TextView>(R.id.tv_money).setText(AppUtils2.trimTrailingZeros("" + jf_pay)+ "积分")

                }
                return@setOnClickListener

            } else if (dh_type == 2) {
                // Cash payment needs no payment password.
                payPanheAirTicketOrder()
                return@setOnClickListener
            }
//            判断是否存在支付密码
            val userBaseInfoBean: UserBaseInfoBean? = UserSession.getUserInfo()
            // Points payment needs a payment password already set on the account. Otherwise the
            // user is offered SetPayPasswordActivity and no payment is made.
            if (!userBaseInfoBean?.setPaymentPassword!!) {
                MessageDialog.build()
                    .setStyle(MaterialStyle.style())
                    .setMessage("\n" + "您还没设置支付密码, 为了您的账户安全, 请先设置支付密码!")
                    .setOkButton("确定",
                        { dialog, v ->
                            SetPayPasswordActivity.start(this)
                            false
                        })
                    .setCancelButton("取消",
                        { dialog, v -> false })
                    .show()
                return@setOnClickListener
            }
            // Clears any earlier digits before the password panel opens, so the six-character
            // check starts from empty.
            ViewClean()
            findViewById<RelativeLayout>(R.id.rl_pay_password).visibility = View.VISIBLE
            findViewById<EditText>(R.id.et_view).requestFocus() //获取编辑框焦点
            KeyboardUtils.showSoftInput(this)
        }
        // The two checkboxes act as a radio pair, since checking one unchecks the other. Both can
        // still be unchecked, which payPanheAirTicketOrder rejects with a toast.
        findViewById<CheckBox>(R.id.cb_zfb).setOnCheckedChangeListener { compoundButton, b ->
            if (b){
                findViewById<CheckBox>(R.id.cb_wx).setChecked(false)
            }
        }
        findViewById<CheckBox>(R.id.cb_wx).setOnCheckedChangeListener { compoundButton, b ->
            if (b){
                findViewById<CheckBox>(R.id.cb_zfb).setChecked(false)
            }
        }
        //输入框文字变化之后的监听
        findViewById<EditText>(R.id.et_view)?.addTextChangedListener(object : TextWatcher {
            //在文本修改之后的处理过程
            override fun afterTextChanged(s: Editable) {
                // Mirrors the length of et_view as dots in tv_1 to tv_6, filling the first n
                // boxes. A length above 6 matches no branch and changes nothing.
                Log.e("TextInputEditText", "afterTextChanged 修改后：" + s.length)
                if (s.toString().length == 0) {
                    findViewById<TextView>(R.id.tv_1).setText("")
                    findViewById<TextView>(R.id.tv_2).setText("")
                    findViewById<TextView>(R.id.tv_3).setText("")
                    findViewById<TextView>(R.id.tv_4).setText("")
                    findViewById<TextView>(R.id.tv_5).setText("")
                    findViewById<TextView>(R.id.tv_6).setText("")
                } else if (s.toString().length == 1) {
                    findViewById<TextView>(R.id.tv_1).setText("●")
                    findViewById<TextView>(R.id.tv_2).setText("")
                    findViewById<TextView>(R.id.tv_3).setText("")
                    findViewById<TextView>(R.id.tv_4).setText("")
                    findViewById<TextView>(R.id.tv_5).setText("")
                    findViewById<TextView>(R.id.tv_6).setText("")
                } else if (s.toString().length == 2) {
                    findViewById<TextView>(R.id.tv_1).setText("●")
                    findViewById<TextView>(R.id.tv_2).setText("●")
                    findViewById<TextView>(R.id.tv_3).setText("")
                    findViewById<TextView>(R.id.tv_4).setText("")
                    findViewById<TextView>(R.id.tv_5).setText("")
                    findViewById<TextView>(R.id.tv_6).setText("")
                } else if (s.toString().length == 3) {
                    findViewById<TextView>(R.id.tv_1).setText("●")
                    findViewById<TextView>(R.id.tv_2).setText("●")
                    findViewById<TextView>(R.id.tv_3).setText("●")
                    findViewById<TextView>(R.id.tv_4).setText("")
                    findViewById<TextView>(R.id.tv_5).setText("")
                    findViewById<TextView>(R.id.tv_6).setText("")
                } else if (s.toString().length == 4) {
                    findViewById<TextView>(R.id.tv_1).setText("●")
                    findViewById<TextView>(R.id.tv_2).setText("●")
                    findViewById<TextView>(R.id.tv_3).setText("●")
                    findViewById<TextView>(R.id.tv_4).setText("●")
                    findViewById<TextView>(R.id.tv_5).setText("")
                    findViewById<TextView>(R.id.tv_6).setText("")
                } else if (s.toString().length == 5) {
                    findViewById<TextView>(R.id.tv_1).setText("●")
                    findViewById<TextView>(R.id.tv_2).setText("●")
                    findViewById<TextView>(R.id.tv_3).setText("●")
                    findViewById<TextView>(R.id.tv_4).setText("●")
                    findViewById<TextView>(R.id.tv_5).setText("●")
                    findViewById<TextView>(R.id.tv_6).setText("")
                } else if (s.toString().length == 6) {
                    // At exactly six characters the password is sent for verification. Checking
                    // later calls ViewClean, which empties et_view and re-enters this watcher with
                    // length 0.
                    findViewById<TextView>(R.id.tv_1).setText("●")
                    findViewById<TextView>(R.id.tv_2).setText("●")
                    findViewById<TextView>(R.id.tv_3).setText("●")
                    findViewById<TextView>(R.id.tv_4).setText("●")
                    findViewById<TextView>(R.id.tv_5).setText("●")
                    findViewById<TextView>(R.id.tv_6).setText("●")
                    //验证密码
                    Checking()
                    return
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                Log.e("TextInputEditText", "beforeTextChanged 修改前：" + s.length)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Log.e("TextInputEditText", "onTextChanged 修改中：" + s.length)
            }
        })
    }

    /**
     * Toggles between cash and points, where each side acts only when switching from the other, so
     * repeated taps do nothing. Taps on the dot boxes refocus et_view and show the keyboard, and
     * tv_close clears and hides the password panel.
     */
    @SingleClick
    override fun onClick(view: View) {
        if (view == findViewById<TextView>(R.id.tv_xj)) {
            if (dh_type == 1) {
                // Switching to cash restores the yuan total in tv_money.
                dh_type = 2
                findViewById<TextView>(R.id.tv_xj).setBackground(getDrawable(R.drawable.bg_roid_red))
                findViewById<TextView>(R.id.tv_xj).setTextColor(getResources().getColor(R.color.white))
                findViewById<TextView>(R.id.tv_jf).setBackground(getDrawable(R.drawable.bg_roid_gay5))
                findViewById<TextView>(R.id.tv_jf).setTextColor(getResources().getColor(R.color.color_3333))
                findViewById<LinearLayout>(R.id.ll_type_jf).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_type_xj).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_money).setText("¥"+ AppUtils2.trimTrailingZeros("" + pay_money))
            }
        } else if (view == findViewById<TextView>(R.id.tv_jf)) {
            if (dh_type == 2) {
                dh_type = 1
                findViewById<TextView>(R.id.tv_xj).setBackground(getDrawable(R.drawable.bg_roid_gay5))
                findViewById<TextView>(R.id.tv_xj).setTextColor(getResources().getColor(R.color.color_3333))
                findViewById<TextView>(R.id.tv_jf).setBackground(getDrawable(R.drawable.bg_roid_red))
                findViewById<TextView>(R.id.tv_jf).setTextColor(getResources().getColor(R.color.white))
                findViewById<LinearLayout>(R.id.ll_type_jf).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_type_xj).visibility = View.GONE
                // Switching to points shows pay_money × Rate rounded half-up to 2 decimals, the
                // same value selectedAmount gives.
                var jf_pay = BigDecimal(pay_money * Rate).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                findViewById<TextView>(R.id.tv_money).setText(AppUtils2.trimTrailingZeros("" + jf_pay)+ "积分")
            }
        } else if (view == findViewById<TextView>(R.id.tv_1)
            || view == findViewById<TextView>(R.id.tv_2)
            || view == findViewById<TextView>(R.id.tv_3)
            || view == findViewById<TextView>(R.id.tv_4)
            || view == findViewById<TextView>(R.id.tv_5)
            || view == findViewById<TextView>(R.id.tv_6)
        ) {
            findViewById<EditText>(R.id.et_view).requestFocus() //获取编辑框焦点
            KeyboardUtils.showSoftInput(this)
        } else if (view == findViewById<RelativeLayout>(R.id.rl_pay_password)
        ) {

        } else if (view == findViewById<TextView>(R.id.tv_close)
        ) {
            ViewClean()
            findViewById<RelativeLayout>(R.id.rl_pay_password).visibility = View.GONE
            findViewById<EditText>(R.id.et_view).requestFocus() //获取编辑框焦点
            KeyboardUtils.hideSoftInput(this)
        }
    }

    /**
     * Sends the text of et_view as paymentPassword. On success it clears and hides the password
     * panel and calls payPanheAirTicketOrder with the current dh_type. On failure it clears the
     * digits for a retry and keeps the panel open.
     */
    fun Checking() {
// 加载中
        WaitDialog.show("正在验证")
        EasyHttp.post(this).api(isOkPaymentPasswordApi().apply {
            paymentPassword = findViewById<EditText>(R.id.et_view).getText().toString() //支付密码
            token = UserSession.getToken()
        }).request(object : OnHttpListener<HttpData<Void?>?> {
            override fun onSucceed(result: HttpData<Void?>?) {
                WaitDialog.dismiss()
                ViewClean()
                findViewById<RelativeLayout>(R.id.rl_pay_password).visibility = View.GONE
                findViewById<EditText>(R.id.et_view).requestFocus() //获取编辑框焦点
                KeyboardUtils.hideSoftInput(this@Air_OlderPayActivity)
                payPanheAirTicketOrder()
            }

            override fun onFail(e: Exception?) {
                WaitDialog.dismiss()
                ViewClean()
                findViewById<EditText>(R.id.et_view).requestFocus() //获取编辑框焦点
                toast(e?.message)
            }
        })
    }

    /**
     * Chooses payType the same way as payPanheAirTicketOrder, but posts to the change-confirm API
     * with chaNo taken from the OlderNo_Change extra.
     */
    fun ConfirmChangePanheTrainTicket() {
        if (dh_type == 2) {
            // 使用支付宝支付请求
            if (findViewById<CheckBox>(R.id.cb_zfb).isChecked()) {
                payType = 0
                // 使用微信支付请求
            } else if (findViewById<CheckBox>(R.id.cb_wx).isChecked()) {
                payType = 1
            } else {
                Toast.makeText(getContext(), "请选择支付方式", Toast.LENGTH_SHORT).show()
                return
            }
        }else{
            payType = 0
        }
        WaitDialog.show("正在支付")
        EasyHttp.post(this).api(ConfirmChangePanheTrainTicketApi().apply {
            token = UserSession.getToken()
            orderNumber = CustomerOrderNo //订单编号
            chaNo = intent.getStringExtra("OlderNo_Change") //改签单号
            buyType = dh_type //1:积分 2：微信或支付宝

            payType = this@Air_OlderPayActivity.payType //1:微信 0：支付宝
        }).request(object : HttpCallback<HttpData<PayOrderBean>>(this) {
            override fun onSucceed(data: HttpData<PayOrderBean>) {
                WaitDialog.dismiss()
                // The SDK is chosen by the payType set above. WeChat gets a PayReq built from
                // wechatPayInfo with a fixed package value; Alipay gets payTradeInfo.
                when (payType) {
                    1 -> {
                        val iwxapi = WXAPIFactory.createWXAPI(
                            this@Air_OlderPayActivity,
                            UserSession.getWxAppId(),
                            false
                        ) // 初始化微信api
                        val request = PayReq()
                        request.appId = data.getData().wechatPayInfo!!.appId
                        request.partnerId = data.getData().wechatPayInfo!!.partnerId
                        request.prepayId = data.getData().wechatPayInfo!!.prepayId
                        request.packageValue = "Sign=WXPay"
                        request.nonceStr = data.getData().wechatPayInfo!!.nonceStr
                        request.timeStamp = data.getData().wechatPayInfo!!.timeStamp
                        request.sign = data.getData().wechatPayInfo!!.sign
                        iwxapi.sendReq(request, WxSendCallback())
                    }
                    0 -> {
                        if (!data.getData().payTradeInfo.isNullOrEmpty()) {
                            startAliPay(data.getData().payTradeInfo.toString())
                        } else {
                            // With no Alipay order string, a response code of 200 simply closes
                            // the screen.
                            if (data.getCode() == 200)
                            {
                                finish()
                            }
                        }
                    }
                }
            }

            override fun onFail(e: Exception?) {
                toast(e?.message)
                WaitDialog.dismiss()
            }
        })
    }

    /**
     * Receives payment outcome events from EventBus. Success goes to ToActivity, and failure only
     * shows a toast.
     */
    @Subscribe
    fun PayEvent(event: NewMainActivity.PayInfoEvent) {
        if (event.payType) {
            ToActivity()
        } else {
            toast("支付失败")
        }
    }

    /**
     * Marks the ticket as paid and notifies TrainFinshActivityEvent subscribers. After a 500 ms
     * pause it opens Air_Older_DetailActivity for the same OlderNo and Type, then finishes.
     */
    fun ToActivity() {
        findViewById<TextView>(R.id.tv_qpcg).setText("已支付待出票")
        EventBus.getDefault().post(TravelActivity.TrainFinshActivityEvent(true))
        // The sleep runs on a separate thread, and the navigation is posted back to the UI thread
        // with runOnUiThread.
        Thread {
            try {
                Thread.sleep(500)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            runOnUiThread(Runnable {
                Air_Older_DetailActivity.startWithOlderNo(this,intent.getStringExtra("OlderNo")!!, intent.getIntExtra("Type", 2))
                finish()
            })
        }.start()
    }

    /**
     * Clearing et_view also fires the TextWatcher with length 0, so the dot boxes end up empty
     * either way. Callers use this to reset a cancelled, failed or finished entry.
     */
    fun ViewClean() {
        findViewById<EditText>(R.id.et_view).setText("")
        findViewById<TextView>(R.id.tv_1).setText("")
        findViewById<TextView>(R.id.tv_2).setText("")
        findViewById<TextView>(R.id.tv_3).setText("")
        findViewById<TextView>(R.id.tv_4).setText("")
        findViewById<TextView>(R.id.tv_5).setText("")
        findViewById<TextView>(R.id.tv_6).setText("")
    }

    /**
     * 取消改签机票
     */
    fun cancelChangePanheAirTicket() {
        // Cancels only the change order identified by OlderNo and airChangeOrderNo. On success it
        // shows the server message and closes the screen about 1 s later from a background thread.
        WaitDialog.show("正在取消订单")
        EasyHttp.post(this).api(CancelChangePanheAirTicketApi().apply {
            token = UserSession.getToken()
            orderNo = intent.getStringExtra("OlderNo")!!
            chaNo = intent.getStringExtra("airChangeOrderNo")!!
        }).request(object : HttpCallback<HttpData<Void>>(this) {
            override fun onSucceed(data: HttpData<Void>) {
                WaitDialog.dismiss()
                toast(data.getMessage())
                Thread {
                    try {
                        Thread.sleep(1000)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    runOnUiThread(Runnable { finish() })
                }.start()
            }

            override fun onFail(e: Exception?) {
                toast(e?.message)
                WaitDialog.dismiss()
            }
        })
    }

    /**
     * 取消机票订单
     */
    fun cancelPanheAirTicketOrder() {
        // Cancels the whole order, with the same toast followed by a delayed finish as the
        // change-order cancel.
        WaitDialog.show("正在取消订单")
        EasyHttp.post(this).api(CancelPanheAirTicketOrderApi().apply {
            token = UserSession.getToken()
            orderNo = intent.getStringExtra("OlderNo")!!
        }).request(object : HttpCallback<HttpData<Void>>(this) {
            override fun onSucceed(data: HttpData<Void>) {
                WaitDialog.dismiss()
                toast(data.getMessage())
                Thread {
                    try {
                        Thread.sleep(1000)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    runOnUiThread(Runnable { finish() })
                }.start()
            }

            override fun onFail(e: Exception?) {
                toast(e?.message)
                WaitDialog.dismiss()
            }
        })
    }

    /**
     * Stops the countdown so it no longer updates a destroyed screen, and unregisters from
     * EventBus to pair with the registration in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        timerUtil?.stop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    /**
     * 支付
     */
    fun payPanheAirTicketOrder() {
        // Cash payment requires one checked box. Points always sends payType 0, which routes the
        // reply to the non-WeChat branch below.
        if (dh_type == 2) {
            // 使用支付宝支付请求
            if (findViewById<CheckBox>(R.id.cb_zfb).isChecked()) {
                payType = 0
                // 使用微信支付请求
            } else if (findViewById<CheckBox>(R.id.cb_wx).isChecked()) {
                payType = 1
            } else {
                Toast.makeText(getContext(), "请选择支付方式", Toast.LENGTH_SHORT).show()
                return
            }
        }else{
            payType = 0
        }
        WaitDialog.show("正在支付")
        // The request carries CustomerOrderNo, buyType set to dh_type, and payType.
        EasyHttp.post(this).api(PayPanheAirTicketOrderApi().apply {
            token = UserSession.getToken()
            withOrderNumber(CustomerOrderNo) //订单编号
            withBuyType(dh_type) //1:积分购买飞机票 2：微信或支付宝购买飞机票
            withPayType(payType) //1:微信 0：支付宝
        }).request(object : HttpCallback<HttpData<PayOrderBean>>(this) {
            override fun onSucceed(data: HttpData<PayOrderBean>) {
                WaitDialog.dismiss()
                when (payType) {
                    1 -> {
                        val iwxapi = WXAPIFactory.createWXAPI(
                            this@Air_OlderPayActivity,
                            UserSession.getWxAppId(),
                            false
                        ) // 初始化微信api
                        val request = PayReq()
                        request.appId = data.getData().wechatPayInfo!!.appId
                        request.partnerId = data.getData().wechatPayInfo!!.partnerId
                        request.prepayId = data.getData().wechatPayInfo!!.prepayId
                        request.packageValue = "Sign=WXPay"
                        request.nonceStr = data.getData().wechatPayInfo!!.nonceStr
                        request.timeStamp = data.getData().wechatPayInfo!!.timeStamp
                        request.sign = data.getData().wechatPayInfo!!.sign
                        iwxapi.sendReq(request, WxPayAgainSendCallback())
                    }
                    // A null data payload with code 200 is treated as a finished payment. The
                    // screen notifies TravelActivity, opens the order detail and finishes at once,
                    // without the 500 ms delay used in ToActivity.
                    0 -> if (data.getData() == null)
                    {
                        if(data.getCode() == 200)
                        {
                            EventBus.getDefault().post(TravelActivity.TrainFinshActivityEvent(true))
                            Air_Older_DetailActivity.startWithOlderNo(this@Air_OlderPayActivity,intent.getStringExtra("OlderNo")!!, intent.getIntExtra("Type", 2))
                            finish()
                        }
                    }
                    else {
                        // Otherwise, a non-empty Alipay order string starts the Alipay SDK; an
                        // empty one does nothing.
                        if (!data.getData().payTradeInfo.isNullOrEmpty()) {
                            startAliPay(data.getData().payTradeInfo.toString())
                        }
                    }
                }
            }

            override fun onFail(e: Exception?) {
                toast(e?.message)
                WaitDialog.dismiss()
            }
        })
    }

    /**
     * Runs PayTask.payV2 on a new thread because that call blocks until the Alipay flow returns.
     * The result map is then passed to m_handler as a SDK_PAY_FLAG message, so it is handled on
     * the handler's thread.
     */
    public fun startAliPay(orderInfo: String?) {
        if (TextUtils.isEmpty(orderInfo)) {
            return
        }
        Log.e("",  "m_handler: " + SDK_PAY_FLAG)
        Thread {
            val alipay = PayTask(this)
            val result = alipay.payV2(orderInfo, true)
            Log.i("msp", result.toString())
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            m_handler.sendMessage(msg)
        }.start()
    }

    /**
     * Message code that m_handler matches; the sender and the handler only need to use the same
     * value.
     */
    private val SDK_PAY_FLAG = 1

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the activity.
     */
    @SuppressLint("HandlerLeak")
    val m_handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // The message object is the result map from payV2, wrapped in PayResult so
                    // resultStatus can be read.
                    val payResult = PayResult(msg.obj as Map<String?, String?>)

                    val resultInfo = payResult.resultStatus

                    // resultStatus 为 "9000" 代表支付成功
                    Log.e("支付结果返回----", resultInfo)
                    if (TextUtils.equals(resultInfo, "9000")) {
                        toast("订单支付成功")
                        // Any other status only shows a failure toast, and the screen stays open
                        // for another attempt.
                        ToActivity()
                    } else {
                        toast("订单支付失败")
                    }
                }
            }
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, Air_OlderPayActivity::class.java))
        }

        /**
         * Opens payment for a normal order; Type is read back later with a default of 2.
         */
        fun startWithOlderNo(context: Context,OlderNo: String,type: Int){
            val intent = Intent(context, Air_OlderPayActivity::class.java)
            intent.putExtra("OlderNo", OlderNo)
            intent.putExtra("Type", type)
            context.startActivity(intent)
        }

        /**
         * Also adds airChangeOrderNo, which switches every branch in this activity to the
         * change-order APIs and row fields.
         */
        fun startWithChangeOrder(context: Context,OlderNo: String,airChangeOrderNo: String,type: Int){
            val intent = Intent(context, Air_OlderPayActivity::class.java)
            intent.putExtra("OlderNo", OlderNo)
            intent.putExtra("airChangeOrderNo", airChangeOrderNo)
            intent.putExtra("Type", type)
            context.startActivity(intent)
        }
    }
}
