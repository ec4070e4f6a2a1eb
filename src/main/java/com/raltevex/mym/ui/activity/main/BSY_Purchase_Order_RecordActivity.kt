/*
 * Lists a store's purchase orders page by page, shows each order's status and lets the user pay
 * pending ones again. Refresh and load-more callbacks both go through BsyPickUpInfoPage, which
 * fills show_list, and the adapter's rows read from that list. Tapping pay on a pending row opens
 * OlderPayDialog, and its choice goes to PayAgain, which starts a WeChat request or an Alipay
 * task. Alipay results come back through m_handler, and both that handler and a PayInfoEvent
 * reload the list from page one.
 */
package com.raltevex.mym.ui.activity.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.hjq.base.BaseDialog
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.BsyPickUpInfoPageApi
import com.raltevex.mym.http.api.PayAgainApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.BsyPickUpInfoPageBean
import com.raltevex.mym.http.model.bean.PayOrderBean
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.raltevex.mym.ui.dialog.OlderPayDialog
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.util2.AppUtils2
import app.ids.PayResult
import app.ids.UserSession
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The activity is its own refresh and load-more listener, so onRefreshing and onLoadMore below are
 * where every list load starts.
 */
class BSY_Purchase_Order_RecordActivity : AppActivity(), OnSmartRefreshLoadMoreListener {
    private val rv_list: RecyclerView? by lazy { findViewById(R.id.rv_list) }
    private val refreshLayout: SmartSwipeRefreshLayout? by lazy { findViewById(R.id.refreshLayout) }


    private var Adapter: SuperAdapter? = null
    /**
     * Rows are bound straight from this list in setWidget, so every change to it is followed by
     * notifyDataSetChanged.
     */
    var show_list: MutableList<BsyPickUpInfoPageBean.MymOrderBaseInfoEntity> = mutableListOf()
    /**
     * Next page to request: it starts at 1, is reset to 1 on refresh and only advances when the
     * response reports more pages than it.
     */
    private var mPage: Int = 1
    override fun getLayoutId(): Int = R.layout.activity_bsy_order_list
    override fun initData() = Unit
    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, BSY_Purchase_Order_RecordActivity::class.java))
        }


        /**
         * The loader later parses this extra with toLong, so it needs to be a numeric string such
         * as "42".
         */
        fun launchWithShopId(context: Context, shopId: String) {
            val intent =
                Intent(context, BSY_Purchase_Order_RecordActivity::class.java).apply {
                    putExtra("shopId", shopId)
                }
            context.startActivity(intent)
        }


    }


    override fun initView() {

        // setWidget runs for each bound row and looks the order up in show_list by its position.
        Adapter = object : SuperAdapter(application, show_list, R.layout.item_mdjl) {
            override fun setWidget(holder: BaseViewHolder?, position: Int) {
                val tv_allprice: TextView = holder!!.itemView.findViewById(R.id.tv_allprice)
                val tv_order_type: TextView = holder.itemView.findViewById(R.id.tv_order_type)
                val tv_time: TextView = holder.itemView.findViewById(R.id.tv_time)
                val tv_paytype: TextView = holder.itemView.findViewById(R.id.tv_paytype)
                val tv_s_paytype: TextView = holder.itemView.findViewById(R.id.tv_s_paytype)

                val ll_pay: LinearLayout = holder.itemView.findViewById(R.id.ll_pay)
                val tv_pay: TextView = holder.itemView.findViewById(R.id.tv_pay)
                val tv_ckxq: TextView = holder.itemView.findViewById(R.id.tv_ckxq)

                tv_allprice.text = "消费总额: ${AppUtils2.trimTrailingZeros(show_list[position].totalAmount)}元"
                tv_time.text = "下单时间: ${show_list[position].createTime}"
                // buyType 2 shows cash (现金); any other value, null included, shows points
                // deduction (积分抵扣).
                if (show_list[position].buyType == 2) {
                    tv_s_paytype.text = "现金"
                } else {
                    tv_s_paytype.text = "积分抵扣"
                }
                // Rows are recycled, so the pay controls are hidden and the details link is shown
                // again before the status branch. Without this reset, a row reused from a pending
                // order would keep its pay button.
                tv_paytype.visibility = View.GONE
                ll_pay.visibility = View.GONE
                tv_ckxq.visibility = View.VISIBLE
                when {
                    // Each orderStatus picks a label and colour. Status 1 (待支付, awaiting payment)
                    // is the only case that shows the pay controls and hides the details link.
                    show_list[position].orderStatus == 0 -> {
                        tv_order_type.text = "已删除"
                        tv_order_type.setTextColor(
                            resources.getColor(
                                R.color.login_phone_hint_color
                            )
                        )
                    }
                    show_list[position].orderStatus == 1 -> {


                        tv_order_type.text = "待支付"
                        tv_order_type.setTextColor(
                            resources.getColor(
                                R.color.product_price
                            )
                        )
                        tv_paytype.visibility = View.VISIBLE
                        ll_pay.visibility = View.VISIBLE
                        // Pay passes the amount and order number as strings to show(), which opens
                        // the payment-method dialog.
                        tv_pay.setOnClickListener {
                            show(
                                show_list[position].totalAmount.toString(),
                                show_list[position].orderNumber.toString(),
                            )
                        }
                        tv_ckxq.visibility = View.INVISIBLE
                    }
                    show_list[position].orderStatus == 2 -> {
                        tv_order_type.text = "已付款"
                        tv_order_type.setTextColor(
                            resources.getColor(
                                R.color.product_tab
                            )
                        )
                    }
                    show_list[position].orderStatus == 6 -> {
                        tv_order_type.text = "已完成"
                        tv_order_type.setTextColor(
                            resources.getColor(
                                R.color.login_phone_hint_color
                            )
                        )
                    }
                    show_list[position].orderStatus == 9 -> {
                        tv_order_type.text = "已退款"
                        tv_order_type.setTextColor(
                            resources.getColor(
                                R.color.product_tab
                            )
                        )
                    }
                    show_list[position].orderStatus == 11 -> {
                        tv_order_type.text = "已取餐"
                        tv_order_type.setTextColor(
                            resources.getColor(
                                R.color.product_tab
                            )
                        )
                    }
                }
                holder.itemView.setOnClickListener {
                    // 待支付订单不进入详情
                    if (show_list[position].orderStatus != 1) {
                        // Orders awaiting payment do not open details. The fifth argument is
                        // totalAmount doubled before trimming, so 12.5 is passed as "25.0" to
                        // trimTrailingZeros.
                        BSY_Order_infoActivity.start(
                            this@BSY_Purchase_Order_RecordActivity,
                            show_list[position].orderStatus!!,
                            "${show_list[position].orderNumber}",
                            AppUtils2.trimTrailingZeros(show_list[position].totalAmount.toString()),
                            AppUtils2.trimTrailingZeros((show_list[position].totalAmount!!.toDouble() * 2).toString()),
                            AppUtils2.trimTrailingZeros(show_list[position].totalIntegral.toString()),
                            show_list[position].buyType!!, show_list[position].payType!!, "${show_list[position].createTime}"
                        )
                    }
                }

            }
        }



        rv_list?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = Adapter
        }
        refreshLayout?.setPrefetchDistance(35)
        rv_list?.let {
            // Hands rv_list and this activity to the layout so its pull and scroll gestures reach
            // onRefreshing and onLoadMore.
            refreshLayout?.setOnRefreshLoadMoreListener(it, this@BSY_Purchase_Order_RecordActivity)
        }
        // Starts the initial refresh once the list and its listener are in place.
        refreshLayout?.autoRefreshing()


    }

    /**
     * Fetches one page of orders for the store given by the shopId extra. A refresh empties the
     * list and redraws it before the request, so stale rows vanish at once, and restarts from page
     * 1. Load-more keeps the existing rows and asks for mPage.
     */
    private fun BsyPickUpInfoPage(isRefresh: Boolean) {
        if (isRefresh) {
            show_list.clear()
            Adapter?.notifyDataSetChanged()
            mPage = 1
        }
        EasyHttp.post(this).api(
            BsyPickUpInfoPageApi().apply {
                token = UserSession.getToken()
                pageIndex = mPage
                bsyStoreId = intent.getStringExtra("shopId")!!.toLong()
            }
        )
            .request(object : HttpCallback<HttpData<BsyPickUpInfoPageBean?>?>(this) {
                override fun onSucceed(data: HttpData<BsyPickUpInfoPageBean?>?) {
                    // Both indicators are stopped whichever action started the request.
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()

                    if (data!!.data != null) {
                        show_list.addAll(data.data?.records!!)
                        // With pages 3, responses for pages 1 and 2 advance mPage to 2 and then 3.
                        // On page 3 nothing is left, so load-more is switched off.
                        if (data.data!!.pages!! > mPage) {
                            mPage += 1
                        } else {
                            refreshLayout?.finishLoadingMoreAll()
                        }
                    }
                    // This also runs when data is null, so a refresh that returned nothing still
                    // shows the emptied list.
                    Adapter?.notifyDataSetChanged()
                }
                // On failure the list keeps what it had, which is nothing after a refresh. mPage
                // is unchanged, so the next load-more asks for the same page again.
                override fun onFail(e: Exception?) {
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    toast(e?.message)
                }
            })
    }

    /**
     * b is the order number. The dialog's confirmed position is passed to PayAgain as the pay
     * type.
     */
    private fun show(totalAmount: String, b: String) {
        OlderPayDialog.Builder(this)
            .setPrice(totalAmount)
            .setListener(object : OlderPayDialog.OnListener<String?> {
                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
                override fun onConfirm(dialog: BaseDialog?, position: Int) {
                    PayAgain(position, b)
                    dialog?.dismiss()
                }
            })
            .show()
    }


    /**
     * Asks the server to create payment for an existing order, with e as the method. 1 opens
     * WeChat Pay with the returned wechatPayInfo, 0 runs Alipay with payTradeInfo, and any other
     * value makes no client-side payment call.
     */
    private fun PayAgain(e: Int, orderNumber: String) {
        EasyHttp.post(this).api(
            PayAgainApi().apply {
                token = UserSession.getToken()
                this.orderNumber = orderNumber
                payType = e
            }
        )
            .request(object : HttpCallback<HttpData<PayOrderBean?>?>(this) {
            override fun onSucceed(data: HttpData<PayOrderBean?>?) {
                Log.e("PayAgainApi----", "${data!!.data!!.payTradeInfo}")
                if (e == 1) {
                    val msgApi: IWXAPI =
                        WXAPIFactory.createWXAPI(this@BSY_Purchase_Order_RecordActivity, UserSession.getWxAppId(), false)
                    val request = PayReq()
                    request.appId = data.data!!.wechatPayInfo!!.appId
                    request.partnerId = data.data!!.wechatPayInfo!!.partnerId
                    request.prepayId = data.data!!.wechatPayInfo!!.prepayId
                    // This is a fixed value, not one taken from the response.
                    request.packageValue = "Sign=WXPay"
                    request.nonceStr = data.data!!.wechatPayInfo!!.nonceStr
                    request.timeStamp = data.data!!.wechatPayInfo!!.timeStamp
                    request.sign = data.data!!.wechatPayInfo!!.sign
                    // WxSendCallback only logs whether the request was handed to WeChat; the
                    // payment outcome is not handled in this class.
                    msgApi.sendReq(request, WxSendCallback())
                } else if (e == 0) {
                    startAliPay("${data.data!!.payTradeInfo}")
                }


            }

            override fun onFail(e: Exception?) {
                super.onFail(e)
                toast(e?.message)
            }
        })

    }

    /**
     * Reloads from page one when a PayInfoEvent arrives while this activity is registered on the
     * default EventBus.
     */
    @Subscribe
    fun PayEvent(event: NewMainActivity.PayInfoEvent) {
        BsyPickUpInfoPage(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only when registered, so teardown works whether or not a registration
        // happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    override fun onLoadMore() {
        BsyPickUpInfoPage(false)
    }

    override fun onRefreshing() {
        BsyPickUpInfoPage(true)
    }

    /**
     * Message code that links startAliPay's result message to its branch in m_handler.
     */
    private val SDK_PAY_FLAG = 1

    /**
     * Built with the no-argument Handler constructor while the activity is created, so it handles
     * messages on the main thread. That is why the Alipay result can toast and reload the list
     * here.
     */
    @SuppressLint("HandlerLeak")
    val m_handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST") val map = msg.obj as Map<String?, String?>
                    val payResult = PayResult(map)
                    val resultInfo: String = payResult.result
                    val resultStatus: String = payResult.resultStatus
                    Log.e("支付结果返回----", resultStatus)
                    // Only result status "9000" shows the success toast. Either way the list is
                    // reloaded from page one to show the order's current status.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("订单支付成功")
                    } else {
                        toast("订单支付失败")
                    }
                    BsyPickUpInfoPage(true)
                }
            }
        }
    }

    /**
     * toString is overridden so the printed form carries the Bsy_OrderDataEvent prefix instead of
     * the class name.
     */
    data class OrderDataEvent(val entity: BsyPickUpInfoPageBean.MymOrderBaseInfoEntity) {
        override fun toString(): String {
            return "Bsy_OrderDataEvent(data=$entity)"
        }
    }

    /**
     * A null or empty orderInfo returns without starting payment.
     */
    fun startAliPay(orderInfo: String?) {
        if (TextUtils.isEmpty(orderInfo)) {
            return
        }
        // payV2 blocks until Alipay finishes, so it runs on a new thread. The result map is sent
        // to m_handler instead of touching views from that thread.
        Thread {
            val alipay = PayTask(this)
            // 调用支付接口，获取支付结果
            val result: Map<String, String> = alipay.payV2(orderInfo, true)
            Log.i("msp", result.toString())
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            m_handler.sendMessage(msg)
        }.start()

    }


}
