/*
 * Shows one product's detail screen from an entity delivered by a sticky EventBus event, then
 * hands the purchase to an outside app through the product's promotion link. initView registers
 * for events so that a stored Merchant_DataEvent can replace data, and initData then passes data
 * to setGoodsData. setGoodsData fills the banner, prices, points line and coupon block, and stores
 * popularizeUrl in jd_Url. A click first needs a stored token and then opens jd_Url through the
 * Kepler web view service, while an UpIDEvent with is_up set opens the same link through the Alibc
 * trade SDK.
 */
package com.raltevex.mym.ui.activity.main

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.alibcprotocol.callback.AlibcTradeCallback
import com.alibaba.alibcprotocol.param.AlibcShowParams
import com.alibaba.alibcprotocol.param.AlibcTaokeParams
import com.alibaba.alibcprotocol.param.OpenType
import com.alibaba.baichuan.trade.common.security.AlibcSecurityGuard
import com.baichuan.nb_trade.AlibcTrade
import com.blankj.utilcode.util.TimeUtils
import com.hjq.http.listener.OnHttpListener
import com.kepler.jd.Listener.OpenAppAction
import com.kepler.jd.login.KeplerApiManager
import com.kepler.jd.sdk.bean.KelperTask
import com.kepler.jd.sdk.bean.KeplerAttachParameter
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.AddCartApi
import com.raltevex.mym.http.api.CollectionGoodsApi
import com.raltevex.mym.http.api.SelectGoodsSizeForm
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.GoodsSizeBean
import com.raltevex.mym.http.model.bean.JDDogGoosInfoBean
import com.raltevex.mym.http.model.bean.UserBaseInfoBean
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.fragment.home.JDDogCardWelfareFragment
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.zhy.view.flowlayout.TagFlowLayout

import app.util2.AppUtils2
import app.ids.UserSession
import com.hjq.http.EasyHttp

import java.math.BigDecimal
import java.text.SimpleDateFormat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Local names such as pay and the banner's data parameter reuse field names, and this silences the
 * warnings about it.
 */
@Suppress("NAME_SHADOWING")
class ProductDetail_JDDogActivity : AppActivity() {


    private val tvExchange: LinearLayout? by lazy { findViewById(R.id.ll_exchange) }
    private val tv_exchange: TextView? by lazy { findViewById(R.id.tv_exchange) }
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
    private val goodsBannerView: Banner<String, BannerImageAdapter<String>>? by lazy {
        findViewById(
            R.id.banner_products
        )
    }
    private val collectionView: ImageView? by lazy { findViewById(R.id.img_product_collecion) }
    private val goodsSizeTag: TagFlowLayout? by lazy { findViewById(R.id.tag_goods_sizes) }
    private val imgCart: ImageView? by lazy { findViewById(R.id.img_add_cart) }
    private val tv_product_collection: TextView? by lazy { findViewById(R.id.tv_product_collection) }
    private val tv_add: TextView? by lazy { findViewById(R.id.tv_add) }
    private val tv_type: TextView? by lazy { findViewById(R.id.tv_type) }
    private val tv_ygm: TextView? by lazy { findViewById(R.id.tv_ygm) }
    private val tv_getjif: TextView? by lazy { findViewById(R.id.tv_getjif) }
    private val tv_tuijian: TextView? by lazy { findViewById(R.id.tv_tuijian) }
    private val layout_product_content2: LinearLayout? by lazy { findViewById(R.id.layout_product_content2) }
    private val rl_coupon: RelativeLayout? by lazy { findViewById(R.id.rl_coupon) }


    private var flag: Int = 0
    private var goodsSizeList: MutableList<GoodsSizeBean>? = null
    private var goodsId: Int? = 0
    private var buyType: Int? = 0
    private var selectSizeList: MutableList<SelectGoodsSizeForm>? = null
    private val small_list: MutableList<String> = ArrayList()
    private val list: MutableList<SelectGoodsSizeForm> = ArrayList()
    private val listSelet: MutableList<SelectGoodsSizeForm> = ArrayList()
    /**
     * The same default attach parameter goes unchanged to every openJDUrlPage call.
     */
    var mKeplerAttachParameter: KeplerAttachParameter = KeplerAttachParameter()
    /**
     * Holds the task returned by the latest show() call, and each call replaces it.
     */
    var mKelperTask: KelperTask? = null
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * status toasts below run on that thread even when Kepler reports from another one.
     */
    var mHandler: Handler? = Handler()
    var pay: Double = 0.0
    /**
     * Only statuses 4, 5 and 1000 show a toast, and each toast repeats the code. Any other status
     * is dropped without notice.
     */
    var mOpenAppAction: OpenAppAction = object : OpenAppAction {
        override fun onStatus(status: Int) {
            mHandler!!.post {
                when (status) {
                    4 -> Toast.makeText(
                        this@ProductDetail_JDDogActivity,
                        "您未安装京东app ,code=$status",
                        Toast.LENGTH_SHORT
                    ).show()
                    5 -> Toast.makeText(
                        this@ProductDetail_JDDogActivity,
                        "url不在白名单 ,code=$status",
                        Toast.LENGTH_SHORT
                    ).show()
                    1000 -> Toast.makeText(
                        this@ProductDetail_JDDogActivity,
                        " ,code=$status",
                        Toast.LENGTH_SHORT
                    ).show()
                    else -> {
                    }
                }
            }
        }
    }
    /**
     * Starts as an empty entity until Merchant_DataEvent replaces it. setGoodsData needs
     * imageInfo, commissionInfo, priceInfo and couponInfo to be non-null.
     */
    var data: JDDogGoosInfoBean.JDGoodsInfoEntity = JDDogGoosInfoBean.JDGoodsInfoEntity()
    var Sum = 1
    override fun getLayoutId(): Int {
        return R.layout.activity_product_detail_jddog
    }

    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so the check guards against
        // that. Registering also delivers any stored sticky Merchant_DataEvent at once, and this
        // is how data gets filled before setGoodsData reads it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Read on first use only, so a guest (no user info stored) can open the screen.
     */
    val userBaseInfoBean: UserBaseInfoBean by lazy { UserSession.getUserInfo()!! }

    override fun initData() {
        // Falls back to 0 when the extra is missing, and becomes null if there is no intent.
        buyType = intent?.getIntExtra(INTENT_BUY_TYPE, 0)
        //商品尺码大小
        goodsSizeList = ArrayList()
        // All six views route to onClick, so each of them goes through the login check there.
        setOnClickListener(
            tvExchange,
            tv_ljlq,
            collectionView,
            imgCart, tv_product_collection, tv_add
        )
        // Renders whatever data holds at this moment, which is the sticky event's entity if one
        // was delivered during registration.
        setGoodsData(data!!)
        AlibcSecurityGuard.getInstance().init() //做sdk的安全保护
    }

    @SingleClick
    override fun onClick(view: View) {
        // 未登录时先跳转登录
        val token = UserSession.getToken()
        // A null or empty token sends the user to login with the stored account and password, and
        // handling stops there.
        if (token.isNullOrEmpty()) {
            LoginActivity.start(this, UserSession.getAccount(), UserSession.getPassword())
            return
        }
        // The nullable lazy views are compared by equality. Only the exchange row and tv_ljlq open
        // the link.
        when (view) {
            tvExchange -> {
                show()
            }
            tv_ljlq -> {
                show()
            }
        }
    }

    private fun show() {
        try {
            // Opens jd_Url, which stays empty until setGoodsData runs, and the result goes into
            // mKelperTask. Only fastjson's JSONException is caught, so any other exception still
            // propagates.
            mKelperTask = KeplerApiManager.getWebViewService().openJDUrlPage(jd_Url, mKeplerAttachParameter, this, mOpenAppAction, 6000)
        } catch (e: com.alibaba.fastjson.JSONException) {
            e.printStackTrace()
        }
    }

    var jd_Url="";

    data class goodsSizeEvent(val list: MutableList<SelectGoodsSizeForm>)


    /**
     * 加入购物车
     * @param goodsNum 购买数量
     * @param buyType 购买类型
     * @param pay 商品价格
     */
    private fun addCart(goodsNum: Int, buyType: Int, pay: Double) {
        /**
         * Sends the current contents of list with the goodsId field as a string. The pay and
         * buyType parameters shadow the fields of the same names.
         */
        EasyHttp.post(this)
            .api(AddCartApi().also {
                it.setMayimaToken(UserSession.getToken())
                it.setGoodsId(goodsId.toString())
                it.setBuyType(buyType)
                it.setGoodsNum(goodsNum)
                it.setSelectGoodsSize(list!!)
                it.setPay(pay)
            })
            .request(object : OnHttpListener<HttpData<Void>> {
                override fun onSucceed(data: HttpData<Void>?) {
                    toast(data?.getMessage())
                    // The posted event wraps the same list instance that the next line empties.
                    EventBus.getDefault().post(goodsSizeEvent(list))
                    // Both outcomes clear list, so the next request starts with no sizes.
                    list.clear()
                    close()
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                    list.clear()
                }
            })
    }

    data class UpIDEvent(val is_up: Boolean)

    /**
     * Sticky delivery means an event posted before this activity registered still arrives. The
     * handler only stores the entity, and the screen is filled from it when setGoodsData runs.
     */
    @Subscribe(sticky = true)
    fun Merchant_DataEvent(event: JDDogCardWelfareFragment.Merchant_DataEvent) {
        data = event.data
    }

    @Subscribe
    fun UpIDEvent(event: UpIDEvent) {

        if (event.is_up){
            val showParams = AlibcShowParams().apply {
                setOpenType(OpenType.Native)
                setClientType("taobao")
                setBackUrl("alisdk://")
            }
            val taokeParams = AlibcTaokeParams("YOUR_TAOKE_PID", "", "")

            // Starts as an empty map with an initial capacity of 16, so no extra tracking values
            // are sent.
            val trackParam: MutableMap<String, String> = HashMap(16)

            AlibcTrade.openByUrl(this, jd_Url, showParams, taokeParams, trackParam, object : AlibcTradeCallback {
                override fun onFailure(code: Int, msg: String) {
                    toast("唤端失败:  code:$code" + "   msg:" + msg)
                }

                override fun onSuccess(code: Int, msg: Any) {
                    Log.e("", "openByUrl onSuccess: $code  0:$msg")
                }
            })
        }
    }





    /**
     * 收藏
     * @param goodsId 商品id
     */
    private fun collection(goodsId: String, coectStatus: String, coectType: String) {
        // The tag adapter is refreshed on both success and failure, and a toast shows the server
        // message or the exception message.
        EasyHttp.post(this)
            .api(CollectionGoodsApi().also {
                it.setMayimaToken(UserSession.getToken())

                it.setGoodsId(goodsId)
                it.setCoectStatus(coectStatus)
                it.setCoectType(coectType)
            })
            .request(object : OnHttpListener<HttpData<Void>> {
                override fun onSucceed(data: HttpData<Void>?) {
                    toast(data?.getMessage())
                    goodsSizeTag?.adapter?.notifyDataChanged()
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                    goodsSizeTag?.adapter?.notifyDataChanged()
                }
            })
    }

    companion object {
        private const val INTENT_BUY_TYPE = "buyType"
        /**
         * Passes buyType as the extra that initData reads back with a default of 0.
         */
        fun start(context: Context, buyType: Int) {
            context.startActivity(Intent(context, ProductDetail_JDDogActivity::class.java).also {
                it.putExtra(INTENT_BUY_TYPE, buyType)
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only when registered, which mirrors the guard in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }


    }

    /**
     *@Description 设置数据
     */
    fun setGoodsData(goodsDetailBean: JDDogGoosInfoBean.JDGoodsInfoEntity) {
        // Clearing first keeps a repeated call from stacking the old image URLs in front of the
        // new ones.
        small_list.clear()
        goodsDetailBean?.imageInfo!!.imageList!!.forEach {
            small_list.add(it.url.toString())
        }

        try {
            // Any exception while setting the adapter is logged and skipped, so the rest of the
            // screen still gets filled.
            goodsBannerView?.setAdapter(object : BannerImageAdapter<String>(small_list) {
                override fun onBindView(holder: BannerImageHolder?, data: String?, position: Int, size: Int) {
                    GlideApp.with(this@ProductDetail_JDDogActivity)
                        .load(data.toString())
                        .placeholder(R.drawable.ico_no_image2)
                        .error(R.drawable.ico_no_image2)
                        .into(holder!!.imageView)
                }
            })
        } catch (e: Exception) {
            Log.e("setGoodsData", "Exception: " + e.message)
        }

        //商品设置
        goodsTileView?.text = goodsDetailBean?.skuName
        goodsSubTitleView?.text=""
        tv_ygm!!.visibility=View.GONE

        // Points are five times couponCommission, rounded half-up to two places. For example,
        // 1.234 × 5 = 6.17, and toInt gives 6, so the line shows. 0.1234 × 5 rounds to 0.62, toInt
        // gives 0, and the line is hidden, so any result below 1 hides it.
        val couponCommission = goodsDetailBean?.commissionInfo!!.couponCommission
        val pay5 = couponCommission!! * 5
        val decimal: BigDecimal = BigDecimal(pay5).setScale(2, BigDecimal.ROUND_HALF_UP)
        val pay = decimal.toDouble()


        if (pay.toInt() == 0) {
            tv_getjif!!.visibility = View.GONE
        } else {
            tv_getjif!!.visibility = View.VISIBLE

            // Divides by 1 at scale 0 and then trims trailing zeros to form the whole-number
            // points text.
            tv_getjif?.text = "现金消费可得" + AppUtils2.trimTrailingZeros(
                AppUtils2.divide2(pay, 1.0, 0).toString() ?: ""
            ) + "积分"

        }

        // Shows lowestPrice with trailing zeros trimmed as the struck-through original price. The
        // assignment on the next line replaces the paint's whole flag set with the strike-through
        // flag alone.
        goodsPayPriceView?.text = "¥" + (AppUtils2.trimTrailingZeros(goodsDetailBean?.priceInfo!!.lowestPrice.toString() ?: ""))
        // 原价加删除线
        goodsPayPriceView?.paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG

                // The coupon block appears only when the list is non-empty and the first coupon's
                // discount is non-null and non-zero. In every other case the block is hidden and
                // the button gets the plain purchase label.
                if (goodsDetailBean?.couponInfo!!.couponList!!.size != 0 && goodsDetailBean?.couponInfo!!.couponList!![0].discount != null && goodsDetailBean?.couponInfo!!.couponList!![0].discount != 0.0) {
                    rl_coupon!!.visibility = View.VISIBLE

                    tv_exchange!!.text = "领券购买"

                    tv_yhje!!.text = AppUtils2.trimTrailingZeros(goodsDetailBean?.couponInfo!!.couponList!![0].discount.toString()?:"")
                    val sdf = SimpleDateFormat("yyyy.MM.dd")
                    // useStartTime and useEndTime are treated as epoch milliseconds and are
                    // formatted as year.month.day with a dash between them.
                    tv_yhq_time!!.text = TimeUtils.millis2String(goodsDetailBean?.couponInfo!!.couponList!![0].useStartTime!!, sdf) + "—" + TimeUtils.millis2String(goodsDetailBean?.couponInfo!!.couponList!![0].useEndTime!!, sdf)
                } else {
                    rl_coupon!!.visibility = View.GONE


                    tv_exchange!!.text = "购买"
                }


        val cuponpay = goodsDetailBean?.priceInfo!!.lowestCouponPrice

        // lowestCouponPrice is rounded half-up to two places and shown in both price views. For
        // example, 19.9 becomes 19.90, then the double 19.9, and is shown as ¥19.9.
        val couponDecimal: BigDecimal = BigDecimal(cuponpay!!)
            .setScale(2, BigDecimal.ROUND_HALF_UP)
        val y = couponDecimal.toDouble()
        goodsPayPointsView?.text = "¥" + AppUtils2.trimTrailingZeros(y.toString() ?: "0")
        tv_yhqje!!.text = "¥" + AppUtils2.trimTrailingZeros(y.toString() ?: "0")



        // toString() gives the text "null" when popularizeUrl is null, and that text is what both
        // link openers would receive.
        jd_Url=goodsDetailBean?.popularizeUrl.toString()




    }

    private fun close() {
    }

    data class DetailGoodsOrderEvent(
        val list: MutableList<SelectGoodsSizeForm>, val goodsId: Int, val buyType: Int, val pay: Double, val goodsNum: Int,
        val createType: Int,
        val title: String,
        val url: String
    )
}
