/*
 * Shows one mall product loaded by id. One request fills the banner, title, prices, payment tags
 * and collection icon, and a second request loads the size options. Any tap needs a login token.
 * Exchange/buy and add-to-cart open ProductDetailDialig, whose callbacks either send the chosen
 * sizes to AddCartApi or build a one-item order, post it as sticky EventBus events and open
 * SubmitOrderActivity. The list of chosen sizes is shared: onSizeSelected fills it, while addCart
 * and onConfirm read it. initData reads the intent extras, creates the adapter and empty size
 * list, then starts both requests, and a login UpdateEvent clears the collections and repeats
 * them.
 */
package com.raltevex.mym.ui.activity.mall

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.http.model.ResponseClass
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.AddCartApi
import com.raltevex.mym.http.api.CollectionGoodsApi
import com.raltevex.mym.http.api.GetGoodsSizeApi
import com.raltevex.mym.http.api.GoodsDetailApi
import com.raltevex.mym.http.api.GoodsDetailOfPublicApi
import com.raltevex.mym.http.api.SelectGoodsSizeForm
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.CarBean
import com.raltevex.mym.http.model.bean.GoodsDetailBean
import com.raltevex.mym.http.model.bean.GoodsSizeBean
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.adapter.mall.GoodsDetailImageAdapter
import com.raltevex.mym.ui.dialog.ProductDetailDialig
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.zhy.view.flowlayout.TagFlowLayout
import app.ids.UserSession
import app.util2.AppUtils2
import app.order.event.OrderMessageEvent
import app.order.event.OrderTotalPriceEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.math.BigDecimal
import java.math.RoundingMode

class ProductDetailActivity : AppActivity() {

    /**
     * setData sets this button's text to 立即兑换 or 立即购买, and show() reuses that text as the dialog's
     * confirm label.
     */
    private val tvExchange by lazy { findViewById<TextView>(R.id.tv_exchange_bottom_product_detail_activity) }
    private val mRvGoodsImage by lazy { findViewById<RecyclerView>(R.id.rv_product_images) }
    private val goodsTileView by lazy { findViewById<TextView>(R.id.tv_product_title) }
    private val goodsSubTitleView by lazy { findViewById<TextView>(R.id.tv_product_sub_title) }
    private val goodsPayPointsView by lazy { findViewById<TextView>(R.id.tv_product_pay_points) }
    private val goodsPayPriceView by lazy { findViewById<TextView>(R.id.tv_goods_pay_price) }
    private val goodsIdView by lazy { findViewById<TextView>(R.id.tv_product_id) }

    /**
     * Declared with wildcard types, so setData casts it to a String banner before setting the
     * adapter.
     */
    private val goodsBannerView by lazy { findViewById<Banner<*, *>>(R.id.banner_products) }
    private val collectionView by lazy { findViewById<ImageView>(R.id.img_product_collecion) }
    private val goodsSizeTag by lazy { findViewById<TagFlowLayout>(R.id.tag_goods_sizes) }

    private val addCartView by lazy { findViewById<TextView>(R.id.tv_add_cart) }
    private val ImgCart by lazy { findViewById<ImageView>(R.id.img_add_cart) }
    private val tv_product_collection by lazy { findViewById<TextView>(R.id.tv_product_collection) }
    private val tv_add by lazy { findViewById<TextView>(R.id.tv_add) }
    private val tv_type by lazy { findViewById<TextView>(R.id.tv_type) }
    private val tv_product_label by lazy { findViewById<TextView>(R.id.tv_product_label) }

    // 商品详情图片列表适配器
    private var mAdapter: GoodsDetailImageAdapter? = null

    // 商品规格列表
    private lateinit var goodsSizeList: MutableList<GoodsSizeBean>
    /**
     * 商品id，定义变量接收list数据传过来的商品id；
     */
    private var goodsId: Int? = 0

    /**
     * Payment mode from the detail response: 0 points or cash, 1 points only, 2 cash only. show()
     * passes 0 on to the dialog as 1.
     */
    var supportType: Int? = 0

    /**
     * payPrice, payIntegral and originalPrice are copied from the detail response in setData and
     * handed to the dialog in show().
     */
    private var payPrice: Double? = 0.00

    private var payIntegral: Double? = 0.00
    private var originalPrice: Double? = 0.00

    /**
     * Stock count from the detail response, passed to the dialog so it can work with the available
     * quantity.
     */
    private var inventoryNumber: Int? = 0
    private var goodsType: String? = ""
    private var goodsPhoto: String? = ""

    /**
     * Collection state behind the heart icon: 1 collected, 0 not. setData sets it from the
     * response and each collection tap flips it.
     */
    private var flag: Int = 0

    /**
     * buyType, pay and Sum hold the last buy type, price and quantity reported by onSizeSelected.
     */
    private var buyType: Int? = 1

    private lateinit var selectSizeList: List<SelectGoodsSizeForm>

    /**
     * Chosen size options, at most one per goodsSizeId. It is sent by addCart and copied by
     * reference into the order item in onConfirm, so later changes to this list show in that item
     * too.
     */
    private val list: MutableList<SelectGoodsSizeForm> = mutableListOf()

    /**
     * Scratch copy of list used by onSizeSelected, so that removing from list does not disturb the
     * loop over it.
     */
    private val listSelet: MutableList<SelectGoodsSizeForm> = mutableListOf()
    /**
     * Payment tags for the dialog, filled in setData in display order (积分 before 现金). onEventArea
     * clears it before reloading, so the tags are not added twice.
     */
    val data: java.util.ArrayList<String> = java.util.ArrayList()

    var pay: Double = 0.0

    var Sum: Int = 1

    /**
     * The order payload for SubmitOrderActivity. onConfirm reuses these three objects: it clears
     * the list, refills DataBen, and adds GoodsData as its only detail item.
     */
    var DataBenList:  MutableList<CarBean.MymShoppingCartDetailsEntity>? = arrayListOf()
    var DataBen :CarBean.MymShoppingCartDetailsEntity=CarBean.MymShoppingCartDetailsEntity()
    /**
     * Its goodsInfo is set in setData and read with !! by onConfirm to fill the channel and
     * free-shipping fields.
     */
    var GoodsData :CarBean.MymShoppingCartDetailsEntity.MymShoppingCartDetailsEntity_2 = CarBean.MymShoppingCartDetailsEntity.MymShoppingCartDetailsEntity_2()
    /**
     * 加入购物车
     */
    private fun addCart(goodsNum: Int, buyType: Int, price : Double) {
        // Sends the current list of chosen sizes with the quantity, buy type and price from the
        // dialog.
        EasyHttp.post(this)
            .api(AddCartApi().apply {
                mayimaToken = UserSession.getToken()
                goodsId = this@ProductDetailActivity.goodsId.toString()
                this.buyType = buyType
                this.goodsNum = goodsNum
                selectGoodsSize = list
                pay = price
            })
            .request(object : OnHttpListener<HttpData<Void?>> {

                override fun onSucceed(result: HttpData<Void?>?) {
                    this@ProductDetailActivity.toast(result?.message)
                    // The event is posted before list.clear(), and it carries this same list
                    // object.
                    EventBus.getDefault().post(goodsSizeEvent(list))
                    list.clear()
                    close()
                }

                override fun onFail(e: java.lang.Exception?) {
                    this@ProductDetailActivity.toast(e?.message)
                    // list is emptied on success and on failure, so the next selection starts from
                    // nothing.
                    list.clear()
                }

            })
    }

    /**
     * *    收藏、取消收藏商品
     * *    goodsId 商品ID
     * *   coectStatus   收藏状态，0收藏 1取消收藏
     * *   coectType 收藏类型，0表示商品
     */
    private fun collection(goodsId: String, coectStatus: String, coectType: String) {
        // The heart icon and flag have already been switched by onClick before this request is
        // sent. Neither callback changes them.
        EasyHttp.post(this).api(CollectionGoodsApi()
                .apply {
                    mayimaToken = UserSession.getToken()
                    this.goodsId = goodsId
                    this.coectStatus = coectStatus
                    this.coectType = coectType
                })
            .request(object : OnHttpListener<HttpData<Void?>> {

                override fun onSucceed(result: HttpData<Void?>?) {
                    toast(result?.message)
                    goodsSizeTag?.adapter?.notifyDataChanged()
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                    goodsSizeTag?.adapter?.notifyDataChanged()
                }
            })
    }
    @RequiresApi(Build.VERSION_CODES.M)
    private fun getGoodsDetail(goodsId: String) {
        // The request runs on a background dispatcher with the blocking execute call, then
        // switches to Main to update the views.
        lifecycleScope.launch(Dispatchers.Default) {
            try {
                // 未登录时使用公开的商品详情接口
                if (UserSession.getToken().isNullOrEmpty()) {
                    val result = EasyHttp.post(this@ProductDetailActivity)
                        .api(GoodsDetailOfPublicApi().apply {
                            this.goodsId = goodsId
                            mayimaToken = UserSession.getToken()
                        })
                        .execute(object : ResponseClass<HttpData<GoodsDetailBean>>() {})
                    withContext(Dispatchers.Main) {
                        // A missing data field throws at the !! here. withContext rethrows it into
                        // the surrounding try, where it ends up as the 'Exception' toast.
                        setData(result.data!!)
                        supportType = result?.data!!.supportType
                    }
                } else {
                    val result = EasyHttp.post(this@ProductDetailActivity)
                        .api(GoodsDetailApi().apply {
                            this.goodsId = goodsId
                            mayimaToken = UserSession.getToken()
                        })
                        .execute(object : ResponseClass<HttpData<GoodsDetailBean>>() {})
                    withContext(Dispatchers.Main) {
                        setData(result.data!!)
                        supportType = result?.data!!.supportType
                    }
                }
            } catch (e: Exception) {
                // Catches any network, parse or null failure from either branch and shows its
                // message.
                toast("Exception" + e.message)
            }
        }
    }

    companion object {
        private const val INTENT_GOODS_ID = "goodsId"
        private const val INTENT_BUY_TYPE = "buyType"

        /**
         * The id goes in as an Int extra and buyType as a String extra. initData reads them back
         * with getIntExtra (default 0) and getStringExtra.
         */
        fun start(context: Context, goodsId: Int, buyType: String) {
            val intent = Intent(context, ProductDetailActivity::class.java)
            intent.putExtra(INTENT_GOODS_ID, goodsId)
            intent.putExtra(INTENT_BUY_TYPE, buyType)
            context.startActivity(intent)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_product_detail
    }
    /**
     * 获取商品规格数据
     */
    private fun getGoodsSize() {
        EasyHttp.post(this)
            .api(
                GetGoodsSizeApi().apply {
                    this.goodsId = this@ProductDetailActivity.goodsId.toString()
                    mayimaToken = UserSession.getToken()
                })
            .request(object : OnHttpListener<HttpData<MutableList<GoodsSizeBean>>> {
                // Replaces goodsSizeList with the server list. On failure or empty data the
                // previous list is kept, which is the empty list made in initData unless an
                // earlier load succeeded.
                override fun onSucceed(result: HttpData<MutableList<GoodsSizeBean>>?) {
                    result?.data?.let {
                        goodsSizeList = it
                    }
                }

                override fun onFail(e: Exception?) {

                }
            })
    }


    /**
     * 设置商品数据
     */
    @SuppressLint("SuspiciousIndentation")
    @RequiresApi(Build.VERSION_CODES.M)
    private fun setData(goodsDetailBean: GoodsDetailBean) {
     //---------------------------------------------------//   商品详情
        // 设置商品图片翻页
        GoodsData.goodsInfo=goodsDetailBean
        // Each page loads headImgList[position] through Glide and shows ico_no_image2 while
        // loading and on error.
        goodsBannerView?.apply {
            (this as Banner<String, BannerImageAdapter<String>>).setAdapter(object : BannerImageAdapter<String>(goodsDetailBean.headImgList) {
                override fun onBindView(
                    holder: BannerImageHolder?,
                    data: String,
                    position: Int,
                    size: Int
                ) {
                    GlideApp.with(this@ProductDetailActivity)
                        .load(goodsDetailBean.headImgList?.get(position))
                        .placeholder(R.drawable.ico_no_image2)
                        .error(R.drawable.ico_no_image2)
                        .into(holder?.imageView!!)
                }
            })
        }
        // 商品标题
        goodsTileView?.text = goodsDetailBean.goodsTitle

        // 副标题
        goodsSubTitleView?.text = goodsDetailBean.goodsSubtitle
        //赋值到填写订单界面
        payPrice = goodsDetailBean.payPrice
        payIntegral = goodsDetailBean.payIntegral
        originalPrice = goodsDetailBean.originalPrice
        inventoryNumber = goodsDetailBean.inventoryNumber
        // 标签
        tv_product_label?.text = goodsDetailBean.goodsChannelName
        var collect = goodsDetailBean.collect
        // Syncs the icon and flag with the server collection state, so the first tap sends the
        // opposite status.
        if (collect!!) {
             collectionView?.setBackgroundResource(R.drawable.ic_collection_selected)
            flag = 1
        } else {
            collectionView?.setBackgroundResource(R.drawable.collection_btn)
            flag = 0
        }
        val detailsImgList = goodsDetailBean.detailsImgList
        Log.e("goodsDetailBean", "setData: "+detailsImgList?.size )
        //----------------------------------------------------//商品积分
        val integer = goodsDetailBean.supportType
        // The supportType value picks the type label, the price text, which tags go into data and
        // the button text. For example, 0 with 100 points and 5.5 yuan gives the 积分/现金 label, both
        // tags and 立即兑换, and 2 gives only 现金 and 立即购买.
        if (integer != null && integer == 0) {
            //全部支持
            tv_type?.text = "积分/现金"
            goodsPayPointsView?.text =
                AppUtils2.trimTrailingZeros(goodsDetailBean.payIntegral.toString()) + "积分/" +
                        "¥" +AppUtils2.trimTrailingZeros(goodsDetailBean.payPrice.toString())
            data.add(0, "积分")
            data.add(1, "现金")
            tvExchange!!.text="立即兑换"
        } else if (integer != null && integer == 1) {
            //仅总积分
            tv_type?.text = "积分"
            goodsPayPointsView?.text = AppUtils2.trimTrailingZeros(goodsDetailBean.payIntegral.toString()) + "积分"
            data.add(0, "积分")
            tvExchange!!.text="立即兑换"
        } else if (integer != null && integer == 2) {
            //仅现金
            tv_type?.text = "现金"
            goodsPayPointsView?.text ="¥"+ AppUtils2.trimTrailingZeros(goodsDetailBean.payPrice.toString())
            data.add(0, "现金")
            tvExchange!!.text="立即购买"
        }
        val detailsImgList1 = goodsDetailBean.detailsImgList
        Log.e("goodsDetailBean", "setData: "+detailsImgList1?.size )
        //---------------------------------------------------//原价、Id
        goodsPayPriceView?.text = "¥"+AppUtils2.trimTrailingZeros(goodsDetailBean.originalPrice.toString())
        // Draws the original price with a strike-through line.
        goodsPayPriceView?.paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG
        goodsIdView?.text =
            resources.getString(R.string.goods_id) + " " + goodsDetailBean.productId

        // 商品主图
        goodsPhoto = goodsDetailBean.headImgList?.get(0)
        // 更新商品详情图片
        mAdapter?.setData(goodsDetailBean.detailsImgList)
        // mAdapter is created in initData before the detail request starts, so it exists by the
        // time this runs on the main thread.
        mRvGoodsImage?.adapter = mAdapter
    }

    private fun close() {
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        // 获取商品ID
        goodsId = intent?.getIntExtra(INTENT_GOODS_ID, 0)
        goodsType = intent?.getStringExtra(INTENT_BUY_TYPE)
        // Initialised here, before any request, so the lateinit list exists when show() or
        // onEventArea reads it, even if the size request fails.
        goodsSizeList = mutableListOf()
        setOnClickListener(
            tvExchange,
            collectionView,
            addCartView,
            ImgCart,
            tv_product_collection,
            tv_add
        )
        mAdapter = GoodsDetailImageAdapter(this)
        // 获取商品详情
        getGoodsDetail(goodsId.toString())

        getGoodsSize()
    }

    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @SingleClick
    override fun onClick(view: View) {

        // Every tap, including the cart and collection ones, goes to login first when there is no
        // token, and then does nothing more.
        if (UserSession.getToken().isNullOrEmpty()) {//没有token 跳转到登录界面
            LoginActivity.start(this, UserSession.getAccount(), UserSession.getPassword())
            return
        }
        when (view) {
            // Exchange/buy and add-to-cart open the same dialog. The dialog's confirm and
            // add-to-cart callbacks decide the action.
            tvExchange -> {
                show()
            }
            addCartView -> {
                show()
            }
            ImgCart -> {
                //跳转到购物车
                NewCarActivity.start(this)
            }
            tv_add -> { //跳转到购物车
                NewCarActivity.start(this)
            }
            collectionView -> {//        收藏
                // Updates the icon and flag right away, then sends status 0 to collect or 1 to
                // cancel. For example, flag 0 sends "0" and becomes 1.
                flag = if (flag == 0) {
                     collectionView?.setBackgroundResource(R.drawable.ic_collection_selected)
                    collection(goodsId.toString(), "0", "0")
                    1
                } else {
                    collectionView?.setBackgroundResource(R.drawable.collection_btn)
                    collection(goodsId.toString(), "1", "0")
                    0
                }
            }
            // Does the same toggle as collectionView and also changes collectionView's icon.
            tv_product_collection -> { //        收藏
                flag = if (flag == 0) {
                     collectionView?.setBackgroundResource(R.drawable.ic_collection_selected)
                    collection(goodsId.toString(), "0", "0")
                    1
                } else {
                    collectionView?.setBackgroundResource(R.drawable.collection_btn)
                    collection(goodsId.toString(), "1", "0")
                    0
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    @Subscribe
    fun onEventArea(event: LoginActivity.UpdateEvent) {
        // After login, reloads the product. With a token now present, getGoodsDetail uses
        // GoodsDetailApi, and the cleared lists are rebuilt by the new responses.
        if (event.Updata) {
            // 获取商品详情
            goodsSizeList.clear()
            list.clear()
            listSelet.clear()
            data.clear()
            getGoodsDetail(goodsId.toString())
            // 获取商品规格数据
            getGoodsSize()
        }
    }


    /**
     * Unregisters only if registered, matching the guarded register in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
    override fun onResume() {
        super.onResume()
    }

    /**
     * 选择商品规格,尺寸等
     */
    private fun show() {
        // The dialog gets the current size list, payment tags and price fields. If it opens before
        // the requests finish, it sees empty lists and the default values.
        ProductDetailDialig.Builder(this)
            .setGoodsSizes(this@ProductDetailActivity.goodsSizeList)
            .setConfirmText(tvExchange!!.text.toString())

            .setPaymentTags( data)
            // Goods payable both ways start on their first tag (积分), which setPaymentTags chose.
            .setGoodsInfo(goodsTileView?.text.toString(), payPrice,
                payIntegral,originalPrice,if (supportType == 0) 1 else supportType, inventoryNumber,goodsPhoto)
            .setListener(object : ProductDetailDialig.OnListener<String?> {
                override fun onClose(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }

                /**
                 * 购买
                 */
                override fun onConfirm(dialog: BaseDialog?, goodsNum: Int,buyType: Int, price : Double) {
                    dialog?.dismiss()
                    // The total is price × quantity rounded half-up to 2 decimals. BigDecimal
                    // takes the double product as it is, so 12.5 × 3 gives 37.5.
                    val b = BigDecimal(price * goodsNum).setScale(
                        2,
                        RoundingMode.HALF_UP
                    ).toDouble()
                    // Buy type 1 is a points total: its label ends with 积分 and b goes in the third
                    // argument. Any other type gets a ¥ label with b in the second argument.
                    if (buyType == 1){
                        EventBus.getDefault().postSticky(OrderTotalPriceEvent(AppUtils2.trimTrailingZeros(b.toString())+"积分",0.0,b))
                    }else{
                        EventBus.getDefault().postSticky(OrderTotalPriceEvent("¥"+AppUtils2.trimTrailingZeros(b.toString()),b,0.0))
                    }
                    // Clearing first keeps exactly one entry in the list however many times the
                    // dialog is confirmed.
                    DataBenList!!.clear()
                    DataBen.cartType=0
                    DataBen.Point_deduction =0
                    DataBen.whetherFreeMail=GoodsData.goodsInfo!!.whetherFreeMail
                    DataBen.cartTypeName=GoodsData.goodsInfo!!.goodsChannelName
                    DataBen.goodsChannelName=GoodsData.goodsInfo!!.goodsChannelName
                    DataBen.goodsChannelId=GoodsData.goodsInfo!!.goodsChannelId
                    DataBen.shoppingCartDetailsList = arrayListOf()

                    GoodsData.goodsId=goodsId.toString()
                    GoodsData.buyType=buyType
                    GoodsData.goodsNum=goodsNum
                    GoodsData.cartType=0
                    GoodsData.selectSizelist =list
                    // Builds the size label from the chosen sizes. One choice gives its own name,
                    // none gives an empty string, and two or more give the second name, then 、,
                    // then the first, with any later entries left out.
                    if (list.size == 1){
                        GoodsData.selectGoodsSizeName =list[0].goodsSizeSelectName
                    }else if (list.size == 0) {
                        GoodsData.selectGoodsSizeName =""
                    }else{
                        GoodsData.selectGoodsSizeName =list[1].goodsSizeSelectName+"、"+list[0].goodsSizeSelectName
                    }
                    DataBen.shoppingCartDetailsList!!.add(GoodsData)
                    DataBenList?.add(DataBen)
                    // Sticky posts keep the latest events, so SubmitOrderActivity can receive them
                    // after it starts and registers.
                    EventBus.getDefault().postSticky(DataBenList?.let { OrderMessageEvent(it) });
                    SubmitOrderActivity.start(this@ProductDetailActivity,0)
                }

                /**
                 * 添加到购物车
                 */
                override fun onAddToCart(dialog: BaseDialog?, goodsNum: Int,buyType: Int, price : Double) {
                    addCart(goodsNum, buyType, price)
                    dialog?.dismiss()
                }

                // Keeps one choice per size category. For example, with [colour A, size B], a new
                // size C replaces B at index 1 and gives [A, C]. A category not yet in the list
                // leaves index at 0, so it goes to the front: [D, A, B].
                override fun onSizeSelected(
                    dialog: BaseDialog?,
                    bean: SelectGoodsSizeForm,
                    goodsNum: Int,
                    buyType: Int,
                    price : Double
                )
                {
                    Log.e("尺寸分类Id------", bean.goodsSizeId.toString())
                    Log.e("尺寸id--------", bean.selectSubGoodsSizeId!![0])
                    Log.e("尺寸id名称--------", bean.goodsSizeSelectName.toString())
                    if (list.size == 0){
                        list.add(bean)
                    }else{
                        // 同一规格分类只保留最新选择，并放回原位置
                        listSelet.clear()
                        listSelet.addAll(list)
                        var index:Int=0;
                        for (x in listSelet) {
                            if (x.goodsSizeId.equals(bean.goodsSizeId)) {
                                index =listSelet.indexOf(x)
                                list.remove(x)
                            }
                        }
                        list.add(index,bean)
                    }
                    Log.e("list.size--------", list.size.toString())
                    Log.e("list.size--------", list[0].goodsSizeSelectName.toString())
                  pay =price
                  Sum =  goodsNum
                   this@ProductDetailActivity.buyType = buyType
                }
            })
            .show()
    }

    data class goodsSizeEvent(
        val list: MutableList<SelectGoodsSizeForm>
    )
    data class DetailGoodsOrderEvent(
        val list: MutableList<SelectGoodsSizeForm>,
        val goodsId: Int,
        val buyType: Int,
        val pay: Double,
        val goodsNum : Int,
        val createType: Int,
        val title : String,
        val url : String
    )

}
