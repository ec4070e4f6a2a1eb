/*
 * Shows the membership page, sells membership levels and redraws the page after each payment. On
 * start the user's info is fetched and the card is drawn from memberLevel. A tap on tvVip first
 * checks identity certification, then opens a pay dialog at a level-based price. The chosen pay
 * type decides which order goes to the server, and the result goes to either WeChat Pay or the
 * Alipay SDK. An Alipay result comes back on a worker thread through m_handler, and a successful
 * payment or a PayEvent triggers a refetch, so UserSession.userInfo is the state that every path
 * reads and refreshes.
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
import com.hjq.base.BaseDialog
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
import com.tencent.mm.opensdk.openapi.SendReqCallback
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import app.ids.UserSession
import app.ids.PayResult

import org.greenrobot.eventbus.Subscribe
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.kongzue.dialogx.style.MaterialStyle
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.TipDialog

class VIPActivity : AppActivity(){

    companion object {

        /**
         * Starts the page with a plain intent that carries no extras, so all state comes from
         * UserSession and the network.
         */
        fun start(context: Context) {
            val intent = Intent(context, VIPActivity::class.java)
            context.startActivity(intent)
        }
    }
    /**
     * Set to true on both payment-success paths just before user info is fetched again.
     */
    var isSvipFist = false
    var payTpye = 0

    /**
     * Each view is looked up once, on first access, so none of these may be touched before the
     * layout from getLayoutId is in place.
     */
    private val tvVip by lazy { findViewById<TextView>(R.id.tv_vip) }
    private val tvYj by lazy { findViewById<TextView>(R.id.tv_yj) }
    private val tvPoint by lazy { findViewById<TextView>(R.id.tv_point) }
    private val ivVip by lazy { findViewById<ImageView>(R.id.iv_vip) }
    private val tvContent by lazy { findViewById<TextView>(R.id.tv_content) }
    private val tvPay by lazy { findViewById<TextView>(R.id.tv_pay) }
    private val tvPayType by lazy { findViewById<TextView>(R.id.tv_pay_type) }
    private val tvUpTitle by lazy { findViewById<TextView>(R.id.tv_up_title) }
    private val llSvip by lazy { findViewById<LinearLayout>(R.id.ll_svip) }
    private val llGjdl by lazy { findViewById<LinearLayout>(R.id.ll_gjdl) }
    private val llTjdl by lazy { findViewById<LinearLayout>(R.id.ll_tjdl) }
    private val rlButtom by lazy { findViewById<RelativeLayout>(R.id.ll_buttom) }


    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so the
     * Alipay result posted from payThread is handled on that thread, where the dialogs and view
     * updates can run.
     */
    @SuppressLint("HandlerLeak")
    val m_handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                // startAliPay always puts the map returned by payV2 in obj when it uses
                // SDK_PAY_FLAG, which is what this cast relies on.
                val mapResult = msg.obj as Map<String?, String?>

                val payResult = PayResult(mapResult)
                val resultInfo: String = payResult.result    // 结果内容
                val resultStatus: String = payResult.resultStatus   //错误码

                Log.e("支付结果返回----", resultStatus)

                // Only the exact status "9000" takes the success path; any other value, including
                // an empty one, shows the failure tip and leaves the member level as it was.
                if (TextUtils.equals(resultStatus, "9000")) {
                    TipDialog.show("订单支付成功", WaitDialog.TYPE.SUCCESS)

                    isSvipFist = true
                    // The refetch makes the level-based branches in getUserBaseInfoAction redraw
                    // the card for the new level.
                    getUserBaseInfoAction()
                } else {
                    TipDialog.show("订单支付失败", WaitDialog.TYPE.SUCCESS)
                }
            }
        }
    }
    /**
     * The message code shared by startAliPay and m_handler. It is initialised after m_handler, but
     * it is only read when a message is handled, which is after construction.
     */
    private val SDK_PAY_FLAG = 1

    @SingleClick
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onClick(view: View) {
        // Views are matched by equality against the lazily found tvVip, the only view that
        // initView registers.
        when (view) {
            tvVip -> {
                // Certification must be exactly true; a null userInfo or a null or false
                // certification both lead to the identity prompt.
                if (UserSession.userInfo?.certification == true) {

                    // The `!!` holds here because the check above returned true only if userInfo
                    // was non-null.
                    when (UserSession.userInfo!!.memberLevel) {
                        0 -> {
                            // Level 0 is offered memberType 1 at price 680.
                            show(1, 680)
                        }
                        1 -> {
                            // The button text works as a two-step state. After a fetch at level 1
                            // it reads "升级权益", so the first tap only swaps the card to an upgrade
                            // preview and sets the text to "立即升级". A second tap then opens the
                            // dialog for memberType 2 at 6000.
                            if (tvVip!!.text.toString() == "立即升级") {

                                show(2, 6000)
                            } else {
                                tvContent?.text = "升级权益即送6000积分"
                                tvContent?.setTextColor(getColor(R.color.svip_color))
                                tvPoint?.text = "开通VIP即送 6000 积分"

                                tvYj?.text = "直推VIP获 30% 推广佣金"
                                ivVip?.setImageDrawable(getDrawable(R.drawable.ico_svip_vip_notext))
                                llSvip?.visibility = View.VISIBLE
                                tvUpTitle?.visibility = View.GONE
                                tvVip?.text="立即升级"
                            }
                        }
                        else -> {}
                    }
                } else {
                    MessageDialog.build()
                        .setStyle(MaterialStyle.style())
                        .setMessage("\n必须先进行身份认证才能开通会员，您现在是否要进行身份认证？")
                        .setOkButton("确定") { dialog, which ->
                            IdentityAuthenticationActivity.start(this@VIPActivity)
                            false
                        }
                        .setCancelButton("取消") { dialog, which -> false }
                        .show()
                }
            }
            else -> {}
        }
    }

    /**
     * Supplies the layout for the base activity.
     */
    override fun getLayoutId(): Int = R.layout.activity_yip

    override fun initView() {
        // Only tvVip gets this activity as its listener, so onClick ignores every other view.
        setOnClickListener(tvVip)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        // The first fetch draws the card that matches the stored member level.
        getUserBaseInfoAction()
    }

    /**
     * An EventBus handler: a PayInfoEvent with payType true gets the same refresh as an Alipay
     * success, and a false one is ignored.
     */
    @Subscribe
    fun PayEvent(event: NewMainActivity.PayInfoEvent) {
        if (event.payType) {
            isSvipFist = true
            getUserBaseInfoAction()
        }
    }

    /**
     * Sends a GET with the session token. On success it replaces the cached user info and restyles
     * the card by memberLevel; on failure it sends the user to login.
     */
    private fun getUserBaseInfoAction() {
        EasyHttp.get(this@VIPActivity)
            .api(UserBaseInfoApi().apply {
                setMayimaToken(UserSession.token)
            })
            .request(object : HttpCallback<HttpData<UserBaseInfoBean?>?>(this@VIPActivity) {
                @RequiresApi(Build.VERSION_CODES.M)
                override fun onSucceed(data: HttpData<UserBaseInfoBean?>?) {
                    // The cached user info is replaced wholesale, so every later certification or
                    // level check reads this response.
                    UserSession.userInfo = data?.data
                    //根据会员等级显示对应权益
                    when (UserSession.userInfo!!.memberLevel) {
                        // Level 0 keeps the layout defaults, which show the purchase bar.
                        0 -> {
                        }
                        1 -> {

                            // The remaining-days line appears only when expireVipMember is true;
                            // otherwise tvContent keeps its current text.
                            if (UserSession.userInfo!!.expireVipMember) {
                                tvContent?.text = "年费VIP剩余天数：" + UserSession.userInfo!!.vipExpireDays
                            }
                            tvPay?.text = "¥6000.00"
                            tvPayType?.text = "/永久使用"
                            // This text is what onClick compares against "立即升级" to choose between
                            // the preview and the purchase dialog.
                            tvVip?.text = "升级权益"

                            tvUpTitle?.visibility = View.VISIBLE
                        }
                        // Levels 2 to 7 all show the upgraded card. They differ in icon, in
                        // commission text (30% at level 2, 40% from level 3) and in extra rows:
                        // llGjdl from level 5 and llTjdl only at level 7.
                        2 -> {
                            tvContent?.text = "升级成功 记得查看县区收益"
                            tvPoint?.text = "开通SVIP即送 6000 积分"
                            tvYj?.text = "直推VIP获 30% 推广佣金"
                            tvContent?.setTextColor(getColor(R.color.svip_color))

                            ivVip?.setImageDrawable(getDrawable(R.drawable.ico_svip_vip))
                            llSvip?.visibility = View.VISIBLE
                            tvUpTitle?.visibility = View.GONE
                            // INVISIBLE hides the purchase bar but keeps its layout space, so the
                            // rest of the page does not shift.
                            rlButtom?.visibility=View.INVISIBLE
                        }
                        3 -> {
                            tvContent?.text = "升级成功 记得查看县区收益"
                            tvPoint?.text = "开通SVIP即送 6000 积分"
                            tvYj?.text = "直推VIP获 40% 推广佣金"
                            tvContent?.setTextColor(getColor(R.color.svip_color))

                            ivVip?.setImageDrawable(getDrawable(R.drawable.ico_vip_zr))
                            llSvip?.visibility = View.VISIBLE

                            tvUpTitle?.visibility = View.GONE
                            rlButtom?.visibility=View.INVISIBLE
                        }
                        4 -> {
                            tvContent?.text = "升级成功 记得查看县区收益"
                            tvPoint?.text = "开通SVIP即送 6000 积分"
                            tvYj?.text = "直推VIP获 40% 推广佣金"
                            tvContent?.setTextColor(getColor(R.color.svip_color))

                            ivVip?.setImageDrawable(getDrawable(R.drawable.ico_vip_gjzr))
                            llSvip?.visibility = View.VISIBLE

                            tvUpTitle?.visibility = View.GONE
                            rlButtom?.visibility=View.INVISIBLE
                        }
                        5 -> {
                            tvContent?.text = "升级成功 记得查看县区收益"
                            tvPoint?.text = "开通SVIP即送 6000 积分"
                            tvYj?.text = "直推VIP获 40% 推广佣金"
                            tvContent?.setTextColor(getColor(R.color.svip_color))

                            ivVip?.setImageDrawable(getDrawable(R.drawable.ico_vip_gjdl2))
                            llSvip?.visibility = View.VISIBLE
                            llGjdl?.visibility = View.VISIBLE

                            tvUpTitle?.visibility = View.GONE
                            rlButtom?.visibility=View.INVISIBLE
                        }
                        6 -> {
                            tvContent?.text = "升级成功 记得查看县区收益"
                            tvPoint?.text = "开通SVIP即送 6000 积分"
                            tvYj?.text = "直推VIP获 40% 推广佣金"
                            tvContent?.setTextColor(getColor(R.color.svip_color))

                            ivVip?.setImageDrawable(getDrawable(R.drawable.ico_vip_cjdl))
                            llSvip?.visibility = View.VISIBLE
                            llGjdl?.visibility = View.VISIBLE

                            tvUpTitle?.visibility = View.GONE
                            rlButtom?.visibility=View.INVISIBLE
                        }
                        7 -> {
                            tvContent?.text = "升级成功 记得查看县区收益"
                            tvPoint?.text = "开通SVIP即送 6000 积分"
                            tvYj?.text = "直推VIP获 40% 推广佣金"
                            tvContent?.setTextColor(getColor(R.color.svip_color))

                            ivVip?.setImageDrawable(getDrawable(R.drawable.ico_vip_tjdl2))

                            llSvip?.visibility = View.VISIBLE
                            llGjdl?.visibility = View.VISIBLE
                            llTjdl?.visibility = View.VISIBLE

                            tvUpTitle?.visibility = View.GONE
                            rlButtom?.visibility=View.INVISIBLE
                        }
                        else -> {}
                    }
                }

                // Any failure of this request clears the token, shows the error message and opens
                // LoginActivity with the stored account and password.
                override fun onFail(e: Exception?) {
                    UserSession.token = ""
                    toast(e?.message)
                    LoginActivity.start(
                        this@VIPActivity,
                        UserSession.account, UserSession.password
                    )
                }
            })
    }

    /**
     * Opens the price dialog. The memberType and price captured here go with the pay type that the
     * dialog returns on confirm.
     */
    private fun show(memberType: Int, price: Int) {
        OlderPayDialog.Builder(this)
            .setPrice(price)
            .setListener(object : OlderPayDialog.OnListener<String?> {
                override fun onCancel(dialog: BaseDialog?) {
                    if (dialog    != null) {
                        dialog    .dismiss()
                    }
                }

                override fun onConfirm(dialog: BaseDialog?, content: Int) {
                    // The dialog's content value becomes payType and memberType becomes
                    // memberLevel; the order is sent before the dialog is dismissed.
                    BuyVipMember(content,memberType)
                    if (dialog    != null) {
                        dialog    .dismiss()
                    }
                }
            })
            .show()
    }
    /**
     * Posts the purchase order. The response holds both a payTradeInfo string for Alipay and
     * wechatPayInfo fields for WeChat, and payType chooses which one is used.
     */
    private fun BuyVipMember(payType: Int, memberLevel: Int) {
        EasyHttp.post(this)
            .api(BuyVipMemberApi().apply {
                setMayimaToken(UserSession.token)
                setPayType(payType)
                setMemberLevel(memberLevel)
            })
            .request(object : HttpCallback<HttpData<PayOrderBean?>>(this@VIPActivity) {
                override fun onSucceed(data: HttpData<PayOrderBean?>) {
                    Log.e("BuyVipMemberApi----", data.data!!.payTradeInfo.toString())
                    // payType 1 goes to WeChat and 0 goes to Alipay; any other value only logs the
                    // trade info.
                    if (payType == 1) {
                        //微信支付
                        val msgApi = WXAPIFactory.createWXAPI(
                            this@VIPActivity,
                            UserSession.wxAppId, false
                        )
                        // Every field except packageValue is copied from the server's
                        // wechatPayInfo; packageValue is a fixed literal.
                        val request = PayReq()
                        request.appId = data.data!!.wechatPayInfo!!.appId
                        request.partnerId = data.data!!.wechatPayInfo!!.partnerId
                        request.prepayId = data.data!!.wechatPayInfo!!.prepayId
                        request.packageValue = "Sign=WXPay"
                        request.nonceStr = data.data!!.wechatPayInfo!!.nonceStr
                        request.timeStamp = data.data!!.wechatPayInfo!!.timeStamp
                        request.sign = data.data!!.wechatPayInfo!!.sign
                        // The callback only logs whether the request was sent; this branch does
                        // not report a payment result in this class.
                        msgApi.sendReq(request, object : SendReqCallback {
                            override fun onSendFinish(b: Boolean) {
                                Log.e("PayAgainApi----", b.toString())
                            }
                        })
                    } else if (payType == 0) {
                        startAliPay(data.data!!.payTradeInfo.toString())
                    }
                }

                // Failures are left to the base callback's handling.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                }
            })
    }

    /**
     * Starts an Alipay payment. A null or empty order string returns at once. payV2 runs on a new
     * thread, and its result map is posted to m_handler under SDK_PAY_FLAG, where the success
     * check and the refetch happen.
     */
    fun startAliPay(orderInfo: String?) {
        if (TextUtils.isEmpty(orderInfo)) {
            return
        }
        val alipay = Runnable {
            val alipay = PayTask(this@VIPActivity)
            // payV2 returns only when the payment flow ends, which is why this runs on payThread
            // and not on the thread that called startAliPay.
            val result: MutableMap<String, String> = alipay.payV2(orderInfo, true)
            Log.i("msp", result.toString())
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            m_handler.sendMessage(msg)
        }
        val payThread = Thread(alipay)
        payThread .start()
    }

}
