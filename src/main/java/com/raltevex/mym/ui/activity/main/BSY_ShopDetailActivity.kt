/*
 * Runs a shop checkout screen: the user enters an amount, pays it in cash through Alipay or
 * WeChat, or converts it to points and confirms with a six-digit payment password. The store
 * entity arrives through a sticky EventBus event, and the points rate arrives from a request
 * started in initData. Clicking confirm in points mode opens a password overlay; the sixth typed
 * digit calls Checking(), which verifies the password and then calls createBsyOrder(). A
 * successful order either hands off to the WeChat SDK, whose result comes back as a PayInfoEvent,
 * or runs Alipay on a worker thread that reports to m_handler. Every one of these endings opens
 * the purchase record screen for the shopId extra.
 */
package com.raltevex.mym.ui.activity.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.KeyboardUtils
import com.hjq.http.listener.OnHttpListener
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.aop.Permissions
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.PayIntegralInfoApi
import com.raltevex.mym.http.api.createBsyOrderInfoApi
import com.raltevex.mym.http.api.isOkPaymentPasswordApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.BysStoreInfoPageBean
import com.raltevex.mym.http.model.bean.IntegralExchangeRateBean
import com.raltevex.mym.http.model.bean.PayOrderBean
import com.raltevex.mym.ui.activity.mine.SetPayPasswordActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import app.util2.AppUtils2
import app.ids.PayResult
import app.ids.UserSession
import app.common.base.view.input.EditTextUtils

import java.math.BigDecimal

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.kongzue.dialogx.style.MaterialStyle
import com.kongzue.dialogx.dialogs.MessageDialog

class BSY_ShopDetailActivity : AppActivity() {
    /**
     * Views are looked up on first access, so they must not be touched before the layout from
     * getLayoutId is inflated, or the lookup finds nothing.
     */
    private val tv_name: TextView by lazy{findViewById(R.id.tv_name)}
    private val tv_time: TextView by lazy{findViewById(R.id.tv_time)}
    private val tv_address: TextView by lazy{findViewById(R.id.tv_address)}
    private val ll_jf: LinearLayout by lazy{findViewById(R.id.ll_jf)}
    private val ll_xj: LinearLayout by lazy{findViewById(R.id.ll_xj)}
    private val cb_zfb: CheckBox by lazy{findViewById(R.id.cb_zfb)}
    private val cb_wx: CheckBox by lazy{findViewById(R.id.cb_wx)}
    private val tv_xj: TextView by lazy{findViewById(R.id.tv_xj)}
    private val tv_jf: TextView by lazy{findViewById(R.id.tv_jf)}
    private val tv_bsy_jfbl: TextView by lazy{findViewById(R.id.tv_bsy_jfbl)}
    private val tv_total: TextView by lazy{findViewById(R.id.tv_total)}
    private val et_moeny: EditText by lazy{findViewById(R.id.et_moeny)}
    private val iv_call: ImageView by lazy{findViewById(R.id.iv_call)}
    private val tv_define: TextView by lazy{findViewById(R.id.tv_define)}
    /**
     * Password input whose length drives the six dot views tv_1 to tv_6.
     */
    private val et_view: EditText by lazy{findViewById(R.id.et_view)}
    private val rl_pay_password: RelativeLayout by lazy{findViewById(R.id.rl_pay_password)}
    private val tv_close: TextView by lazy{findViewById(R.id.tv_close)}
    private val tv_1: TextView by lazy{findViewById(R.id.tv_1)}
    private val tv_2: TextView by lazy{findViewById(R.id.tv_2)}
    private val tv_3: TextView by lazy{findViewById(R.id.tv_3)}
    private val tv_4: TextView by lazy{findViewById(R.id.tv_4)}
    private val tv_5: TextView by lazy{findViewById(R.id.tv_5)}
    private val tv_6: TextView by lazy{findViewById(R.id.tv_6)}


    /**
     * Selects which panel is visible, how tv_total is formatted, whether a password is required,
     * and the buyType sent with the order; it starts in cash mode.
     */
    var dh_type =2  //1积分兑换 2现金
    /**
     * Points orders always send 0; in cash mode it is read from the checkboxes just before the
     * order request.
     */
    var payType:Int  =  0  //支付类型（ 0支付宝 1微信）

    /**
     * Points per unit of amount; it stays 0.0 until PayIntegralInfo succeeds, so points totals
     * read 0 until then. Example: amount 12.5 with Rate 10 gives 125.
     */
    var Rate:Double = 0.0

    @SuppressLint("HandlerLeak")
    val m_handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                // payV2 returns its result as a string map, which PayResult parses.
                val result = msg.obj as Map<String?, String?>
                val payResult = PayResult(result)

                payResult.getResult()
                val resultStatus = payResult.getResultStatus()
                Log.e("支付结果返回----", resultStatus)
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    toast("订单支付成功")

                } else {
                    toast("订单支付失败")
                }

                // The record screen opens on success and on failure alike; a missing shopId extra
                // throws here.
                BSY_Purchase_Order_RecordActivity.launchWithShopId(this@BSY_ShopDetailActivity,
                    intent.getStringExtra("shopId") !!)

            }
        }
    }
    /**
     * sdk支付标记
     */
    private val SDK_PAY_FLAG = 1


    override fun getLayoutId():Int{
        return R.layout.activity_bsy_shop
    }

    /**
     * The rate request runs asynchronously, so the store fields below are filled before Rate is
     * known.
     */
    override fun initData() {
        PayIntegralInfo()


        tv_name.text = data.storeName
        // A null startTime turns into the text "null" here, so both checks send missing times to
        // the fallback label.
        if (data.startTime.toString() != "null") {
            if (!data.startTime.isNullOrEmpty()) {
                // Drops the last three characters, e.g. "09:00:00" becomes "09:00"; endTime must
                // then be non-null and at least three characters long.
                val startTime = data.startTime!!.substring(0, data.startTime!!.length - 3)
                val endTime = data.endTime!!.substring(0, data.endTime!!.length - 3)
                tv_time.text = "${startTime} — ${endTime}"
            }else{
                tv_time.text = "暂无营业时间"
            }
        }else{
            tv_time.text = "暂无营业时间"
        }
        if (data.storePhone==null)
            // INVISIBLE keeps the icon's space in the layout; an empty phone string still shows
            // the icon.
            iv_call.visibility = View.INVISIBLE
        else
            iv_call.visibility = View.VISIBLE
        // Address parts are joined with no separator.
        tv_address.text = "${data.provincName}${data.cityName}${data.countyName}${data.detailedAddress}"
    }

    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setOnClickListener(tv_xj,tv_jf,tv_define,iv_call,rl_pay_password,tv_close,tv_1,tv_2,tv_3,tv_4,tv_5,tv_6)
        // Each checkbox clears the other, but both can be unchecked, which createBsyOrder answers
        // with a toast.
        cb_zfb.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked)
                cb_wx.isChecked = false
        }
        cb_wx.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked)
                cb_zfb.isChecked = false
        }

        EditTextUtils.setup(et_moeny)
        et_moeny.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                Log.e("TextInputEditText", "beforeTextChanged 修改前：${s}")

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Log.e("TextInputEditText", "onTextChanged 修改中：${s}")

            }

            // The input is limited first, then the total is rebuilt; cash shows the typed amount,
            // points show amount times Rate rounded half-up to two decimals. Example: "3.5" with
            // Rate 100 gives 350.
            override fun afterTextChanged(s: Editable) {
                Log.e("TextInputEditText", "afterTextChanged 修改后：${s}")
                AppUtils2.limitDecimalInput(s, et_moeny)
                if (s.toString()=="") {
                    if (dh_type==2)
                        tv_total.setText(

                            ("¥${0}")
                        )
                    else
                        tv_total.setText(

                            ("${0}积分")
                        )
                } else {
                    if (dh_type==2)
                        tv_total.setText(

                            ("¥${
                                AppUtils2.trimTrailingZeros(
                                    et_moeny.text.toString()
                                )
                            }")
                        )
                    else{

                        val result = et_moeny.text.toString().toDouble()
                        val multiply = result.times(Rate)

                        // BigDecimal(double) keeps the exact binary value, so 1.005 is really
                        // 1.00499..., and it rounds to 1.0 rather than 1.01.
                        val bigDecimal = BigDecimal(multiply)
                        val f1: Double = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                            .toDouble()
                        tv_total.setText(

                            ("${
                                AppUtils2.trimTrailingZeros(
                                    f1.toString()
                                )
                            }积分")
                        )
                    }


                }


            }

        })
        et_view.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                Log.e("TextInputEditText", "beforeTextChanged 修改前：${s.length}")

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Log.e("TextInputEditText", "onTextChanged 修改中：${s.length}")

            }

            override fun afterTextChanged(s: Editable) {
                Log.e("TextInputEditText", "afterTextChanged 修改后：${s.length}")
                // One dot is shown per typed character; a longer text matches no branch, so the
                // mask stays as it was and no check starts.
                if (s.toString().length==0){
                    tv_1.text=""
                    tv_2.text=""
                    tv_3.text=""
                    tv_4.text=""
                    tv_5.text=""
                    tv_6.text=""
                }else if (s.toString().length==1){
                    tv_1.text="●"
                    tv_2.text=""
                    tv_3.text=""
                    tv_4.text=""
                    tv_5.text=""
                    tv_6.text=""
                }else if (s.toString().length==2){
                    tv_1.text="●"
                    tv_2.text="●"
                    tv_3.text=""
                    tv_4.text=""
                    tv_5.text=""
                    tv_6.text=""
                }else if (s.toString().length==3){
                    tv_1.text="●"
                    tv_2.text="●"
                    tv_3.text="●"
                    tv_4.text=""
                    tv_5.text=""
                    tv_6.text=""
                }else if (s.toString().length==4){
                    tv_1.text="●"
                    tv_2.text="●"
                    tv_3.text="●"
                    tv_4.text="●"
                    tv_5.text=""
                    tv_6.text=""
                }else if (s.toString().length==5){
                    tv_1.text="●"
                    tv_2.text="●"
                    tv_3.text="●"
                    tv_4.text="●"
                    tv_5.text="●"
                    tv_6.text=""
                }else if (s.toString().length==6){
                    tv_1.text="●"
                    tv_2.text="●"
                    tv_3.text="●"
                    tv_4.text="●"
                    tv_5.text="●"
                    tv_6.text="●"
                    // Verification starts only at exactly six characters.
                    Checking()

                }


            }

        })
    }


    @SingleClick
    override fun onClick(view: View) {
        when (view) {
            // Acts only when switching from points; the total is rebuilt from the current amount
            // so it matches the new mode.
            tv_xj -> {
                if (dh_type==1){
                    dh_type = 2
                    tv_xj.background = getDrawable(R.drawable.bg_roid_red)
                    tv_xj.setTextColor(resources.getColor(R.color.white))
                    tv_jf.background = getDrawable(R.drawable.bg_roid_gay5)
                    tv_jf.setTextColor(resources.getColor(R.color.color_3333))
                    ll_jf.visibility = View.GONE
                    ll_xj.visibility = View.VISIBLE
                    if (et_moeny.text.toString().equals(""))
                        tv_total.setText(

                            ("¥${0}")
                        )
                    else
                        tv_total.setText(

                            ("¥${
                                AppUtils2.trimTrailingZeros(
                                    et_moeny.text.toString()
                                )
                            }")
                        )
                }

            }
            // Uses the same rounding as the amount watcher, so both paths show the same points
            // figure.
            tv_jf -> {
                if (dh_type==2){
                    dh_type = 1
                    tv_xj.background = getDrawable(R.drawable.bg_roid_gay5)
                    tv_xj.setTextColor(resources.getColor(R.color.color_3333))
                    tv_jf.background = getDrawable(R.drawable.bg_roid_red)
                    tv_jf.setTextColor(resources.getColor(R.color.white))
                    ll_jf.visibility = View.VISIBLE
                    ll_xj.visibility = View.GONE
                    if (et_moeny.text.toString().equals(""))
                        tv_total.setText(

                            ("${0}积分")
                        )
                    else{

                        val result = et_moeny.text.toString().toDouble()
                        val multiply = result.times(Rate)

                        val bigDecimal = BigDecimal(multiply)
                        val f1: Double = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                            .toDouble()
                        tv_total.setText(

                            ("${
                                AppUtils2.trimTrailingZeros(
                                    f1.toString()
                                )
                            }积分")
                        )
                    }


                }

            }
            tv_define -> {
                // The amount must be non-empty and above zero before either payment path runs.
                if (!et_moeny.text.toString().equals("")&&et_moeny.text.toString().toDouble()>0){
                    if (dh_type==1){
                        // Requires user info with a non-null setPaymentPassword; without a
                        // password set, the user is sent to set one and the order does not start.
                        if (!UserSession.getUserInfo()?.setPaymentPassword!!){
                            MessageDialog.build()
                                .setStyle(MaterialStyle.style())
                                .setMessage("""
                                
                                您还没设置支付密码, 为了您的账户安全, 请先设置支付密码!""".trimIndent())
                                .setOkButton("确定") { baseDialog, v ->
                                    SetPayPasswordActivity.start(this)
                                    // Returning false lets DialogX dismiss the dialog after the
                                    // click.
                                    false
                                }
                                .setCancelButton("取消") { baseDialog, v -> false }.show()
                            return
                        }
                        // Stale digits are cleared so the mask and the six-character trigger start
                        // from zero.
                        ViewClean()

                        rl_pay_password.visibility = View.VISIBLE
                        et_view.requestFocus()
                        KeyboardUtils.showSoftInput(this)
                    }else{
                        // Cash orders skip the password step.
                        createBsyOrder()
                    }
                }else {
                    toast("请输入有效金额")
                    return
                }

            }
            iv_call -> {
               callPhone()
            }
            // Tapping any dot focuses the password input, since the dots only mirror it.
            tv_1,tv_2,tv_3,tv_4,tv_5,tv_6 -> {
                et_view.requestFocus()
                KeyboardUtils.showSoftInput(this)
            }
            // The registered listener makes the overlay clickable, so taps on it are consumed and
            // do nothing.
            rl_pay_password -> {
            }
            tv_close -> {
                ViewClean()
                rl_pay_password.visibility = View.GONE
                et_view.requestFocus()
                KeyboardUtils.hideSoftInput(this)
            }

            else -> {}
        }
    }
    /**
     * 清空密码输入框
     */
    fun ViewClean(){
        // Clearing the text also fires the et_view watcher, which blanks the dots; the lines below
        // set the same result directly.
        et_view.setText("")
        tv_1.text=""
        tv_2.text=""
        tv_3.text=""
        tv_4.text=""
        tv_5.text=""
        tv_6.text=""

    }

    @Permissions("android.permission.CALL_PHONE")
    fun  callPhone(){
        // Asks for confirmation first, then dials through ACTION_CALL.
        MessageDialog.build()
            .setStyle(MaterialStyle.style())
            .setTitle("拨打电话")
            .setMessage("电话: ${data.storePhone}")
            .setOkButton("拨打") { _, _ ->
                val intent = Intent(Intent . ACTION_CALL)
                    // In its own initializer, data still refers to the store entity; the local Uri
                    // hides it only from the next line.
                    val data: Uri = Uri.parse("tel:${data.storePhone}")
                    intent.setData(data)
                    startActivity(intent)
                    false

            }
            .setCancelButton("取消") { _, _ -> false }.show()
    }

    fun Checking(){

            WaitDialog.show("正在验证")
        EasyHttp.post(this)
            .api(isOkPaymentPasswordApi().apply {
                // Sends the six characters typed in the overlay along with the session token.
                paymentPassword=et_view.text.toString()
                mayimaToken= UserSession.getToken()
            })
            .request(

                object : OnHttpListener<HttpData<Void?>> {
                    //响应成功
                    override fun onSucceed(data: HttpData<Void?>?) {
                        // After verification the overlay and keyboard close before the order
                        // request, which in points mode sets payType to 0.
                        WaitDialog.dismiss()
                        ViewClean()
                        rl_pay_password.visibility =View.GONE
                        et_view.requestFocus()
                        KeyboardUtils.hideSoftInput(this@BSY_ShopDetailActivity)
                        createBsyOrder()

                    }

                    // On failure the input is cleared for another try while the overlay stays
                    // open.
                    override fun onFail(e: Exception?) {
                        WaitDialog.dismiss()
                        ViewClean()
                        et_view.requestFocus()
                        toast(e?.message)
                    }

                })
    }

    /**
     * 创建订单
     */
    private fun createBsyOrder(){
        // In cash mode, a payment method must be checked or the order is not sent.
        if (dh_type==2){
            if (cb_zfb.isChecked)
                payType = 0
            else if (cb_wx.isChecked)
                payType = 1
            else{
                Toast.makeText(
                    getContext(), "请选择支付方式", Toast.LENGTH_SHORT
                ).show()
                return
            }
        }else
            payType = 0
        EasyHttp.post(this)
            .api(createBsyOrderInfoApi().apply {
                mayimaToken = UserSession.getToken()
                bsyStoreId = intent.getStringExtra("shopId")
                // The amount goes as raw text, and buyType carries the current mode.
                cashValue = et_moeny.text.toString()
                buyType = dh_type
                payType= this@BSY_ShopDetailActivity.payType
            })
            .request(

                object : HttpCallback<HttpData<PayOrderBean?>?>(this) {


                    override fun onSucceed(data: HttpData<PayOrderBean?>?) {
                        // Reads the activity's payType, set just before the request.
                        if (payType==1){

                            // Builds the WeChat app-pay request from the server's wechatPayInfo;
                            // the payment result is not handled here but arrives through PayEvent.
                            val wxApi: IWXAPI = WXAPIFactory.createWXAPI(
                                this@BSY_ShopDetailActivity,
                                UserSession.getWxAppId(),
                                false
                            )

                            val req = PayReq()

                            req.appId = data!!.getData()!!.wechatPayInfo!!.appId
                            req.partnerId = data.getData()!!.wechatPayInfo!!.partnerId
                            req.prepayId =  data.getData()!!.wechatPayInfo!!.prepayId

                            req.packageValue = "Sign=WXPay"
                            req.nonceStr =  data.getData()!!.wechatPayInfo!!.nonceStr
                            req.timeStamp =  data.getData()!!.wechatPayInfo!!.timeStamp
                            req.sign =  data.getData()!!.wechatPayInfo!!.sign

                            wxApi.sendReq(req,WxSendCallback())
                        }else if(payType==0){
                            // When payTradeInfo is missing or empty, no Alipay step runs, and a
                            // 200 code opens the record screen directly.
                            if (data!!.getData()!!.payTradeInfo==null||data!!.getData()!!.payTradeInfo!!.isEmpty()){
                                if (data!!.getCode()==200){
                                    BSY_Purchase_Order_RecordActivity.launchWithShopId(this@BSY_ShopDetailActivity,
                                        intent.getStringExtra("shopId")!!)
                                }
                            }else
                                startAliPay(data!!.getData()!!.payTradeInfo)
                        }


                    }
                    override fun onFail(e: Exception?) {
                        toast(e?.message)
                    }
                })
    }

    @Subscribe
    fun PayEvent(event: NewMainActivity.PayInfoEvent) {
        BSY_Purchase_Order_RecordActivity.launchWithShopId(this,
            intent.getStringExtra("shopId") !!)
    }
    @Subscribe(sticky = true)
    public fun BsyDataEvent( event:BSYActivity.BsyDataEvent) {
        data = event.data
    }
    /**
     * Empty entity until the sticky event replaces it.
     */
    var data=BysStoreInfoPageBean.BysStoreInfoEntity()

    /**
     * 查询积分兑换率信息
     */
    private fun PayIntegralInfo(){
        // Fills the rate labels and Rate used for points totals.
        EasyHttp.post(this)
            .api(PayIntegralInfoApi().apply {
                mayimaToken = UserSession.getToken()
                withExchangeTargetType(1)
                withExchangeUseType(8)
            })
            .request(

                object : HttpCallback<HttpData<IntegralExchangeRateBean?>?>(this@BSY_ShopDetailActivity) {
                    @RequiresApi(Build.VERSION_CODES.M)
                    override fun onSucceed(data: HttpData<IntegralExchangeRateBean?>?) {
                        // The give-back label is hidden when the percent is empty, but its text is
                        // still set on the next line.
                        if (data!!.getData()!!.integralGivePercent == null||data!!.getData()!!.integralGivePercent!!.isEmpty()){
                            tv_bsy_jfbl.visibility = View.GONE
                        }
                        tv_bsy_jfbl.text = "现金消费可返${data!!.getData()!!.integralGivePercent}积分"
                        findViewById<TextView>(R.id.tv_vip)!!.text = "积分：人民币=${data!!.getData()!!.vipIntegralExchangeRate}:1"
                        findViewById<TextView>(R.id.tv_mf)!!.text = "积分：人民币=${data!!.getData()!!.freeIntegralExchangeRate}:1"
                        // Rate is assigned only here; a null integralExchangeRate throws.
                        Rate = data!!.getData()!!.integralExchangeRate !!
                    }

                    override fun onFail(e: Exception?) {
                        toast(e?.message)
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops event delivery to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * The title bar's right button opens this shop's purchase records.
     */
    override fun onRightClick(view: View) {
        super.onRightClick(view)
        BSY_Purchase_Order_RecordActivity.launchWithShopId(this,
            intent.getStringExtra("shopId") !!)
    }
    companion object {
        /**
         * Puts the shopId extra that the order, record and payment-result paths read with !!.
         */
        fun start2(context: Context, shopId:String) {
            val intent = Intent(context, BSY_ShopDetailActivity::class.java)
            intent.putExtra("shopId", shopId)

            context.startActivity(intent)
        }
    }
    /**
     * payV2 blocks until Alipay finishes, so it runs on a new thread and hands the result to
     * m_handler; empty order info returns without paying.
     */
    fun startAliPay(orderInfo: String?) {
        if (TextUtils.isEmpty(orderInfo)) {
            return
        }
        val TAG = ""
        Log.e(TAG, "m_handler: $SDK_PAY_FLAG")
        val payRunnable = Runnable {
            val alipay =
                PayTask(this@BSY_ShopDetailActivity) // 构造PayTask 对象
            val result =
                alipay.payV2(orderInfo, true) // 调用支付接口，获取支付结果
            Log.i("msp", result.toString())
            val msg = Message()
            // The SDK_PAY_FLAG tag lets handleMessage recognize this message.
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            m_handler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

}
