/*
 * Shows one product's details and lets the user buy it, exchange it for points, add it to the cart
 * or collect it. initData starts two independent loads: getGoodsDetail fills the banner, texts,
 * prices, payment tags and collect state through setData, and getGoodsSize fills the size list.
 * Buy, exchange and add-to-cart taps open a JLYProductDetailDialig; its size picks accumulate in
 * `list`, which onConfirm turns into a one-item cart structure sent by sticky EventBus events
 * before opening SubmitOrderActivity, and which addCart posts to AddCartApi. The activity
 * registers with EventBus in initView and unregisters in onDestroy, so a LoginActivity.UpdateEvent
 * can clear all selections and repeat both loads.
 */
package com.raltevex.mym.ui.activity.main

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
import com.raltevex.mym.ui.activity.mall.NewCarActivity
import com.raltevex.mym.ui.activity.mall.SubmitOrderActivity
import com.raltevex.mym.ui.adapter.mall.GoodsDetailImageAdapter
import com.raltevex.mym.ui.dialog.JLYProductDetailDialig
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.zhy.view.flowlayout.TagFlowLayout
import app.ids.UserSession
import app.order.event.OrderMessageEvent
import app.order.event.OrderTotalPriceEvent
import app.util2.AppUtils2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.math.BigDecimal
import java.util.ArrayList

class ProductDetail_JLYActivity: AppActivity() {
    private val tvExchange by lazy { findViewById<TextView>(R.id.tv_exchange) }
    private val mRvGoodsImage by lazy { findViewById<RecyclerView>(R.id.rv_product_images) }
    private val goodsTileView by lazy { findViewById<TextView>(R.id.tv_product_title) }
    private val goodsSubTitleView by lazy { findViewById<TextView>(R.id.tv_product_sub_title) }
    private val goodsPayPointsView by lazy { findViewById<TextView>(R.id.tv_product_pay_points) }
    private val goodsPayPriceView by lazy { findViewById<TextView>(R.id.tv_goods_pay_price) }
    private val goodsIdView by lazy { findViewById<TextView>(R.id.tv_product_id) }
    private val goodsBannerView by lazy { findViewById<Banner<*, *>>(R.id.banner_products) }
    private val collectionView by lazy { findViewById<ImageView>(R.id.img_product_collecion) }
    private val goodsSizeTag by lazy { findViewById<TagFlowLayout>(R.id.tag_goods_sizes) }
    private val addCartView by lazy { findViewById<TextView>(R.id.tv_add_cart) }

    private val ImgCart by lazy { findViewById<ImageView>(R.id.img_add_cart) }
    private val tv_product_collection by lazy { findViewById<TextView>(R.id.tv_product_collection) }
    private val tv_product_label by lazy { findViewById<TextView>(R.id.tv_product_label) }
    /**
     * Starts as the empty list assigned in initData and is replaced only when getGoodsSize
     * succeeds with non-null data; the dialog gets whatever list is current when it opens.
     */
    private lateinit var goodsSizeList: MutableList<GoodsSizeBean>
    private var mAdapter: GoodsDetailImageAdapter? = null
    private lateinit var selectSizeList: List<SelectGoodsSizeForm>


    private val tv_add by lazy { findViewById<TextView>(R.id.tv_add) }

    // 商品id
    private var goodsId: Int? = 0

    /**
     * Copied from the detail response after setData runs; the when in setData gives 0 cash or
     * points, 1 points only and 2 cash only, and the value is handed to the dialog.
     */
    var supportType :Int? = 0
    private var payPrice: Double? = 0.0
    private var giveIntegralRatio: Double? = 0.0


    private var payIntegral: Double? = 0.0
    private var originalPrice: Double? = 0.0
    private var inventoryNumber: Int? = 0
    private var goodsType: String? = ""

    var pay:Double = 0.0;

    private var goodsPhoto: String? = ""


    private var buyType: Int? = 2
    /**
     * 1 while the product is collected and 0 otherwise; setData sets it from the response, and
     * each collect tap flips it before its request is sent.
     */
    private var flag = 0

    private val tv_type by lazy { findViewById<TextView>(R.id.tv_type) }
    override fun getLayoutId(): Int  = R.layout.activity_product_detail

    /**
     * Size picks from the dialog, kept at one entry per goodsSizeId by onSizeSelect, sent by
     * addCart and copied into GoodsData by onConfirm; cleared after every add-to-cart response and
     * on a login update.
     */
    private var list: MutableList<SelectGoodsSizeForm> = ArrayList()
    /**
     * Scratch copy that onSizeSelect iterates while it removes entries from `list`.
     */
    private var listSelet: MutableList<SelectGoodsSizeForm> = ArrayList()
    /**
     * Payment tags for the dialog, rebuilt by setData from supportType.
     */
    val data: ArrayList<String> = ArrayList()
    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        goodsId = getIntent()?.getIntExtra(INTENT_GOODS_ID, 0)
        goodsType = getIntent()?.getStringExtra(INTENT_BUY_TYPE)
        goodsSizeList = ArrayList()
        setOnClickListener(tvExchange,collectionView,addCartView,ImgCart,tv_product_collection,tv_add)
        mAdapter = GoodsDetailImageAdapter(this)
        // Both loads run at the same time and may finish in either order; show() reads whatever
        // each has stored by the time of the tap.
        getGoodsDetail(goodsId.toString())
        getGoodsSize()
    }

    /**
     * Posts the goods id and token; a success with null data keeps the current list, and a failure
     * only toasts the message.
     */
    private fun getGoodsSize() {
        EasyHttp.post(this)
            .api(GetGoodsSizeApi().apply {
                goodsId = this@ProductDetail_JLYActivity.goodsId.toString()
                token = UserSession.getToken()
            })
            .request(object : OnHttpListener<HttpData<MutableList<GoodsSizeBean>>> {

                override fun onSucceed(data: HttpData<MutableList<GoodsSizeBean>>?) {
                    data?.data?.let {
                        this@ProductDetail_JLYActivity.goodsSizeList = it
                    }
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

    companion object {
        private const val INTENT_GOODS_ID: String = "goodsId"
        private const val INTENT_BUY_TYPE: String = "buyType"
        /**
         * Both extras are written here and read back in initData; buyType is stored as goodsType
         * and not read again in this class.
         */
        fun start(context: Context, id: Int, buyType: String) {
            Intent(context, ProductDetail_JLYActivity::class.java).apply {
                putExtra(INTENT_GOODS_ID, id)
                putExtra(INTENT_BUY_TYPE, buyType)
            }.also { context.startActivity(it) }
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun getGoodsDetail(goodsId: String) {
        // Runs on the IO dispatcher inside lifecycleScope, so the job ends with the activity;
        // execute blocks this coroutine until the response arrives.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Without a token the public detail endpoint is used, otherwise the authenticated
                // one; both return the same GoodsDetailBean shape.
                if (UserSession.getToken().isNullOrEmpty()) {
                    var result = EasyHttp.post(this@ProductDetail_JLYActivity)
                        .api(GoodsDetailOfPublicApi().apply {
                            this.goodsId = goodsId
                            this.token = UserSession.getToken()
                        })
                        .execute(GoodsDetailOfPublicResponse())
                    // UI updates are switched to the main thread; a null data field fails at !!
                    // and is handled by the catch below.
                    withContext(Dispatchers.Main) {

                        setData(result.data!!)
                        supportType = result?.data!!.supportType

                    }
                }
                else{
                    var result = EasyHttp.post(this@ProductDetail_JLYActivity)
                        .api(GoodsDetailApi().apply {
                            this.goodsId = goodsId
                            this.token = UserSession.getToken()
                        })
                        .execute(GoodsDetailResponse())
                    withContext(Dispatchers.Main) {
                        setData(result.data!!)
                        supportType = result?.data!!.supportType
                    }
                }

            } catch (e: Exception) {
                // Any failure, whether from the network, parsing or null data, ends here as a
                // toast of its message.
                toast("Exception" + e.message)
            }
        }
    }

    @SuppressLint("SuspiciousIndentation")
    @RequiresApi(Build.VERSION_CODES.M)
    internal fun setData(goodsDetailBean: GoodsDetailBean) {
        // onConfirm later reads goodsInfo.goodsChannelName with !!, so a detail load must have
        // finished before a confirm can succeed.
        GoodsData.goodsInfo = goodsDetailBean
        goodsBannerView?.apply {
                (this as Banner<String?, BannerAdapter<String?, *>>).setAdapter(object : BannerImageAdapter<String?>(goodsDetailBean.headImgList) {
                    override fun onBindView(holder: BannerImageHolder?, data: String?, position: Int, size: Int) {
                        GlideApp.with(this@ProductDetail_JLYActivity)
                            .load(goodsDetailBean.headImgList?.get(position))
                            .placeholder(com.raltevex.mym.R.drawable.ico_no_image2)
                            .error(com.raltevex.mym.R.drawable.ico_no_image2)
                            .into(holder?.imageView!!)

                    }
                })
        }
        goodsTileView?.text = goodsDetailBean.goodsTitle
        goodsSubTitleView?.text = goodsDetailBean.goodsSubtitle

        payPrice = goodsDetailBean.payPrice
        payIntegral = goodsDetailBean.payIntegral
        originalPrice = goodsDetailBean.originalPrice
        // A missing ratio becomes 0.0, so the dialog always gets a number.
        giveIntegralRatio = if (goodsDetailBean.giveIntegralRatio == null){
            0.0
        }else{
            goodsDetailBean.giveIntegralRatio
        }
        inventoryNumber = goodsDetailBean.inventoryNumber
        tv_product_label?.text = goodsDetailBean.goodsChannelName
        // collect must be non-null here; the icon and flag are set together so later taps toggle
        // from the right state.
        if (goodsDetailBean.collect!!) {
            collectionView?.setBackgroundResource(R.drawable.ic_collection_selected)
            flag = 1
        } else {
            collectionView?.setBackgroundResource(R.drawable.collection_btn)
            flag = 0
        }

        val detailImages = goodsDetailBean.detailsImgList
        Log.e("goodsDetailBean","setData: "+detailImages?.size)


        // Cleared first so a reload after login does not duplicate the tags.
        data.clear()
        // The same supportType decides the price label, the dialog's tags and the confirm text; a
        // value outside 0 to 2 leaves the tags empty and those labels unchanged.
        when(goodsDetailBean.supportType){
            0 -> {
                tv_type?.text = "现金/积分"
                goodsPayPointsView?.text = "¥" + AppUtils2.trimTrailingZeros(goodsDetailBean.payPrice.toString())
                data.add(0, "现金")
                data.add(1, "积分")
                tvExchange!!.text = "立即购买"
            }
            1 -> {
                tv_type?.text = "积分"
                goodsPayPointsView?.text =
                    AppUtils2.trimTrailingZeros(goodsDetailBean.payIntegral.toString()) + "积分"
                data.add(0, "积分")
                tvExchange!!.text = "立即兑换"
            }
            2 -> {
                tv_type?.text = "现金"
                goodsPayPointsView?.text = "¥" + AppUtils2.trimTrailingZeros(goodsDetailBean.payPrice.toString())
                data.add(0, "现金")
                tvExchange!!.text = "立即购买"
            }
        }
        Log.e("goodsDetailBean","setData: "+detailImages?.size)
        goodsPayPriceView?.text = "¥" + AppUtils2.trimTrailingZeros(goodsDetailBean.originalPrice.toString())
        // Assigning flags replaces every existing paint flag with the strike-through flag alone,
        // rather than adding to them.
        goodsPayPriceView?.paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG
        goodsIdView?.setText(getResources().getString(R.string.goods_id) + " " + goodsDetailBean.productId)
        // The first head image becomes the dialog's thumbnail.
        goodsPhoto = goodsDetailBean?.headImgList?.get(0)
        mAdapter?.setData(goodsDetailBean.detailsImgList)
        mRvGoodsImage?.adapter = mAdapter




    }

    @SingleClick
    override fun onClick(view: View) {
        if (UserSession.getToken().isNullOrEmpty()) {
            LoginActivity.start(this, UserSession.getAccount(), UserSession.getPassword())
            return
        }
        if (view == tvExchange){
            show()
            return
        }
        if (view == addCartView){
            show()
            return
        }
        if (view == ImgCart){
            NewCarActivity.start(this);
            return
        }
        if (view == tv_add){
            NewCarActivity.start(this);
            return
        }
        // The icon and flag change at once, and the request goes out after. Status "0" collects
        // and "1" cancels, as the note on collection() says.
        if (view == collectionView){
            if(flag == 0){
                flag = 1
                collectionView?.setBackgroundResource(R.drawable.ic_collection_selected)
                collection(goodsId.toString(), "0", "0")
            }else{
                flag = 0
                collectionView?.setBackgroundResource(R.drawable.collection_btn)
                collection(goodsId.toString(), "1", "0")
            }
        }
        // Same toggle as the icon, for the text button next to it.
        if (view == tv_product_collection) {
            if(flag == 0){
                flag = 1
                collectionView?.setBackgroundResource(R.drawable.ic_collection_selected)
                collection(goodsId.toString(), "0", "0")
            }else{
                flag = 0
                collectionView?.setBackgroundResource(R.drawable.collection_btn)
                collection(goodsId.toString(), "1", "0")
            }
        }

    }
//status "0收藏 1取消"
    private fun collection( goodsId: String, coectStatus: String, coectType: String) {
        // Callers always pass coectType "0". Success and failure both toast and refresh the size
        // tags if that layout has an adapter.
        EasyHttp.post(this)
            .api(CollectionGoodsApi().apply {
                token = UserSession.getToken()
                this.goodsId = goodsId
                this.coectStatus = coectStatus
                this.coectType = coectType

            })
            .request(object :OnHttpListener<HttpData<Void>>{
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
     * These cart objects are single instances, and onConfirm clears or overwrites them on each
     * confirm; the last sticky OrderMessageEvent holds these same objects.
     */
    var DataBenList: MutableList<CarBean.MymShoppingCartDetailsEntity>? = ArrayList()
    var DataBen: CarBean.MymShoppingCartDetailsEntity = CarBean.MymShoppingCartDetailsEntity()
    var GoodsData: CarBean.MymShoppingCartDetailsEntity.MymShoppingCartDetailsEntity_2 =
        CarBean.MymShoppingCartDetailsEntity.MymShoppingCartDetailsEntity_2()
    /**
     * Starts at 1 and is overwritten with each quantity onSizeSelect reports.
     */
    var Sum: Int = 1;
    private fun show() {
        // The confirm button reuses tvExchange's text, which setData set for buy or exchange, and
        // the dialog receives the sizes, payment tags and price fields loaded so far.
        JLYProductDetailDialig.Builder(this!!)
            .setGoodsSizes(goodsSizeList)
            .setConfirmText(tvExchange!!.text.toString())
            .setExchangeTags(data)
            .setGoodsInfo(
                goodsTileView?.text.toString(),
                payPrice,
                giveIntegralRatio,
                payIntegral,
                originalPrice,
                supportType,
                inventoryNumber,
                goodsPhoto
            )
            .setOnExchangeListener(object: JLYProductDetailDialig.OnListener<String?> {
                override fun onSizeSelect( dialog: BaseDialog?,size: SelectGoodsSizeForm,  Sum1: Int,buyType1: Int,pay1: Double) {
                    Log.e("尺寸分类Id------",size.goodsSizeId.toString())
                    Log.e("尺寸id--------",size.selectSubGoodsSizeId!!.get(0))
                    Log.e("尺寸id名称--------", size.goodsSizeSelectName.toString())
                    // Keeps one pick per size group. An entry with the same goodsSizeId is removed
                    // and the new pick takes its index; a new group keeps position 0 and goes to
                    // the front. For example, with [colour A, size M], picking size L gives
                    // position 1 and [colour A, size L]; then picking style X gives [style X,
                    // colour A, size L].
                    if(list.size == 0){
                        list.add(size)
                    }else {
                        listSelet.clear()
                        listSelet.addAll(list)
                        var position = 0

                        for (Largelist in listSelet) {
                            if (Largelist.goodsSizeId.equals(size.goodsSizeId)) {
                                position = listSelet.indexOf(Largelist)
                                list.remove(Largelist)
                            }
                        }
                        list.add(position, size)
                    }
                    Log.e("list.size--------", list.size.toString())
                    Log.e("list.size--------", list.get(0).goodsSizeSelectName.toString())
                    // These fields record the dialog's last reported values; onConfirm and
                    // onAddToCart use their own parameters instead.
                    pay = pay1
                    Sum = Sum1
                    buyType = buyType1

                }
                override fun onConfirm(dialog: BaseDialog?, Sum: Int, buyType: Int,pay:Double) {
                    dialog?.dismiss()
                    // Total is the unit pay times the quantity, rounded half-up to 2 decimals; for
                    // example 3.333 × 3 = 9.999 becomes 10.0.
                    val pay = BigDecimal(pay * Sum)
                        .setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toDouble()
                    // buyType 1 is treated as points and fills the points slot of the event, with
                    // cash 0.0; any other value fills the cash slot.
                    if(buyType==1) {
                        val priceText = AppUtils2.trimTrailingZeros(pay.toString())+ "积分"
                        EventBus.getDefault().postSticky(OrderTotalPriceEvent(priceText,0.0,pay))
                    }else{
                        val priceText = "¥" + AppUtils2.trimTrailingZeros(pay.toString())
                        EventBus.getDefault().postSticky(OrderTotalPriceEvent(priceText,pay,0.0))
                    }

                    // Builds one cart group of type 5 that holds a single goods entry, taking its
                    // channel name from the loaded detail.
                    DataBenList!!.clear()
                    DataBen.cartType = 5
                    DataBen.cartTypeName = GoodsData.goodsInfo!!.goodsChannelName

                    DataBen.shoppingCartDetailsList = ArrayList()
                    GoodsData.goodsId = goodsId.toString()
                    GoodsData.buyType = buyType
                    GoodsData.goodsNum = Sum
                    GoodsData.cartType = 5
                    GoodsData.selectSizelist = list
                    // No pick gives an empty name and one pick gives its own name. Two or more
                    // give list[1] + "、" + list[0], and later entries are left out; [style X,
                    // colour A] gives "colour A、style X".
                    if (list!!.size == 1) {
                        GoodsData.selectGoodsSizeName = list!![0].goodsSizeSelectName
                    } else {
                        if(list!!.size==0){
                            GoodsData.selectGoodsSizeName = ""
                        }else{
                            GoodsData.selectGoodsSizeName = list!![1].goodsSizeSelectName + "、" + list!![0].goodsSizeSelectName
                        }

                    }


                    DataBen.shoppingCartDetailsList = arrayListOf(GoodsData)
                    DataBenList?.add(DataBen)

                    // Posted sticky, together with the total above, so SubmitOrderActivity can
                    // read both after it starts.
                    EventBus.getDefault().postSticky(DataBenList?.let { OrderMessageEvent(it) })
                    SubmitOrderActivity.start(this@ProductDetail_JLYActivity,0)


                }

                override fun onAddToCart( dialog: BaseDialog?,Sum: Int, buyType: Int,pay:Double) {
                   // The dialog closes right away, without waiting for the request to finish.
                   addCart(Sum, buyType, pay)
                    dialog?.dismiss()


                }

                override fun onClose(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }

            })
            .show()
    }
    /**
     * Sends the current `list` as the selected sizes, with the quantity, buy type and pay passed
     * in from the dialog.
     */
    private fun addCart(Sum: Int, buyType: Int,pay:Double) {
        EasyHttp.post(this)
            .api(AddCartApi().apply {
                token = UserSession.getToken()
                this.goodsId = this@ProductDetail_JLYActivity.goodsId.toString()
                this.buyType = buyType
                this.goodsNum = Sum
                this.selectGoodsSize = list
                this.pay = pay
            })
            .request(object : OnHttpListener<HttpData<Void>> {
                override fun onSucceed(data: HttpData<Void>?) {
                    toast(data?.message)
                    // The event carries the same list instance that is cleared on the next line.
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

    data class goodsSizeEvent(val list: List<SelectGoodsSizeForm>)

    data class DetailGoodsOrderEvent(
        val list: List<SelectGoodsSizeForm>, val goodsId: Int, val buyType: Int, val pay: Double, val goodsNum: Int,
        val createType: Int, val title: String, val url: String
    )

    private fun close() {

    }

    @Subscribe
    @RequiresApi(Build.VERSION_CODES.M)
    fun onEventArea(uploadEvent: LoginActivity.UpdateEvent) {
        if (uploadEvent.Updata) {
            goodsSizeList.clear()
            list.clear()
            listSelet.clear()
            getGoodsDetail(goodsId.toString())
            getGoodsSize()

        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in initView, so the subscriber stops getting events once the
        // activity is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
