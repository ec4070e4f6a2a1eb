/*
 * Shows one order's details and lets the user pay a pending order again or confirm that goods were
 * received. The order number arrives through a sticky EventBus OrderNumberEvent once initView
 * registers the screen. Every onResume then fetches the order with OrderDetailApi, fills the
 * status, logistics, address and price views, and refills the item list that the SuperAdapter from
 * initData renders. Tapping the pay button on a pending order opens OlderPayDialog, and the chosen
 * type goes to PayAgainApi, whose answer starts either a WeChat pay request or an Alipay task on a
 * worker thread that reports back through m_handler. Confirming receipt sends status 5 through
 * OrderStatusApi, and after that or a reported payment success the screen refetches and posts a
 * sticky OrderListUpDataEvent for the order list.
 */
package com.raltevex.mym.ui.activity.mine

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
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.hjq.bar.TitleBar
import com.hjq.base.BaseDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.OrderDetailApi
import com.raltevex.mym.http.api.OrderStatusApi
import com.raltevex.mym.http.api.PayAgainApi
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.OrderListBean
import com.raltevex.mym.http.model.bean.PayOrderBean
import com.raltevex.mym.other.LinearSpaceDecoration
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.raltevex.mym.ui.activity.mall.ProductDetailActivity
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.raltevex.mym.ui.dialog.OlderPayDialog
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import app.ids.PayResult
import app.ids.UserSession
import app.util2.AppUtils2
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.kongzue.dialogx.dialogs.TipDialog

import java.math.BigDecimal

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 订单详情
 *
 */
class OrderDetailActivity : AppActivity() {
    /**
     * Each view is looked up by id once, on first access. The nullable types let the ?. calls
     * below skip a view the layout lacks, while the !! uses on the price views and the item image
     * throw instead.
     */
    private val Title_bar by lazy { findViewById<TitleBar>(R.id.title_bar) }
    private val rvOrderChildList: RecyclerView? by lazy { findViewById(R.id.rv_order_item) }
    private val Older_state: TextView? by lazy { findViewById(R.id.tv_older_state) }//订单状态
    private val Pay_state: TextView? by lazy { findViewById(R.id.tv_pay_state) }
    private val Pay_end_time: TextView? by lazy { findViewById(R.id.tv_pay_end_time) }
    private val Pay_time_show: TextView? by lazy { findViewById(R.id.tv_pay_time_show) }//时间后面的
    private val Order_points: TextView? by lazy { findViewById(R.id.tv_order_points) }
    private val tv_wlgs: TextView? by lazy { findViewById(R.id.tv_wlgs) }
    private val tv_wl_orderid: TextView? by lazy { findViewById(R.id.tv_wl_orderid) }
    private val Order_number: TextView? by lazy { findViewById(R.id.tv_order_number) }
    private val Create_order_time: TextView? by lazy { findViewById(R.id.tv_create_order_time) }
    private val Order_remarks: TextView? by lazy { findViewById(R.id.tv_order_remarks) }
    private val Receiving_address: TextView? by lazy { findViewById(R.id.tv_receiving_address) }
    private val Contact_information: TextView? by lazy { findViewById(R.id.tv_contact_information) }
    private val Goods_received: TextView? by lazy { findViewById(R.id.goods_received) }
    private val Noreceived: ConstraintLayout? by lazy { findViewById(R.id.cl_Noreceived) }
    private val Confirm_receipt: TextView? by lazy { findViewById(R.id.tv_confirm_receipt) }
    private val tv_spzj: TextView? by lazy { findViewById(R.id.tv_spzj) }
    private val tv_yhq: TextView? by lazy { findViewById(R.id.tv_yhq) }
    private val tv_yf: TextView? by lazy { findViewById(R.id.tv_yf) }
    private val tv_hj: TextView? by lazy { findViewById(R.id.tv_hj) }


    companion object {
        /**
         * Opens the screen without any extras. The order to show is taken from a sticky
         * OrderNumberEvent that must already be posted, otherwise orderNumber stays empty when the
         * details are requested.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, OrderDetailActivity::class.java))
        }
    }

    /**
     * Only a successful getOrderDetail sets this. onClick's pay branch and show read it, so a tap
     * before the first response throws, because a lateinit property is still uninitialized.
     */
    private lateinit var mOrderData: OrderListBean.RecordsDTO
    /**
     * Sent with every request below. It is filled by onOrderNumberEvent and stays empty until
     * then.
     */
    private var orderNumber = ""
    override fun getLayoutId() = R.layout.activity_order_detail

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {
        // Registering delivers any sticky OrderNumberEvent right away, which is how orderNumber
        // gets set. The isRegistered check matters because EventBus throws when one subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        Title_bar?.setBackgroundColor(getColor(R.color.product_tab))
        setOnClickListener(Confirm_receipt, Pay_state)
    }

    /**
     * The adapter holds this exact list instance, so getOrderDetail clears and refills it in
     * place. Assigning a new list would leave the adapter drawing the old rows.
     */
    private val mOrderList = mutableListOf<OrderListBean.RecordsDTO.ShoppingCartDetailsListDTO>()
    private var Adapter: SuperAdapter? = null
    override fun initData() {
        // Binds each item row from mOrderList by position: name, chosen size, quantity as "x" plus
        // goodsNum, a price chosen by buyType, the cover image, and a click that opens the
        // product.
        Adapter = object : SuperAdapter(application, mOrderList, R.layout.order_list_item2) {
            override fun setWidget(holder: SuperAdapter.BaseViewHolder?, position: Int) {
                val tv_order_goods_title: TextView? =
                    holder!!.itemView.findViewById(R.id.tv_order_goods_title)
                val tv_product_type: TextView? =
                    holder.itemView.findViewById(R.id.tv_product_type)
                val tv_order_pay_points: TextView? =
                    holder.itemView.findViewById(R.id.tv_order_pay_points)
                val tv_order_goods_num: TextView? =
                    holder.itemView.findViewById(R.id.tv_order_goods_num)
                val img_product_order: ImageView? =
                    holder.itemView.findViewById(R.id.img_product_order)
                tv_order_goods_title?.text = mOrderList.get(position).goodsName.toString()
                val imageUrl: String = mOrderList.get(position).coverImg.toString()
                tv_product_type?.text = mOrderList.get(position).selectGoodsSizeName

                tv_order_goods_num?.text = "x" + mOrderList.get(position).goodsNum.toString()

                // The line price is the unit value times goodsNum, rounded to two places half up.
                // buyType 1 shows points only, 2 shows cash only, and 0 shows both as points then
                // cash. Any other buyType leaves the price text as it was. For example, a cash
                // price of 19.9 with goodsNum 2 gives 39.8, whose exact binary value rounds back
                // to 39.80 before formatting.
                when (mOrderList.get(position).buyType) {
                    1 -> {
                        val pointsPrice =
                            BigDecimal(mOrderList.get(position).payIntegral!! * mOrderList.get(position).goodsNum!!).setScale(
                                2,
                                BigDecimal.ROUND_HALF_UP
                            ).toDouble()
                        tv_order_pay_points?.text =    AppUtils2.trimTrailingZeros(pointsPrice.toString()) + "积分"
                    }
                    2 -> {
                        tv_order_pay_points?.text = "现金"
                        var dh_price =
                            BigDecimal((mOrderList.get(position).payPrice!! * mOrderList.get(position).goodsNum!!).toDouble()).setScale(
                                2,
                                BigDecimal.ROUND_HALF_UP
                            ).toDouble()
                        tv_order_pay_points?.text =  "¥" + AppUtils2.trimTrailingZeros(dh_price.toString())
                    }
                    0 -> {
                        var dh_price =
                            BigDecimal((mOrderList.get(position).payPrice!! * mOrderList.get(position).goodsNum!!).toDouble()).setScale(
                                2,
                                BigDecimal.ROUND_HALF_UP
                            ).toDouble()
                        var dh_jf =
                            BigDecimal((mOrderList.get(position).payIntegral!! * mOrderList.get(position).goodsNum!!).toDouble()).setScale(
                                2,
                                BigDecimal.ROUND_HALF_UP
                            ).toDouble()
                        tv_order_pay_points?.text = AppUtils2.trimTrailingZeros(dh_jf.toString()) + "积分/" + "¥" + AppUtils2.trimTrailingZeros(dh_price.toString())
                    }
                }

                // Shows ico_no_image both while loading and when the load fails. The item image
                // view must exist, or the !! throws.
                GlideApp.with(this@OrderDetailActivity.context)
                    .load(imageUrl)
                    .placeholder(R.drawable.ico_no_image)
                    .error(R.drawable.ico_no_image)
                    .into(img_product_order!!)
                // The listener reads the row by position at tap time. goodsInfo and its gid must
                // be non-null or the !! throws, and an empty string is passed as the third
                // argument of ProductDetailActivity.start.
                holder.itemView.setOnClickListener {
                    ProductDetailActivity.start(
                        this@OrderDetailActivity,
                        mOrderList.get(position).goodsInfo?.gid!!,
                        ""
                    )
                }
            }

        }
        val linearLayoutManager = LinearLayoutManager(
            context, LinearLayoutManager.VERTICAL, false
        )
        rvOrderChildList?.setLayoutManager(linearLayoutManager)
        rvOrderChildList?.setAdapter(Adapter)

        // getDimension returns pixels as a float, and toInt truncates it to the spacing the
        // decoration puts between rows.
        val decoration = LinearSpaceDecoration(resources.getDimension(R.dimen.dp_6).toInt())
        rvOrderChildList?.addItemDecoration(decoration)
    }

    @SingleClick
    override fun onClick(view: View) {
        // View identity picks the action. The receipt button marks the order received, and the pay
        // button opens the pay dialog only while orderStatus is 1 (待支付).
        when (view) {
            Confirm_receipt -> {
                SetOrderStatus()

            }
            Pay_state -> {
                if (mOrderData.orderStatus == 1) {
                    show()
                }
            }
        }
    }

    /**
     * Fetches the current order by orderNumber and redraws the whole screen from it. It runs on
     * every onResume and again after receipt is confirmed, after a null PayAgainApi body, and
     * after a reported payment success.
     */
    private fun getOrderDetail() {
        EasyHttp.post(this)
            .api(OrderDetailApi().also {
                it.setMayimaToken(UserSession.getToken())
                it.setOrderNumber(orderNumber)
            })
            .request(object : HttpCallback<HttpData<OrderListBean.RecordsDTO?>?>(this) {
                @SuppressLint("SuspiciousIndentation")
                override fun onSucceed(data: HttpData<OrderListBean.RecordsDTO?>?) {
                    // The body must be non-null, because casting null to the non-null RecordsDTO
                    // type throws before any view is touched.
                    mOrderData = data?.body as OrderListBean.RecordsDTO

                    // Status branches set only the views they touch, so text and visibility left
                    // by an earlier call stay unless a later status overwrites them. For example,
                    // after a refresh from 1 to 2 the pay button stays visible and is relabeled. A
                    // status outside 0 to 10 changes only Pay_end_time here.
                    Pay_end_time?.text = ""
                    when (mOrderData.orderStatus) {
                        //待支付
                        1 -> {
                            Older_state?.text = "待支付"
                            Older_state?.setTextColor(resources.getColor(R.color.product_price))
                            Pay_state?.visibility = View.VISIBLE
                            Pay_end_time?.visibility = View.GONE
                            Pay_end_time?.text = mOrderData.payEndTime.toString()
                            Pay_time_show?.visibility = View.VISIBLE
                            Pay_time_show?.text = "后订单将会自动取消"

                        }
                        //2已支付
                        2 -> {
                            Older_state?.text = "已支付"
                            Pay_time_show?.text = "等待商家发货..."
                            Pay_time_show?.visibility = View.VISIBLE
                            // For paid orders the same button is reused as a greyed "已支付" label.
                            // Taps on it are ignored in onClick, so it does not open the pay dialog.
                            Pay_state?.visibility = View.VISIBLE
                            Pay_state?.text = "已支付"
                            Pay_state?.setBackgroundDrawable(getDrawable(R.drawable.bg_search_eadit))
                            Pay_state?.setTextColor(resources.getColor(R.color.login_phone_hint_color))
                        }
                        //3待发货
                        3 -> {
                            Older_state?.text = "待发货"
                            Pay_time_show?.text = "等待商家发货..."
                            Pay_time_show?.visibility = View.VISIBLE
                        }
                        //4已发货
                        4 -> {
                            Older_state?.text = "已发货"
                            // The confirm-receipt block appears once the order is shipped (4) and
                            // is hidden again when it is received (5).
                            Noreceived?.visibility = View.VISIBLE
                            Pay_time_show?.text = "商品上新了，快来看看吧~"
                            Pay_time_show?.visibility = View.VISIBLE
                        }
                        //5已收货
                        5 -> {
                            Older_state?.text = "已收货"
                            Goods_received?.text = "已收货"
                            Noreceived?.visibility = View.GONE
                            Pay_time_show?.text = "商品上新了，快来看看吧~"
                            Pay_time_show?.visibility = View.VISIBLE

                        }
                        //6已完成
                        6 -> {
                            Older_state?.text = "已完成"
                            Pay_time_show?.text = "商品上新了，快来看看吧~"
                            Pay_time_show?.visibility = View.VISIBLE

                        }
                        //7申请后货中
                        7 -> {
                            Older_state?.text = "申请后货中"
                        }
                        //8退款中
                        8 -> {
                            Older_state?.text = "退款中"
                        }
                        //9已退款
                        9 -> {
                            Older_state?.text = "已退款"
                        }
                        //10已取消
                        10 -> {
                            Older_state?.text = "已取消"
                        }
                        0 -> {
                            Older_state?.text = "已删除"
                            Pay_time_show?.text = "商品上新了，快来看看吧~"
                            Pay_time_show?.visibility = View.VISIBLE
                        }
                    }




                    mOrderList.clear()
                    // orderType 2 takes its rows from shoppingCartInfoList, and every other type
                    // takes them from shoppingCartDetailsList. The chosen list must be non-null
                    // for the cast to pass.
                    when (mOrderData.orderType) {
                        2 -> {
                            mOrderList.addAll(mOrderData.shoppingCartInfoList as MutableList<OrderListBean.RecordsDTO.ShoppingCartDetailsListDTO>)
                        }
                        else -> {
                            mOrderList.addAll(mOrderData.shoppingCartDetailsList as MutableList<OrderListBean.RecordsDTO.ShoppingCartDetailsListDTO>)
                        }
                    }

                    // Redraws every row, since the whole list content was replaced.
                    Adapter?.notifyDataSetChanged()
                    // tv_order_points
                    Order_points?.text = AppUtils2.trimTrailingZeros(mOrderData.totalIntegral.toString())

                    // Kotlin renders a null value as the text "null", so comparing toString
                    // against "null" swaps a missing company or tracking number for 暂无物流信息. A
                    // field holding the literal word null is treated the same way.
                    val wlgs =
                        if (mOrderData.expressCompany.toString() != "null") mOrderData.expressCompany.toString() else "暂无物流信息"
                    val wl_orderid =
                        if (mOrderData.expressNumber.toString() != "null") mOrderData.expressNumber.toString() else "暂无物流信息"
                    tv_wlgs?.text = wlgs
                    tv_wl_orderid?.text = wl_orderid
                    // tv_order_number
                    Order_number?.text = mOrderData.orderNumber
                    // tv_create_order_time
                    Create_order_time?.text = mOrderData.createTime
                    // tv_order_remarks
                    if (mOrderData.userRemark.toString() == "null") {
                        Order_remarks?.text = ""
                    } else {
                        Order_remarks?.text = mOrderData.userRemark.toString()
                    }


                    // Builds the address by appending the province and then each other part, where
                    // every null part becomes an empty string by the same "null" check. For
                    // example, parts A, null and B give "AB". estate is also blanked when it
                    // equals the 请选择收货地址 placeholder.
                    val shippingAddress = mOrderData.shippingAddressInfo
                    val cityName =
                        if (shippingAddress?.cityName.toString() != "null") shippingAddress?.cityName.toString() else ""
                    val areaName =
                        if (shippingAddress?.areaName.toString() != "null") shippingAddress?.areaName.toString() else ""
                    val streetName =
                        if (shippingAddress?.streetName.toString() != "null") shippingAddress?.streetName.toString() else ""
                    val detailedAddress =
                        if (shippingAddress?.detailedAddress.toString() != "null") shippingAddress?.detailedAddress.toString() else ""
                    val estate =
                        if (shippingAddress?.estate.toString() != "null") if (shippingAddress?.estate.toString() != "请选择收货地址") shippingAddress?.estate.toString() else "" else ""
                    val houseNumber =
                        if (shippingAddress?.houseNumber.toString() != "null") shippingAddress?.houseNumber.toString() else ""
                    val address =
                        "${shippingAddress?.provincName}${cityName}${areaName}${streetName}${detailedAddress}${estate}${houseNumber}"
                    //  tv_receiving_address
                    Receiving_address?.text = address
                    //  tv_contact_information
                    mOrderData.shippingAddressInfo?.estate
                    // Shows the phone number from the shipping address, or no text when the
                    // address is missing.
                    Contact_information?.text = shippingAddress?.contactNumber


                    //  tv_spzj
                    tv_spzj!!.text = AppUtils2.trimTrailingZeros(mOrderData.totalIntegral.toString())
                    //  tv_yhq
                    if (mOrderData.discountCouponAmount != null) {
                        // A coupon counts only when it is non-null and not exactly 0.00. For
                        // example, 5.0 is shown after a "-¥" prefix, while null and 0.0 both show
                        // 暂无优惠券.
                        if (mOrderData.discountCouponAmount != 0.00) {
                            var yhq: String = mOrderData.discountCouponAmount.toString()
                            tv_yhq!!.text = "-" + "¥" + AppUtils2.trimTrailingZeros(yhq)

                        } else {
                            tv_yhq!!.text = "暂无优惠券"
                        }
                    } else {
                        tv_yhq!!.text = "暂无优惠券"
                    }
                    //  tv_yf
                    if (mOrderData.expressAmount == null) {
                        // A missing shipping fee and a missing total (below) both fall back to the
                        // plain text 0.
                        tv_yf!!.text = "0"
                    } else {
                        tv_yf!!.text =
                            AppUtils2.trimTrailingZeros(mOrderData.expressAmount.toString())
                    }
                    //  tv_hj
                    if (mOrderData.totalAmount != null) {
                        tv_hj!!.text = AppUtils2.trimTrailingZeros(mOrderData.totalAmount.toString())
                    } else {
                        tv_hj!!.text = "0"
                    }


                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

    /**
     * Asks PayAgainApi to reopen payment for orderNumber with pay type e, as picked in
     * OlderPayDialog. A body with data hands off to WeChat when e is 1 or to Alipay when e is 0,
     * other values do nothing, and a null body only refetches the order.
     */
    private fun PayAgain(e: Int) {
        EasyHttp.post(this)
            .api(PayAgainApi().also {
                it.setMayimaToken(UserSession.getToken())
                it.setOrderNumber(orderNumber)
                it.setPayType(e)
            })
            .request(object : HttpCallback<HttpData<PayOrderBean?>?>(this) {
                override fun onSucceed(data: HttpData<PayOrderBean?>?) {
                    Log.e("PayAgainApi----", data?.body?.payTradeInfo.toString())

                    if (data?.body != null) {
                        if (e == 1) {
                            val wxApi =
                                WXAPIFactory.createWXAPI(
                                    this@OrderDetailActivity,
                                    UserSession.getWxAppId(),
                                    false
                                )
                            val req2: PayReq = PayReq()
                            // Every request field except packageValue comes from wechatPayInfo,
                            // which must be non-null. packageValue is the fixed Sign=WXPay value
                            // used by WeChat app payment.
                            req2.appId = data.body!!.wechatPayInfo!!.appId
                            req2.partnerId = data.body!!.wechatPayInfo!!.partnerId
                            req2.prepayId = data.body!!.wechatPayInfo!!.prepayId
                            req2.packageValue = "Sign=WXPay"
                            req2.nonceStr = data.body!!.wechatPayInfo!!.nonceStr
                            req2.timeStamp = data.body!!.wechatPayInfo!!.timeStamp
                            req2.sign = data.body!!.wechatPayInfo!!.sign
                            // The callback only logs, and nothing here refreshes the order after
                            // the request is sent.
                            wxApi.sendReq(req2) { Log.e("PayAgainApi----", it.toString()) }
                        } else
                            if (e == 0) {
                                // payTradeInfo is passed as the order string for the Alipay SDK.
                                startAliPay(data.body!!.payTradeInfo.toString())
                            }
                    } else {
                        getOrderDetail()
                    }

                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }


    /**
     * Marks the order received by sending status 5, the same code the detail screen labels 已收货. On
     * success it shows the server message, refetches the details, and posts a sticky
     * OrderListUpDataEvent so that an order list registering later still sees the change.
     */
    private fun SetOrderStatus() {
        EasyHttp.post(this)
            .api(OrderStatusApi().also {
                it.setMayimaToken(UserSession.getToken())
                it.setOrderNumber(orderNumber)
                it.setOrderStatus(5)
            })
            .request(object : HttpCallback<HttpData<OrderListBean.RecordsDTO?>?>(this) {
                override fun onSucceed(data: HttpData<OrderListBean.RecordsDTO?>?) {
                    toast(data?.message)
                    getOrderDetail()
                    EventBus.getDefault().postSticky(MyOrderListActivity.OrderListUpDataEvent(true))
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })

    }



    /**
     * Shows the amount from mOrderData.payAmount. Confirming forwards the chosen pay type to
     * PayAgain before closing the dialog, and cancel just closes it.
     */
    private fun show() {
        OlderPayDialog.Builder(this).setPrice(mOrderData.payAmount).setListener(object :
            OlderPayDialog.OnListener<String> {
            override fun onCancel(dialog: BaseDialog?) {
                dialog?.dismiss()
            }

            override fun onConfirm(dialog: BaseDialog?, i: Int) {
                PayAgain(i)
                dialog?.dismiss()
            }
        }).show()
    }
    /**
     * This subscriber is not sticky, so it receives only PayInfoEvents posted while the screen is
     * registered, between initView and onDestroy. A payType of true refreshes both the order list
     * and this screen; false is ignored.
     */
    @Subscribe
    fun PayEvent(event: NewMainActivity.PayInfoEvent) {
        if (event.payType){
            EventBus.getDefault().postSticky(MyOrderListActivity.OrderListUpDataEvent(true))
            getOrderDetail()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView, so the destroyed activity stops receiving
        // events and is no longer held by EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Sticky, so a number posted before this screen opened still arrives on registration. A later
     * OrderNumberEvent overwrites it, and the next fetch uses the new number.
     */
    @Subscribe(sticky = true)
    fun onOrderNumberEvent(event: MyOrderListActivity.OrderNumberEvent) {
        this.orderNumber = event.number
    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume picks up changes made while the user was away, such as after
        // returning from a payment app or a product page.
        getOrderDetail()
    }


    /**
     * payV2 blocks while the Alipay flow runs, so it is called on a new thread. The result map is
     * posted to m_handler to return to the main thread before any dialog or refresh.
     */
    fun startAliPay(orderInfo: String?) {
        // A null or empty order string does nothing and shows no message.
        if (TextUtils.isEmpty(orderInfo)) {
            return
        }
        val payRunnable = Runnable {
            val alipay = PayTask(this@OrderDetailActivity)
            val result: MutableMap<String, String> = alipay.payV2(orderInfo, true)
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
     * Tags the Alipay result message so that handleMessage can recognise it.
     */
    private val SDK_PAY_FLAG = 1

    //处理支付宝回调
    @SuppressLint("HandlerLeak")
    val m_handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    val payResult =
                        PayResult(msg.obj as Map<String?, String?>)
                    val result: String = payResult.getResult()
                    val resultStatus: String = payResult.getResultStatus()
                    Log.e("支付结果返回----", resultStatus)
                    // Only resultStatus 9000 counts as success, which refreshes the order and
                    // posts the sticky list update. Every other status shows the failure tip and
                    // leaves the screen as it was.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        TipDialog.show("订单支付成功", WaitDialog.TYPE.SUCCESS)
                        //支付成功
                        getOrderDetail()
                        EventBus.getDefault().postSticky(MyOrderListActivity.OrderListUpDataEvent(true))

                    } else { //支付失败
                        TipDialog.show("订单支付失败", WaitDialog.TYPE.ERROR)
                    }
                }
            }
        }
    }
}
