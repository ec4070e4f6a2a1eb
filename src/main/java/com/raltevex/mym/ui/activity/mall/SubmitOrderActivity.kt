/*
 * Builds and submits an order from state that arrives only through sticky EventBus events,
 * delivered when initView registers. The goods event sets the single-goods fields and inflates one
 * row per group. Each row has a watcher that writes remarks back by index. The total event decides
 * whether a payment method is needed. Once ShippingAddressActivity reports an address, createOrder
 * picks the order API and sends it. The answer then finishes the screen when nothing is due, or
 * starts Alipay or WeChat. An Alipay success also refreshes MineFragment and finishes.
 */
package com.raltevex.mym.ui.activity.mall

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.PayResult
import app.ids.UserSession
import app.order.event.OrderMessageEvent
import app.order.event.OrderSelectCartInfo
import app.order.event.OrderTotalPriceEvent
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallback
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.CreateOrderApi
import com.raltevex.mym.http.api.CreateUnibuyOrderInfoApi
import com.raltevex.mym.http.api.SelectGoodsSizeForm
import com.raltevex.mym.http.model.bean.CarBean
import com.raltevex.mym.http.model.bean.OrderData
import com.raltevex.mym.http.model.bean.PayOrderBean
import com.raltevex.mym.ui.activity.mine.ShippingAddressActivity
import com.raltevex.mym.ui.fragment.mine.MineFragment
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 提交订单: opened by every "buy now" (start(ctx, 0)) and by the cart's 结算 (start(ctx, 1)), after
 * the sticky OrderTotalPriceEvent and OrderMessageEvent (and, from the cart, OrderSelectCartInfo).
 * Same screen as Detail_SubmitOrderActivity (its layout, address, pay type and Alipay steps), fed by
 * the order events; each goods group is listed by OrderGoodsAdapter with its remark (RemarkTextWatcher).
 * Luxury goods (cartType 4) are ordered through CreateUnibuyOrderInfoApi, as LuxuryDetail_SubmitOrderActivity does.
 */
class SubmitOrderActivity : AppActivity() {

    private val tvGoodsTotalPriceView: TextView? by lazy { findViewById(R.id.tv_order_goods_total) }
    private val tvPayTotalView: TextView? by lazy { findViewById(R.id.tv_pay_total_points) }
    private val layoutAddressView: CardView? by lazy { findViewById(R.id.cardView_address) }
    private val cv_payment_method: CardView? by lazy { findViewById(R.id.cv_payment_method) }
    private val tvCreateOrderView: TextView? by lazy { findViewById(R.id.tv_create_order) }
    private val orderGroupsView: LinearLayout? by lazy { findViewById(R.id.ll_order_groups) }
    private val tv_address_name: TextView? by lazy { findViewById(R.id.tv_address_name) }
    private val tv_user_name: TextView? by lazy { findViewById(R.id.tv_user_name) }
    private val tv_user_mobile: TextView? by lazy { findViewById(R.id.tv_user_mobile) }
    private val cb_zfb: CheckBox? by lazy { findViewById(R.id.cb_zfb) }
    private val cb_wx: CheckBox? by lazy { findViewById(R.id.cb_wx) }

    /** The goods groups of the order (one per cart type); RemarkTextWatcher writes their remarks. */
    var validDetailsList: MutableList<CarBean.MymShoppingCartDetailsEntity>? = null
    /**
     * goodsId, goodsNum, buyType and selectGoodsSize come from the first item across all groups.
     * They are sent only for a non-cart order.
     */
    var goodsId: String? = null
    var goodsNum: Int = 0
    /** 1 = points, 2 = cash. */
    var buyType: Int = 1
    private var selectGoodsSize: List<SelectGoodsSizeForm> = ArrayList()
    /**
     * This stays null unless the cart path posted OrderSelectCartInfo. Only a cart order sends it.
     */
    private var selectCartInfoList: List<CreateOrderApi.SelectCartInfo>? = null
    /**
     * Any positive total makes a payment method required, even when buyType is points.
     */
    private var totalPrice: Double = 0.0
    /**
     * This is null until an address event arrives, and onClick does not call createOrder while it
     * is empty.
     */
    private var addressId: String? = null
    /**
     * 0 means Alipay and 1 means WeChat. It keeps its last value, 0 at first, when no payment
     * method is needed.
     */
    private var payType: Int = 0

    override fun getLayoutId(): Int = R.layout.activity_detail_submit_order

    override fun initView() {
        // Registration delivers the stored sticky events right away, which is the only way this
        // screen gets its goods, total and cart data.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setOnClickListener(layoutAddressView, tvCreateOrderView)
        cb_zfb?.setOnCheckedChangeListener { _, isChecked -> if (isChecked) cb_wx?.isChecked = false }
        cb_wx?.setOnCheckedChangeListener { _, isChecked -> if (isChecked) cb_zfb?.isChecked = false }
    }

    /**
     * This is empty because all data arrives through the sticky events delivered when initView
     * registers.
     */
    override fun initData() {}

    @Subscribe(sticky = true)
    fun onOrderMessageEvent(event: OrderMessageEvent) {
        // The groups are copied into a mutable list, so remarks can be written back per group by
        // index.
        validDetailsList = event.validShoppingCartDetailsList.toMutableList()
        // Null entries and null detail lists are dropped. With no item at all, the method stops
        // here and builds no rows.
        val items = validDetailsList!!.flatMap { it.shoppingCartDetailsList.orEmpty().filterNotNull() }
        val item = items.firstOrNull() ?: return
        goodsId = item.goodsId
        goodsNum = item.goodsNum ?: 0
        // As in OrderGoodsAdapter: buyType 0 or 2 is cash, anything else points.
        buyType = if (item.buyType != 2 && item.buyType != 0) 1 else 2
        selectGoodsSize = item.selectSizelist?.filterNotNull() ?: ArrayList()
        // If any item, not only the first, is paid in cash, the payment card is shown.
        if (items.any { it.buyType == 2 || it.buyType == 0 }) cv_payment_method?.visibility = View.VISIBLE
        // Old rows are cleared, so a redelivered sticky event does not duplicate the groups.
        orderGroupsView?.removeAllViews()
        validDetailsList!!.forEachIndexed { index, group ->
            val row = layoutInflater.inflate(R.layout.item_submit_order_group, orderGroupsView, false)
            row.findViewById<RecyclerView>(R.id.rv_order_goods).let {
                it.layoutManager = LinearLayoutManager(this)
                // Each group's detail list is force-unwrapped here, so every group must carry a
                // non-null list.
                it.adapter = OrderGoodsAdapter(application, group.shoppingCartDetailsList!!, Ref.IntRef().apply { element = R.layout.order_goods_item },
                    group, row.findViewById(R.id.tv_goods_sum), this)
            }
            // The index ties this watcher to validDetailsList[index], the same position
            // createOrder reads that group's remark from.
            row.findViewById<EditText>(R.id.et_remark).addTextChangedListener(RemarkTextWatcher(this, index))
            orderGroupsView?.addView(row)
        }
    }

    @Subscribe(sticky = true)
    fun onOrderTotalEvent(event: OrderTotalPriceEvent) {
        // event.total is the text shown, while totalPrice is the number used to decide whether
        // payment is needed.
        totalPrice = event.totalPrice
        tvGoodsTotalPriceView?.text = event.total
        tvPayTotalView?.text = event.total
        // Once shown, the payment card is never hidden again by this screen.
        if (totalPrice > 0.0) cv_payment_method?.visibility = View.VISIBLE
    }

    @Subscribe(sticky = true)
    fun onSelectCartEvent(event: OrderSelectCartInfo) {
        selectCartInfoList = event.commitGoodsList
    }

    /**
     * 修改收货地址信息
     */
    @Subscribe
    fun onAddressEvent(event: ShippingAddressActivity.IntentAddressDataEvent) {
        val record = event.recordsList
        // The id is kept as a string, and createOrder converts it with toInt, so it must be
        // numeric.
        addressId = record.id?.toString()
        // A null area or street name prints as "null" through toString, so that text is replaced
        // with an empty string.
        val area: String = if (record.areaName.toString() == "null") "" else record.areaName.toString()
        val street: String = if (record.streetName.toString() == "null") "" else record.streetName.toString()
        tv_address_name?.text = "${record.provincName}${record.cityName}$area$street${record.detailedAddress}"
        tv_user_name?.text = "${record.contactName}"
        tv_user_mobile?.text = "${record.contactNumber}"
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view) {
            // The 1 is passed to ShippingAddressActivity as given. The chosen address comes back
            // through onAddressEvent.
            layoutAddressView -> ShippingAddressActivity.launchFrom(this, 1)
            tvCreateOrderView -> {
                if (addressId.isNullOrEmpty()) toast("请选择收货地址")
                else createOrder()
            }
        }
    }

    /**
     * 创建订单: the goods of a detail page (type 0) or the selected cart entries (type 1).
     */
    private fun createOrder() {
        // A payment method is needed only when cash is to be paid.
        if (buyType == 2 || totalPrice > 0.0) {
            // Alipay wins if both boxes are checked, and neither checked stops here before any
            // request.
            if (cb_zfb!!.isChecked) payType = 0
            else if (cb_wx!!.isChecked) payType = 1
            else {
                toast("请选择支付方式")
                return
            }
        }
        // This is the type extra from start(). When it is missing it defaults to 0, a detail-page
        // order.
        val fromCart = intent.getIntExtra(INTENT_KEY_TYPE, 0) == 1
        // The groups' remarks go with the order: one for a detail's goods, one per cart type from the cart.
        selectCartInfoList?.forEachIndexed { i, info -> info.setUserRemark(validDetailsList?.getOrNull(i)?.remark) }
        // Only a non-cart order whose first group has cartType 4 uses CreateUnibuyOrderInfoApi,
        // with createType 1 and the goods id as SKU. A cart order holding such goods still goes
        // through CreateOrderApi.
        val api: IRequestApi = if (!fromCart && validDetailsList?.firstOrNull()?.cartType == 4) CreateUnibuyOrderInfoApi()
            .withAddressId(addressId?.toInt()).withCreateType(1).withPayType(payType).withSkuNo(goodsId).withGoodsNum(goodsNum).withBuyType(buyType)
            .setToken(UserSession.getToken())
        else CreateOrderApi().also {
                it.setMayimaToken(UserSession.getToken())
                it.addressId = addressId?.toInt()
                it.payType = payType
                // A cart order is createType 0 and sends the selection list, which already carries
                // the remarks set above. A single-goods order is createType 1 and sends its own
                // fields and the first group's remark.
                if (fromCart) {
                    it.createType = 0
                    it.setSelectCartInfoList(selectCartInfoList)
                } else {
                    it.createType = 1
                    it.goodsId = goodsId
                    it.goodsNum = goodsNum
                    it.buyType = buyType
                    it.selectGoodsSize = selectGoodsSize
                    it.setUserRemark(validDetailsList?.firstOrNull()?.remark)
                }
            }
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<OrderData>(this) {
                override fun onSucceed(data: OrderData?) {
                    // The server message is toasted in every outcome. Non-empty data is the
                    // payment string, parsed as WeChat JSON when payType is 1 and otherwise handed
                    // to Alipay.
                    toast(data?.message)
                    // Empty data with code 200: nothing to pay (points), the order is done.
                    if (data?.data.isNullOrEmpty()) {
                        // Empty data with any other code leaves the screen open after the toast.
                        if (data?.code == 200) {
                            EventBus.getDefault().post(MineFragment.UpdateMinEvent(true))
                            finish()
                        }
                    } else if (payType == 1) startWeChatPay(data?.data) else startAliPay(data?.data)
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

    @SuppressLint("HandlerLeak")
    private val payHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                @Suppress("UNCHECKED_CAST")
                val payResult = PayResult(msg.obj as Map<String?, String?>)
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    TipDialog.show("订单支付成功", WaitDialog.TYPE.SUCCESS)
                    // UpdateMinEvent(true) is posted before finish, the same as the nothing-to-pay
                    // path in createOrder.
                    EventBus.getDefault().post(MineFragment.UpdateMinEvent(true))
                    finish()
                } else {
                    // On failure the screen stays open, so the order page is still shown.
                    TipDialog.show("订单支付失败", WaitDialog.TYPE.ERROR)
                }
            }
        }
    }

    /**
     * 调起支付宝支付 (payV2 blocks, so it runs on its own thread)
     */
    private fun startAliPay(orderInfo: String?) {
        if (TextUtils.isEmpty(orderInfo)) return
        Thread {
            // payV2 blocks until the Alipay flow returns, and true asks it to show its own loading
            // view.
            val result: Map<String, String> = PayTask(this).payV2(orderInfo, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            payHandler.sendMessage(msg)
        }.start()
    }

    /**
     * 调起微信支付: the order's answer holds WeChat's signed pay info, sent as OrderDetailActivity does.
     */
    private fun startWeChatPay(payInfo: String?) {
        // Gson parses the data string into WechatPayInfoEntity, whose fields map one to one onto
        // PayReq.
        val info = Gson().fromJson(payInfo, PayOrderBean.WechatPayInfoEntity::class.java)
        val req = PayReq()
        req.appId = info.appId
        req.partnerId = info.partnerId
        req.prepayId = info.prepayId
        req.packageValue = "Sign=WXPay"
        req.nonceStr = info.nonceStr
        req.timeStamp = info.timeStamp
        req.sign = info.sign
        // No result handling is attached here. Unlike the Alipay path, nothing in this class
        // finishes the screen after a WeChat payment.
        WXAPIFactory.createWXAPI(this, UserSession.getWxAppId(), false).sendReq(req)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops onAddressEvent from reaching a destroyed screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    companion object {
        /**
         * This tags Alipay result messages for payHandler.
         */
        private const val SDK_PAY_FLAG = 1
        private const val INTENT_KEY_TYPE = "type"

        /**
         * @param type 0 = goods from a detail page, 1 = from the cart
         */
        fun start(context: Context, type: Int) {
            val intent = Intent(context, SubmitOrderActivity::class.java)
            intent.putExtra(INTENT_KEY_TYPE, type)
            context.startActivity(intent)
        }
    }
}
