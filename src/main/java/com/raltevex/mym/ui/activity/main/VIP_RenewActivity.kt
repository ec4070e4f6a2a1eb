/*
 * Shows the VIP open-or-renew screen and takes payment for it through WeChat or Alipay. On load it
 * fetches the user's base info, stores it in UserSession and sets the labels to renewal or
 * first-purchase wording. A tap on tv_vip from a certified user opens OlderPayDialog; confirming
 * there posts a purchase order for member level 1 with the chosen pay type. The server's order
 * then goes either to the WeChat SDK or to Alipay on a background thread, whose result comes back
 * to the main thread through m_handler. The screen closes on Alipay status 9000 or on a
 * PayInfoEvent whose payType is true.
 */
package com.raltevex.mym.ui.activity.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.alipay.sdk.app.PayTask
import app.ids.PayResult
import app.ids.UserSession
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.exception.TokenException
import com.hjq.http.listener.HttpCallback
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.BuyVipMemberApi
import com.raltevex.mym.http.api.UserBaseInfoApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.PayOrderBean
import com.raltevex.mym.http.model.bean.UserBaseInfoBean
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.activity.mine.IdentityAuthenticationActivity
import com.raltevex.mym.ui.dialog.OlderPayDialog
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.TipDialog
import org.greenrobot.eventbus.Subscribe
import com.kongzue.dialogx.style.MaterialStyle

class VIP_RenewActivity: AppActivity() {
    var payTpye = 0
    companion object {
        /**
         * Opens this screen with no extras, because every value it shows is fetched in initData.
         */
        fun start3(context: Context) {
            val intent = Intent(context, VIP_RenewActivity::class.java)
            context.startActivity(intent)
        }
    }
    /**
     * Each view is looked up on first access, after the layout is set. A missing id yields null,
     * and the ?. calls then do nothing.
     */
    private val tv_vip: TextView? by lazy {
        findViewById(R.id.tv_vip)
    }
    private val tv_yj: TextView? by lazy {
        findViewById(R.id.tv_yj)
    }
    private val tv_point: TextView? by lazy {
        findViewById(R.id.tv_point)
    }
    private val iv_vip: ImageView? by lazy {
        findViewById(R.id.iv_vip)
    }
    private val tv_content:TextView? by lazy {
        findViewById(R.id.tv_content)
    }
    private val tv_pay: TextView? by lazy {
        findViewById(R.id.tv_pay)
    }
    private val tv_pay_type: TextView? by lazy {
        findViewById(R.id.tv_pay_type)
    }
    private val tv_up_title: TextView? by lazy {
        findViewById(R.id.tv_up_title)
    }
    private val ll_svip: LinearLayout? by lazy {
        findViewById(R.id.ll_svip)
    }
    private val ll_gjdl: LinearLayout? by lazy {
        findViewById(R.id.ll_gjdl)
    }
    private val ll_tjdl: LinearLayout? by lazy {
        findViewById(R.id.ll_tjdl)
    }
    private val rl_buttom: RelativeLayout? by lazy {
        findViewById(R.id.ll_buttom)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_yip
    }

    override fun initView() {
        // Only tv_vip gets a listener, so onClick reacts to nothing else.
        setOnClickListener(tv_vip)
    }
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        // Placeholder text, replaced once getUserBaseInfoAction succeeds.
        tv_content?.setText("续费VIP即送 680 积分")
        getUserBaseInfoAction()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    @SingleClick
    override fun onClick(view: View) {
        if (view == tv_vip) {
            // A null user info or a null certification flag counts as not certified, so the user
            // is offered identity authentication instead.
            if(UserSession.getUserInfo()?.certification == true){
                show(1,680)
            }else{
                MessageDialog.build()
                        .setStyle(MaterialStyle.style())
                        .setMessage("\n必须先进行身份认证才能开通会员，您现在是否要进行身份认证？")
                        .setOkButton("确定") { _, _ ->
                            IdentityAuthenticationActivity.start(this)
                            // Returning false lets the dialog close after the click.
                            return@setOkButton false
                        }
                        .setCancelButton("取消") { _, _ -> false }
                        .show()
            }

        }
    }

    /**
     * b is the member level passed on unchanged to BuyVipMember. The dialog supplies the pay type.
     * For example, show(1, 680) prices the dialog at 680 and orders level 1.
     */
    private  fun show(b: Int, payAmount: Int) {
        OlderPayDialog.Builder(this)
                .setPrice(payAmount)
                .setListener(object : OlderPayDialog.OnListener<String> {
                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss();
                    }

                    override fun onConfirm(dialog: BaseDialog?, type: Int) {
                        BuyVipMember(type, b)
                        // The dialog closes right away. The order request runs asynchronously and
                        // reports through its own callback.
                        dialog?.dismiss();
                    }
                }).show()

    }
    @Subscribe
    fun PayEvent(event: NewMainActivity.PayInfoEvent) {
        // The WeChat path has no result handling in this class, so a true payType on this event is
        // what closes the screen for it.
        if(event.payType){
            finish()
        }
    }
   private fun BuyVipMember(e: Int, memberLevel: Int) {
        EasyHttp.post(this).api(BuyVipMemberApi().apply {
                setToken(UserSession.getToken())
                setPayType(e)
                setMemberLevel(memberLevel)
        }).request(object : HttpCallback<HttpData<PayOrderBean>>(this@VIP_RenewActivity) {
            override fun onSucceed(result: HttpData<PayOrderBean>) {
                // result.data is force-unwrapped here and below, so a success response without
                // data throws.
                Log.e("BuyVipMemberApi----", result.data!!.payTradeInfo.toString())
                // Pay type 1 goes to WeChat and 0 to Alipay. Any other value only logs.
                if (e == 1) {
                    val api = WXAPIFactory.createWXAPI(this@VIP_RenewActivity, UserSession.getWxAppId(), false)
                    val req = PayReq()
                    req.appId = result.data!!.wechatPayInfo!!.appId
                    req.partnerId = result.data!!.wechatPayInfo!!.partnerId
                    req.prepayId = result.data!!.wechatPayInfo!!.prepayId
                    // The WeChat app-pay API expects this fixed package value. The other fields
                    // are copied from the server-signed wechatPayInfo and must not be altered, or
                    // the signature check fails.
                    req.packageValue = "Sign=WXPay"
                    req.nonceStr = result.data!!.wechatPayInfo!!.nonceStr
                    req.timeStamp = result.data!!.wechatPayInfo!!.timeStamp
                    req.sign = result.data!!.wechatPayInfo!!.sign
                    // sendReq only hands the request to the WeChat app, and no payment result
                    // comes back in this method.
                    api.sendReq(req, WxSendCallback())
                } else if (e == 0) {
                    startAliPay(result.data!!.payTradeInfo.toString())
                }
            }
            override fun onFail(e: Exception?) {
                super.onFail(e)
            }
        })
    }
    /**
     * Tags the Alipay result message so handleMessage ignores any other message.
     */
    private val SDK_PAY_FLAG = 1

    @SuppressLint("HandlerLeak")
    val m_handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if(msg.what == SDK_PAY_FLAG) {
                // The cast is unchecked and relies on startAliPay posting the map returned by
                // payV2.
                val payResult = PayResult(msg.obj as Map<String?, String?>)
                val result: String = payResult.result
                val resultInfo: String = payResult.resultStatus
                Log.e("支付结果返回----", resultInfo)
                // Alipay reports success as status 9000. Every other status, a user cancel
                // included, shows the failure tip and keeps the screen open.
                if (TextUtils.equals(resultInfo, "9000")) {
                    TipDialog.show("订单支付成功", WaitDialog.TYPE.SUCCESS)
                    finish()
                } else {
                    TipDialog.show("订单支付失败", WaitDialog.TYPE.ERROR)
                }
            }
        }
    }
    /**
     * 支付宝支付业务
     */
    fun startAliPay(orderInfo: String?) {
        // A null or empty order string ends the flow silently, with no tip shown.
        if (TextUtils.isEmpty(orderInfo)) {
            return
        }
        val payRunnable = Runnable {
            // payV2 blocks until the Alipay flow ends, so it runs on a new thread. The true
            // argument asks Alipay to show its loading view.
            val alipay: PayTask = PayTask(this)
            val result: Map<String, String> = alipay.payV2(orderInfo, true)
            Log.i("msp", result.toString())
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            // Posts the result to m_handler, because this thread must not touch the UI.
            m_handler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    private fun getUserBaseInfoAction() {
        EasyHttp.get(this)
                .api(UserBaseInfoApi().apply { setToken(UserSession.getToken()) })
                .request(object : HttpCallback<HttpData<UserBaseInfoBean>>(this@VIP_RenewActivity) {
                    @RequiresApi(Build.VERSION_CODES.M)
                    override fun onSucceed(data: HttpData<UserBaseInfoBean>?) {
                        // Stores the fresh info so a later tap checks certification against
                        // current data. A response with null data makes the !! below throw.
                        UserSession.setUserInfo(data?.data)
                        // A true expireVipMember selects the renewal wording and shows
                        // vipExpireDays. False selects the first-purchase wording.
                        if(UserSession.getUserInfo()!!.expireVipMember){
                            tv_content?.setText("年费VIP剩余天数："+UserSession.getUserInfo()!!.vipExpireDays)
                            tv_vip?.setText("立即续费")
                            tv_point?.setText("续费VIP即送 680 积分")
                        }else{
                            tv_content?.setText("开通即送 680 积分")
                            tv_vip?.setText("立即开通")
                            tv_point?.setText("开通VIP即送 680 积分")
                        }
                    }
                    override fun onFail(e: Exception?) {
                        // A refused or expired token is cleared and the user sent to login with the
                        // stored mobile and password. Any other failure only shows its message.
                        if (e !is TokenException) {
                            toast(e?.message)
                            return
                        }
                        UserSession.setToken("")
                        toast(e?.message)
                        LoginActivity.start(this@VIP_RenewActivity, UserSession.getAccount(), UserSession.getPassword())
                    }
                })
    }
}
