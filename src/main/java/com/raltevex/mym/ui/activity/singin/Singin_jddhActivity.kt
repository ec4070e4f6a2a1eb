/*
 * Lets the user spend gold beans (Myjd) in one of two ways, chosen by the Type extra: toward a
 * ¥680 year VIP, with any shortfall paid through Alipay or WeChat, or for points at Rate. initData
 * reads the extras and shows the matching sections. It also keeps Myjd_sum, pay_Money and the
 * labels in step through the +/- buttons and the amount field. The exchange button usually goes
 * through Exchange, the six-digit password panel and Checking before ExchangeYearVipByGoldenBean
 * or ExchangeIntegralByGoldenBean calls the server. Completions post UpdateSinginEvent and
 * JDDHFinshEvent on EventBus and then finish. Third-party payment results come back through
 * m_handler (Alipay) or PayEvent.
 */
package com.raltevex.mym.ui.activity.singin

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.SpannableStringBuilder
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
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.style.MaterialStyle
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.ExchangeIntegralByGoldenBeanApi
import com.raltevex.mym.http.api.ExchangeYearVipByGoldenBeanApi
import com.raltevex.mym.http.api.isOkPaymentPasswordApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.PayOrderBean
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.raltevex.mym.ui.activity.mine.MyOrderListActivity
import com.raltevex.mym.ui.activity.mine.OrderDetailActivity
import com.raltevex.mym.ui.activity.mine.SetPayPasswordActivity
import com.raltevex.mym.ui.fragment.singin.SingInFragment
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.ids.PayResult
import app.ids.UserSession
import app.util2.AppUtils2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class Singin_jddhActivity:AppActivity() {


    //接收参数字段
    var Myjd = 0
    /**
     * Number of beans the user has chosen to spend. The +/- buttons and the ed_sum watcher change
     * it, and both requests send it as goldenBeanValue.
     */
    var Myjd_sum = 0
    /**
     * Points per bean, parsed from the Rate string extra. It is 0.0 when the extra is absent or
     * not a number.
     */
    var Rate = 0.0
    var Type = 0 // 0表示购买会员   1表示积分兑换

    /**
     * Set just before the VIP request and read again in its success callback, so it must not
     * change while that request is in flight. The value 3 is chosen when the beans cover the full
     * 680.
     */
    var payType=0//0支付宝 1 微信 3 金豆
    /**
     * Cash remainder, 680 - Myjd_sum, kept only for Type 0. For example, 500 beans leave ¥180 to
     * pay.
     */
    var pay_Money=0


    data class JDDHEvent(var sum: Int)

    /**
     * Posted with false on every completion path in this class, right after UpdateSinginEvent and
     * before finish.
     */
    data class JDDHFinshEvent(var finsh: Boolean)


    companion object {
        /**
         * 启动方式1
         * @param context
         */
        fun start(context: Context) {
            // Passes no extras, so initData falls back to Myjd 0 and Type 0: a VIP purchase with
            // no beans to spend.
            var intent = Intent(context, Singin_jddhActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * 启动方式
         * @param context
         * @param Myjd
         */
        fun startWithMyjd(context: Context, Myjd: Int, type: Int) {
            var intent = Intent(context, Singin_jddhActivity::class.java)
            intent.putExtra("Myjd", Myjd)
            intent.putExtra("Type", type)
            context.startActivity(intent)
        }
        /**
         * 启动方式
         * @param context
         * @param Myjd
         */
        fun startWithRate(context: Context, Myjd: Int, type: Int, Rate: String) {
            var intent = Intent(context, Singin_jddhActivity::class.java)
            intent.putExtra("Myjd", Myjd)
            intent.putExtra("Type", type)
            intent.putExtra("Rate", Rate)
            context.startActivity(intent)
        }
    }

       override fun getLayoutId(): Int {
        return R.layout.activity_singin_jddh
    }

    override fun initView() {
        // tv_1 to tv_6 are the six password dots. Registering them lets a tap on a dot bring back
        // focus to the input field behind them.
        setOnClickListener(findViewById(R.id.rl_pay_password),
            findViewById(R.id.tv_close), findViewById(R.id.tv_1),
            findViewById(R.id.tv_2), findViewById(R.id.tv_3),
            findViewById(R.id.tv_4), findViewById(R.id.tv_5),findViewById(R.id.tv_6))
    }

    @SingleClick
    override fun onClick(view: View){
        // A tap on any dot focuses et_view and opens the keyboard, because typing goes to that
        // field and not to the dots.
        if (view==findViewById<TextView>(R.id.tv_1) ||
            view ==findViewById<TextView>(R.id.tv_2) ||
            view ==findViewById<TextView>(R.id.tv_3) ||
            view ==findViewById<TextView>(R.id.tv_4) ||
            view ==findViewById<TextView>(R.id.tv_5) ||
            view ==findViewById<TextView>(R.id.tv_6)
        ){
            findViewById<EditText>(R.id.et_view).requestFocus()

            KeyboardUtils.showSoftInput(this)
        }else if (view==findViewById<RelativeLayout>(R.id.rl_pay_password)){

        }else if (view==findViewById<TextView>(R.id.tv_close)){
            // Clears the typed password and dots before hiding the panel, so a reopened panel
            // starts empty.
            ViewClean()
            findViewById<RelativeLayout>(R.id.rl_pay_password).visibility=View.GONE
            findViewById<EditText>(R.id.et_view).requestFocus()

            KeyboardUtils.hideSoftInput(this)
        }

    }



    override fun initData() {
        Myjd = getIntent().getIntExtra("Myjd", 0)
        Type = getIntent().getIntExtra("Type", 0)
        // For example, the extra "1.5" gives 1.5. Missing or unparsable text gives 0.0, and every
        // points value then shows 0.
        Rate = getIntent().getStringExtra("Rate")?.toDoubleOrNull() ?: 0.0
        findViewById<TextView>(R.id.tv_Myjd).text=Myjd.toString()+"金豆"
        if (Type==0){
            findViewById<LinearLayout>(R.id.ll_vip).visibility=View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_xj).visibility=View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_zffs).visibility=View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_jfdh).visibility=View.GONE
            findViewById<LinearLayout>(R.id.ll_jf).visibility=View.GONE
            // The default amount is the smaller of 680 and the balance. Myjd 1000 gives 680 and ¥0
            // to pay; Myjd 500 gives 500 and ¥180.
            if (Myjd>=680){
                findViewById<EditText>(R.id.ed_sum).setText("680")
                Myjd_sum=680
            }else{
                findViewById<EditText>(R.id.ed_sum).setText(Myjd.toString())
                Myjd_sum=Myjd
            }

            pay_Money=680-Myjd_sum
            findViewById<TextView>(R.id.tv_money).text="¥"+pay_Money
            findViewById<TextView>(R.id.tv_total).text="¥"+pay_Money

        }else{
            findViewById<LinearLayout>(R.id.ll_vip).visibility=View.GONE
            findViewById<LinearLayout>(R.id.ll_xj).visibility=View.GONE
            findViewById<LinearLayout>(R.id.ll_zffs).visibility=View.GONE
            findViewById<LinearLayout>(R.id.ll_jfdh).visibility=View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_jf).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_22).text=AppUtils2.trimTrailingZeros(Rate.toString())  +" 积分兑换"
            findViewById<TextView>(R.id.tv_33).text="1金豆="+AppUtils2.trimTrailingZeros(Rate.toString())+"积分的比例进行兑换"

        }

        // Each listener only unchecks the other box, so the user can still clear both.
        // ExchangeYearVipByGoldenBean then refuses to send while a cash remainder exists.
        findViewById<CheckBox>(R.id.cb_zfb).setOnCheckedChangeListener { buttonView, isChecked ->
            // 两种支付方式互斥
            if (isChecked){
                findViewById<CheckBox>(R.id.cb_wx).setChecked(false)

            }
        }

        findViewById<CheckBox>(R.id.cb_wx).setOnCheckedChangeListener { buttonView, isChecked ->
            // 两种支付方式互斥
            if (isChecked){
                findViewById<CheckBox>(R.id.cb_zfb).setChecked(false)

            }
        }


        findViewById<ImageView>(R.id.tv_reduce).setOnClickListener {
            // The amount stops at 0. setText also fires the ed_sum watcher, which recomputes the
            // same labels. In Type 1 the points label is Myjd_sum × Rate, e.g. 4 × 1.5 = 6.0
            // before trimTrailingZeros.
            if (Myjd_sum>0){
                Myjd_sum--
                findViewById<EditText>(R.id.ed_sum).setText(Myjd_sum.toString())
                if (Type==0){
                    pay_Money=680-Myjd_sum
                    findViewById<TextView>(R.id.tv_money).text="¥"+pay_Money
                    findViewById<TextView>(R.id.tv_total).text="¥"+pay_Money
                }else{
                    findViewById<TextView>(R.id.tv_jf).text=AppUtils2.trimTrailingZeros((Myjd_sum*Rate).toString())+"积分"
                    findViewById<TextView>(R.id.tv_total).text=Myjd_sum.toString()+"金豆"
                }
            }
        }

        findViewById<ImageView>(R.id.tv_add).setOnClickListener {
            if (Type==0){
                // This check uses the balance only. The ed_sum watcher fired by setText applies
                // the 680 cap: with Myjd 1000, going from 680 to 681 is rewritten to 680, and
                // pay_Money is recomputed as 0.
                if (Myjd_sum<Myjd){
                    Myjd_sum++
                    findViewById<EditText>(R.id.ed_sum).setText(Myjd_sum.toString())
                    pay_Money=680-Myjd_sum
                    findViewById<TextView>(R.id.tv_money).text="¥"+pay_Money
                    findViewById<TextView>(R.id.tv_total).text="¥"+pay_Money
                }else{
                    toast("超过最大兑换数量")
                }
            }else{
                if (Myjd_sum<Myjd){
                    Myjd_sum++
                    findViewById<EditText>(R.id.ed_sum).setText(Myjd_sum.toString())
                    findViewById<TextView>(R.id.tv_jf).text=AppUtils2.trimTrailingZeros((Myjd_sum*Rate).toString())+"积分"
                    findViewById<TextView>(R.id.tv_total).text=Myjd_sum.toString()+"金豆"
                }else{
                    toast("超过最大兑换数量")
                }
            }

        }

        findViewById<EditText>(R.id.ed_sum)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                Log.e("TextInputEditText", "beforeTextChanged 修改前：$charSequence")
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Log.e("TextInputEditText", "onTextChanged 修改中：$s")
            }

            override fun afterTextChanged(editable: Editable) {
                Log.e("TextInputEditText", "afterTextChanged 修改后：$editable")
                // An empty field gets "0" written back, which re-enters this watcher. The outer
                // call then continues with Myjd_sum 0 and refreshes the labels.
                if (editable.toString().isEmpty()){
                    Myjd_sum=0
                    findViewById<EditText>(R.id.ed_sum).setText(Myjd_sum.toString())
                }else{
                    Myjd_sum=editable.toString().toInt()
                }

                if (Type==0){
                    // The amount is capped at 680 and at the balance. The clamp branches only
                    // rewrite the field. The re-entrant call they trigger sees the clamped value
                    // and updates pay_Money and the labels.
                    if (Myjd_sum>minOf(680, Myjd)){
                        findViewById<EditText>(R.id.ed_sum).setText(minOf(680, Myjd).toString())
                        Myjd_sum=minOf(680, Myjd)
                    }else if (Myjd_sum < 0) {
                        findViewById<EditText>(R.id.ed_sum).setText("0")
                        Myjd_sum=0
                    } else{
                        pay_Money=680-Myjd_sum
                        findViewById<TextView>(R.id.tv_money).text="¥"+pay_Money
                        findViewById<TextView>(R.id.tv_total).text="¥"+pay_Money
                    }
                }else{
                    // Type 1 caps only at the balance. Typing 900 with Myjd 500 rewrites the field
                    // to 500, and the re-entrant call updates the points and total labels.
                    if (Myjd_sum>Myjd){
                        findViewById<EditText>(R.id.ed_sum).setText(Myjd.toString())
                        Myjd_sum=Myjd
                    }else if (Myjd_sum < 0) {
                        findViewById<EditText>(R.id.ed_sum).setText("0")
                        Myjd_sum=0
                    } else{
                        findViewById<TextView>(R.id.tv_jf).text=AppUtils2.trimTrailingZeros((Myjd_sum*Rate).toString())+"积分"
                        findViewById<TextView>(R.id.tv_total).text=Myjd_sum.toString()+"金豆"
                    }
                }
            }
        })

        // 支付密码输入框：只记录长度，不记录密码内容
        findViewById<EditText>(R.id.et_view)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                Log.e("TextInputEditText", "beforeTextChanged 修改前：${charSequence.length}")
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                Log.e("TextInputEditText", "onTextChanged 修改中：${charSequence.length}")
            }

            override fun afterTextChanged(editable: Editable) {
                Log.e("TextInputEditText", "afterTextChanged 修改后：${editable.length}")
                // Shows one dot per typed character. Reaching six characters submits the password
                // through Checking.
                if (editable.toString().length==0){
                    findViewById<TextView>(R.id.tv_1).text=""
                    findViewById<TextView>(R.id.tv_2).text=""
                    findViewById<TextView>(R.id.tv_3).text=""
                    findViewById<TextView>(R.id.tv_4).text=""
                    findViewById<TextView>(R.id.tv_5).text=""
                    findViewById<TextView>(R.id.tv_6).text=""
                }else if (editable.toString().length==1){
                    findViewById<TextView>(R.id.tv_1).text="●"
                    findViewById<TextView>(R.id.tv_2).text=""
                    findViewById<TextView>(R.id.tv_3).text=""
                    findViewById<TextView>(R.id.tv_4).text=""
                    findViewById<TextView>(R.id.tv_5).text=""
                    findViewById<TextView>(R.id.tv_6).text=""
                }else if (editable.toString().length==2){
                    findViewById<TextView>(R.id.tv_1).text="●"
                    findViewById<TextView>(R.id.tv_2).text="●"
                    findViewById<TextView>(R.id.tv_3).text=""
                    findViewById<TextView>(R.id.tv_4).text=""
                    findViewById<TextView>(R.id.tv_5).text=""
                    findViewById<TextView>(R.id.tv_6).text=""
                }else if (editable.toString().length==3){
                    findViewById<TextView>(R.id.tv_1).text="●"
                    findViewById<TextView>(R.id.tv_2).text="●"
                    findViewById<TextView>(R.id.tv_3).text="●"
                    findViewById<TextView>(R.id.tv_4).text=""
                    findViewById<TextView>(R.id.tv_5).text=""
                    findViewById<TextView>(R.id.tv_6).text=""
                }else if (editable.toString().length==4){
                    findViewById<TextView>(R.id.tv_1).text="●"
                    findViewById<TextView>(R.id.tv_2).text="●"
                    findViewById<TextView>(R.id.tv_3).text="●"
                    findViewById<TextView>(R.id.tv_4).text="●"
                    findViewById<TextView>(R.id.tv_5).text=""
                    findViewById<TextView>(R.id.tv_6).text=""
                }else if (editable.toString().length==5){
                    findViewById<TextView>(R.id.tv_1).text="●"
                    findViewById<TextView>(R.id.tv_2).text="●"
                    findViewById<TextView>(R.id.tv_3).text="●"
                    findViewById<TextView>(R.id.tv_4).text="●"
                    findViewById<TextView>(R.id.tv_5).text="●"
                    findViewById<TextView>(R.id.tv_6).text=""
                }else if (editable.toString().length==6){
                    findViewById<TextView>(R.id.tv_1).text="●"
                    findViewById<TextView>(R.id.tv_2).text="●"
                    findViewById<TextView>(R.id.tv_3).text="●"
                    findViewById<TextView>(R.id.tv_4).text="●"
                    findViewById<TextView>(R.id.tv_5).text="●"
                    findViewById<TextView>(R.id.tv_6).text="●"

                    // Checking's callbacks clear et_view through ViewClean, so the next attempt
                    // starts from zero characters.
                    Checking()

                }
            }
        })

        findViewById<TextView>(R.id.tv_exchange).setOnClickListener {
            if (Type==0){
               // With no beans spent, the password step is skipped and the order goes straight to
               // the server. The checked Alipay or WeChat option then pays the full ¥680.
               if (Myjd_sum==0){
                    //没金豆
                    findViewById<RelativeLayout>(R.id.rl_pay_password).visibility=View.GONE

                   ExchangeYearVipByGoldenBean()

               }else{
                   //有金豆
                  Exchange()

               }
            }else{
                // A points exchange needs a nonzero amount. Otherwise it follows the same password
                // path as a VIP purchase with beans.
                if (Myjd_sum==0){
                    toast("兑换数量不能为0")
                }else{
                    Exchange()
                }
            }

        }
    }

    //未设置支付密码时提示去设置，否则弹出支付密码输入框
    fun Exchange(){
       // Reads setPaymentPassword from the cached UserSession user info. Without a password, the
       // dialog offers SetPayPasswordActivity. With one, the password panel opens, and Checking
       // later continues the flow.
       var b1: Boolean = UserSession.getUserInfo()?.setPaymentPassword!!
                if (!b1) {
                    MessageDialog.build()
                        .setStyle(MaterialStyle.style())
                        .setMessage("\n您还没设置支付密码, 为了您的账户安全, 请先设置支付密码!")
                        .setOkButton("确定") { baseDialog, v ->
                                SetPayPasswordActivity.start(this)
                                false
                            }.  setCancelButton("取消") { baseDialog, v ->
                                false
                            }
                        .show()
                } else {
                   //有支付密码
                    ViewClean()
                    findViewById<RelativeLayout>(R.id.rl_pay_password).visibility=View.VISIBLE
                    findViewById<EditText>(R.id.et_view).requestFocus()

                    KeyboardUtils.showSoftInput(this)
                }
    }
    fun ViewClean() {
        // Clearing et_view fires its watcher, which blanks the dots as well. The explicit resets
        // below leave the dots empty either way.
        findViewById<EditText>(R.id.et_view).text =SpannableStringBuilder("")
        findViewById<TextView>(R.id.tv_1).text =""
        findViewById<TextView>(R.id.tv_2).text =""
        findViewById<TextView>(R.id.tv_3).text =""
        findViewById<TextView>(R.id.tv_4).text =""
        findViewById<TextView>(R.id.tv_5).text =""
        findViewById<TextView>(R.id.tv_6).text =""
    }
    private fun ExchangeYearVipByGoldenBean() {
        // Any cash remainder (Myjd_sum other than 680) needs a checked payment method. Exactly 680
        // beans cover the price and use payType 3 with no third-party payment. Example: 600 beans
        // with cb_wx checked gives payType 1 and ¥80 through WeChat.
        if (Myjd_sum!=680){
            if (findViewById<CheckBox>(R.id.cb_zfb).isChecked){
                payType=0
            }else if (findViewById<CheckBox>(R.id.cb_wx).isChecked){
                payType=1
            }else{
                Toast.makeText(getContext(), "请选择支付方式", Toast.LENGTH_SHORT).show()
                return
            }
        }else{
            payType=3
        }
        EasyHttp.post(this)
            .api(ExchangeYearVipByGoldenBeanApi().apply {
                mayima_token = UserSession.getToken()

                // Qualified because inside apply the bare name payType would resolve to the api
                // object's own property.
                payType=this@Singin_jddhActivity.payType
                platformType=2
                goldenBeanValue=Myjd_sum.toDouble()

            })
            .request(object : HttpCallback<HttpData<PayOrderBean>>(this) {

                override fun onSucceed(data: HttpData<PayOrderBean>?) {
                    // payType here is the activity field set above. Type 1 builds a WeChat PayReq
                    // from wechatPayInfo. The payment outcome is not handled here; PayEvent reacts
                    // when a PayInfoEvent arrives.
                    if (payType==1){
                        val payRsq = data?.data
                        // OrderId is stored before the payment launches, so the failure paths can
                        // post it for the order details screen.
                        OrderId=payRsq!!.orderNumber!!
                        val api = WXAPIFactory.createWXAPI(
                            this@Singin_jddhActivity,
                            UserSession.getWxAppId(),
                            false
                        )
                        api.let {
                            val req = PayReq()
                            req.appId = payRsq!!.wechatPayInfo!!.appId
                            req.partnerId = payRsq!!.wechatPayInfo!!.partnerId
                            req.prepayId = payRsq!!.wechatPayInfo!!.prepayId
                            req.packageValue = "Sign=WXPay"
                            req.nonceStr = payRsq!!.wechatPayInfo!!.nonceStr
                            req.timeStamp = payRsq!!.wechatPayInfo!!.timeStamp
                            req.sign = payRsq!!.wechatPayInfo!!.sign
                            it.sendReq(req,WechatSendCallback())
                        }
                    }else{
                        if (payType==0){
                            val payRsq = data?.data
                           val order = payRsq!!.payTradeInfo
                            // An empty payTradeInfo means no Alipay step follows. Success is then
                            // judged by response code 200 alone.
                            if (!order.isNullOrEmpty()){//拉起支付
                                OrderId=payRsq!!.orderNumber!!
                                startAliPay(order)
                            }else{
                                //直接成功了
                                if (data!!.code==200){
                                    toast("兑换成功")
                                    EventBus.getDefault().post(SingInFragment.UpdateSinginEvent(true))
                                    EventBus.getDefault().post(JDDHFinshEvent(false))
                                    finish()
                                }
                            }
                        }else{
                            // payType 3: the beans covered the full price, so the response itself
                            // completes the exchange.
                            toast("兑换成功")
                            EventBus.getDefault().post(SingInFragment.UpdateSinginEvent(true))
                            EventBus.getDefault().post(JDDHFinshEvent(false))
                            finish()
                        }
                    }

                }

                override fun onFail(e: Exception?) {
                    // Failures only show a toast. The screen stays open, and the user can press
                    // exchange again.
                    toast(e?.message)
                }
            })

    }




    //积分兑换
    private fun ExchangeIntegralByGoldenBean() {

        EasyHttp.post(this)
            .api(ExchangeIntegralByGoldenBeanApi().apply {
                mayima_token = UserSession.getToken()

                goldenBeanValue=Myjd_sum.toDouble()

            })
            .request(object : HttpCallback<HttpData<Void?>>(this) {
                @RequiresApi(Build.VERSION_CODES.M)
                override fun onSucceed(data: HttpData<Void?>?) {

                        // Updates the local balance and resets the amount fields before finishing.
                        // For example, 500 beans with 120 spent shows 380.
                        TipDialog.show(data!!.message, WaitDialog.TYPE.SUCCESS)
                        Myjd -= Myjd_sum
                        findViewById<TextView>(R.id.tv_Myjd).text = "$Myjd" + "金豆"
                    Myjd_sum = 0
                    findViewById<EditText>(R.id.ed_sum).setText("0")
                    findViewById<TextView>(R.id.tv_jf).text ="0积分"!!
                         findViewById<TextView>(R.id.tv_total).setText("0金豆")

                    EventBus.getDefault().post(SingInFragment.UpdateSinginEvent(true))
                    EventBus.getDefault().post(JDDHFinshEvent(false))
                    finish()
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

    /**
     * Created on the main thread along with the activity, so handleMessage runs there and may
     * touch views and call finish.
     */
    @SuppressLint("HandlerLeak")
    val m_handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    val payResult =
                        PayResult(msg.obj as Map<String?, String?>)
                    val resultInfo: String = payResult.result // 同步返回需要验证的信息

                    val resultStatus: String = payResult.resultStatus
                    Log.e("支付结果返回----", resultStatus)
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("订单支付成功")
                    } else {
                        // A non-9000 status posts OrderId as a sticky event and opens
                        // OrderDetailActivity. postSticky keeps the event for a subscriber that
                        // registers afterwards.
                        toast("订单支付失败")
                        EventBus.getDefault().postSticky(MyOrderListActivity.OrderNumberEvent(OrderId))

                        OrderDetailActivity.start(this@Singin_jddhActivity)
                    }
                    // Both outcomes refresh the sign-in page and close this screen.
                    EventBus.getDefault().post(SingInFragment.UpdateSinginEvent(true))
                    EventBus.getDefault().post(JDDHFinshEvent(false))
                    finish()
                }
                else -> {}
            }
        }
    }
    /**
     * Declared after m_handler. This works because handleMessage reads it only when a message
     * arrives, which happens after construction.
     */
    private val SDK_PAY_FLAG = 0x0001



    fun startAliPay(orderInfo: String?) {
        // An empty order string returns at once, so nothing is posted and the screen stays open.
        if (TextUtils.isEmpty(orderInfo)) {
            return
        }


        Log.e("","m_handler: $SDK_PAY_FLAG")
        // payV2 blocks until the Alipay flow returns, so it runs on a new thread. The result map
        // goes back to the main thread through m_handler under SDK_PAY_FLAG.
        val payRunnable = Runnable { // 构造PayTask 对象
            val alipay = PayTask(this@Singin_jddhActivity)
            val result: Map<String, String> = alipay.payV2(orderInfo, true)
            Log.i("msp", result.toString())
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            m_handler.sendMessage(msg)
        }

        val payThread = Thread(payRunnable)
        payThread.start()
    }
    /**
     * Order number of the pending third-party payment. It stays empty until the server accepts a
     * VIP order paid through Alipay or WeChat.
     */
    var OrderId: String = ""
    override fun onResume() {
        super.onResume()
    }

    /**
     * Runs when a NewMainActivity.PayInfoEvent is posted while this instance is registered with
     * EventBus. A false payType opens the order details for OrderId. Either way it refreshes the
     * sign-in page and finishes.
     */
    @Subscribe
    fun PayEvent(event: NewMainActivity.PayInfoEvent) {
        if (!event.payType) {
            EventBus.getDefault().postSticky(MyOrderListActivity.OrderNumberEvent(OrderId))

            OrderDetailActivity.start(this)
        }
        EventBus.getDefault().post(SingInFragment.UpdateSinginEvent(true))
        EventBus.getDefault().post(JDDHFinshEvent(false))

        finish()

    }

    /**
     * Sends the six characters typed in et_view to the server for verification. On success the
     * panel closes and the exchange matching Type runs. On failure the input is cleared and
     * refocused while the panel stays visible, so the next six characters submit again.
     */
    fun Checking() {
        WaitDialog.show("正在校验支付密码")
            EasyHttp.post(this)
                .api(isOkPaymentPasswordApi().apply {
                    mayimaToken = UserSession.getToken()

                    paymentPassword=findViewById<EditText>(R.id.et_view).text.toString()

                })
                .request(object : OnHttpListener<HttpData<Void?>> {
                    override fun onSucceed(data: HttpData<Void?>?) {
                        WaitDialog.dismiss()

                        ViewClean()
                            findViewById<RelativeLayout>(R.id.rl_pay_password).visibility=View.GONE
                        findViewById<EditText>(R.id.et_view).requestFocus()

                        KeyboardUtils.hideSoftInput(this@Singin_jddhActivity)
                        if (Type==0){
                            ExchangeYearVipByGoldenBean()
                        }else{
                            ExchangeIntegralByGoldenBean()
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
}
