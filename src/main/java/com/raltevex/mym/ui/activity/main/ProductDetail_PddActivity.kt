/*
 * Shows a product from an external shopping platform and sends the user to it. The product entity
 * arrives as a sticky ProductDataEvent and is stored in data. initData passes it to setGoodsData,
 * which fills the banner, price, points and coupon views and stores goodsSign. A click on the
 * exchange or claim view checks login, then posts goodsSign to GoodsPopularizeInfoApi and opens
 * the returned URL with ACTION_VIEW. addCart and collection are further request helpers that share
 * the list and goodsSizeTag state.
 */
package com.raltevex.mym.ui.activity.main

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.baichuan.trade.common.security.AlibcSecurityGuard
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.TimeUtils
import com.hjq.http.listener.OnHttpListener
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.AddCartApi
import com.raltevex.mym.http.api.CollectionGoodsApi
import com.raltevex.mym.http.api.GoodsPopularizeInfoApi
import com.raltevex.mym.http.api.SelectGoodsSizeForm
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.GoodsSizeBean
import com.raltevex.mym.http.model.bean.PDDGoodsPopularizeInfoBean
import com.raltevex.mym.http.model.bean.PDDGoosInfoBean
import com.raltevex.mym.http.model.bean.UserBaseInfoBean
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.fragment.home.PDDCardWelfareFragment
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.zhy.view.flowlayout.TagFlowLayout
import app.ids.UserSession
import app.util2.AppUtils2
import java.math.BigDecimal
import java.text.SimpleDateFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.hjq.http.EasyHttp

/**
 * Every view is looked up lazily and nullable, so a view missing from the layout gives null, and
 * safe calls skip it, except where the code uses !!.
 */
class ProductDetail_PddActivity : AppActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_product_detail_pdd
    }
    /**
     * This is the clickable container; tv_exchange below is the label inside it, whose text
     * setGoodsData switches by coupon state.
     */
    private val tvExchange: LinearLayout? by lazy { findViewById(R.id.ll_exchange) }

    private val tv_exchange: TextView? by lazy {findViewById(R.id.tv_exchange)}
    private val goodsTileView: TextView? by lazy { findViewById(R.id.tv_product_title) }
    private val goodsSubTitleView: TextView? by lazy { findViewById(R.id.tv_product_sub_title) }
    private val goodsPayPointsView: TextView? by lazy { findViewById(R.id.tv_product_pay_points) }
    private val goodsPayPriceView: TextView? by lazy { findViewById(R.id.tv_goods_pay_price) }
    private val goodsIdView: TextView? by lazy { findViewById(R.id.tv_product_id) }
    private val tv_yhqje: TextView? by lazy { findViewById(R.id.tv_yhqje) }
    private val tv_yhje: TextView? by lazy { findViewById(R.id.tv_yhje) }
    private val tv_yhq_title: TextView? by lazy { findViewById(R.id.tv_yhq_title) }
    private val tv_yhq_time: TextView? by lazy { findViewById(R.id.tv_yhq_time) }
    private val tv_ljlq: TextView? by lazy { findViewById(R.id.tv_ljlq) }
    private val goodsBannerView: Banner<*, *>? by lazy { findViewById(R.id.banner_products) }
    private val collectionView: ImageView? by lazy { findViewById(R.id.img_product_collecion) }
    private val goodsSizeTag: TagFlowLayout? by lazy { findViewById(R.id.tag_goods_sizes) }
    private val ImgCart: ImageView? by lazy { findViewById(R.id.img_add_cart) }
    private val tv_product_collection: TextView? by lazy { findViewById(R.id.tv_product_collection) }
    private val tv_add: TextView? by lazy { findViewById(R.id.tv_add) }
    private val tv_type: TextView? by lazy { findViewById(R.id.tv_type) }
    private val tv_ygm: TextView? by lazy { findViewById(R.id.tv_ygm) }
    private val tv_getjif: TextView? by lazy { findViewById(R.id.tv_getjif) }
    private val tv_tuijian: TextView? by lazy { findViewById(R.id.tv_tuijian) }
    private val layout_product_content2: LinearLayout? by lazy { findViewById(R.id.layout_product_content2) }

    private val rl_coupon: RelativeLayout? by lazy { findViewById(R.id.rl_coupon) }

    companion object {
        private const val INTENT_BUY_TYPE = "buyType"

        /**
         * Only buyType travels in the Intent; the product itself must already be posted as a
         * sticky ProductDataEvent, or data keeps its empty default.
         */
        fun start(context: Context, buyType: Int) {
            val intent = Intent(context, ProductDetail_PddActivity::class.java)
            intent.putExtra(INTENT_BUY_TYPE, buyType)
            context.startActivity(intent)
        }
    }


    /**
     * goodsId is never reassigned in this class, so addCart always sends its initial value.
     */
    private var goodsId: Int? = 0
    /**
     * Starts from goodsId's initial value, 0, until initData overwrites it with the Intent extra.
     */
    private var buyType: Int? = goodsId;

    private var goodsSizeList: List<GoodsSizeBean>? = null

    private var small_list: MutableList<String> = ArrayList()

    /**
     * Sizes sent by addCart; it is cleared after both success and failure, so each request starts
     * from an empty selection.
     */
    private var list: MutableList<SelectGoodsSizeForm> = ArrayList()
    private var listSelet: MutableList<SelectGoodsSizeForm> = ArrayList()
    private var selectSizeList: List<SelectGoodsSizeForm>? = null

    /**
     * Filled by Merchant_DataEvent; setGoodsData renders whatever this holds when initData runs.
     */
    var data: PDDGoosInfoBean.PDDGoodsPageItemEntity = PDDGoosInfoBean.PDDGoodsPageItemEntity()
    var Sum:Int = 1
    var pay:Double = 0.0
    /**
     * Read on first use only, so a guest (no session user info) can open the screen.
     */
    val userBaseInfoBean: UserBaseInfoBean by lazy { UserSession.getUserInfo()!! }
    private var flag:Int = 0
    /**
     * Set by GoodsPopularizeInfo from the server reply and later read by show() as the
     * mini-program path, so show() sends an empty path until a request has succeeded.
     */
    var PDDUrl:String = ""
    /**
     * Empty until setGoodsData copies the entity's goodsSign; both click targets send this value.
     */
    var goodsSign:String = ""

    //拼多多跳转
    private fun GoodsPopularizeInfo(goodsSign:String) {
        // The wait dialog is dismissed in both onSucceed and onFail, so every request outcome
        // closes it.
        WaitDialog.show("正在加载数据")
        EasyHttp.post(this)
            .api(GoodsPopularizeInfoApi().let {
                it.setToken(UserSession.getToken())
                it.setGoodsSign(goodsSign)
                it
            })
            .request(object : OnHttpListener<HttpData<PDDGoodsPopularizeInfoBean>> {
                override fun onSucceed(data: HttpData<PDDGoodsPopularizeInfoBean>?) {
                    WaitDialog.dismiss()
                    // Prefers goodsPopularizeInfo's url and falls back to goodsPopularizeUrl's url
                    // only when the first object is null.
                    if (data!!.data!!.goodsPopularizeInfo != null){
                        PDDUrl = data.data!!.goodsPopularizeInfo!!.url!!
                    }else{
                        PDDUrl =  data.data!!.goodsPopularizeUrl!!.url!!
                    }
                    // PDDUrl is stored whether or not the package is installed; only the
                    // ACTION_VIEW launch depends on the check.
                    if (AppUtils.isAppInstalled("com.xunmeng.pinduoduo")) {
                        var intent:Intent =  Intent(Intent.ACTION_VIEW, Uri.parse(PDDUrl));
                        this@ProductDetail_PddActivity.startActivity(intent)
                    }else{
                        toast("请先安装拼多多APP")
                    }
                }
                override fun onFail(e: Exception?) {
                    toast(e?.message)
                    WaitDialog.dismiss()
                }
            })
    }


    /**
     * Sends the goodsId field, not a parameter, and the shared list as the size selection.
     */
    private fun addCart(goodsNum: Int, buyType: Int, pay: Double) {
        EasyHttp.post(this)
            .api(
                AddCartApi()
                    .let {
                        it.setToken(UserSession.getToken())
                        it.setGoodsId(goodsId.toString())
                        it.setBuyType(buyType)
                        it.setGoodsNum(goodsNum)
                        it.setSelectGoodsSize(list)
                        it.setPay(pay)
                        it
                    }
            )
            .request(object : OnHttpListener<HttpData<Void>> {
                override fun onSucceed(data: HttpData<Void>?) {
                    toast(data?.message)
                    // goodsSizeEvent keeps a reference to list, not a copy, so the clear() on the
                    // next line also empties the list any subscriber still holds.
                    EventBus.getDefault().post(goodsSizeEvent(list))
                    list.clear()
                    close()
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                    list.clear()
                }
            })
    }

    /**
     * Both callbacks refresh the size tag adapter, so the tags redraw whether or not the request
     * succeeds.
     */
    private fun collection(goodsId: String, coectStatus: String, coectType: String) {
        EasyHttp.post(this)
            .api(CollectionGoodsApi().let {
                it.setToken(UserSession.getToken())
                it.setGoodsId(goodsId)
                it.setCoectStatus(coectStatus)
                it.setCoectType(coectType)
                it
            })
            .request(object : OnHttpListener<HttpData<Void>> {
                override fun onSucceed(data: HttpData<Void>?) {
                    toast(data?.message)
                    goodsSizeTag?.adapter?.notifyDataChanged()
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                    goodsSizeTag?.adapter?.notifyDataChanged()
                }
            })
    }
    /**
     * Because the subscription is sticky, the last ProductDataEvent posted before register() in
     * initView is delivered as soon as registration happens.
     */
    @Subscribe(sticky = true)
    fun Merchant_DataEvent(event: PDDCardWelfareFragment.ProductDataEvent) {
        data = event.data
    }



    override fun initData() {
        // Falls back to 0 when the Intent carries no buyType extra.
        buyType = intent?.getIntExtra(INTENT_BUY_TYPE,0)
        goodsSizeList = ArrayList()

        // Every one of these views goes through onClick's login check, but only tvExchange and
        // tv_ljlq start any further action.
        setOnClickListener(tvExchange, tv_ljlq,collectionView, ImgCart, tv_product_collection, tv_add)
       setGoodsData(data)
        AlibcSecurityGuard.getInstance().init()
    }

    override fun initView() {
        // The guard avoids a second register() call, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @SingleClick
    override fun onClick(view: View) {
        // A null or empty token sends the user to login with the stored account and password and
        // drops the click.
        if (UserSession.getToken().isNullOrEmpty()) {
            LoginActivity.start(this, UserSession.getAccount(), UserSession.getPassword())
            return
        }
        // The exchange button and the coupon claim view share one flow: both request the promotion
        // URL for goodsSign.
        if (view == tvExchange) {
            GoodsPopularizeInfo(goodsSign)
        } else if (view == tv_ljlq) {
            GoodsPopularizeInfo(goodsSign)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops further event delivery to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Posted by addCart after a successful add, carrying the submitted size list.
     */
    public data class goodsSizeEvent(val list: List<SelectGoodsSizeForm>)

    public data class DetailGoodsOrderEvent(
        val list: List<SelectGoodsSizeForm>,
        val goodsId: Int,
        val buyType: Int,
        val pay: Double,
        val goodsNum: Int,
        val createType: Int,
        val title: String,
        val url: String
    )

    public data class UpIDEvent(
        val is_up: Boolean
    )
    /**
     * Prices are handled as integer-like amounts passed to AppUtils2.divide2 with 100.0 for
     * display. For example, minGroupPrice 1990 with couponDiscount 500 gives a shown price of 1490
     * before divide2.
     */
    fun setGoodsData(goodsDetailBean: PDDGoosInfoBean.PDDGoodsPageItemEntity) {
        small_list.clear()
        /**
         * The banner always gets exactly one image, goodsImageUrl.
         */
        small_list.add(goodsDetailBean.goodsImageUrl!!)

        /**
         * A failed cast or adapter setup is logged, and the text fields below are still filled.
         */
        try{
            (goodsBannerView as Banner<String, BannerImageAdapter<String>>?)?.setAdapter(object : BannerImageAdapter<String>(small_list) {
                override fun onBindView(holder: BannerImageHolder?, data: String?, position: Int, size: Int) {
                    val image_url = data.toString()
                    GlideApp.with(this@ProductDetail_PddActivity)
                        .load(image_url)
                        .placeholder(R.drawable.ico_no_image2)
                        .error(R.drawable.ico_no_image2)
                        .into(holder?.imageView!!)

                }
            })
        } catch (e:Exception){
            Log.e("setGoodsData","Exception: " + e.message)
        }


       goodsTileView?.setText(goodsDetailBean.goodsName)
        goodsSubTitleView?.setText(goodsDetailBean.goodsDesc)
        tv_ygm?.setText(goodsDetailBean.salesTip +"人已购买")
        // 计算金额
        // 获取商品的平台价格
        val platformAmount = goodsDetailBean.minGroupPrice!!.toDouble()

        // 获取商品的优惠券金额
        val rebateAmount = goodsDetailBean.couponDiscount?.toDouble() ?: 0.0

        val viewCount = goodsDetailBean.promotionRate!!.toDouble()

// 计算收益
        val yieldAmount = (platformAmount - rebateAmount) * viewCount * 5

// 将结果四舍五入到两位小数
        val roundedYieldAmount = BigDecimal(yieldAmount).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
        /**
         * The test uses the value before divide2, so any result of at least 1 shows the row, even
         * if the later division would give a small number.
         */
        if (roundedYieldAmount.toInt() == 0) {
            tv_getjif!!.visibility  = View.GONE
        }else{
            tv_getjif!!.visibility  = View.VISIBLE
            val roundedAmount = AppUtils2.divide2(roundedYieldAmount,100000.0,0)
            val trimStr = AppUtils2.trimTrailingZeros(roundedAmount.toString())
            tv_getjif?.text ="购买可得${trimStr}积分"
        }

        /**
         * The full group price is shown struck through; the coupon-adjusted price goes to
         * goodsPayPointsView below.
         */
        val payPrice = AppUtils2.divide2( goodsDetailBean.minGroupPrice!!.toDouble(),100.0,2)
        val payPrice2 = AppUtils2.trimTrailingZeros(payPrice.toString())
        goodsPayPriceView?.text ="¥$payPrice2"
        /**
         * Assigning flags replaces every other paint flag with the strike-through flag alone.
         */
        goodsPayPriceView?.paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG

        /**
         * A null or zero couponDiscount hides the coupon block and relabels the button to plain
         * buy.
         */
        if(goodsDetailBean.couponDiscount == null || goodsDetailBean.couponDiscount!!.toDouble() == 0.0)
        {
            rl_coupon!!.visibility = View.GONE
            tv_exchange!!.text = "购买"
        }else{
            rl_coupon!!.visibility = View.VISIBLE
            tv_exchange!!.text = "领券购买"
        }

        // 获取商品的价格
        val goodsPrice = goodsDetailBean.minGroupPrice!!.toDouble()

// 获取商品的折扣价格
        val discountPrice = goodsDetailBean.couponDiscount?.toDouble() ?: 0.0

// 计算实际支付金额
        val actualPrice = goodsPrice - discountPrice

// 将实际支付金额四舍五入到两位小数
        val actualPriceRounded = BigDecimal(actualPrice).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
        val actualPriceRounded2 =  AppUtils2.divide2(actualPriceRounded,100.0,2)
        val actualPriceRounded3 = AppUtils2.trimTrailingZeros(actualPriceRounded2.toString())
// 设置支付积分文本
        goodsPayPointsView?.text = "¥$actualPriceRounded3"
        /**
         * The coupon panel shows the same final price as the main price line.
         */
        tv_yhqje!!.text = "¥$actualPriceRounded3"
        /**
         * The coupon amount is passed to divide2 with scale 0, unlike the prices, which use scale
         * 2.
         */
        val payPrice3 =  AppUtils2.divide2((goodsDetailBean.couponDiscount?.toDouble() ?: 0.0),100.0,0)
        tv_yhje!!.text = AppUtils2.trimTrailingZeros(payPrice3.toString())
        // 使用SimpleDateFormat格式化日期
        goodsSign = goodsDetailBean.goodsSign!!
        val pattern = "yyyy.MM.dd"
        /**
         * A start time containing ":" is treated as "yyyy-MM-dd HH:mm:ss" text: the date part is
         * kept and "-" becomes ".". Any other start time is parsed as epoch milliseconds. The end
         * time is assumed to use the same form as the start time.
         */
        if (goodsDetailBean.couponStartTime != null && !goodsDetailBean.couponStartTime.isNullOrEmpty()) {
            if (goodsDetailBean.couponStartTime!!.contains(":")) {
                val startTime = goodsDetailBean.couponStartTime!!.split(" ")
                val enddTime = goodsDetailBean.couponEndTime!!.split(" ")
                tv_yhq_time!!.text = startTime[0].replace("-",".") + "—" + enddTime[0].replace("-",".")
            } else {
                // A null or empty start time skips this block and leaves tv_yhq_time unchanged.
                val simpleDateFormat = SimpleDateFormat(pattern)

                // 将long类型的时间戳格式化为日期字符串
                val s_data = simpleDateFormat.let { TimeUtils.millis2String(goodsDetailBean.couponStartTime!!.toLong(), it) }
                val e_data = simpleDateFormat.let { TimeUtils.millis2String(goodsDetailBean.couponEndTime!!.toLong(), it) }
                tv_yhq_time!!.text = "${s_data}—${e_data}"
            }
        }

    }
    /**
     * Builds a WeChat SDK mini-program launch request whose path is PDDUrl; miniprogramType 0 is
     * the SDK's release type.
     */
    fun show(){
        val api: IWXAPI = WXAPIFactory.createWXAPI(this,
            "YOUR_WECHAT_APP_ID"
        )//微信开放平台申请的APPID
        val req: WXLaunchMiniProgram.Req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始id

        req.path = PDDUrl
        req.miniprogramType = 0
        api.sendReq(req)
    }
    private fun close() {

    }
}
