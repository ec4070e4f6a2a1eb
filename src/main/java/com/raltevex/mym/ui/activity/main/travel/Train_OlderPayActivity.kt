/*
 * Shows a train ticket order that is waiting for payment, and lets the user pay it in cash or in
 * points, or cancel it. On start, two requests run: one fetches the points exchange rate, the
 * other fetches the order detail. The detail fills in the route, the passenger list and pay_money,
 * and for Type 1 it also starts a countdown to the payment deadline. Paying takes two taps on
 * tv_train_pay. The first opens the payment sheet. The second either sends a cash payment at once
 * or, for points, asks for a six-character payment password that Checking verifies before the same
 * payment call runs. The Type extra chooses between the plain order requests and the change-number
 * requests everywhere. Success from the Alipay handler and a true PayInfoEvent both end in
 * ToActivity.
 */
package com.raltevex.mym.ui.activity.main.travel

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
import app.util2.AppUtils2
import app.ids.PayResult
import app.ids.UserSession
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.KeyboardUtils
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.CancelPanheChangeTrainTicketApi
import com.raltevex.mym.http.api.CancelPanheTrainTicketOrderApi
import com.raltevex.mym.http.api.ConfirmChangePanheTrainTicketApi
import com.raltevex.mym.http.api.PayIntegralInfoApi
import com.raltevex.mym.http.api.TrainTicketOrderDetailApi
import com.raltevex.mym.http.api.TrainTicketOrderDetailPayApi
import com.raltevex.mym.http.api.isOkPaymentPasswordApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.IntegralExchangeRateBean
import com.raltevex.mym.http.model.bean.PayOrderBean
import com.raltevex.mym.http.model.bean.TrainTicketOrderDetailResponseEntityBean
import com.raltevex.mym.other.uitls.TimerUtil
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.raltevex.mym.ui.activity.mine.SetPayPasswordActivity
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.hjq.http.listener.OnHttpListener
import com.kongzue.dialogx.dialogs.WaitDialog
import com.hjq.http.EasyHttp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.ArrayList
import com.hjq.http.listener.HttpCallback
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.style.MaterialStyle

/**
 * Reads four intent extras. OlderNo is the order that is looked up and passed on. OlderNo_Change
 * is the change number, used only when Type is 2. runTime is shown as-is and passed on. Type
 * defaults to 1.
 */
@Suppress("LocalVariableName", "PrivatePropertyName", "SpellCheckingInspection")
class Train_OlderPayActivity : AppActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_train_oleder_pay
    }

    /**
     * Built in initData over show_list, and refreshed only through notifyDataSetChanged after
     * TrainTicketOrderDetail refills that list.
     */
    private var Adapter: SuperAdapter? = null

    /**
     * Multiplier from the yuan price to points. It stays 0.0 until PayIntegralInfo succeeds, so a
     * points price computed before then comes out as zero.
     */
    var Rate = 0.0

    /**
     * Both requests are asynchronous and may finish in either order. The adapter is assigned
     * before the detail request starts, so the detail callback finds a non-null Adapter.
     */
    override fun initData() {
        PayIntegralInfo()

        // setWidget reads show_list directly by position and fills one passenger row: name, ticket
        // type, seat type with its ¥ price, and seat number.
        Adapter = object : SuperAdapter(application, show_list, R.layout.item_train_older) {
            override fun setWidget(holder: SuperAdapter.BaseViewHolder?, position: Int) {
                val tv_train_people_name = holder!!.itemView.findViewById<TextView>(R.id.tv_train_people_name)
                val tv_people_type = holder.itemView.findViewById<TextView>(R.id.tv_people_type)
                val tv_class_type = holder.itemView.findViewById<TextView>(R.id.tv_class_type)
                val tv_class_where = holder.itemView.findViewById<TextView>(R.id.tv_class_where)
                val data = show_list[position]
                tv_train_people_name.text = data.name
                tv_people_type.text = data.ticketTypeName
                tv_class_type.text = data.seatTypeName + "  ¥" + AppUtils2.trimTrailingZeros(data.ticketPrice.toString())
                tv_class_where.text = data.seatNo
            }
        }

        findViewById<RecyclerView>(R.id.rl_list)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rl_list)?.adapter = Adapter

        TrainTicketOrderDetail()
    }

    private fun PayIntegralInfo() {
        val get = EasyHttp.post(this)
        val api = PayIntegralInfoApi()
        api.setMayimaToken(UserSession.getToken())
        // The codes 1 and 5 are sent unchanged; they choose which exchange-rate record the server
        // returns.
        api.withExchangeTargetType(1)
        api.withExchangeUseType(5)
        get.api(api).request(object : HttpCallback<HttpData<IntegralExchangeRateBean?>>(this) {
            @RequiresApi(Build.VERSION_CODES.M)
            override fun onSucceed(data: HttpData<IntegralExchangeRateBean?>?) {
                // integralGivePercent is inserted into the hint exactly as received. The next two
                // labels show the VIP rate and the free rate as points-to-yuan ratios.
                findViewById<TextView>(R.id.tv_shiming_hint).text = "用户实名认证后, 并且为本人购买火车票可获赠本人票价" + data!!.data!!.integralGivePercent + "的积分"
                findViewById<TextView>(R.id.tv_vip).text = "积分：人民币=" + data.data!!.vipIntegralExchangeRate + ":1"
                findViewById<TextView>(R.id.tv_mf).text = "积分：人民币=" + data.data!!.freeIntegralExchangeRate + ":1"
                // Only integralExchangeRate is used in calculations. The response, its data and
                // this rate must all be non-null, or this callback throws.
                Rate = data.data!!.integralExchangeRate!!
            }

            override fun onFail(e: Exception?) {
                // On failure, Rate stays 0.0 and the three labels are not changed.
                toast(e?.message)
            }
        })
    }

    /** The amount shown for the selected method: points (pay_money × Rate, half-up to 2 decimals) or yuan. */
    private fun selectedAmount(): String = if (dh_type == 1)
        /**
         * Example: pay_money 10.0 with Rate 1.2367 gives 12.367, which rounds to 12.37 and is
         * shown with the 积分 suffix.
         */
        AppUtils2.trimTrailingZeros(BigDecimal(pay_money * Rate).setScale(2, RoundingMode.HALF_UP).toDouble().toString()) + "积分"
    else
        "¥" + AppUtils2.trimTrailingZeros(pay_money.toString())

    override fun initView() {
        // The isRegistered check stops a second registration if initView runs again. onDestroy
        // removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        // All ten views are handled in onClick. The six digit boxes, rl_pay_password and tv_close
        // belong to the password overlay.
        setOnClickListener(findViewById<TextView>(R.id.tv_xj), findViewById<TextView>(R.id.tv_jf),
            findViewById<RelativeLayout>(R.id.rl_pay_password), findViewById<TextView>(R.id.tv_close),
            findViewById<TextView>(R.id.tv_1), findViewById<TextView>(R.id.tv_2), findViewById<TextView>(R.id.tv_3),
            findViewById<TextView>(R.id.tv_4), findViewById<TextView>(R.id.tv_5), findViewById<TextView>(R.id.tv_6)
        )
        findViewById<TextView>(R.id.tv_close_older).setOnClickListener {
            // Type 2 cancels by the OlderNo_Change extra. Any other Type cancels by
            // customerOrderNo, which is still empty until the order detail has loaded.
            if (intent.getIntExtra("Type", 1) == 2) {
                cancelPanheChangeTrainTicket()
            } else {
                CancelPanheTrainTicketOrder()
            }
        }

        // Type 2 shows the extra change hint and the change title. Any other Type hides the hint.
        if (intent.getIntExtra("Type", 1) == 2) {
            findViewById<TextView>(R.id.tv_change_hint).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_qpcg).text = "改签抢票成功"
        } else {
            findViewById<TextView>(R.id.tv_change_hint).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tv_qpcg).text = "抢票成功"
        }

        // tv_finsh and a tap on the sheet background both close the payment sheet and restore the
        // "去支付" label and the price for the selected method.
        findViewById<TextView>(R.id.tv_finsh).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rl_pay_point).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ll_ll_fwf).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tv_train_pay).text = "去支付"
            findViewById<TextView>(R.id.tv_money).text = selectedAmount()
        }


        findViewById<RelativeLayout>(R.id.rl_pay_point).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rl_pay_point).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ll_ll_fwf).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tv_train_pay).text = "去支付"
            findViewById<TextView>(R.id.tv_money).text = selectedAmount()
        }

        findViewById<TextView>(R.id.tv_train_pay).setOnClickListener {

            // The button's label also holds the state. While it reads 去支付, the sheet is closed and
            // this tap opens it. Any other label means this tap confirms the payment.
            if (findViewById<TextView>(R.id.tv_train_pay).text.toString() == "去支付") {
                findViewById<TextView>(R.id.tv_train_pay).text = "确认支付"
                findViewById<RelativeLayout>(R.id.rl_pay_point).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ll_ll_fwf).setVisibility(View.GONE)
            } else {
                // dh_type 2 (cash) pays straight away with whichever payment box is checked.
                // dh_type 1 (points) first has to pass the payment-password overlay.
                if (dh_type == 2) {
                    if (intent.getIntExtra("Type", 1) == 2) {
                        ConfirmChangePanheTrainTicket()
                    } else {
                        PayOrderDetail()
                    }
                } else {
                    val userInfo = UserSession.getUserInfo()

                    // userInfo and its setPaymentPassword flag must be non-null here. If no
                    // password has been set, the dialog offers SetPayPasswordActivity and the
                    // payment goes no further.
                    if (!userInfo?.setPaymentPassword!!) {
                        MessageDialog.build()
                            .setStyle(MaterialStyle.style())
                            .setMessage("\n您还没设置支付密码, 为了您的账户安全, 请先设置支付密码!")
                            .setOkButton("确定") { _, _ ->
                                SetPayPasswordActivity.start(this)
                                false
                            }
                            .setCancelButton("取消") { _, _ -> false }
                            .show()
                    } else {
                        // Any earlier input is cleared before the overlay opens, so the
                        // TextWatcher counts from zero.
                        ViewClean()
                        findViewById<RelativeLayout>(R.id.rl_pay_password).setVisibility(View.VISIBLE)
                        findViewById<EditText>(R.id.et_view).requestFocus()
                        KeyboardUtils.showSoftInput(this)
                    }
                }
            }
        }

        // The two listeners only clear the other box when one is checked. Unchecking a box leaves
        // both clear, and both payment methods then stop with a "请选择支付方式" toast.
        findViewById<CheckBox>(R.id.cb_zfb).setOnCheckedChangeListener { _, p1 ->
            if (p1) {
                findViewById<CheckBox>(R.id.cb_wx).isChecked = false
            }
        }
        findViewById<CheckBox>(R.id.cb_wx).setOnCheckedChangeListener { _, p1 ->
            if (p1) {
                findViewById<CheckBox>(R.id.cb_zfb).isChecked = false
            }
        }

        // Mirrors the hidden et_view into the six boxes, one ● for each character, and starts the
        // password check when the sixth character arrives. Example: typing the fourth character
        // fills tv_1 to tv_4 and blanks tv_5 and tv_6. Lengths above six match no branch, so the
        // boxes stay as they are and Checking is not called.
        findViewById<EditText>(R.id.et_view)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, p1: Int, p2: Int, p3: Int) {
                // only the length is logged, the field holds the payment password
                Log.e("TextInputEditText", "beforeTextChanged 修改前：${charSequence.length}")
            }

            override fun onTextChanged(charSequence: CharSequence, p1: Int, p2: Int, p3: Int) {
                Log.e("TextInputEditText", "onTextChanged 修改中：${charSequence.length}")
            }

            override fun afterTextChanged(editable: Editable) {
                Log.e("TextInputEditText", "afterTextChanged 修改后：${editable.length}")
                if (editable.toString().isEmpty()) {
                    findViewById<TextView>(R.id.tv_1).text = ""
                    findViewById<TextView>(R.id.tv_2).text = ""
                    findViewById<TextView>(R.id.tv_3).text = ""
                    findViewById<TextView>(R.id.tv_4).text = ""
                    findViewById<TextView>(R.id.tv_5).text = ""
                    findViewById<TextView>(R.id.tv_6).text = ""
                } else if (editable.toString().length == 1) {
                    findViewById<TextView>(R.id.tv_1).text = "●"
                    findViewById<TextView>(R.id.tv_2).text = ""
                    findViewById<TextView>(R.id.tv_3).text = ""
                    findViewById<TextView>(R.id.tv_4).text = ""
                    findViewById<TextView>(R.id.tv_5).text = ""
                    findViewById<TextView>(R.id.tv_6).text = ""
                } else if (editable.toString().length == 2) {
                    findViewById<TextView>(R.id.tv_1).text = "●"
                    findViewById<TextView>(R.id.tv_2).text = "●"
                    findViewById<TextView>(R.id.tv_3).text = ""
                    findViewById<TextView>(R.id.tv_4).text = ""
                    findViewById<TextView>(R.id.tv_5).text = ""
                    findViewById<TextView>(R.id.tv_6).text = ""
                } else if (editable.toString().length == 3) {
                    findViewById<TextView>(R.id.tv_1).text = "●"
                    findViewById<TextView>(R.id.tv_2).text = "●"
                    findViewById<TextView>(R.id.tv_3).text = "●"
                    findViewById<TextView>(R.id.tv_4).text = ""
                    findViewById<TextView>(R.id.tv_5).text = ""
                    findViewById<TextView>(R.id.tv_6).text = ""
                } else if (editable.toString().length == 4) {
                    findViewById<TextView>(R.id.tv_1).text = "●"
                    findViewById<TextView>(R.id.tv_2).text = "●"
                    findViewById<TextView>(R.id.tv_3).text = "●"
                    findViewById<TextView>(R.id.tv_4).text = "●"
                    findViewById<TextView>(R.id.tv_5).text = ""
                    findViewById<TextView>(R.id.tv_6).text = ""
                } else if (editable.toString().length == 5) {
                    findViewById<TextView>(R.id.tv_1).text = "●"
                    findViewById<TextView>(R.id.tv_2).text = "●"
                    findViewById<TextView>(R.id.tv_3).text = "●"
                    findViewById<TextView>(R.id.tv_4).text = "●"
                    findViewById<TextView>(R.id.tv_5).text = "●"
                    findViewById<TextView>(R.id.tv_6).text = ""
                } else if (editable.toString().length == 6) {
                    findViewById<TextView>(R.id.tv_1).text = "●"
                    findViewById<TextView>(R.id.tv_2).text = "●"
                    findViewById<TextView>(R.id.tv_3).text = "●"
                    findViewById<TextView>(R.id.tv_4).text = "●"
                    findViewById<TextView>(R.id.tv_5).text = "●"
                    findViewById<TextView>(R.id.tv_6).text = "●"

                    // Runs on every change that leaves exactly six characters, so a deletion from
                    // seven back down to six also runs it.
                    Checking()
                }
            }
        })
    }

    /**
     * Sends the typed password along with the session token. On success it closes the overlay and
     * the keyboard, then calls the payment method chosen by Type, which reads dh_type and the
     * checkboxes again. On failure the overlay stays open and the input is cleared, so all six
     * characters must be typed again.
     */
    fun Checking() {
        WaitDialog.show("正在验证")
        val get = EasyHttp.post(this)
        val api = isOkPaymentPasswordApi()
        api.setPaymentPassword(findViewById<EditText>(R.id.et_view).text.toString())
        api.setMayimaToken(UserSession.getToken())
        get.api(api).request(object : OnHttpListener<HttpData<Void?>> {
            override fun onSucceed(result: HttpData<Void?>?) {
                WaitDialog.dismiss()

                // Setting et_view to empty also fires afterTextChanged, which blanks the boxes as
                // well.
                ViewClean()
                findViewById<RelativeLayout>(R.id.rl_pay_password).setVisibility(View.GONE)
                findViewById<EditText>(R.id.et_view).requestFocus()
                KeyboardUtils.hideSoftInput(this@Train_OlderPayActivity)

                if (intent.getIntExtra("Type", 1) == 2) {
                    ConfirmChangePanheTrainTicket()
                } else {
                    PayOrderDetail()
                }

            }

            override fun onFail(e: Exception?) {
                WaitDialog.dismiss()

                ViewClean()
                findViewById<EditText>(R.id.et_view).requestFocus()
                toast(e?.message)
            }
        })

    }

    /**
     * tv_xj (cash, dh_type 2) and tv_jf (points, dh_type 1) act only when the other mode is
     * active, so tapping the current mode does nothing. Each switch swaps the highlight, shows the
     * matching panel and re-prices tv_money with the same rounding as selectedAmount.
     */
    @SingleClick
    override fun onClick(v: View) {

        if (v == findViewById<TextView>(R.id.tv_xj)) {
            if (dh_type == 1) {
                dh_type = 2
                findViewById<TextView>(R.id.tv_xj).background = getDrawable(R.drawable.bg_roid_red)
                findViewById<TextView>(R.id.tv_xj).setTextColor(resources.getColor(R.color.white))
                findViewById<TextView>(R.id.tv_jf).background =
                    getDrawable(R.drawable.bg_roid_gay5)
                findViewById<TextView>(R.id.tv_jf).setTextColor(resources.getColor(R.color.color_3333))
                findViewById<LinearLayout>(R.id.ll_type_jf).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ll_type_xj).setVisibility(View.VISIBLE)

                findViewById<TextView>(R.id.tv_money).text =
                    "¥" + AppUtils2.trimTrailingZeros(pay_money.toString())
            }
        } else if (v == findViewById<TextView>(R.id.tv_jf)) {
            if (dh_type == 2) {
                dh_type = 1
                findViewById<TextView>(R.id.tv_xj).background =
                    getDrawable(R.drawable.bg_roid_gay5)
                findViewById<TextView>(R.id.tv_xj).setTextColor(resources.getColor(R.color.color_3333))
                findViewById<TextView>(R.id.tv_jf).background = getDrawable(R.drawable.bg_roid_red)
                findViewById<TextView>(R.id.tv_jf).setTextColor(resources.getColor(R.color.white))

                findViewById<LinearLayout>(R.id.ll_type_jf).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ll_type_xj).setVisibility(View.GONE)

                val aDouble = BigDecimal(pay_money * Rate).setScale(2, RoundingMode.HALF_UP)
                    .toDouble()

                findViewById<TextView>(R.id.tv_money).text =
                    AppUtils2.trimTrailingZeros(aDouble.toString()) + "积分"
            }

        } else if (v == findViewById<TextView>(R.id.tv_1) || v == findViewById<TextView>(R.id.tv_2) || v == findViewById<TextView>(
                R.id.tv_3
            ) || v == findViewById<TextView>(R.id.tv_4) || v == findViewById<TextView>(R.id.tv_5) || v == findViewById<TextView>(
                R.id.tv_6
            )
        ) {
            // The boxes only display the input. Tapping any of them returns focus and the keyboard
            // to et_view, which holds the actual text.
            findViewById<EditText>(R.id.et_view).requestFocus()
            KeyboardUtils.showSoftInput(this)
        } else if (v == findViewById<RelativeLayout>(R.id.rl_pay_password)) {

        } else if (v == findViewById<TextView>(R.id.tv_close)) {
            // Closing the overlay discards the typed characters and hides the keyboard. dh_type,
            // the sheet and the button label are left unchanged.
            ViewClean()
            findViewById<RelativeLayout>(R.id.rl_pay_password).setVisibility(View.GONE)
            findViewById<EditText>(R.id.et_view).requestFocus()
            KeyboardUtils.hideSoftInput(this)
        }
    }


    /**
     * Seconds left to pay. The default of 120 is replaced from payLimitTime before the timer
     * starts. Example: a deadline 95,500 ms away gives 95, because integer division drops the
     * remainder.
     */
    private var currConnTimes = 120
    private var timerUtil: TimerUtil? = null
    /**
     * Order number taken from the detail response. It is empty until a Type 1 order with status 2,
     * or any Type 2 response, has loaded. Cancelling and both payment calls send it.
     */
    var customerOrderNo = ""

    /**
     * Passenger rows shown by Adapter. TrainTicketOrderDetail clears the list before adding, so it
     * always holds a single order's tickets.
     */
    private var show_list: MutableList<TrainTicketOrderDetailResponseEntityBean.PanheTrainTicketResponseInfoEnity> =
        ArrayList()

    /**
     * Cancels by customerOrderNo and toasts the server message; the response must be non-null. The
     * activity then finishes about one second later. On failure the screen stays open.
     */
    fun CancelPanheTrainTicketOrder() {
        WaitDialog.show("正在取消订单")
        val get = EasyHttp.post(this)
        val api = CancelPanheTrainTicketOrderApi()
        api.setMayimaToken(UserSession.getToken())
        api.setOrderNumber(customerOrderNo)
        get.api(api).request(object : HttpCallback<HttpData<Void?>>(this) {
            override fun onSucceed(data: HttpData<Void?>?) {
                WaitDialog.dismiss()
                toast(data!!.message)
                // The sleep runs on a plain thread, so the UI thread is never blocked. finish is
                // posted back with runOnUiThread. An interrupted sleep is only printed, and finish
                // still runs.
                Thread {
                    try {
                        Thread.sleep(1000)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    runOnUiThread { finish() }
                }.start()
            }

            override fun onFail(e: Exception?) {
                toast(e?.message)
                WaitDialog.dismiss()
            }
        })
    }

    /**
     * Follows the same steps as CancelPanheTrainTicketOrder, but the cancelled item is identified
     * by the OlderNo_Change extra.
     */
    fun cancelPanheChangeTrainTicket() {
        WaitDialog.show("正在取消订单")
        val get = EasyHttp.post(this)
        val api = CancelPanheChangeTrainTicketApi()
        api.setMayimaToken(UserSession.getToken())
        api.setChaNo(intent.getStringExtra("OlderNo_Change"))
        get.api(api).request(object : HttpCallback<HttpData<Void?>>(this) {
            override fun onSucceed(data: HttpData<Void?>?) {
                WaitDialog.dismiss()
                toast(data!!.message)
                Thread {
                    try {
                        Thread.sleep(1000)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    runOnUiThread { finish() }
                }.start()
            }

            override fun onFail(e: Exception?) {
                toast(e?.message)
                WaitDialog.dismiss()
            }
        })
    }

    /**
     * Receives events from the default EventBus between initView and onDestroy. With the default
     * thread mode, it runs on the thread that posts the event. A true payType leads to ToActivity;
     * false only shows a toast.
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
     * Turns the choice into payType. For cash, the cb_zfb box gives 0 and cb_wx gives 1, and with
     * neither checked it returns after a toast. Points always use 0. dh_type is sent as buyType.
     */
    fun PayOrderDetail() {
        if (dh_type == 2) {
            if (findViewById<CheckBox>(R.id.cb_zfb).isChecked) {
                payType = 0
            } else if (findViewById<CheckBox>(R.id.cb_wx).isChecked) {
                payType = 1
            } else {
                Toast.makeText(getContext(), "请选择支付方式", Toast.LENGTH_SHORT).show()
                return
            }
        } else {
            payType = 0
        }

        WaitDialog.show("正在支付")

        val get = EasyHttp.post(this)
        val api = TrainTicketOrderDetailPayApi()
        api.setMayimaToken(UserSession.getToken())
        api.setOrderNumber(customerOrderNo)
        api.setBuyType(dh_type)
        api.setPayType(payType)
        get.api(api).request(object : HttpCallback<HttpData<PayOrderBean?>>(this) {
            override fun onSucceed(data: HttpData<PayOrderBean?>?) {
                WaitDialog.dismiss()

                // payType 1 copies the server's wechatPayInfo into a PayReq and hands it to the
                // WeChat SDK. This callback ends once the request is sent, and PayAgainWxCallbackB
                // only logs whether the send finished.
                if (payType == 1) {
                    val api: IWXAPI = WXAPIFactory.createWXAPI(
                        this@Train_OlderPayActivity,
                        UserSession.getWxAppId(),
                        false
                    )
                    val req = PayReq()
                    req.appId = data?.data!!.wechatPayInfo!!.appId
                    req.partnerId = data?.data!!.wechatPayInfo!!.partnerId
                    req.prepayId = data?.data!!.wechatPayInfo!!.prepayId
                    req.packageValue = "Sign=WXPay"
                    req.nonceStr = data?.data!!.wechatPayInfo!!.nonceStr
                    req.timeStamp = data?.data!!.wechatPayInfo!!.timeStamp
                    req.sign = data?.data!!.wechatPayInfo!!.sign

                    api.sendReq(req, PayAgainWxCallbackB())
                } else if (payType == 0) {
                    // A response whose data is null and whose code is 200 counts as paid without
                    // any Alipay step, and the success screen opens with an empty change number. A
                    // null data body with any other code does nothing.
                    if (data?.data == null) {
                        if (data!!.code == 200) {
                            Train_Older_Pay_SuccessActivity.launchWithExtras(
                                this@Train_OlderPayActivity,
                                intent.getStringExtra("OlderNo")!!, "",
                                intent.getStringExtra("runTime")!!,
                                intent.getIntExtra("Type", 1)
                            )
                            finish()
                        }
                    } else {
                        // A non-empty payTradeInfo is the order string passed to startAliPay. An
                        // empty one leaves the screen as it is.
                        if (data?.data!!.payTradeInfo.isNullOrEmpty()) {
                        } else {
                            startAliPay(data?.data!!.payTradeInfo.toString())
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
     * Looks up the order by the OlderNo extra. Type 1 shows the order itself, but only when
     * orderStatus is 2. Otherwise the change order whose chaNo equals OlderNo_Change is shown, but
     * only when its chaOrderStatus is 31. In every other case nothing is filled in, and only the
     * wait dialog closes.
     */
    private fun TrainTicketOrderDetail() {
        WaitDialog.show("正在获取订单数据")
        val get = EasyHttp.post(this)
        val api = TrainTicketOrderDetailApi()
        api.setMayimaToken(UserSession.getToken())
        api.setTrainTicketOrderNo(intent.getStringExtra("OlderNo"))
        get.api(api).request(object : HttpCallback<HttpData<TrainTicketOrderDetailResponseEntityBean?>>(this) {

            @SuppressLint("SetTextI18n")
            override fun onSucceed(data: HttpData<TrainTicketOrderDetailResponseEntityBean?>?) {

                // Only Type 1 takes this branch. Any other value, not just 2, takes the change
                // branch, whereas the other Type checks in this class test for 2.
                if (intent.getIntExtra("Type", 1) == 1) {
                    if (data!!.data!!.orderStatus == 2) {
                        val currentTimeMillis = System.currentTimeMillis()
                        // toMillis turns payLimitTime into epoch milliseconds. If the deadline has
                        // already passed, the result is zero or less, and the first tick reports
                        // the order as closed.
                        currConnTimes =
                            ((TimerUtil.toMillis(data.data!!.payLimitTime!!) - currentTimeMillis) / 1000).toInt()

                        // initTimerUtil has to run first, because start is called on the timerUtil
                        // it creates.
                        initTimerUtil()
                        timerUtil!!.start()


                        // For Type 1 this is the only place customerOrderNo is set.
                        customerOrderNo = data.data!!.customerOrderNo!!

                        // fromDateTime must hold a date and a time separated by one space. A
                        // missing part throws an index error.
                        val chufaFrom = data.data!!.fromDateTime!!.split(" ")[0]
                        val chufaFromWithCurrentTime = data.data!!.fromDateTime!!.split(" ")[1]

                        // format.parse throws if the date part is not in yyyy-MM-dd form. The
                        // parsed Date is used only to get the weekday name.
                        val String2Date = format.parse(chufaFrom)

                        // Month and day are taken as text from the split date, so leading zeros
                        // are kept in the label.
                        findViewById<TextView>(R.id.tv_from_day).text =
                            chufaFrom.split("-")[1] + "月" + chufaFrom.split(
                                "-"
                            )[2] + "日" + AppUtils2.getWeekDayName(String2Date)

                        // Only hours and minutes are kept. For example, 08:05:00 is shown as
                        // 08:05.
                        findViewById<TextView>(R.id.tv_from_time).text =
                            chufaFromWithCurrentTime.split(":")[0] + ":" + chufaFromWithCurrentTime.split(
                                ":"
                            )[1]
                        findViewById<TextView>(R.id.tv_from_station).text =
                            data.data!!.fromStation
                        // runTime comes from the caller, not from the response.
                        findViewById<TextView>(R.id.time).text = intent.getStringExtra("runTime")
                        findViewById<TextView>(R.id.tv_train_number).text =
                            data.data!!.trainCode

                        val daoDaFrom = data.data!!.toDateTime!!.split(" ")[0]
                        val DaoDaFromWithCurrentTime = data.data!!.toDateTime!!.split(" ")[1]

                        val String2Date2 = format.parse(daoDaFrom)

                        findViewById<TextView>(R.id.tv_to_day).text =
                            daoDaFrom.split("-")[1] + "月" + daoDaFrom.split(
                                "-"
                            )[2] + "日" + AppUtils2.getWeekDayName(String2Date2)

                        findViewById<TextView>(R.id.tv_to_time).text =
                            DaoDaFromWithCurrentTime.split(":")[0] + ":" + DaoDaFromWithCurrentTime.split(
                                ":"
                            )[1]
                        findViewById<TextView>(R.id.tv_to_station).text = data.data!!.toStation

                        // ticketAmount becomes the cash price. Points prices are computed from it
                        // with Rate.
                        pay_money = data.data!!.ticketAmount!!

                        findViewById<TextView>(R.id.tv_money).text =
                            "¥" + AppUtils2.trimTrailingZeros(pay_money.toString())

                        show_list.clear()
                        show_list.addAll(data.data!!.trainTickets!!)
                        Adapter!!.notifyDataSetChanged()

                    }
                } else {
                    // The order number still comes from the parent order, while everything
                    // displayed comes from the matching change order.
                    customerOrderNo = data!!.data!!.customerOrderNo!!

                    for (trainChaOrder in data.data!!.trainChaOrder!!) {
                        if (trainChaOrder.chaNo.equals(intent.getStringExtra("OlderNo_Change"))) {
                            if (trainChaOrder.chaOrderStatus == 31) {
                                val chufaFrom = trainChaOrder.fromDateTime!!.split(" ")[0]
                                val chufaFromWithCurrentTime =
                                    trainChaOrder.fromDateTime!!.split(" ")[1]

                                val String2Date = format.parse(chufaFrom)

                                findViewById<TextView>(R.id.tv_from_day).text =
                                    chufaFrom.split("-")[1] + "月" + chufaFrom.split(
                                        "-"
                                    )[2] + "日" + AppUtils2.getWeekDayName(String2Date)

                                findViewById<TextView>(R.id.tv_from_time).text =
                                    chufaFromWithCurrentTime.split(":")[0] + ":" + chufaFromWithCurrentTime.split(
                                        ":"
                                    )[1]

                                findViewById<TextView>(R.id.tv_from_station).text =
                                    trainChaOrder.fromStation

                                findViewById<TextView>(R.id.time).text =
                                    intent.getStringExtra("runTime")
                                findViewById<TextView>(R.id.tv_train_number).text =
                                    trainChaOrder.trainCode


                                val daoDaFrom = trainChaOrder.toDateTime!!.split(" ")[0]
                                val DaoDaFromWithCurrentTime = trainChaOrder.toDateTime!!.split(" ")[1]

                                val String2Date2 = format.parse(daoDaFrom)

                                findViewById<TextView>(R.id.tv_to_day).text =
                                    daoDaFrom.split("-")[1] + "月" + daoDaFrom.split(
                                        "-"
                                    )[2] + "日" + AppUtils2.getWeekDayName(String2Date2)

                                findViewById<TextView>(R.id.tv_to_time).text =
                                    DaoDaFromWithCurrentTime.split(":")[0] + ":" + DaoDaFromWithCurrentTime.split(
                                        ":"
                                    )[1]
                                findViewById<TextView>(R.id.tv_to_station).text =
                                    trainChaOrder.toStation

                                // Adds the ticketPrice of every ticket with ticketStatus 31 to
                                // pay_money, which starts at 0.0. Example: two such tickets at
                                // 120.5 and 80 give 200.5. When any ticket matches, show_list is
                                // replaced with all of the change order's tickets, whatever their
                                // status.
                                for (trainTicket in trainChaOrder.trainTickets!!) {
                                    if (trainTicket.ticketStatus == 31) {
                                        pay_money += trainTicket.ticketPrice!!

                                        show_list.clear()
                                        show_list.addAll(trainChaOrder.trainTickets!!)
                                    }
                                }

                                findViewById<TextView>(R.id.tv_money).text =
                                    "¥" + AppUtils2.trimTrailingZeros(pay_money.toString())

                                Adapter!!.notifyDataSetChanged()
                            }
                            // only the first matching change order is shown
                            break
                        }
                    }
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
     * Parses only the date part of the detail fields, and is used only from the detail callback.
     */
    @SuppressLint("SimpleDateFormat")
    val format = SimpleDateFormat("yyyy-MM-dd")

    /**
     * Empties et_view and all six boxes. The text change also runs the TextWatcher again with an
     * empty string.
     */
    fun ViewClean() {
        findViewById<EditText>(R.id.et_view).setText("")
        findViewById<TextView>(R.id.tv_1).text = ""
        findViewById<TextView>(R.id.tv_2).text = ""
        findViewById<TextView>(R.id.tv_3).text = ""
        findViewById<TextView>(R.id.tv_4).text = ""
        findViewById<TextView>(R.id.tv_5).text = ""
        findViewById<TextView>(R.id.tv_6).text = ""
    }

    /**
     * 0 leads to the Alipay branch and 1 to the WeChat branch. Each payment method sets it just
     * before its request and reads it again in the response callback.
     */
    var payType = 0

    /**
     * 2 is cash (tv_xj) and 1 is points (tv_jf). The screen starts in cash mode, and the value is
     * sent to the server as buyType.
     */
    var dh_type = 2

    /**
     * Cash price in yuan. Type 1 sets it once; Type 2 adds to it.
     */
    var pay_money = 0.0

    /**
     * Opens the success screen with the same OlderNo, runTime and Type, and passes the change
     * number only for Type 2. It then closes this screen. The extras read here must be present, or
     * the !! throws.
     */
    fun ToActivity() {
        if (intent.getIntExtra("Type", 1) == 2) {
            Train_Older_Pay_SuccessActivity.launchWithExtras(
                this@Train_OlderPayActivity,
                intent.getStringExtra("OlderNo")!!,
                intent.getStringExtra("OlderNo_Change")!!,
                intent.getStringExtra("runTime")!!,
                intent.getIntExtra("Type", 1)
            )
        } else {
            Train_Older_Pay_SuccessActivity.launchWithExtras(
                this@Train_OlderPayActivity,
                intent.getStringExtra("OlderNo")!!,
                "",
                intent.getStringExtra("runTime")!!,
                intent.getIntExtra("Type", 1)
            )
        }

        finish()
    }


    /**
     * Applies the same payment-choice rules as PayOrderDetail and also sends the change number.
     * The Alipay branch needs a non-null data body.
     */
    fun ConfirmChangePanheTrainTicket() {
        if (dh_type == 2) {
            if (findViewById<CheckBox>(R.id.cb_zfb).isChecked) {
                payType = 0
            } else if (findViewById<CheckBox>(R.id.cb_wx).isChecked) {
                payType = 1
            } else {
                Toast.makeText(getContext(), "请选择支付方式", Toast.LENGTH_SHORT).show()
                return
            }
        } else {
            payType = 0
        }

        WaitDialog.show("正在支付")

        val get = EasyHttp.post(this)
        val api = ConfirmChangePanheTrainTicketApi()
        api.setMayimaToken(UserSession.getToken())
        api.setOrderNumber(customerOrderNo)
        api.setChaNo(intent.getStringExtra("OlderNo_Change"))
        api.setBuyType(dh_type)
        api.setPayType(payType)
        get.api(api).request(object : HttpCallback<HttpData<PayOrderBean?>>(this) {
            override fun onSucceed(data: HttpData<PayOrderBean?>?) {
                WaitDialog.dismiss()

                if (payType == 1) {
                    val api: IWXAPI = WXAPIFactory.createWXAPI(
                        this@Train_OlderPayActivity,
                        UserSession.getWxAppId(),
                        false
                    )
                    val req = PayReq()
                    req.appId = data?.data!!.wechatPayInfo!!.appId
                    req.partnerId = data?.data!!.wechatPayInfo!!.partnerId
                    req.prepayId = data?.data!!.wechatPayInfo!!.prepayId
                    req.packageValue = "Sign=WXPay"
                    req.nonceStr = data?.data!!.wechatPayInfo!!.nonceStr
                    req.timeStamp = data?.data!!.wechatPayInfo!!.timeStamp
                    req.sign = data?.data!!.wechatPayInfo!!.sign

                    api.sendReq(req, PayAgainWxCallbackA())
                } else if (payType == 0) {
                    // A null or empty payTradeInfo with code 200 opens the success screen with the
                    // change number. With any other code, nothing happens.
                    if (data?.data!!.payTradeInfo.isNullOrEmpty()) {
                        if (data!!.code == 200) {
                            Train_Older_Pay_SuccessActivity.launchWithExtras(
                                this@Train_OlderPayActivity,
                                intent.getStringExtra("OlderNo")!!,
                                intent.getStringExtra("OlderNo_Change")!!,
                                intent.getStringExtra("runTime")!!,
                                intent.getIntExtra("Type", 1)
                            )
                            finish()
                        }
                    } else {
                        startAliPay(data?.data!!.payTradeInfo.toString())
                    }
                }

            }

            override fun onFail(e: Exception?) {
                toast(e?.message)
                WaitDialog.dismiss()
            }
        })

    }

    companion object {
        /**
         * Sets every extra this screen reads. olderNoChange matters only when type is 2.
         */
        fun launchWithExtras(
            context: Context, olderNo: String, olderNoChange: String, runTime: String, type: Int
        ) {
            val intent = Intent(context, Train_OlderPayActivity::class.java)
            intent.putExtra("OlderNo", olderNo)
            intent.putExtra("OlderNo_Change", olderNoChange)
            intent.putExtra("runTime", runTime)
            intent.putExtra("Type", type)
            context.startActivity(intent)
        }

        /**
         * Starts the screen with no extras. Type then reads as 1, and OlderNo, OlderNo_Change and
         * runTime read as null.
         */
        fun launch(context: Context) {
            val intent = Intent(context, Train_OlderPayActivity::class.java)
            context.startActivity(intent)
        }
    }

    /*********************************** 支付宝  */
    @SuppressLint("HandlerLeak")
    val m_handler: Handler = object : Handler() {
        // Created with the no-argument Handler constructor while the activity is being built, so
        // it handles messages on the main thread, where toasts and ToActivity can use views. Only
        // SDK_PAY_FLAG messages are acted on.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj is the map that payV2 returned on startAliPay's thread. It is
                    // wrapped in PayResult so its status can be read.
                    @Suppress("UNCHECKED_CAST")
                    val payResult =
                        PayResult(msg.obj as Map<String?, String?>)
                    val resultInfo = payResult.result

                    val resultStatus = payResult.resultStatus

                    Log.e("支付结果返回----", resultStatus)

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("订单支付成功")

                        ToActivity()

                    } else {
                        // No retry happens here. The sheet and the 确认支付 label stay, so tapping
                        // again sends a new payment request.
                        toast("订单支付失败")
                    }
                }
            }
        }
    }

    /**
     * Message code shared by startAliPay, which sends it, and m_handler, which matches it.
     */
    private val SDK_PAY_FLAG = 1

    /**
     * 调用支付宝
     */
    fun startAliPay(orderInfo: String?) {
        val runnable: Runnable

        // A null or empty order string returns before any thread starts.
        if (TextUtils.isEmpty(orderInfo)) {
            return
        }

        Log.e("", "m_handler: $SDK_PAY_FLAG")
        // payV2 returns only after the Alipay flow ends, so it runs on a new thread. The result
        // map is then passed to the main thread through m_handler.
        runnable = Runnable {
            // 构造PayTask 对象
            val alipay = PayTask(this@Train_OlderPayActivity)
            // 调用支付接口
            val result = alipay.payV2(orderInfo, true)

            Log.i("msp", result.toString())
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            m_handler.sendMessage(msg)
        }

        Thread(runnable).start()
    }


    /**
     * Stops the countdown and removes the EventBus registration made in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        timerUtil?.stop()


        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Each onChange call subtracts one from currConnTimes and redraws tv_time. At zero or below,
     * it shows the closed-order dialog, whose button finishes the activity, and stops the timer;
     * the label is still redrawn on that last call.
     */
    private fun initTimerUtil() {
        timerUtil = TimerUtil(0, 1000, object : TimerUtil.OnTimerChangeListener {
            override fun onChange() {
                currConnTimes--
                if (currConnTimes <= 0) {
                    MessageDialog.build()
                        .setStyle(MaterialStyle.style())
                        .setTitle("温馨提示")
                        .setMessage("该订单已关闭")
                        .setOkButton("确认") { _, _ ->
                            finish()
                            false
                        }
                        .show()

                    timerUtil?.stop()
                }

                // The formatSeconds result is split on colons and its first part is dropped, so it
                // needs at least three parts. For example, 00:01:35 would be shown as 01:35.
                val s = timerUtil!!.formatSeconds(currConnTimes.toLong())
                findViewById<TextView>(R.id.tv_time).text = s.split(":")[1] + ":" + s.split(":")[2]
            }
        })
    }
}
