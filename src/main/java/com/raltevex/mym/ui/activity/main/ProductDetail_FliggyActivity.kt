/*
 * Shows one Taobao goods record as a detail page and, on request, opens its coupon or click link
 * through the Alibaba trade SDK. The record arrives as a sticky
 * FliggyCardWelfareFragment.MerchantDataEvent, which EventBus hands to Merchant_DataEvent once
 * initView registers the activity. setGoodsData then fills the banner, prices, points, coupon
 * block and taobaoUrl. A click on the exchange row or the claim label, with an app token present,
 * runs show(). Depending on state, show() may need an Alibc login, then TopAuth authorization and
 * a SetTaobaoUserIdApi call before it posts UpStateEvent(true), which UpIDEvent answers by opening
 * taobaoUrl natively.
 */
package com.raltevex.mym.ui.activity.main

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.text.TextPaint
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.util2.AppUtils2
import app.ids.UserSession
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
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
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
import com.raltevex.mym.ui.fragment.home.FliggyCardWelfareFragment
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.zhy.view.flowlayout.TagFlowLayout
import com.kongzue.dialogx.dialogs.TipDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.HashMap

class ProductDetail_FliggyActivity : AppActivity()   {




    companion object {

        private const val INTENT_BUY_TYPE = "buyType"

        /**
         * Starts the page with only buyType. The goods data is not carried in the Intent and must
         * already be posted as a sticky MerchantDataEvent. A buyType of 0 selects the "https:"
         * image prefix and the 100 divisor for points in setGoodsData.
         */
        fun start(context: Context,  buyType: Int) {

            val intent = Intent(context, ProductDetail_FliggyActivity::class.java)

            intent.putExtra(INTENT_BUY_TYPE, buyType)

            context.startActivity(intent )
        }
    }

    private val tvExchange by lazy { findViewById<LinearLayout>(R.id.ll_exchange) }

    private val tv_exchange by lazy { findViewById<TextView>(R.id.tv_exchange) }



    private val goodsTileView by lazy { findViewById<TextView>(R.id.tv_product_title) }
    private val goodsSubTitleView by lazy { findViewById<TextView>(R.id.tv_product_sub_title) }

    private val goodsPayPointsView by lazy { findViewById<TextView>(R.id.tv_product_pay_points) }

    private val goodsPayPriceView by lazy { findViewById<TextView>(R.id.tv_goods_pay_price) }

    private val goodsIdView by lazy { findViewById<TextView>(R.id.tv_product_id) }

    private val tv_yhqje by lazy { findViewById<TextView>(R.id.tv_yhqje) }


    private val tv_yhje by lazy { findViewById<TextView>(R.id.tv_yhje) }//优惠金额

    private val tv_yhq_title by lazy { findViewById<TextView>(R.id.tv_yhq_title) }//优惠卷标题

    private val tv_yhq_time by lazy { findViewById<TextView>(R.id.tv_yhq_time) }//有效期

    private val tv_ljlq by lazy { findViewById<TextView>(R.id.tv_ljlq) }//立即领取



    private val goodsBannerView by lazy { findViewById<Banner<String, BannerImageAdapter<String>>>(R.id.banner_products) }

    private val collectionView by lazy { findViewById<ImageView>(R.id.img_product_collecion) }

    private val goodsSizeTag by lazy { findViewById<TagFlowLayout>(R.id.tag_goods_sizes) }


    private val ImgCart by lazy { findViewById<ImageView>(R.id.img_add_cart) }

    private val tv_product_collection by lazy { findViewById<TextView>(R.id.tv_product_collection) }


    private val tv_add by lazy { findViewById<TextView>(R.id.tv_add) }

    private val tv_type by lazy { findViewById<TextView>(R.id.tv_type) }

    private val tv_ygm by lazy { findViewById<TextView>(R.id.tv_ygm) } //月销量

    private val tv_getjif by lazy { findViewById<TextView>(R.id.tv_getjif) } //获得积分



    private val tv_tuijian by lazy { findViewById<TextView>(R.id.tv_tuijian) } //推荐理由

    private val layout_product_content2 by lazy { findViewById<LinearLayout>(R.id.layout_product_content2) }

    private val rl_coupon by lazy { findViewById<RelativeLayout>(R.id.rl_coupon) }

    private var goodsId: Int? = 0


    /**
     * Starts as 0, copied from goodsId's initial value, and is overwritten in initData from the
     * Intent extra, which defaults to 0.
     */
    private var buyType: Int? = goodsId

    private var flag = 0

    private var goodsSizeList: List<GoodsSizeBean>?= null

    /**
     * Banner image URLs, cleared and refilled on every setGoodsData call.
     */
    private var small_list: MutableList<String> = ArrayList()

    private var list: MutableList<SelectGoodsSizeForm> = ArrayList()//下单上传的格子

    private var listSelet: MutableList<SelectGoodsSizeForm> = ArrayList()//选中的格子

    private var selectSizeList: List<SelectGoodsSizeForm>?= null

    /**
     * Replaced by the sticky MerchantDataEvent; until that arrives it is a freshly constructed
     * entity.
     */
    var data: TaobaoGoosInfoBean.TaobaoGoodsInfoEntity = TaobaoGoosInfoBean.TaobaoGoodsInfoEntity()// 当前商品详情

    var pay : Double = 0.0//当前选中格子钱
    var Sum : Int = 1//数量

    /**
     * Read lazily on first use in show() or setTaobaoUserId, and the !! throws at that point if no
     * user info is stored. setTaobaoUserId mutates this same object and saves it back.
     */
    val userBaseInfoBean: UserBaseInfoBean by lazy { UserSession.getUserInfo()!! }  // 个人信息

    /**
     * Set by setGoodsData to "https:" plus couponShareUrl, or plus clickUrl when couponShareUrl is
     * null or empty. UpIDEvent and openTaobaoShopping both open it.
     */
    var taobaoUrl: String =""//优惠卷地址





    /**
     * Sends goodsId, buyType, count, amount and the size list to AddCartApi. On success the same
     * list object is posted inside GoodsSizeEvent and then cleared, so a subscriber that keeps the
     * reference sees it emptied. On failure the list is just cleared.
     */
    private  fun addCart(goodsNum: Int, buyType:Int, pay: Double){

        EasyHttp.post(this)
            .api(AddCartApi().apply {
                mayimaToken = UserSession.getToken()
                goodsId = this@ProductDetail_FliggyActivity.goodsId.toString()
                this.buyType = buyType
                this.goodsNum = goodsNum

                selectGoodsSize = list

                this.pay =pay
            })
            .request(object : OnHttpListener<HttpData<Void?>> {

                override fun onSucceed(data: HttpData<Void?>?) {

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
     * Sends a collect or uncollect request. Both outcomes toast the message and refresh the size
     * tag adapter, which does nothing when that view or its adapter is null.
     */
    private fun collection(goodsId: String,coectStatus: String,coectType: String  ){

        EasyHttp.post(this)
                .api(CollectionGoodsApi().apply {
                    mayimaToken =  UserSession.getToken()
                    this.goodsId = goodsId
                    this.coectStatus = coectStatus
                    this.coectType = coectType
                })
                .request(object : OnHttpListener<HttpData<Void?>> {

                    override fun onSucceed(data: HttpData<Void?>?) {

                        toast(data?.message)
                        goodsSizeTag?.adapter?.notifyDataChanged()
                    }
                    override fun onFail(e: Exception?) {

                        toast(e?.message)
                        goodsSizeTag?.adapter?.notifyDataChanged()
                    }
                })
    }


    @SingleClick
    override fun onClick(view: View) {
        // Any click without an app token opens LoginActivity with the stored account and password
        // instead of running a handler. Only the exchange row and the claim label have handlers;
        // the other registered views fall through to the empty else.
        if (UserSession.getToken().isNullOrEmpty()){

            LoginActivity.start(this, UserSession.getAccount(),UserSession.getPassword())

        }else
        when (view) {


             tvExchange ->{
                 show()
             }

            tv_ljlq ->{
                show()
            }




            else -> {

            }
        }


    }



    /**
     * Opens taobaoUrl with an ACTION_VIEW intent when the AppUtils2 install check passes,
     * otherwise in WebActivity under the "URL" extra. An empty taobaoUrl shows a warning tip and
     * stops.
     */
    private fun openTaobaoShopping() {

        if (taobaoUrl ==""){TipDialog.show("无优惠券地址",WaitDialog.TYPE.WARNING);return}
        if (AppUtils2.isAppInstalled(this, "")) {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            val uri: Uri = Uri.parse(taobaoUrl)
            intent.data = uri

            ActivityUtils.startActivity(intent)
        } else {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("URL", taobaoUrl)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Gates opening the link on three states: Alibc login, then the user's setTaobaoSpecialId
     * flag, then authorization. Users already flagged go straight to UpStateEvent(true); the rest
     * are sent to TaoBao_Auth with the Alibc user id. Without an Alibc session it first shows the
     * login under a cancelable wait dialog, which both callbacks dismiss.
     */
    private fun show(){

        if (AlibcLogin.getInstance().isLogin()){

            if ( userBaseInfoBean.setTaobaoSpecialId){

                EventBus.getDefault().post(UpStateEvent(true))


            }else{

                // The id comes from the SDK's userInfo map; a missing key gives the string "null"
                // through Kotlin's nullable toString.
                TaoBao_Auth(AlibcLogin.getInstance().userInfo["userId"].toString() ) //绑定淘宝ID

            }



        }else{
            WaitDialog.show("").setCancelable(true)

            AlibcLogin.getInstance().showLogin(object : AlibcLoginCallback{
                override fun onFailure(code: Int, msg: String) {
                    WaitDialog.dismiss()
                    toast(""+code+", msg = "+msg)}

                override fun onSuccess(userId: String, userNick: String) {
                    Log.e("","AlibcLogin: "+userId)
                    WaitDialog.dismiss()
                    if ( userBaseInfoBean.setTaobaoSpecialId){

                        EventBus.getDefault().post(UpStateEvent(true))

                    }else{
                        TaoBao_Auth(userId) //绑定淘宝ID
                    }
                }

            })
        }




    }

    /**
     * Sticky, so the last MerchantDataEvent posted before this activity registers is delivered at
     * registration. It only stores the entity and does not redraw, so a later event changes data
     * without updating the views.
     */
    @Subscribe(sticky = true)
    public fun Merchant_DataEvent(  event: FliggyCardWelfareFragment.MerchantDataEvent){
        data = event.data
    }


    /**
     * Shows the TopAuth dialog. On success the access token and userId go to setTaobaoUserId; on
     * error the code and message are toasted and the flow ends.
     */
    fun TaoBao_Auth(userId :String) {

        TopAuth.showAuthDialog(
            this, R.mipmap.ic_app_logo, "", "",
            object : AuthCallback {
                override fun onSuccess(accessToken: String, expireTime: String) {


                    Log.e("accessToken","accessToken received")

                    setTaobaoUserId(userId, accessToken)

                }

                override fun onError(code: String, msg: String) {
                    toast(""+code+", msg = "+msg)
                }
            }
        )
    }

    @Subscribe
    public fun UpIDEvent(event: UpStateEvent) {
        if ( event.is_up) {
            val showParams: AlibcShowParams = AlibcShowParams()
            showParams.setOpenType(OpenType.Native)
            showParams.setClientType("")
            showParams.setBackUrl("alisdk://")
            val taokeParams: AlibcTaokeParams = AlibcTaokeParams("", "", "")
            val map: HashMap<String, String> = HashMap(16)


            AlibcTrade.openByUrl(
                this,
                taobaoUrl,
                showParams,
                taokeParams,
                map, object : AlibcTradeCallback {
                    override fun onFailure(code: Int, msg: String) {
                        toast(""+code+"   msg:"+msg)
                    }

                    override fun onSuccess(code: Int, msg: Any) {
                        Log.e("","openByUrl onSuccess: "+code+"  0:"+msg)
                    }
                });




        }
    }


    override fun initData() {

        // Reads the value passed to start(), or 0 when the extra is absent.
        buyType = intent?.getIntExtra(INTENT_BUY_TYPE,0)

        goodsSizeList = ArrayList()

        setOnClickListener(tvExchange, tv_ljlq,collectionView,ImgCart,tv_product_collection,tv_add)


        // Draws whatever data holds at this moment, which is the sticky event's entity only if
        // that event was delivered before this call.
        setGoodsData(data)


        AlibcSecurityGuard.getInstance().init();  //初始化安全图片服务

    }

    override fun initView() {

        // The guard is needed because EventBus throws when the same subscriber registers twice.
        // Registering here also triggers delivery of the sticky MerchantDataEvent.
        if (!EventBus.getDefault().isRegistered(this)) {   //注册一下
            EventBus.getDefault().register(this)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so EventBus keeps no reference to the destroyed activity and stops
        // delivering UpStateEvent to it.
        if (EventBus.getDefault().isRegistered(this)) {   //取消注册
            EventBus.getDefault().unregister(this)
        }
    }



    //商品详情页面资料填充
    fun setGoodsData(goodsDetailBean: TaobaoGoosInfoBean.TaobaoGoodsInfoEntity ) {
        // Rebuilds the banner list: the single pictUrl when smallImages is null, otherwise every
        // entry of smallImages.string.
        small_list.clear()
        if( goodsDetailBean.smallImages ==null){
            small_list.add(goodsDetailBean.pictUrl!!)
        }else {
            val smallImages = goodsDetailBean.smallImages!!
            small_list.addAll(smallImages.string!!)
        }

        //图片轮播
        try {
            goodsBannerView?.setAdapter(object : BannerImageAdapter<String>(small_list) {
                override fun onBindView(holder: BannerImageHolder?, data: String?, position: Int, size: Int) {
                    // For buyType 0 each URL gets "https:" prepended, so those entries are
                    // expected without a scheme; other types load them as given.
                    val data1 = if (buyType == 0 ){"https:$data"}else {data.toString()}
                    GlideApp.with(this@ProductDetail_FliggyActivity)
                            .load(data1)
                            .placeholder(R.drawable.ico_no_image2)
                            .error(R.drawable.ico_no_image2)
                            .into(holder?.imageView!!)
                }
            })
        } catch (e: java.lang.Exception) {
            Log.e("setGoodsData", "Exception: " + e.message)
        }

        // 商品标题
        goodsTileView?.text = goodsDetailBean.title

        // 商品标题引导语
        goodsSubTitleView?.text = goodsDetailBean.shortTitle


        tv_ygm?.text = "${goodsDetailBean.volume}"+""//月销量

        //------------------------------------------------ 显示内容处理----------------------------------------------------------------------------------------------


        var tmpPrice : Double? = goodsDetailBean.zkFinalPrice!!.toDouble() - goodsDetailBean.couponAmount!!


        //可获得积分 = 券后价 × 比例 × 5，保留两位小数
        val  discountedPrice10 = BigDecimal(tmpPrice!! * goodsDetailBean.commissionRate!!.toDouble() * 5).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()





        // Points are (zkFinalPrice − couponAmount) × commissionRate × 5, rounded half-up to two
        // places. For example, 100 − 20 with a rate of 30 gives 80 × 30 × 5 = 12000.00. Any result
        // below 1 truncates to 0 here and hides the label.
        if (discountedPrice10.toInt()==0){
            tv_getjif!!.visibility = View.GONE
        }else{
            tv_getjif!!.visibility = View.VISIBLE

            // The raw figure goes to AppUtils2.divide2 with 100.0 for buyType 0 and 10000.0
            // otherwise, with 0 as the last argument. Trailing zeros are then trimmed for display.
            if (buyType == 0){
                tv_getjif?.text ="${AppUtils2.trimTrailingZeros(AppUtils2.divide2(discountedPrice10,100.0,0).toString())}"+"";

            }else{
                tv_getjif?.text = "${AppUtils2.trimTrailingZeros(AppUtils2.divide2(discountedPrice10,10000.0,0).toString())}"+"";
            }

        }




        // 商品支付金额
        goodsPayPriceView?.text ="${AppUtils2.trimTrailingZeros(goodsDetailBean.zkFinalPrice.toString())}"

        //设置中划线
        val paint: TextPaint = goodsPayPriceView?.paint!!
        // Strikes through the undiscounted zkFinalPrice, since the after-coupon price is shown in
        // its own views.
        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

        //  优惠卷
        if (goodsDetailBean.couponAmount == null || goodsDetailBean.couponAmount ==0.0){
            // A null or zero couponAmount hides the coupon block; both branches blank tv_exchange.
            rl_coupon!!.visibility = View.GONE
            tv_exchange!!.text = "" +"";
        }else{
            rl_coupon!!.visibility = View.VISIBLE
            tv_exchange!!.text = "" +"";
        }


        // The same after-coupon price as in the points formula, now rounded half-up to two places.
        // For example, 99.9 − 10 may come out as 89.90000000000001 and displays as 89.9 in both
        // goodsPayPointsView and tv_yhqje.
        tmpPrice = (goodsDetailBean.zkFinalPrice!!.toDouble() - goodsDetailBean.couponAmount!!)



        //保留两位小数，四舍五入
        val  discountedPrice: Double =BigDecimal(tmpPrice).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()





        // 券后价
        goodsPayPointsView?.text ="${AppUtils2.trimTrailingZeros(discountedPrice.toString())}" //券后价




        tv_yhqje!!.text = "${AppUtils2.trimTrailingZeros(discountedPrice.toString())}"+"" //券后价
        tv_yhje!!.text =  "${AppUtils2.trimTrailingZeros(goodsDetailBean.couponAmount.toString())}"+""//优惠价


        //优惠券链接
        if (goodsDetailBean.couponShareUrl ==null || goodsDetailBean.couponShareUrl ==""){
            // A null or empty couponShareUrl falls back to clickUrl; either one is prefixed with
            // "https:".
            taobaoUrl = "https:" +goodsDetailBean.clickUrl

        }else{
            taobaoUrl = "https:" +goodsDetailBean.couponShareUrl

        }

        //有效日期

        if (!goodsDetailBean.couponStartTime.isNullOrEmpty()){

            val couponStartTime = goodsDetailBean.couponStartTime!!

            // 含冒号为日期字符串，否则为毫秒时间戳
            if (couponStartTime.indexOf(":") ==-1){

                // Without a colon, couponStartTime and couponEndTime are taken as epoch
                // milliseconds, formatted as yyyy.MM.dd and joined with no separator.
                val simpleDateFormat = SimpleDateFormat("yyyy.MM.dd")

                val start_time = TimeUtils.millis2String(couponStartTime.toLong(), simpleDateFormat)

                val end_time = TimeUtils.millis2String(goodsDetailBean.couponEndTime!!.toLong(), simpleDateFormat)

                tv_yhq_time!!.text =start_time+""+end_time  //有效期

            }else{


                // 使用空格分割日期字符串
                val dateStr =  couponStartTime.split(" ")

                // With a colon, both times are "date time" strings. Only the part before the first
                // space is kept, with "-" turned into ".". The couponEndTime!! in either branch
                // throws if the end time is null.
                val dateStr1 = goodsDetailBean.couponEndTime!!.split(" ")

                // 替换 '-' 为 '.' 并输出结果
                val formattedDate =  dateStr[0].replace("-", ".")+""+dateStr1[0].replace("-", ".")

                tv_yhq_time!!.text =formattedDate  //有效期

            }


        }



        // 推荐理由

        if (!goodsDetailBean.itemDescription.isNullOrEmpty()){
            // Only a non-empty description fills tv_tuijian and shows its container; otherwise the
            // container keeps its layout visibility.
            if (goodsDetailBean.itemDescription!=""){
                tv_tuijian!!.text =goodsDetailBean.itemDescription   //推荐理由
                layout_product_content2?.visibility = View.VISIBLE
            }

        }

    }






    /**
     * Binds the Taobao user id and session key to the app account. Only code 200 sets
     * setTaobaoSpecialId, persists the user info and posts UpStateEvent(true), so later clicks
     * skip authorization. Any other code just toasts the message.
     */
    fun  setTaobaoUserId(userid : String, accessToken: String){

        EasyHttp.post(this)
            .api(SetTaobaoUserIdApi().apply {

                mayimaToken = UserSession.getToken()
                withTaobaoUserId(userid)
                withSessionKey(accessToken)

            })
            .request(object : HttpCallback<HttpData<Void?>>(this) {

                override fun onSucceed(data: HttpData<Void?>?) {
                    if (data!!.code == 200){

                        userBaseInfoBean.setTaobaoSpecialId = true
                        UserSession.setUserInfo(userBaseInfoBean)


                        EventBus.getDefault().post(UpStateEvent(true))


                    }else{
                        toast(data.message)
                    }

                }

                override fun onFail(e: Exception?) {


                }
            })

    }





    private fun close(){


    }




    override fun getLayoutId(): Int {
        return R.layout.activity_product_detail_fliggy
    }




    /**
     * 商品规格发生变化
     * 适用于 立即购买、加入购物车
     * */
    data class GoodsSizeEvent
    (
        /**
         * 当前选择商品尺寸
         */
        val list: List<SelectGoodsSizeForm>,


        ) {
        override fun toString(): String {
            return "goodsSizeEvent(list=$list)"
        }
    }

    /**
     * 为 true 时打开淘宝链接
     * */
    data class UpStateEvent
        (
        val is_up: Boolean,


        ) {
        // Prints only the flag followed by ")".
        override fun toString(): String {
            return "$is_up)"
        }
    }


    /**
     * Carries the fields of one order request; toString lists every field.
     */
    data class DetailGoodsOrderEvent
    (
        /**
         * 当前选择商品尺寸
         */
        val list: List<SelectGoodsSizeForm>,

        val goodsId:Int ,

        val buyType : Int ,

        val pay: Double,

        val goodsNum: Int,

        val createType: Int,


        val title: String,

        val url: String
    ) {
        override fun toString(): String {
            return "DetailGoodsOrderEvent(list=$list, goodsId=$goodsId, buyType=$buyType, pay=$pay, goodsNum=$goodsNum, createType=$createType," +
                    " title=$title, url=$url)"
        }
    }
}
