/*
 * Shows one Taobao product's details and takes the user through Alibaba login and Taobao
 * authorization before opening the product's coupon or click link in Taobao. Product data arrives
 * as a sticky Merchant_DataEvent into data, and initData renders it through setGoodsData, which
 * fills the banner, prices, reward points and coupon period and derives taobaoUrl. Clicks on the
 * exchange and claim views go through onClickHandler to show(), which chains AlibcLogin, TopAuth
 * and setTaobaoUserId. Each successful path ends by posting UpIdEvent(true) on EventBus, which
 * this activity receives in UpIDEvent to open taobaoUrl with AlibcTrade, so it must stay
 * registered from initView until onDestroy.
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
import app.ids.UserSession
import app.util2.AppUtils2
import com.alibaba.alibclogin.AlibcLogin
import com.alibaba.alibcprotocol.callback.AlibcLoginCallback
import com.alibaba.alibcprotocol.callback.AlibcTradeCallback
import com.alibaba.alibcprotocol.param.AlibcShowParams
import com.alibaba.alibcprotocol.param.AlibcTaokeParams
import com.alibaba.alibcprotocol.param.OpenType
import com.alibaba.baichuan.trade.common.security.AlibcSecurityGuard
import com.baichuan.nb_trade.AlibcTrade
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.hjq.http.listener.OnHttpListener
import com.kongzue.dialogx.dialogs.WaitDialog
import com.randy.alibcextend.auth.AuthCallback
import com.randy.alibcextend.auth.TopAuth
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.AddCartApi
import com.raltevex.mym.http.api.CollectionGoodsApi
import com.raltevex.mym.http.api.SelectGoodsSizeForm
import com.raltevex.mym.http.api.SetTaobaoUserIdApi
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.GoodsSizeBean
import com.raltevex.mym.http.model.bean.TaobaoGoosInfoBean
import com.raltevex.mym.http.model.bean.UserBaseInfoBean
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.activity.login.WebActivity
import com.raltevex.mym.ui.fragment.home.TaoBaoCardWelfareFragment
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.zhy.view.flowlayout.TagFlowLayout
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.kongzue.dialogx.dialogs.TipDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.math.BigDecimal
import java.math.RoundingMode

class ProductDetail_TaobaoActivity : AppActivity() {
    private val tvExchange by lazy { findViewById<LinearLayout>(R.id.ll_exchange) }
    private val tv_exchange by lazy { findViewById<TextView>(R.id.tv_exchange) }
    private val goodsTileView by lazy { findViewById<TextView>(R.id.tv_product_title) }
    private val goodsSubTitleView by lazy { findViewById<TextView>(R.id.tv_product_sub_title) }
    private val goodsPayPointsView by lazy { findViewById<TextView>(R.id.tv_product_pay_points) }
    private val goodsPayPriceView by lazy { findViewById<TextView>(R.id.tv_goods_pay_price) }
    private val goodsIdView by lazy { findViewById<TextView>(R.id.tv_product_id) }
    private val tv_yhqje by lazy {findViewById<TextView>(R.id.tv_yhqje)}
    private val tv_yhje by lazy {findViewById<TextView>(R.id.tv_yhje)}
    private val tv_yhq_title by lazy {findViewById<TextView>(R.id.tv_yhq_title)}
    private val tv_yhq_time by lazy {findViewById<TextView>(R.id.tv_yhq_time)}
    private val tv_ljlq by lazy {findViewById<TextView>(R.id.tv_ljlq)}
    private val goodsBannerView by lazy { findViewById<Banner<*,*>>(R.id.banner_products) }
    private val collectionView by lazy { findViewById<ImageView>(R.id.img_product_collecion) }
    private val goodsSizeTag by lazy { findViewById<TagFlowLayout>(R.id.tag_goods_sizes) }
    private val ImgCart by lazy { findViewById<ImageView>(R.id.img_add_cart) }
    private val tv_product_collection by lazy { findViewById<TextView>(R.id.tv_product_collection) }
    private val tv_add by lazy { findViewById<TextView>(R.id.tv_add) }
    private val tv_type by lazy { findViewById<TextView>(R.id.tv_type) }

    private val tv_ygm by lazy { findViewById<TextView>(R.id.tv_ygm) }
    private val tv_getjif by lazy { findViewById<TextView>(R.id.tv_getjif) }

    private val tv_tuijian by lazy { findViewById<TextView>(R.id.tv_tuijian) }

    private val layout_product_content2 by lazy { findViewById<LinearLayout>(R.id.layout_product_content2) }

    companion object {
        private const val INTENT_BUY_TYPE = "buyType"

        /**
         * The buyType extra is read back in initData with a default of 0, and a buyType of 0 makes
         * both the banner images and the reward-points display use their buyType-0 variants in
         * setGoodsData.
         */
        fun start(context: Context, buyType: Int) {
            val intent = Intent(context, ProductDetail_TaobaoActivity::class.java)
            intent.putExtra(INTENT_BUY_TYPE, buyType)
            context.startActivity(intent)
        }
    }


    private val rl_coupon by lazy { findViewById<RelativeLayout>(R.id.rl_coupon) }

    /**
     * Sent to the cart API as text through toString, so the initial 0 is sent as "0" and a null
     * would be sent as "null".
     */
    private var goodsId :Int? = 0

    private var buyType: Int? = 0
    private var goodsSizeList: MutableList<GoodsSizeBean>? = null
    /**
     * Image urls for the banner; setGoodsData clears and refills it on every call, so the banner
     * never shows images from an earlier product.
     */
    private var small_list: MutableList<String?> = ArrayList()
    private var list: MutableList<SelectGoodsSizeForm> = ArrayList()
    private var listSelet: MutableList<SelectGoodsSizeForm> = ArrayList()
    private var selectSizeList: MutableList<SelectGoodsSizeForm>? = null
    var pay: Double = 0.0

    /**
     * Starts as an empty entity and is replaced by the sticky Merchant_DataEvent handler;
     * setGoodsData dereferences several of its fields with !!, so they must be set before
     * rendering.
     */
    var data = TaobaoGoosInfoBean.TaobaoGoodsInfoEntity();
    private var flag = 0
    var Sum = 1
    /**
     * Lazily taken from UserSession on first read, so a user record must exist by then; show() and
     * setTaobaoUserId share this one instance, and the latter writes the Taobao flag back into it.
     */
    val userBaseInfoBean: UserBaseInfoBean by lazy { UserSession.userInfo!! }

    /**
     * Posts the selected sizes in list with the count, buy type and pay amount; on success it
     * toasts, publishes GoodsSizeEvent with list, then empties list and calls close(); on failure
     * it only toasts and empties list, so each attempt starts from a fresh selection.
     */
    private fun addCart(goodsNum: Int, buyType: Int, pay: Double) {
        EasyHttp.post(this)
            .api(AddCartApi().apply {
                token = UserSession.token
                goodsId = this@ProductDetail_TaobaoActivity.goodsId.toString()
                this.buyType = buyType
                this.goodsNum = goodsNum
                selectGoodsSize = list
                this.pay = pay
            })
            .request(object : OnHttpListener<HttpData<Void>> {
                override fun onSucceed(data: HttpData<Void>?) {
                    toast(data?.message)
                    EventBus.getDefault().post(GoodsSizeEvent(list))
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
     * Sends a collect or uncollect request with the given status and type strings; on both success
     * and failure it toasts the message and refreshes the size tag adapter so the tags redraw.
     */
    private fun collection(goodsId: String?, coectStatus: String, coectType: String) {
        EasyHttp.post(this)
            .api(CollectionGoodsApi().apply {
                token = UserSession.token
                this.goodsId = goodsId
                this.coectStatus = coectStatus
                this.coectType = coectType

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
     * A missing or empty session token always wins and sends the user to LoginActivity with the
     * stored account and password; only with a token do tvExchange and tv_ljlq lead to show(), and
     * every other registered view is ignored here.
     */
    private fun onClickHandler(view: View) {
        if (UserSession.token.isNullOrEmpty()) {
            LoginActivity.start(
                this,
                UserSession.account,
                UserSession.password
            )
        } else if (view === tvExchange) {
            show()
        } else if (view === tv_ljlq) {
            show()
        }
    }
    var taobaoUrl: String = "";
    /**
     * With taobaoUrl still at its initial empty value it shows a warning dialog and stops;
     * otherwise it opens the url through an ACTION_VIEW intent when AppUtils2 reports the app
     * installed, or in WebActivity under the "URL" extra.
     */
    private fun openTaobaoShopping() {
        if(taobaoUrl == ""){
            TipDialog.show("\u65e0\u4f18\u60e0\u5238\u5730\u5740",WaitDialog.TYPE.WARNING);
            return
        }
        if (AppUtils2.isAppInstalled(this, "")) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            val uri = Uri.parse(taobaoUrl)
            intent.data = uri
            ActivityUtils.startActivity(intent)
        } else {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("URL", taobaoUrl)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Whether or not the user is logged in to Alibc, the rest of the flow is the same: if the
     * stored user already has setTaobaoSpecialId, UpIdEvent(true) is posted at once, otherwise
     * TaoBao_Auth starts authorization with the Taobao user id; when not logged in, a cancelable
     * wait dialog covers the login call and is dismissed on both outcomes.
     */
    private fun show() {
        if (AlibcLogin.getInstance().isLogin) {
            if(userBaseInfoBean.setTaobaoSpecialId){
                EventBus.getDefault().post(UpIdEvent(true))
            }else{
                TaoBao_Auth(AlibcLogin.getInstance().userInfo["userId"].toString())
            }
        } else {
            WaitDialog.show("").setCancelable(true)
            AlibcLogin.getInstance().showLogin(object : AlibcLoginCallback {
                override fun onSuccess(userId: String, userNick: String) {
                    Log.e("", "AlibcLogin: $userId")
                    WaitDialog.dismiss()
                    if(userBaseInfoBean.setTaobaoSpecialId){
                        EventBus.getDefault().post(UpIdEvent(true))
                    }else{
                        TaoBao_Auth(userId)
                    }

                }

                override fun onFailure(code: Int, msg: String) {
                    WaitDialog.dismiss()
                    toast("$code, msg = $msg")
                }
            })
        }
    }

    /**
     * Sticky, so a Merchant_DataEvent posted before this activity registered is still delivered
     * when it registers in initView.
     */
    @Subscribe(sticky = true)
    fun Merchant_DataEvent(event: TaoBaoCardWelfareFragment.Merchant_DataEvent) {
        data = event.data
    }

    /**
     * On TopAuth success the access token is passed with the Taobao user id to setTaobaoUserId; on
     * error only a toast with the code and message is shown.
     */
    fun TaoBao_Auth(userId: String) {
        TopAuth.showAuthDialog(this, R.mipmap.ic_app_logo, "", "", object : AuthCallback {
            override fun onError(code: String, msg: String) {
                toast("$code, msg = $msg")
            }

            override fun onSuccess(accessToken: String, expireTime: String) {
                Log.e("accessToken", "accessToken received")
                setTaobaoUserId(userId,accessToken)
            }
        })
    }
    @Subscribe
    fun UpIDEvent(event: UpIdEvent) {
        if (event.isUp) {
            //打开商品详情
            val showParams = AlibcShowParams().apply {
                openType = OpenType.Native
                clientType = ""
                backUrl = "alisdk://"
            }
            val taokeParams = AlibcTaokeParams("", "", "")
            val trackParams: MutableMap<String, String> = HashMap(16)
            AlibcTrade.openByUrl(this,taobaoUrl, showParams, taokeParams, trackParams, object : AlibcTradeCallback {
                override fun onFailure(code: Int, msg: String) {
                    //淘宝调起失败
                    toast("$code   msg:$msg")
                }

                override fun onSuccess(code: Int, o: Any) {
                    Log.e("", "openByUrl onSuccess: $code  0:$o")
                    //淘宝调起成功
                }
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_product_detail_taobao
    }

    /**
     * Registration is guarded because EventBus rejects registering the same subscriber twice.
     */
    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Rendering uses whatever data holds at this point, which is the sticky Merchant_DataEvent's
     * payload if that was delivered on registration, or the empty default entity otherwise.
     */
    override fun initData() {
        val intent = intent
        buyType = intent?.getIntExtra(INTENT_BUY_TYPE, 0)
        goodsSizeList = ArrayList()
        setOnClickListener(
            tvExchange,
            tv_ljlq,
            collectionView,
            ImgCart,
            tv_product_collection,
            tv_add
        )
        setGoodsData(data)

        AlibcSecurityGuard.getInstance().init()

    }

    @SingleClick
    override fun onClick(view: View) {

        onClickHandler(view)
    }

    /**
     * The matching unregister keeps EventBus from holding on to this activity after it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Carries the sizes that addCart just submitted to any EventBus subscriber.
     */
    data class GoodsSizeEvent(val list: List<SelectGoodsSizeForm>) {
        override fun toString(): String = "goodsSizeEvent(list=$list)"
    }

    data class DetailGoodsOrderEvent(
        val list: List<SelectGoodsSizeForm>,
        val goodsId: Int,
        val buyType: Int,
        val pay: Double,
        val goodsNum: Int,
        val createType: Int,
        val title: String,
        val url: String
    )


    /**
     * Fills every product view from the given entity and sets taobaoUrl, which the UpIDEvent
     * handler and openTaobaoShopping then read.
     */
    fun setGoodsData(goodsDetailBean: TaobaoGoosInfoBean.TaobaoGoodsInfoEntity){

        small_list.clear()
        /**
         * With no small image list, the banner shows the single main picture; otherwise it shows
         * every url in smallImages.string.
         */
        if(goodsDetailBean.smallImages==null){
            small_list.add(goodsDetailBean.pictUrl!!)
        }else{
            small_list.addAll(goodsDetailBean.smallImages!!.string!!)
        }

        try {
            goodsBannerView?.apply {
                (this as Banner<String?, BannerImageAdapter<String?>>).setAdapter(object :
                    BannerImageAdapter<String?>(small_list) {
                    override fun onBindView(holder: BannerImageHolder?, data: String?, position: Int, size: Int) {
                        // For buyType 0 each banner url gets "https:" prepended; for any other buy
                        // type the url is loaded unchanged.
                        var imageUrl = if(buyType != null && buyType == 0){
                            "https:"+data.toString()
                        }else{
                            data.toString()
                        }
                        GlideApp.with(this@ProductDetail_TaobaoActivity)
                                .load(imageUrl)
                                .placeholder(R.drawable.ico_no_image2)
                                .error(R.drawable.ico_no_image2)
                                .into(holder?.imageView!!)
                    }
                })
            }
        }catch(e: Exception){
            // Banner setup errors, including the unchecked cast of the banner's generic types, are
            // only logged so the text fields below still render.
            Log.e("setGoodsData", "Exception: "+e.message )
        }

        goodsTileView?.text = goodsDetailBean.title

        goodsSubTitleView?.text = goodsDetailBean.shortTitle

        tv_ygm?.text = goodsDetailBean.volume.toString()+""

        /**
         * Price after coupon: for example a zkFinalPrice of 100 with a couponAmount of 20 gives
         * 80.
         */
        var  rate : Double=  goodsDetailBean!!.zkFinalPrice!!.toDouble()- goodsDetailBean!!.couponAmount!!
        /**
         * Reward base is price after coupon times commission rate times 5, rounded half up to 2
         * places; with 80 and a rate of 20 that is 80 × 20 × 5 = 8000.00.
         */
        var rate1 = BigDecimal(rate*goodsDetailBean.commissionRate!!.toDouble()*5).setScale(2, RoundingMode.HALF_UP).toDouble()
        /**
         * toInt truncates, so any reward base below 1, such as 0.6, hides the points view.
         */
        if(rate1.toInt() ==0){
            tv_getjif.visibility = View.GONE
        }else{
            tv_getjif.visibility = View.VISIBLE
            if(buyType != null &&  buyType == 0){
                // For buyType 0 the reward base is divided by 100 through divide2, so 8000 becomes
                // 80; other buy types divide by 10000.
                tv_getjif?.text = "" + AppUtils2.trimTrailingZeros(AppUtils2.divide2(rate1, 100.0, 0).toString()) + ""
            }else{
                tv_getjif?.text = ""+ AppUtils2.trimTrailingZeros(AppUtils2.divide2(rate1,10000.0,0).toString()) + ""
            }
        }

        goodsPayPriceView?.text ="" + AppUtils2.trimTrailingZeros(goodsDetailBean!!.zkFinalPrice.toString())
        /**
         * The list price is struck through, and the price after coupon is shown beside it.
         */
        goodsPayPriceView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        /**
         * The coupon row appears only for a non-null, non-zero coupon amount.
         */
        if (goodsDetailBean!!.couponAmount != null && goodsDetailBean!!.couponAmount != 0.0){
            rl_coupon.visibility = View.VISIBLE
            tv_exchange.text = ""
        }else{
            rl_coupon.visibility = View.GONE
            tv_exchange.text = ""
        }


        var rate2 : Double=  goodsDetailBean!!.zkFinalPrice!!.toDouble()- goodsDetailBean!!.couponAmount!!

        /**
         * Rounds the price after coupon half up to 2 places, so 79.995 becomes 80.0, and
         * trimTrailingZeros then shows 80.
         */
        var item =  BigDecimal(rate2).setScale(2, RoundingMode.HALF_UP).toDouble()
        goodsPayPointsView?.text = "" +  AppUtils2.trimTrailingZeros(item.toString())
        tv_yhqje.text =  "" +  AppUtils2.trimTrailingZeros(item.toString())
        tv_yhje.text =  AppUtils2.trimTrailingZeros(goodsDetailBean!!.couponAmount.toString())

        //获取优惠券链接 couponShareUrl
        if(goodsDetailBean!!.couponShareUrl == null || goodsDetailBean!!.couponShareUrl == ""){
            // Without a coupon share url the plain click url is used; either way "https:" is
            // prepended, so the stored url is never the empty value that openTaobaoShopping warns
            // about.
            taobaoUrl = "https:"+goodsDetailBean!!.clickUrl
        }else{
            taobaoUrl = "https:" + goodsDetailBean!!.couponShareUrl
        }



        /**
         * The coupon period is only filled when a start time is present; otherwise the view keeps
         * its layout text.
         */
        if(goodsDetailBean!!.couponStartTime.isNullOrEmpty() == false){
            // A colon marks date-time text, which is split on the space and shown as its date part
            // with dashes turned into dots; without a colon both times are read as epoch
            // milliseconds.
            if(goodsDetailBean!!.couponStartTime!!.indexOf(":") != -1){

                // date-time text: only the date part before the space is shown
                var start = goodsDetailBean!!.couponStartTime!!.split(" ")
                var end = goodsDetailBean!!.couponEndTime!!.split(" ")

                // The start and end dates are joined into one string.
                tv_yhq_time.text = start[0].replace("-",".",false)+"" + end[0].replace("-",".",false)
            }else{
                // Formats both millisecond values as year.month.day to match the dotted text
                // branch.
                var simpleDateFormat = java.text.SimpleDateFormat("yyyy.MM.dd");
                tv_yhq_time.text =  TimeUtils.millis2String(goodsDetailBean!!.couponStartTime!!.toLong() , simpleDateFormat)+""+ TimeUtils.millis2String(goodsDetailBean!!.couponEndTime!!.toLong() , simpleDateFormat);
            }
        }

        /**
         * The recommendation block becomes visible only for a non-empty description and is never
         * hidden again here.
         */
        if(goodsDetailBean!!.itemDescription.isNullOrEmpty() == false){
            if(goodsDetailBean!!.itemDescription != ""){
                tv_tuijian.text = goodsDetailBean!!.itemDescription
                layout_product_content2?.visibility = View.VISIBLE

            }
        }


    }
    private fun close() {
    }

    /**
     * Saves the Taobao user id and access token on the server; only after a response code of 200
     * is the local user marked, saved to UserSession and UpIdEvent(true) posted, so later calls to
     * show() skip authorization.
     */
    fun setTaobaoUserId(userid: String, accessToken: String) {
        EasyHttp.post(this@ProductDetail_TaobaoActivity)
            .api(SetTaobaoUserIdApi().apply {
                token = UserSession.token
                withTaobaoUserId(userid)
                withSessionKey(accessToken)

            })
            .request(object : HttpCallback<HttpData<Void>>(this) {
                override fun onSucceed(data: HttpData<Void>?) {
                    // A response other than 200 only toasts the server message and leaves the user
                    // unmarked.
                    if (data!!.code == 200) {
                        userBaseInfoBean.setTaobaoSpecialId = true
                        UserSession.setUserInfo(userBaseInfoBean)
                        EventBus.getDefault().post(UpIdEvent(true))
                    } else {
                        toast(data.message)
                    }
                }

                override fun onFail(e: Exception?) {

                }
            })

    }


    /**
     * The isUp flag gates the UpIDEvent handler; only true opens Taobao.
     */
    data class UpIdEvent(val isUp :Boolean) {
        override fun toString(): String = "$isUp)"
    }

}
