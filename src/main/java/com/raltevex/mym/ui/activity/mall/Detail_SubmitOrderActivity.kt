/*
 * Order confirmation screen that collects goods or cart data from sticky EventBus events, shows
 * points or cash totals, takes the shipping address from ShippingAddressActivity events and
 * submits the order through CreateOrderApi. Registering with EventBus in initView is what lets the
 * sticky order events fill the fields, and onDestroy unregisters. The tap on the create button
 * picks a single-item or cart order from the "detail" intent extra. A cash reply that carries an
 * order string starts an Alipay PayTask on a worker thread, and m_handler receives its result on
 * the main thread.
 */
package com.raltevex.mym.ui.activity.mall

import android.annotation.SuppressLint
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
import app.ids.PayResult
import app.ids.UserSession
import app.util2.AppUtils2
import app.order.event.OrderRadioCheck
import com.kongzue.dialogx.dialogs.TipDialog
import com.alipay.sdk.app.PayTask
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.CreateOrderApi
import com.raltevex.mym.http.api.SelectGoodsSizeForm
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.OrderData
import com.raltevex.mym.ui.activity.main.ProductDetail_JxscActivity
import com.raltevex.mym.ui.activity.mine.ShippingAddressActivity
import com.raltevex.mym.ui.fragment.mine.MineFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class Detail_SubmitOrderActivity : AppActivity() {

    //商品总额
    private val tvGoodsTotalPriceView: TextView? by lazy {findViewById(R.id.tv_order_goods_total)}
    //支付总额
    private val tvPayTotalView: TextView by lazy { findViewById(R.id.tv_pay_total_points)}
    //选择收货地址栏布局
    private val layoutAddressView: CardView? by lazy { findViewById(R.id.cardView_address)}

    /**
     * Payment method card, made visible only on the cash path (buyType 2) of either order event
     * handler.
     */
    private val cv_payment_method: CardView? by lazy { findViewById(R.id.cv_payment_method) }
    //创建订单
    private val tvCreateOrderView: TextView by lazy { findViewById(R.id.tv_create_order)}
    //商品图片
    private val orderGoodsImage: ImageView? by lazy { findViewById(R.id.img_product_order)}
    //商品标题
    private val goodsTitleView: TextView? by lazy { findViewById(R.id.tv_order_goods_title)}
    //商品规格标题
    private val goodsSubTitleView: TextView? by lazy {findViewById(R.id.tv_product_type)}
    //商品积分/价格
    private val goodsPayPointsView: TextView? by lazy { findViewById(R.id.tv_order_pay_points)}
    //商品数量
    private val goodsNumView: TextView? by lazy { findViewById(R.id.tv_order_goods_num) }

    //收货地址
    private val tv_address_name: TextView? by lazy { findViewById(R.id.tv_address_name)}
    //收货人姓名
    private val tv_user_name: TextView? by lazy {findViewById(R.id.tv_user_name)}
    //收货人电话
    private val tv_user_mobile: TextView? by lazy { findViewById(R.id.tv_user_mobile) }

    /**
     * The listeners set in initView keep this box and cb_wx mutually exclusive; createDetailOrder
     * maps this box to PayType 0.
     */
    private val cb_zfb: CheckBox? by lazy { findViewById(R.id.cb_zfb) }

    /**
     * Checked state maps to PayType 1 in createDetailOrder.
     */
    private val cb_wx: CheckBox? by lazy { findViewById(R.id.cb_wx) }

    /**
     * Tag set on the Message from the payment thread so handleMessage can recognise a payment
     * result.
     */
    private val SDK_PAY_FLAG: Int = 1
    private var goodsId: Int = 0
    /**
     * Normalised by the order event handlers to 1 (points) or 2 (cash); createDetailOrder checks
     * for 2.
     */
    private var buyType: Int = 0
    private var CreateType: Int = 0
    /**
     * Set only by onAddressEvent and converted with toInt when submitting; while null, the
     * single-item order is blocked with a toast.
     */
    private var addressId: String? = null
    private var list: List<SelectGoodsSizeForm> = ArrayList()
    /**
     * Unit price or points; every total shown is Pay * goodsNum, e.g. 12.5 * 3 = 37.5 before
     * formatting.
     */
    private var Pay: Double = 0.0
    private var goodsNum = 0
    private var totalPrice:Double = 0.0
    private var Image_url:String=""
    private var title:String?=null
    /**
     * Stays 0 unless createDetailOrder reads a checked box on a cash order.
     */
    private var PayType:Int=0
    /**
     * Null until an OrderRadioCheck event arrives; createCartOrder sends it as the cart id list.
     */
    private var cartList:List<Int>?=null
    override fun getLayoutId(): Int = R.layout.activity_detail_submit_order

    override fun initView() {
        // The guard avoids a second register if initView runs again; EventBus throws on duplicate
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Both views go to onClick, which is marked @SingleClick.
        setOnClickListener(layoutAddressView,tvCreateOrderView)
        //选择支付宝
        cb_zfb!!.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // 如果 zfb 被选中，则取消选中 wx
                cb_wx!!.isChecked = false
            }
        }

        // 监听 wx 的选中状态变化
        cb_wx!!.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // 如果 wx 被选中，则取消选中 zfb
                cb_zfb!!.isChecked = false
            }
        }
    }

    /**
     * 修改收货地址信息
     */
    @Subscribe
    fun onAddressEvent(event: ShippingAddressActivity.IntentAddressDataEvent) {
        // A null record leaves the previously shown address and addressId unchanged.
        if (event.recordsList==null)return
        addressId = event.recordsList.id.toString()
        val city: String = if (event.recordsList.cityId.toString().equals("null")) "" else event.recordsList.cityId.toString()
        // toString on a null houseNumber yields "null", so a missing house number becomes an empty
        // string instead of the word null.
        val street: String = if (event.recordsList.houseNumber.toString().equals("null")) "" else event.recordsList.houseNumber.toString()
        Log.e("provincName----------",event.recordsList.provincName.toString())
        val addressStr: String
        // The street name goes into the address only when it is present; both branches end with
        // the detailed address followed by the house number.
        addressStr = if (event.recordsList.streetName.toString().equals("null")) "${event.recordsList.provincName}${event.recordsList.cityName}${event.recordsList.areaName}${event.recordsList.detailedAddress}${street}"
        else "${event.recordsList.provincName}${event.recordsList.cityName}${event.recordsList.areaName}${event.recordsList.streetName}${event.recordsList.detailedAddress}${street}"
        tv_address_name?.text = addressStr
        tv_user_name?.text= "${event.recordsList.contactName}"
        tv_user_mobile?.text = "${event.recordsList.contactNumber}"
        Log.d("addressId----------", "${event.recordsList.id}")
    }

    /**
     * 创建购物车订单
     */
    private fun createCartOrder() {
        // Cart order: createType is fixed at 0 and PayType keeps its current value, since no
        // payment box is read here; the reply is only toasted and the screen stays open.
        EasyHttp.post(this)
            .api(CreateOrderApi().also {
                it.mayimaToken = UserSession.getToken()
                it.cartIdList = cartList
                it.addressId = addressId?.toInt()
                it.createType = 0
                it.payType = PayType
            })
            .request(object : HttpCallback<HttpData<Void>>(this) {
                override fun onSucceed(data: HttpData<Void>?) {
                    toast(data?.message)
                }
                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

    /**
     * 创建详情订单
     */
    private fun createDetailOrder(){
       // Cash orders need one checkbox ticked, otherwise the request is not sent; points orders
       // skip this and keep PayType as it is.
       if (buyType==2){
            if(cb_zfb!!.isChecked) PayType=0
            else if(cb_wx!!.isChecked) PayType=1
            else{
                toast("请选择支付方式")
                return
            }
        }
        EasyHttp.post(this)
            .api(CreateOrderApi().also {
                it.mayimaToken = UserSession.getToken()
                it.addressId = addressId?.toInt()
                it.createType = CreateType
                it.payType = PayType
                it.goodsId = goodsId.toString()
                it.goodsNum = goodsNum
                it.buyType = buyType
                it.selectGoodsSize = list
            })
            .request(object : HttpCallback<OrderData>(this) {
                // An empty data string with code 200 ends the order: MineFragment is told to
                // refresh and the screen closes. A non-empty data string is passed to Alipay as
                // the order info.
                override fun onSucceed(data: OrderData?) {
                    super.onSucceed(data)
                    toast(data!!.message)
                    Log.e("CreateOrderApi----",data.data.toString())
                     if (data.data.isNullOrEmpty()){
                        if (data.code==200) {
                            EventBus.getDefault().post(MineFragment.UpdateMinEvent(true))
                            finish()
                        }
                    }else startAliPay(data.data.toString()) }
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                }
            })
    }


    /**
     * Created with the no-argument Handler constructor while the activity is being built, so it
     * binds to the main looper and handleMessage runs on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    val m_handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {

            if (msg.what == SDK_PAY_FLAG) {
                // The object is the map returned by PayTask.payV2 in startAliPay.
                val map = msg.obj as Map<String?, String?>
                val payResult = PayResult(map)
                val resultInfo: String = payResult.getResult()
                val resultStatus: String = payResult.getResultStatus()
                Log.e("支付结果返回----", "$resultStatus")
                // Only status "9000" counts as success and closes the screen; any other status
                // shows a tip and leaves the order screen open.
                if (TextUtils.equals(resultStatus, "9000")) {
                    TipDialog.show("订单支付成功", WaitDialog.TYPE.SUCCESS)
                    finish()
                } else {
                    TipDialog.show("订单支付失败", WaitDialog.TYPE.SUCCESS)
                }
            }
        }
    }

    @SingleClick
    override fun onClick(view: View) {
        // Views are matched by reference against the lazy fields.
        when (view){
            layoutAddressView -> ShippingAddressActivity.launchFrom(this,1)
            tvCreateOrderView -> {
                // start() sends no extra, so this reads 0 and takes the single-item path that
                // needs an address; startWithDetail with a non-zero value takes the cart path,
                // which skips the address check.
                val detial=intent.getIntExtra(INTENT_KEY_ORDER_DETAIL,0)
                if (detial==0){
                    Log.d("flag-----------detial",detial.toString())
                    if (addressId.isNullOrEmpty()) toast("请选择收货地址")
                    else createDetailOrder()
                }else{
                    Log.d("flag-----------order",detial.toString())
                    createCartOrder()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops address and order events from reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun initData() {}

    /**
     * Sticky delivery replays the last posted event on registration, so the screen fills even if
     * the product page posted it before this activity existed.
     */
    @Subscribe (sticky = true )
    fun onDetailOrderEvent(event: ProductDetailActivity.DetailGoodsOrderEvent) {
        goodsId = event.goodsId
        list = event.list
        goodsNum = event.goodsNum
        Pay = event.pay
        buyType = event.buyType
        CreateType = event.createType
        title = event.title
        Image_url = event.url
        Log.e("buyType----------", buyType.toString())
        // buyType 0 or 1 is shown as points and stored as 1; any other value is shown as cash and
        // stored as 2.
        if (buyType == 1 || buyType == 0) {
            buyType = 1
            //计算总额【积分】
            goodsPayPointsView?.setText(AppUtils2.trimTrailingZeros("$Pay") + "积分")
            tvGoodsTotalPriceView?.setText(AppUtils2.trimTrailingZeros("${ Pay * goodsNum}") + "积分")
            tvPayTotalView.setText(AppUtils2.trimTrailingZeros("${ Pay * goodsNum}") + "积分")
        } else {
            buyType = 2
            //计算总额【现金】
            cv_payment_method!!.visibility = View.VISIBLE
            goodsPayPointsView?.setText("¥" + AppUtils2.trimTrailingZeros("$Pay"))
            tvGoodsTotalPriceView?.setText( "¥" + AppUtils2.trimTrailingZeros("${ Pay * goodsNum}"))
            tvPayTotalView.setText( "¥" + AppUtils2.trimTrailingZeros("${ Pay * goodsNum}"))
        }
        /**
         * 订单商品图片、标题、规格名称、数量
         */
        orderGoodsImage?.let {
            GlideApp.with(getContext())
                .load(Image_url)
                .placeholder(R.drawable.ico_no_image)
                .error(R.drawable.ico_no_image)
                .into(it)
        }
        goodsTitleView?.setText(title)
        // With one spec its name is shown; with none the text is cleared; with two or more the
        // second name comes first, then "、" and the first, and later entries are not shown.
        if (list.size==1)   goodsSubTitleView?.text = list[0].goodsSizeSelectName
        else if(list.size==0) goodsSubTitleView?.text = ""
        else goodsSubTitleView?.text = list[1].goodsSizeSelectName + "、" + list[0].goodsSizeSelectName
        goodsNumView?.setText( "×" + "$goodsNum")
    }

    @Subscribe (sticky = true )
    /**
     * Each event replaces the whole list; the empty ArrayList is overwritten on the next line.
     */
    fun onRadioGoodsEvent(event: OrderRadioCheck) {
        cartList = ArrayList<Int>()
        cartList = event.commitGoodsList
        Log.d("carlist", "${cartList?.size}")
    }


    companion object {
        /**
         * Intent extra read in onClick to choose between the single-item and cart order.
         */
        private const val INTENT_KEY_ORDER_DETAIL = "detail"

        fun start(context: Context) {
            val intent = Intent(context, Detail_SubmitOrderActivity::class.java)
            context.startActivity(intent)
        }
        /**
         * A non-zero detailStatus makes the create button submit the cart order.
         */
        fun startWithDetail(context: Context,detailStatus:Int) {
            val intent = Intent(context, Detail_SubmitOrderActivity::class.java)
            intent.putExtra(INTENT_KEY_ORDER_DETAIL, detailStatus)
            context.startActivity(intent)
        }
    }

    /**
     * 调起支付宝支付
     *
     * @param orderInfo 订单信息
     */
    fun startAliPay(orderInfo: String?) {
        // Null or empty order info means there is nothing to pay, so no thread is started.
        if (TextUtils.isEmpty(orderInfo)) {
            return
        }
        // payV2 blocks while the Alipay flow runs, so it runs on a new thread and the result map
        // goes back to m_handler in a Message tagged SDK_PAY_FLAG.
        val payRunnable = Runnable {
            val alipay = PayTask(this)
            val result: Map<String, String> = alipay.payV2(orderInfo, true)
            Log.i("msp", result.toString())
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            m_handler.sendMessage(msg)
        }
        // 在子线程中调起支付
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * Same as the handler for ProductDetailActivity events, except that only buyType 1 means
     * points here; 0 falls to the cash path and becomes 2.
     */
    @Subscribe (sticky = true )
    fun onDetailOrderEvent(event: ProductDetail_JxscActivity.DetailGoodsOrderEvent) {
        goodsId = event.goodsId
        list = event.list
        goodsNum = event.goodsNum
        Pay = event.pay
        buyType = event.buyType
        CreateType = event.createType
        title = event.title
        Image_url = event.url
        Log.e("buyType----------", buyType.toString())
        if (buyType==1) {
            buyType = 1
            //计算总额【积分】
            goodsPayPointsView?.setText(AppUtils2.trimTrailingZeros("$Pay") + "积分")
            tvGoodsTotalPriceView?.setText(AppUtils2.trimTrailingZeros("${ Pay * goodsNum}") + "积分")
            tvPayTotalView.setText(AppUtils2.trimTrailingZeros("${ Pay * goodsNum}") + "积分")
        }else{
            buyType = 2
            //计算总额【现金】
            cv_payment_method!!.visibility = View.VISIBLE
            goodsPayPointsView?.setText( "¥" + AppUtils2.trimTrailingZeros("$Pay"))
            tvGoodsTotalPriceView?.setText( "¥" + AppUtils2.trimTrailingZeros("${ Pay * goodsNum}"))
            tvPayTotalView.setText( "¥" + AppUtils2.trimTrailingZeros("${ Pay * goodsNum}"))
        }
        /**
         * 订单商品图片、标题、规格名称、数量
         */
        orderGoodsImage?.let {
            GlideApp.with(getContext())
                .load(Image_url)
                .placeholder(R.drawable.ico_no_image)
                .error(R.drawable.ico_no_image)
                .into(it)
        }
        goodsTitleView?.setText(title)
        if (list.size==1)   goodsSubTitleView?.text = list[0].goodsSizeSelectName
        else if(list.size==0) goodsSubTitleView?.text = ""
        else goodsSubTitleView?.text = list[1].goodsSizeSelectName + "、" + list[0].goodsSizeSelectName
        goodsNumView?.setText( "×" + "$goodsNum")
    }

}
