/*
 * Shows a paged, pull-to-refresh list of the user's merchant orders, and lets unpaid orders be
 * paid again through WeChat or Alipay. The refresh layout calls onRefreshing and onLoadMore, and
 * both go through MerchantPickUpInfoPage. That method fills the shared show_list, tracks the next
 * page in mPage and notifies the adapter built in initView. Tapping pay on an unpaid row opens a
 * price dialog; the chosen pay type goes to PayAgain, which hands the returned payment data to the
 * WeChat SDK or to startAliPay. Alipay results come back through m_handler and, like a
 * PayInfoEvent, reload the list from page one.
 */
package com.raltevex.mym.ui.activity.main.shop

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.PayResult
import app.ids.UserSession
import app.util2.AppUtils2
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.hjq.base.BaseDialog
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.MerchantPickUpInfoPageApi
import com.raltevex.mym.http.api.PayAgainApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.BsyPickUpInfoPageBean
import com.raltevex.mym.http.model.bean.MerchantPickUpInfoPageBean
import com.raltevex.mym.http.model.bean.PayOrderBean
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.raltevex.mym.ui.dialog.OlderPayDialog
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.SendReqCallback
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

/**
 * Implements the refresh and load-more callbacks itself, so the refresh layout drives all list
 * loading through this class.
 */
class Merchant_Order_listActivity : AppActivity(), OnSmartRefreshLoadMoreListener {
    /**
     * Message code that m_handler matches to recognize an Alipay result posted from the payment
     * thread.
     */
    private val SDK_PAY_FLAG = 1


    /**
     * Next page to request. It is 1 after a refresh and moves forward only while the server
     * reports more pages than the one just loaded.
     */
    private var mPage = 1

    private var Adapter: SuperAdapter? = null

    /**
     * The view lookup is deferred until the property is first accessed, which happens in initView.
     */
    private val rv_list: RecyclerView? by lazy { findViewById(R.id.rv_list) }

    private val refreshLayout: SmartSwipeRefreshLayout? by lazy { findViewById(R.id.refresh_layout) }

    /**
     * Loads one page of orders into show_list. With isRefresh, the list is emptied and shown empty
     * at once and paging restarts at 1, so a failed refresh leaves the list empty. Without it, the
     * new page is appended after the rows already present.
     */
    private fun MerchantPickUpInfoPage(isRefresh: Boolean) {
        if (isRefresh) {
            show_list.clear()
            Adapter?.notifyDataSetChanged()
            mPage = 1
        }

        EasyHttp.post(this).api(MerchantPickUpInfoPageApi().apply {
            mayimaToken = UserSession.getToken()
            pageIndex = mPage
        })
            .request(object :
                HttpCallback<HttpData<MerchantPickUpInfoPageBean?>?>(this) {
                override fun onSucceed(result: HttpData<MerchantPickUpInfoPageBean?>?) {
                    // Both spinners are stopped on every reply, because the same method serves
                    // both refresh and load-more.
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()

                    // A reply with null data adds nothing and keeps mPage, so the next load-more
                    // asks for the same page again.
                    if (result!!.data != null) {
                        show_list.addAll(result.data?.records!!)
                        // Example: with pages 3, loading page 1 moves mPage to 2 and loading page
                        // 2 moves it to 3. The reply for page 3 fails this test, so load-more
                        // stays off until a refresh resets paging.
                        if (result.data!!.pages!! > mPage) {
                            mPage++
                        } else {
                            refreshLayout?.finishLoadingMoreAll()
                        }
                    }
                    Adapter?.notifyDataSetChanged()
                }

                // A failure keeps mPage and the rows already shown, so a later load-more retries
                // the same page.
                override fun onFail(e: Exception?) {
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    toast(e?.message)
                }
            })
    }


    /**
     * Requests fresh payment data for an existing order. The pay type i chosen in the dialog is
     * sent as payType, and only the values 1 and 0 are acted on below.
     */
    private fun PayAgain(i: Int, orderSn: String) {

        EasyHttp.post(this).api(
            PayAgainApi().apply {
                mayimaToken = UserSession.getToken()
                orderNumber = orderSn
                payType = i
            }
        ).request(object :
            HttpCallback<HttpData<PayOrderBean?>?>(this) {
            override fun onSucceed(result: HttpData<PayOrderBean?>?) {
                Log.e("PayAgainApi----", result?.data!!.payTradeInfo.toString())
                // Builds the WeChat request field by field from wechatPayInfo, with packageValue
                // set to a fixed literal rather than a server value. The send callback only logs
                // whether the request was handed off and does not read a payment result.
                if (i == 1) {
                    //微信支付
                    val msgApi = WXAPIFactory.createWXAPI(
                        this@Merchant_Order_listActivity,
                        UserSession.getWxAppId(), false
                    )
                    val request = PayReq()
                    request.appId = result?.data!!.wechatPayInfo!!.appId
                    request.partnerId = result?.data!!.wechatPayInfo!!.partnerId
                    request.prepayId = result?.data!!.wechatPayInfo!!.prepayId
                    request.packageValue = "Sign=WXPay"
                    request.nonceStr = result?.data!!.wechatPayInfo!!.nonceStr
                    request.timeStamp = result?.data!!.wechatPayInfo!!.timeStamp
                    request.sign = result?.data!!.wechatPayInfo!!.sign
                    msgApi.sendReq(request, object : SendReqCallback {
                        override fun onSendFinish(p0: Boolean) {
                            Log.e("PayAgainApi----", p0.toString())
                        }
                    })
                } else if (i == 0) {
                    //支付宝支付
                    if (result?.data!!.payTradeInfo != null) {
                        startAliPay(result?.data!!.payTradeInfo.toString())
                    } else {
                        // When there is no trade info and the code is 200, this list activity is
                        // started again instead of launching Alipay.
                        if (result!!.code == 200)
                            Merchant_Order_listActivity.startWithShopId(this@Merchant_Order_listActivity, "")
                    }
                }
            }

            override fun onFail(e: Exception?) {
                super.onFail(e)
                toast(e?.message)
            }
        })
    }


    /**
     * Opens the pay dialog for one unpaid order. onConfirm receives the pay type as an Int and
     * forwards it, with the order number, to PayAgain before dismissing; cancel only dismisses.
     */
    private fun show(price: String, orderSn: String) {
        OlderPayDialog.Builder(this)
            .setPrice(price)
            .setListener(object : OlderPayDialog.OnListener<String?> {
                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }

                override fun onConfirm(dialog: BaseDialog?, str: Int) {
                    PayAgain(str, orderSn)
                    dialog?.dismiss()
                }
            }).show()
    }

    /**
     * Null or empty order info returns without doing anything. PayTask.payV2 blocks until the
     * Alipay flow ends, so it runs on a new thread, and its result map is posted to m_handler
     * rather than handled on that thread.
     */
    fun startAliPay(orderInfo: String?) {
        if (TextUtils.isEmpty(orderInfo)) {
            return
        }
        val payRunnable = Runnable {
            val alipay = PayTask(this@Merchant_Order_listActivity)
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

    @SuppressLint("HandlerLeak")
    val m_handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    val payResult =
                        PayResult(msg.obj as Map<String?, String?>)
                    val resultInfo: String = payResult.result
                    val resultStatus: String = payResult.resultStatus
                    Log.e("支付结果返回----", resultStatus)

                    // Only a resultStatus of "9000" counts as success, and any other value shows
                    // the failure toast. In both cases the list then reloads from page one, so
                    // order statuses match the server.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("订单支付成功")
                    } else {
                        toast("订单支付失败")
                    }
                    MerchantPickUpInfoPage(true)
                }
                else -> {}
            }
        }
    }

    /**
     * Reloads the first page each time a PayInfoEvent is delivered to this subscriber; onDestroy
     * unregisters it only if it is registered.
     */
    @Subscribe
    fun PayEvent(event: NewMainActivity.PayInfoEvent) {

        MerchantPickUpInfoPage(true)
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_merchant_order_list
    }

    override fun initView() {


        // The adapter is given show_list, and setWidget reads rows from show_list by position.
        // Changes the loader makes to that list therefore appear after notifyDataSetChanged.
        Adapter = object :
            SuperAdapter(
                application,
                show_list ,
                R.layout.item_mdjl
            ) {
            override fun setWidget(holder: BaseViewHolder?, position: Int) {
                val itemView = holder!!.itemView
                val tv_merchant_name = itemView.findViewById<TextView>(R.id.tv_merchant_name)
                val tv_xfze = itemView.findViewById<TextView>(R.id.tv_xfze)
                val tv_order_type = itemView.findViewById<TextView>(R.id.tv_order_type)
                val tv_time = itemView.findViewById<TextView>(R.id.tv_time)
                val tv_jfdk = itemView.findViewById<TextView>(R.id.tv_jfdk)
                val tv_show_price = itemView.findViewById<TextView>(R.id.tv_show_price)
                val ll_pay = itemView.findViewById<LinearLayout>(R.id.ll_pay)
                val tv_pay = itemView.findViewById<TextView>(R.id.tv_pay)
                val tv_ckxq = itemView.findViewById<TextView>(R.id.tv_ckxq)

                Glide.with(this@Merchant_Order_listActivity)
                    .load(show_list[position].coverImg)
                    .placeholder(com.raltevex.mym.R.drawable.ico_no_image)
                    .error(com.raltevex.mym.R.drawable.ico_no_image)
                    .centerCrop()
                    .into(itemView.findViewById<View>(R.id.iv_image) as ImageView)

                tv_merchant_name.text = show_list[position].merchantStoreName

                tv_xfze.text = "消费总额: " + AppUtils2.trimTrailingZeros(show_list[position].totalAmount) + "元"

                tv_time.text = "下单时间: " + show_list[position].createTime

                // A buyType of 2 labels the price as cash; every other value, including null, gets
                // the points-deduction label.
                if (show_list[position].buyType == 2) {
                    tv_show_price.text = "现金"
                } else {
                    tv_show_price.text = "积分抵扣"
                }
                // Rows are recycled, so the extra views shown only for unpaid orders are reset to
                // their defaults here before the status switch turns them on again.
                tv_jfdk.visibility = View.GONE
                ll_pay.visibility = View.GONE

                tv_ckxq.visibility =  View.VISIBLE

                // orderStatus picks the status text and color, and only status 1 changes which
                // views the row shows.
                when (show_list[position].orderStatus) {
                    0 -> {
                        tv_order_type.text = "已删除"
                        tv_order_type.setTextColor(resources.getColor(R.color.login_phone_hint_color))
                    }
                    1 -> {
                        // INVISIBLE, unlike GONE, keeps the details label's space in the layout
                        // while the pay controls are shown.
                        tv_ckxq.visibility=View.INVISIBLE
                        tv_order_type.text = "待支付"
                        tv_order_type.setTextColor(resources.getColor(R.color.product_price))
                        tv_jfdk.visibility = View.VISIBLE
                        ll_pay.visibility = View.VISIBLE
                        // The listener reads show_list by the captured position when tapped, and
                        // passes that row's amount and order number to the pay dialog as strings.
                        tv_pay.setOnClickListener {
                            show(show_list[position].totalAmount.toString(),show_list[position].orderNumber.toString())
                        }
                    }
                    2 -> {
                        tv_order_type.text = "已付款"
                        tv_order_type.setTextColor(resources.getColor(R.color.product_tab))
                    }
                    6 -> {

                        tv_order_type.text = "已完成"
                        tv_order_type.setTextColor(resources.getColor(R.color.login_phone_hint_color))
                    }
                    9 -> {

                        tv_order_type.text = "已退款"
                        tv_order_type.setTextColor(resources.getColor(R.color.product_tab))
                    }
                    10 -> {

                        tv_order_type.text = "已取消"
                        tv_order_type.setTextColor(resources.getColor(R.color.product_tab))
                    }
                    11 -> {
                        tv_order_type.text = "已核销"
                        tv_order_type.setTextColor(resources.getColor(R.color.product_tab))
                    }
                }


                // Taps on unpaid orders (status 1) do nothing; every other row opens the detail
                // screen with that row's fields.
                itemView.setOnClickListener {
                    if (show_list[position].orderStatus != 1){
                        // A null canEarnIntegral is replaced with "0" in the stored row itself,
                        // because it is unwrapped with !! below. orderStatus, buyType and payType
                        // are unwrapped the same way, so they must be non-null.
                        if (show_list[position].canEarnIntegral == null){
                            show_list[position].canEarnIntegral = "0"
                        }

                        Merchant_Order_infoActivity.start(  this@Merchant_Order_listActivity,
                            show_list[position].orderStatus!!,
                            show_list[position].orderNumber.toString(),
                            AppUtils2.trimTrailingZeros(show_list[position].totalAmount.toString()),
                            AppUtils2.trimTrailingZeros(show_list[position].canEarnIntegral!!),
                            AppUtils2.trimTrailingZeros(show_list[position].totalIntegral.toString()),
                            show_list[position].buyType!!,
                            show_list[position].payType!!,
                            show_list[position].createTime.toString(),
                            show_list[position].coverImg.toString(),
                            show_list[position].merchantStoreName.toString(),
                            show_list[position].merchantStoreAddress.toString(),

                        )
                    }

                }


            }
        }
        rv_list?.layoutManager = LinearLayoutManager(rv_list!!.context)
        rv_list?.adapter = Adapter

        refreshLayout?.setPrefetchDistance(35)
        rv_list?.let { refreshLayout?.setOnRefreshLoadMoreListener(it, this) }
        // autoRefreshing starts the first load through onRefreshing, so initData makes no request.
        refreshLayout?.autoRefreshing()
    }



    override fun initData() {
    }


    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Pull-to-refresh restarts at page 1, while onLoadMore below asks for the page held in mPage.
     */
    override fun onRefreshing() {
        MerchantPickUpInfoPage(true)
    }

    override fun onLoadMore() {
        MerchantPickUpInfoPage(false)
    }


    companion object {

        /**
         * Opens the list with no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, Merchant_Order_listActivity::class.java))
        }

        // shopId is not passed on to the started activity
        fun startWithShopId(context: Context, shopId: String) {
            context.startActivity(Intent(context, Merchant_Order_listActivity::class.java))
        }
    }

    /**
     * Rows shown by the adapter. MerchantPickUpInfoPage fills it, and setWidget and its click
     * handlers read it; an item click may also write canEarnIntegral back into a row.
     */
    var show_list: MutableList<MerchantPickUpInfoPageBean.MymOrderDetailsEntity> = ArrayList()


    data class Bsy_OrderDataEvent(val data: BsyPickUpInfoPageBean.MymOrderBaseInfoEntity)

}
