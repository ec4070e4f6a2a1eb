/*
 * Order confirmation screen that collects a delivery address and, for cash purchases, a payment
 * method, then submits either a direct-purchase order or a cart order. Product details and the
 * selected cart IDs arrive as sticky EventBus events, which fill the fields and views once
 * initView registers the activity. The address arrives as a normal event from
 * ShippingAddressActivity. The create-order button reads the intent flag to choose
 * createDetailOrder or createCartOrder. A direct order whose response carries order info goes to
 * startAliPay, which runs the Alipay call on a worker thread and passes the result to m_handler,
 * which shows success or failure.
 */
package com.raltevex.mym.ui.activity.main

import android.annotation.SuppressLint
import app.order.event.OrderRadioCheck
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.alipay.sdk.app.PayTask
import app.util2.AppUtils2
import app.ids.PayResult
import app.ids.UserSession
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.CreateOrderApi
import com.raltevex.mym.http.api.CreateUnibuyOrderInfoApi
import com.raltevex.mym.http.api.SelectGoodsSizeForm
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.OrderData
import com.raltevex.mym.ui.activity.mine.ShippingAddressActivity
import com.raltevex.mym.ui.fragment.mine.MineFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 订单确认页面
 */
class LuxuryDetail_SubmitOrderActivity : AppActivity() {

    companion object {

        /**
         * Intent extra that selects the order path: 0, or the extra being absent, means a direct
         * purchase, and any other value means a cart order.
         */
        private const val INTENT_KEY_ORDER_DETAIL = "detail"

        fun start(context: Context) {
            context.startActivity(Intent(context, LuxuryDetail_SubmitOrderActivity::class.java))
        }

        /**
         * start() never sets this extra, so getIntExtra falls back to 0 and the screen behaves
         * exactly as with startWithDetail(context, 0).
         */
        fun startWithDetail(context: Context, flag: Int) {
            val intent = Intent(context, LuxuryDetail_SubmitOrderActivity::class.java)
            intent.putExtra(INTENT_KEY_ORDER_DETAIL, flag)
            context.startActivity(intent)
        }
    }

    private val tvGoodsTotalPriceView: TextView? by lazy { findViewById(R.id.tv_order_goods_total) }
    private val tvPayTotalView: TextView by lazy { findViewById(R.id.tv_pay_total_points) }
    private val layoutAddressView: CardView? by lazy { findViewById(R.id.cardView_address) }
    private val cv_payment_method: CardView? by lazy { findViewById(R.id.cv_payment_method) }
    private val tvCreateOrderView: TextView by lazy { findViewById(R.id.tv_create_order) }

    // 商品图片
        private val orderGoodsImage: ImageView?  by lazy { findViewById(R.id.img_product_order) }
    // 商品信息
    private val goodsTitleView: TextView? by lazy { findViewById(R.id.tv_order_goods_title) }
    private val goodsSubTitleView: TextView? by lazy { findViewById(R.id.tv_product_type) }
    private val goodsPayPointsView: TextView? by lazy { findViewById(R.id.tv_order_pay_points) }
    private val goodsNumView: TextView? by lazy { findViewById(R.id.tv_order_goods_num) }

    // 收货信息
    private val tv_address_name: TextView? by lazy { findViewById(R.id.tv_address_name) }
    private val tv_user_name: TextView? by lazy { findViewById(R.id.tv_user_name) }
    private val tv_user_mobile: TextView? by lazy { findViewById(R.id.tv_user_mobile) }

    //支付完成
    private val SDK_PAY_FLAG = 1

    //支付宝支付方式
    private val cb_zfb: CheckBox? by lazy { findViewById(R.id.cb_zfb) }

    //微信支付方式
    private val cb_wx: CheckBox? by lazy { findViewById(R.id.cb_wx) }

    /**
     * Only onAddressEvent sets this, so it stays null until the user picks an address; requests
     * convert it with toInt, so it must hold an integer string.
     */
    private var addressId:String? = null
    /**
     * Copied unchanged from the detail event and sent as is with the direct order.
     */
    private var CreateType = 0
    /**
     * 0 means Alipay and 1 means WeChat. Points orders and cart orders never change it, so they
     * send the default 0.
     */
    private var PayType = 0
    /**
     * Stays null if no OrderRadioCheck event was posted; it is then sent as null with the cart
     * order.
     */
    private var cartList: List<Int>? = null
    private var goodsId = ""
    private var goodsNum = 0
    /**
     * onDetailOrderEvent normalizes this to 1 (points) or 2 (cash) before createDetailOrder reads
     * it.
     */
    private var buyType = 0
    /**
     * Holds the chosen sizes; only the first two entries are ever displayed.
     */
    private var list: List<SelectGoodsSizeForm> = ArrayList()

    private var totalPrice = 0.0
    private var Pay = 0.0
    private var title : String? = null
    private var Image_url : String = ""



    override fun getLayoutId(): Int {
        return R.layout.activity_detail_submit_order
    }

    /**
     * Registering here is what delivers any pending sticky product and cart events, so the views
     * are filled as soon as they exist; the isRegistered check keeps EventBus from rejecting a
     * second registration.
     */
    override fun initView() {
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setOnClickListener(layoutAddressView, tvCreateOrderView)
        // The two listeners keep the checkboxes mutually exclusive, but both can still be
        // unchecked; createDetailOrder rejects that case for cash orders.
        cb_zfb!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                cb_wx!!.isChecked = false
            }
        }

        cb_wx!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                cb_zfb!!.isChecked = false
            }
        }


    }

    override fun initData() {}

    @SingleClick
    override fun onClick(view: View) {
        // Compares by reference against the lazily found views; the registered click targets are
        // the address card and the create-order button.
        if (view === layoutAddressView) {
            // 打开收货地址列表以选择地址
            ShippingAddressActivity.launchFrom(this, 1)
        } else if (view === tvCreateOrderView) {
            // 0：直购下单  其他：购物车下单
            val flag = intent.getIntExtra(INTENT_KEY_ORDER_DETAIL, 0)
            // The address is required only on the direct path; the cart path submits even when
            // addressId is null.
            if(flag == 0){
                Log.d("flag-----------detial", flag.toString())
                if (addressId.isNullOrEmpty()) {
                    toast("请选择收货地址")
                    return
                }
                createDetailOrder()
            }
            else{
                Log.d("flag-----------order",flag.toString())
                createCartOrder()
            }

        }

    }



    /**
     * 已选择到的地址事件回调
     */
    @Subscribe
    fun onAddressEvent(event: ShippingAddressActivity.IntentAddressDataEvent) {
        // A null record leaves the previously shown address and addressId untouched.
        val record = event.recordsList
        if (record != null) {
            addressId = record.id.toString()
            var defaultDetail = ""
            // Nullable values become the string "null" through toString, which is how absent
            // fields are detected here.
            if (record.houseNumber.toString() != "null") {
                defaultDetail = record.houseNumber.toString()
            }
            defaultDetail = if (record.houseNumber.toString() != "null") {
                record.houseNumber.toString()
            } else {
                ""
            }
            Log.e("provincName----------", record.provincName.toString())
            var defaultAdress = ""
            // The street is left out when absent and the remaining parts are joined with no
            // separator, e.g. province A, city B, area C, detail D and house number 5 give
            // "ABCD5".
            defaultAdress = if (record.streetName.toString() == "null") {
                defaultAdress + record.provincName.toString() + record.cityName.toString() +
                        record.areaName.toString() +  record.detailedAddress.toString() +defaultDetail

            } else {
                defaultAdress + record.provincName.toString() + record.cityName.toString() +
                        record.areaName.toString() + record.streetName.toString() + record.detailedAddress.toString() +defaultDetail
            }
            tv_address_name?.setText(defaultAdress)
            tv_user_name?.setText(record.contactName.toString())
            tv_user_mobile?.setText(record.contactNumber.toString())
            Log.d("addressId----------", record.id.toString())
        }
    }


    // 购物车订单选中的购物车ID
    @Subscribe(sticky = true)
    fun onRadioGoodsEvent(event: OrderRadioCheck) {
        // Sticky, so a selection posted before this screen opened is still received when initView
        // registers.
        cartList = event.commitGoodsList
    }

    // 详情订单
    @Subscribe(sticky = true)
    fun onDetailOrderEvent(event: LuxuryProductDetailActivity.DetailGoodsOrderEvent) {

        // Sticky; this overwrites every product field, so the most recently posted detail event
        // decides what gets ordered.
        goodsId = event.goodsId
        list = event.list
        goodsNum = event.goodsNum
        Pay = event.pay
        buyType = event.buyType
        CreateType  = event.createType
        title = event.title
        Image_url = event.url

        Log.e("buyType----------", buyType.toString())

        // Buy types 0 and 1 both become 1 (priced in points); anything else becomes 2 (priced in
        // cash). Only type 2 shows the payment-method card, and createDetailOrder checks for a
        // payment method only on type 2.
        // The line total is unit price times quantity, e.g. Pay 12.5 × goodsNum 2 gives 25.0
        // before the trailing zeros are trimmed.
        val total = AppUtils2.trimTrailingZeros((Pay.toBigDecimal() * goodsNum.toBigDecimal()).toPlainString())
        // For example, buyType 0 with Pay 10.0 and goodsNum 3 becomes 1 and shows "10积分" as the
        // unit price and "30积分" as both totals.
        if (buyType == 1 ||buyType == 0) {
            buyType = 1
            goodsPayPointsView?.setText(AppUtils2.trimTrailingZeros(Pay.toString()) + "积分")
            tvGoodsTotalPriceView?.setText(total + "积分")
            tvPayTotalView.setText(total + "积分")
        }
        else{
            buyType = 2
            // Only cash orders reveal the payment-method card; points orders leave it as the
            // layout defines it.
            cv_payment_method!!.setVisibility(View.VISIBLE)
            goodsPayPointsView?.setText("¥" + AppUtils2.trimTrailingZeros(Pay.toString()))
            tvGoodsTotalPriceView?.setText("¥" + total)
            tvPayTotalView.setText("¥" + total)
        }

        orderGoodsImage?.let {
            GlideApp.with(context)
                .load(Image_url) // 商品图片地址
                .placeholder(R.drawable.ico_no_image) // 加载中显示的图片
                .error(R.drawable.ico_no_image) // 加载失败显示的图片
                .into(it)
        }
        goodsTitleView?.setText(title)

        // With one size its name is shown, with none the text is cleared, and with two or more the
        // second and first are joined with "、", e.g. ["Red", "L"] shows "L、Red"; any further
        // entries are ignored.
        if(list.size == 1)
        {
            goodsSubTitleView?.setText(list.get(0).goodsSizeSelectName)
        }
        else if(list.size == 0)
        {
            goodsSubTitleView?.setText("")
        }
        else
        {
            goodsSubTitleView?.setText(list.get(1).goodsSizeSelectName + "、" + list.get(0).goodsSizeSelectName)
        }


        goodsNumView?.setText("×" + goodsNum)
    }

    // 直购订单
    private fun createDetailOrder() {

        // Only cash orders need a payment method; when neither box is checked a toast is shown and
        // no request is sent.
        if(buyType == 2) {
            if (cb_zfb!!.isChecked) {
                PayType = 0
            } else if (cb_wx!!.isChecked) {
                PayType = 1
            } else {
                toast("请选择支付方式")
                return
            }
        }

        // addressId?.toInt() throws if the stored ID is not numeric, both here and when the
        // request is built below.
        Log.e("addressId----------", addressId?.toInt().toString() )
        Log.e("CreateType----------", CreateType.toString() )
        Log.e("PayType----------", PayType.toString() )
        Log.e("goodsId----------", goodsId.toString() )
        Log.e("goodsNum----------", goodsNum.toString() )
        Log.e("buyType----------", buyType.toString() )
        Log.e("list----------", list.size.toString() )


        val request =
            EasyHttp.post(this)
                .api(CreateUnibuyOrderInfoApi().apply {
                    setToken(UserSession.getToken())
                    withAddressId(addressId?.toInt())
                    withCreateType(CreateType)
                    withPayType(PayType)
                    withSkuNo(goodsId)
                    withGoodsNum(goodsNum)
                    withBuyType(buyType)
                })
        request.request(object :
            HttpCallback<OrderData>(this@LuxuryDetail_SubmitOrderActivity) {

            // Non-empty data is treated as an Alipay order string to pay. Otherwise a 200 code
            // means no payment step is needed, so the screen posts UpdateMinEvent(true) and
            // closes. Any other result only shows the toast and leaves the screen open.
            override fun onSucceed(data: OrderData?) {
                super.onSucceed(data)
                toast(data!!.message)
                Log.e("CreateOrderApi----", data!!.data.toString())
                val orderInfo :String? = data!!.data
                if (!orderInfo.isNullOrEmpty()) {
                    startAliPay(orderInfo.toString())
                }
                else if(data!!.code == 200){
                    EventBus.getDefault().post(MineFragment.UpdateMinEvent(true))
                    finish()
                }
            }

            override fun onFail(e: Exception?) {
                super.onFail(e)
            }
        })
    }

    // 购物车订单
    private fun createCartOrder() {
        // Cart orders always send create type 0 and the current PayType with no payment-method
        // check; success only shows the server message and does not start a payment.
        val request =
            EasyHttp.post(this)
                .api(CreateOrderApi().apply {
                    setToken(UserSession.getToken())
                    setCartIdList(cartList)
                    setAddressId(addressId?.toInt())
                    setCreateType(0)
                    setPayType(PayType)
                })
        request.request(object :
            HttpCallback<HttpData<Void?>>(this@LuxuryDetail_SubmitOrderActivity) {
            override fun onSucceed(data: HttpData<Void?>?) {
                toast(data?.getMessage())
            }

            override fun onFail(e: Exception?) {
                toast(e?.message)
            }
        })
    }


    /**
     * Unregistering stops events, including re-posted sticky ones, from reaching a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Created as a field during activity construction, so it handles messages on the thread that
     * built the activity and can safely show dialogs and call finish.
     */
    @SuppressLint("HandlerLeak")
    val m_handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                // payV2 returns a map of result fields, which PayResult wraps. A status of "9000"
                // closes the screen after a success tip; any other status shows a failure tip and
                // keeps the screen open.
                val pay = msg.obj as Map<String?, String?>
                val payResult = PayResult(pay)
                // 获取原始返回数据信息
                val resultInfo: String = payResult.result
                val resultStatus = payResult.resultStatus

                // 判断resultStatus 为9000则代表支付成功
                Log.e("支付结果返回----", resultStatus)
                if (TextUtils.equals(resultStatus, "9000")) {
                    TipDialog.show("订单支付成功", WaitDialog.TYPE.SUCCESS)
                    finish()
                } else {
                    TipDialog.show("订单支付失败", WaitDialog.TYPE.ERROR)
                }
            }
        }
    }

    /**
     * payV2 blocks until the user finishes in Alipay, so it runs on a new thread started for each
     * call rather than on the thread that called this method.
     */
    fun startAliPay(orderInfo: String?) {
        if (orderInfo.isNullOrEmpty()) {
            return
        }
        val payRunnable = Runnable { // 构造PayTask 对象
            val alipay = PayTask(this)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(orderInfo, true)
            Log.i("msp", result.toString())
            // The result is handed back through m_handler, so the dialogs and finish run on the
            // handler's thread and not on this worker thread.
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            m_handler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }


}
