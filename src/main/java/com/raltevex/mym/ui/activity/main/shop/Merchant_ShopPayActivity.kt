/*
 * Takes a payment at a merchant store, either in cash through Alipay or WeChat, or in points after
 * the payment password is checked. The store record arrives as a sticky EventBus event, which is
 * delivered when initView registers. initData then shows that store and fetches its point exchange
 * rate into Rate. The amount field and the 现金/积分 tabs drive showTotal. The confirm button either
 * creates a cash order at once or opens a six-digit password pad, whose last digit calls Checking.
 * Alipay results return through m_handler, and WeChat results through PayEvent; both end on the
 * store's order list.
 */
package com.raltevex.mym.ui.activity.main.shop

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.ids.PayResult
import app.ids.UserSession
import app.util2.AppUtils2
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.KeyboardUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.style.MaterialStyle
import com.raltevex.mym.R
import com.raltevex.mym.aop.Permissions
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.MymStorePreferentialDetailsApi
import com.raltevex.mym.http.api.createMerchantOrderInfoApi
import com.raltevex.mym.http.api.isOkPaymentPasswordApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.AllStoreInfoPageBean
import com.raltevex.mym.http.model.bean.MymStorePreferentialDetailsBean
import com.raltevex.mym.http.model.bean.PayOrderBean
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.raltevex.mym.ui.activity.main.WxSendCallback
import com.raltevex.mym.ui.activity.mine.SetPayPasswordActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.math.BigDecimal

/**
 * 商家联盟门店付款: the store comes from the sticky MerchantPayDataEvent that
 * Merch_ProductDetailActivity posts before starting this screen. Pays in cash (Alipay/WeChat) or
 * in points behind the payment password, as the BSY store screen does, whose layout it shares.
 */
class Merchant_ShopPayActivity : AppActivity() {
    private val tv_name: TextView by lazy { findViewById(R.id.tv_name) }
    private val tv_time: TextView by lazy { findViewById(R.id.tv_time) }
    private val tv_address: TextView by lazy { findViewById(R.id.tv_address) }
    private val ll_jf: LinearLayout by lazy { findViewById(R.id.ll_jf) }
    private val ll_xj: LinearLayout by lazy { findViewById(R.id.ll_xj) }
    private val cb_zfb: CheckBox by lazy { findViewById(R.id.cb_zfb) }
    private val cb_wx: CheckBox by lazy { findViewById(R.id.cb_wx) }
    private val tv_xj: TextView by lazy { findViewById(R.id.tv_xj) }
    private val tv_jf: TextView by lazy { findViewById(R.id.tv_jf) }
    private val tv_bsy_jfbl: TextView by lazy { findViewById(R.id.tv_bsy_jfbl) }
    private val tv_total: TextView by lazy { findViewById(R.id.tv_total) }
    private val et_moeny: EditText by lazy { findViewById(R.id.et_moeny) }
    private val iv_call: ImageView by lazy { findViewById(R.id.iv_call) }
    private val tv_define: TextView by lazy { findViewById(R.id.tv_define) }
    private val et_view: EditText by lazy { findViewById(R.id.et_view) }
    private val rl_pay_password: RelativeLayout by lazy { findViewById(R.id.rl_pay_password) }
    private val tv_close: TextView by lazy { findViewById(R.id.tv_close) }
    /**
     * These are the pad's six dots, in order. Dot i shows once more than i digits have been typed.
     */
    private val passwordDots: List<TextView> by lazy {
        listOf<TextView>(findViewById(R.id.tv_1), findViewById(R.id.tv_2), findViewById(R.id.tv_3),
            findViewById(R.id.tv_4), findViewById(R.id.tv_5), findViewById(R.id.tv_6))
    }

    /**
     * This stays an empty record until MerchantPayDataEvent replaces it. Every request and every
     * order-list launch uses its id.
     */
    var data = AllStoreInfoPageBean.StoreDetailsInfoEntity()
    /**
     * showTotal, onClick and createMerchantOrder all branch on this value, and the screen starts
     * in cash mode.
     */
    var dh_type = 2  //1积分兑换 2现金
    var payType: Int = 0  //支付类型（ 0支付宝 1微信）
    /**
     * This is the number of points per unit of amount. It stays 0.0 until StorePreferentialDetails
     * succeeds, so points totals show 0 before then.
     */
    var Rate: Double = 0.0

    /**
     * This tags the Alipay result message so m_handler can recognise it.
     */
    private val SDK_PAY_FLAG = 1

    @SuppressLint("HandlerLeak")
    val m_handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                // msg.obj is the map that payV2 returned in startAliPay.
                val payResult = PayResult(msg.obj as Map<String?, String?>)
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    toast("订单支付成功")
                } else {
                    toast("订单支付失败")
                }
                // This runs after both success and failure, so the user always lands on the
                // store's orders once Alipay returns.
                Merchant_Order_listActivity.startWithShopId(this@Merchant_ShopPayActivity, data.id.toString())
            }
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, Merchant_ShopPayActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bsy_shop
    }

    override fun initView() {
        // Registering delivers the sticky store event at once. The check avoids a second
        // registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The dots are clickable too. They fall into onClick's else branch, which refocuses the
        // hidden input and reopens the keyboard.
        setOnClickListener(tv_xj, tv_jf, tv_define, iv_call, rl_pay_password, tv_close, *passwordDots.toTypedArray())
        // Checking one box unchecks the other, so at most one is checked. Unchecking a box does
        // not check the other, so both can end unchecked.
        cb_zfb.setOnCheckedChangeListener { _, isChecked -> if (isChecked) cb_wx.isChecked = false }
        cb_wx.setOnCheckedChangeListener { _, isChecked -> if (isChecked) cb_zfb.isChecked = false }
        et_moeny.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // showTotal runs after limitDecimalInput and reads et_moeny afresh, so it uses the
                // field's current text.
                AppUtils2.limitDecimalInput(s, et_moeny)
                showTotal()
            }
        })
        et_view.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // One dot per typed digit; the sixth digit starts the check.
                passwordDots.forEachIndexed { i, tv -> tv.text = if (i < s.length) "●" else "" }
                // Checking clears et_view whatever the outcome. That reruns this watcher with
                // length 0, which blanks every dot and readies the next six digits.
                if (s.length == 6) Checking()
            }
        })
    }

    override fun initData() {
        tv_name.text = data.storeName
        // A null or empty beginTime shows the placeholder. Otherwise the start and end times are
        // joined with a dash.
        tv_time.text = if (data.beginTime.isNullOrEmpty()) "暂无营业时间" else "${data.beginTime} — ${data.endTime}"
        // INVISIBLE rather than GONE keeps the row's layout when there is no phone.
        iv_call.visibility = if (data.storePhone == null) View.INVISIBLE else View.VISIBLE
        tv_address.text = data.storeAddress
        // This runs after data is set, because the request uses data.id.
        StorePreferentialDetails()
    }

    /** Cash shows the amount; points show amount × Rate, rounded half-up to 2 decimals. */
    private fun showTotal() {
        val amount = et_moeny.text.toString()
        if (dh_type == 2) {
            // An empty field shows ¥0. Otherwise the typed text is shown through
            // trimTrailingZeros.
            tv_total.text = "¥${if (amount == "") 0 else AppUtils2.trimTrailingZeros(amount)}"
        } else {
            // Example: amount 3 with Rate 1.5 gives 4.5, which is scaled to 4.50 half-up and then
            // back to the double 4.5. The product goes through BigDecimal(double), so rounding
            // acts on its exact binary value.
            val points = if (amount == "") 0.0 else BigDecimal(amount.toDouble().times(Rate)).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
            tv_total.text = "${if (amount == "") 0 else AppUtils2.trimTrailingZeros(points.toString())}积分"
        }
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view) {
            tv_xj, tv_jf -> {
                // Both tabs share this branch. The tapped view sets dh_type, and every style below
                // is derived from it, so the two tabs always show opposite states.
                dh_type = if (view == tv_xj) 2 else 1
                tv_xj.background = getDrawable(if (dh_type == 2) R.drawable.bg_roid_red else R.drawable.bg_roid_gay5)
                tv_xj.setTextColor(resources.getColor(if (dh_type == 2) R.color.white else R.color.color_3333))
                tv_jf.background = getDrawable(if (dh_type == 1) R.drawable.bg_roid_red else R.drawable.bg_roid_gay5)
                tv_jf.setTextColor(resources.getColor(if (dh_type == 1) R.color.white else R.color.color_3333))
                ll_jf.visibility = if (dh_type == 1) View.VISIBLE else View.GONE
                ll_xj.visibility = if (dh_type == 2) View.VISIBLE else View.GONE
                // The total is redrawn because both its unit and its value depend on dh_type.
                showTotal()
            }
            tv_define -> {
                // An empty or non-positive amount stops here, in both modes.
                if (et_moeny.text.toString() == "" || et_moeny.text.toString().toDouble() <= 0) {
                    toast("请输入有效金额")
                    return
                }
                // Cash needs no password. createMerchantOrder still requires one checkbox to be
                // checked.
                if (dh_type == 2) {
                    createMerchantOrder()
                    return
                }
                // Points payment needs a payment password.
                if (!UserSession.getUserInfo()?.setPaymentPassword!!) {
                    // Without a payment password, 确定 opens SetPayPasswordActivity and no order is
                    // made in this pass.
                    MessageDialog.build()
                        .setStyle(MaterialStyle.style())
                        .setMessage("\n您还没设置支付密码, 为了您的账户安全, 请先设置支付密码!")
                        .setOkButton("确定") { _, _ ->
                            SetPayPasswordActivity.start(this)
                            false
                        }
                        .setCancelButton("取消") { _, _ -> false }.show()
                    return
                }
                // The input is cleared before the pad opens, so the six-digit count starts from
                // zero.
                et_view.setText("")
                rl_pay_password.visibility = View.VISIBLE
                et_view.requestFocus()
                KeyboardUtils.showSoftInput(this)
            }
            iv_call -> callPhone()
            tv_close -> {
                et_view.setText("")
                rl_pay_password.visibility = View.GONE
                KeyboardUtils.hideSoftInput(this)
            }
            // Taps on the pad's own background are consumed, so they do not reach the else branch
            // below.
            rl_pay_password -> {}
            else -> {
                // Only the password dots reach this branch.
                et_view.requestFocus()
                KeyboardUtils.showSoftInput(this)
            }
        }
    }

    @Permissions("android.permission.CALL_PHONE")
    fun callPhone() {
        MessageDialog.build()
            .setStyle(MaterialStyle.style())
            .setTitle("拨打电话")
            .setMessage("电话: ${data.storePhone}")
            .setOkButton("拨打") { _, _ ->
                startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:${data.storePhone}")))
                false
            }
            .setCancelButton("取消") { _, _ -> false }.show()
    }

    /** Checks the six digits; on success the pad closes and the order is made. */
    fun Checking() {
        WaitDialog.show("正在验证")
        // The wait dialog closes in both outcomes. On failure the pad stays open with the input
        // cleared, so the user can type the six digits again.
        EasyHttp.post(this)
            .api(isOkPaymentPasswordApi().apply {
                paymentPassword = et_view.text.toString()
                mayimaToken = UserSession.getToken()
            })
            .request(object : OnHttpListener<HttpData<Void?>> {
                override fun onSucceed(result: HttpData<Void?>?) {
                    WaitDialog.dismiss()
                    et_view.setText("")
                    rl_pay_password.visibility = View.GONE
                    KeyboardUtils.hideSoftInput(this@Merchant_ShopPayActivity)
                    // A points order is only created once the password has passed.
                    createMerchantOrder()
                }

                override fun onFail(e: Exception?) {
                    WaitDialog.dismiss()
                    et_view.setText("")
                    toast(e?.message)
                }
            })
    }

    /** 创建订单 */
    private fun createMerchantOrder() {
        // In cash mode Alipay wins if both boxes are checked, and none checked stops here. Points
        // orders always go out with payType 0.
        if (dh_type == 2) {
            if (cb_zfb.isChecked) payType = 0
            else if (cb_wx.isChecked) payType = 1
            else {
                toast("请选择支付方式")
                return
            }
        } else payType = 0
        // setCashValue gets the raw amount text that the check in onClick parsed as positive.
        val api = createMerchantOrderInfoApi()
            .setMerchantStoreId(data.id)
            .setCashValue(et_moeny.text.toString())
            .setBuyType(dh_type)
            .setPayType(payType)
        api.setMayimaToken(UserSession.getToken())
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpData<PayOrderBean?>?>(this) {
                override fun onSucceed(result: HttpData<PayOrderBean?>?) {
                    // An answer without data ends here silently.
                    val order = result?.data ?: return
                    // For WeChat the answer must carry wechatPayInfo. Its signed fields are copied
                    // into a PayReq, with the fixed package value that the WeChat SDK expects for
                    // app payments.
                    if (payType == 1) {
                        val req = PayReq()
                        req.appId = order.wechatPayInfo!!.appId
                        req.partnerId = order.wechatPayInfo!!.partnerId
                        req.prepayId = order.wechatPayInfo!!.prepayId
                        req.packageValue = "Sign=WXPay"
                        req.nonceStr = order.wechatPayInfo!!.nonceStr
                        req.timeStamp = order.wechatPayInfo!!.timeStamp
                        req.sign = order.wechatPayInfo!!.sign
                        WXAPIFactory.createWXAPI(this@Merchant_ShopPayActivity, UserSession.getWxAppId(), false)
                            .sendReq(req, WxSendCallback())
                    } else if (order.payTradeInfo.isNullOrEmpty()) {
                        // Nothing left to pay (points): straight to the store's orders.
                        Merchant_Order_listActivity.startWithShopId(this@Merchant_ShopPayActivity, data.id.toString())
                    } else {
                        // payTradeInfo is handed unchanged to payV2 as the Alipay order string.
                        startAliPay(order.payTradeInfo)
                    }
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

    /** 查询门店积分兑换率 */
    private fun StorePreferentialDetails() {
        // The request uses data.id, so it must run after the sticky event has filled data.
        val api = MymStorePreferentialDetailsApi().setStoreId(data.id)
        api.setMayimaToken(UserSession.getToken())
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpData<MymStorePreferentialDetailsBean?>?>(this) {
                override fun onSucceed(result: HttpData<MymStorePreferentialDetailsBean?>?) {
                    val bean = result?.data ?: return
                    // An empty cash-back percent hides this line.
                    if (bean.integralGivePercent.isNullOrEmpty()) tv_bsy_jfbl.visibility = View.GONE
                    tv_bsy_jfbl.text = "现金消费可返${bean.integralGivePercent}积分"
                    // tv_vip and tv_mf are looked up on each success and force-unwrapped, so
                    // activity_bsy_shop must contain both.
                    findViewById<TextView>(R.id.tv_vip)!!.text = "积分：人民币=${bean.vipIntegralExchangeRate}:1"
                    findViewById<TextView>(R.id.tv_mf)!!.text = "积分：人民币=${bean.freeIntegralExchangeRate}:1"
                    // A null rate becomes 0.0, which makes every points total 0 in showTotal.
                    Rate = bean.integralExchangeRate ?: 0.0
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

    @Subscribe(sticky = true)
    fun MerchantPayDataEvent(event: Merch_ProductDetailActivity.MerchantPayDataEvent) {
        data = event.data
    }

    /** A WeChat pay result reported by the main screen opens this store's orders. */
    @Subscribe
    fun PayEvent(event: NewMainActivity.PayInfoEvent) {
        Merchant_Order_listActivity.startWithShopId(this, data.id.toString())
    }

    override fun onRightClick(view: View) {
        Merchant_Order_listActivity.startWithShopId(this, data.id.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops PayEvent from running for a destroyed screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /** payV2 blocks, so it runs on its own thread and reports back through m_handler. */
    fun startAliPay(orderInfo: String?) {
        // With an empty order string there is nothing to give Alipay, so no thread is started.
        if (TextUtils.isEmpty(orderInfo)) return
        Thread {
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            // true asks the Alipay SDK to show its own loading view while payV2 blocks.
            msg.obj = PayTask(this@Merchant_ShopPayActivity).payV2(orderInfo, true)
            // The result goes to the main-thread handler, because the toast and the activity start
            // in handleMessage cannot run on this worker thread.
            m_handler.sendMessage(msg)
        }.start()
    }
}
