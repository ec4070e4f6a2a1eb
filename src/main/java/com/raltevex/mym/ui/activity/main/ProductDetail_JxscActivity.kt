/*
 * Shows one mall product, fetched by the id in the intent, and lets the user collect it, add it to
 * the cart or buy it at once. initData starts two requests. The detail request runs on the IO
 * dispatcher, uses the public or the logged-in API depending on whether a session token exists,
 * and fills the views on the main thread through setData. The size request stores the size groups
 * that the purchase dialog shows. While logged out, every click opens login instead; a login
 * UpdateEvent received over EventBus clears the selections and refetches both. The dialog reports
 * size picks into list, and on confirm the activity posts sticky order events before opening the
 * order screen, so setData must already have run.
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
import com.hjq.http.model.ResponseClass
import com.hjq.http.request.BaseRequest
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
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.zhy.view.flowlayout.TagFlowLayout
import app.ids.UserSession
import app.util2.AppUtils2
import app.order.event.OrderMessageEvent
import app.order.event.OrderTotalPriceEvent
import com.hjq.http.request.PostRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.math.BigDecimal

/***
 *精选商城商品详情
 */
class ProductDetail_JxscActivity : AppActivity() {
    override fun getLayoutId(): Int = R.layout.activity_product_detail_jxsc

    /**
     * Registers for EventBus here so onEventArea can receive login updates; the isRegistered check
     * stops a second registration from throwing if initView runs again.
     */
    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Collected state shown by the icon: 1 when collected, 0 when not. setData seeds it from the
     * detail's collect flag, and each tap flips it.
     */
    private var flag = 0
    /**
     * Size groups from the size API, handed to the purchase dialog.
     */
    private lateinit var goodsSizeList: MutableList<GoodsSizeBean>
    private lateinit var selectSizeList: List<SelectGoodsSizeForm>
    private var mAdapter: GoodsDetailImageAdapter? = null
    /**
     * Lazily bound views: each lookup runs on first access and gives null if the layout lacks the
     * id, hence the safe calls below.
     */
    private val tvExchange: TextView? by lazy { findViewById(R.id.tv_exchange) }
    private val mRvGoodsImage: RecyclerView? by lazy { findViewById(R.id.rv_product_images) }
    private val goodsTileView: TextView? by lazy { findViewById(R.id.tv_product_title) }
    private val goodsSubTitleView: TextView? by lazy { findViewById(R.id.tv_product_sub_title) }
    private val goodsPayPointsView: TextView? by lazy { findViewById(R.id.tv_product_pay_points) }
    private val goodsPayPriceView: TextView? by lazy { findViewById(R.id.tv_goods_pay_price) }
    private val goodsIdView: TextView? by lazy { findViewById(R.id.tv_product_id) }
    private val goodsBannerView: Banner<*, *>? by lazy { findViewById(R.id.banner_products) }
    private val collectionView: ImageView? by lazy { findViewById(R.id.img_product_collecion) }
    private val goodsSizeTag: TagFlowLayout? by lazy { findViewById(R.id.tag_goods_sizes) }
    private val addCartView: TextView? by lazy { findViewById(R.id.tv_add_cart) }
    private val ImgCart: ImageView? by lazy { findViewById(R.id.img_add_cart) }
    private val tv_product_collection: TextView? by lazy { findViewById(R.id.tv_product_collection) }
    private val tv_add: TextView? by lazy { findViewById(R.id.tv_add) }
    private val tv_type: TextView? by lazy { findViewById(R.id.tv_type) }
    private val tv_product_label: TextView? by lazy { findViewById(R.id.tv_product_label) }


    /**
     * Taken from the intent extra, defaulting to 0 when absent; every request sends it as a
     * string.
     */
    private var goodsId: Int? = 0
    /**
     * Payment mode from the detail response, as setData's branches show: 0 is cash or points, 1 is
     * points only, 2 is cash only. It is passed to the purchase dialog.
     */
    var supportType: Int? = 0
    /**
     * Price and stock figures copied from the detail in setData and handed to the dialog through
     * setGoodsInfo.
     */
    private var payPrice: Double? = 0.0
    private var giveIntegralRatio: Double? = 0.0
    private var payIntegral: Double? = 0.0
    private var originalPrice: Double? = 0.0
    private var inventoryNumber: Int? = 0
    private var goodsType: String? = ""
    private var goodsPhoto: String? = ""
    private var buyType: Int? = 2
    /**
     * Chosen size options, kept by onSizeSelect to one entry per goodsSizeId and sent with cart
     * and order data. It is cleared after each cart request and on a login refresh.
     */
    private var list: MutableList<SelectGoodsSizeForm> = mutableListOf()
    /**
     * Scratch copy of list, so onSizeSelect can iterate while removing from list without a
     * concurrent modification error.
     */
    private var listSelet: MutableList<SelectGoodsSizeForm> = mutableListOf()

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        goodsId = intent?.getIntExtra(INTENT_GOODS_ID, 0)
        goodsType = intent?.getStringExtra(INTENT_BUY_TYPE)
        // Starts empty, so the dialog has a list even when the size request fails or returns no
        // data.
        goodsSizeList = mutableListOf()
        // One listener serves all six views; onClick tells them apart by identity.
        setOnClickListener(tvExchange, collectionView, addCartView, ImgCart, tv_product_collection, tv_add)
        mAdapter = GoodsDetailImageAdapter(this)
        // 获取商品详情
        getGoodsDetail(goodsId.toString())
        // 获取商品尺寸
        getGoodsSize()
    }

    @SuppressLint("SuspiciousIndentation")
    @RequiresApi(Build.VERSION_CODES.M)
    fun setData(goodsDetailBean: GoodsDetailBean) {
        // Kept on GoodsData so onConfirm can later copy the channel and free-mail fields into the
        // order entry.
        GoodsData.goodsInfo = goodsDetailBean
        (goodsBannerView as Banner<String, BannerImageAdapter<String>>?)?.setAdapter(object : BannerImageAdapter<String>(goodsDetailBean.headImgList) {
            override fun onBindView(holder: BannerImageHolder?, data: String?, position: Int, size: Int) {
                GlideApp.with(this@ProductDetail_JxscActivity)
                    .load(goodsDetailBean.headImgList?.get(position))
                    .placeholder(R.drawable.ico_no_image2)
                    .error(R.drawable.ico_no_image2)
                    .into(holder?.imageView!!)
            }
        })
        goodsTileView?.text = goodsDetailBean.goodsTitle
        goodsSubTitleView?.text = goodsDetailBean.goodsSubtitle
        payPrice = goodsDetailBean.payPrice
        payIntegral = goodsDetailBean.payIntegral
        originalPrice = goodsDetailBean.originalPrice
        // A missing give ratio becomes 0.0, so the dialog receives zero rather than null.
        giveIntegralRatio = if (goodsDetailBean.giveIntegralRatio == null) {
            0.0
        } else {
            goodsDetailBean.giveIntegralRatio
        }
        inventoryNumber = goodsDetailBean.inventoryNumber
        tv_product_label?.setText(goodsDetailBean.goodsChannelName)

        // collect is force-unwrapped, so a response without it throws here. The icon and flag are
        // set together, so the next tap toggles from the server's state.
        if (goodsDetailBean.collect!!) {
            collectionView?.setBackgroundResource(R.drawable.ic_collection_selected)
            flag = 1
        } else {
            collectionView?.setBackgroundResource(R.drawable.collection_btn)
            flag = 0
        }


        Log.e("goodsDetailBean", "setData: " + goodsDetailBean.detailsImgList?.size)

        // data holds the payment tags for the dialog; clearing it first stops a refetch after
        // login from appending duplicates.
        data.clear()
        // Each mode sets the type label, the headline price, the tags and the button text. For
        // example, mode 1 shows payIntegral followed by 积分, one tag 积分 and the button 立即兑换, while
        // mode 0 shows the cash price but offers both tags. Any other value leaves data empty and
        // the labels unchanged.
        when (goodsDetailBean.supportType) {
            0 -> {
                tv_type?.setText("现金/积分")
                goodsPayPointsView?.setText(
                    "¥" +
                            AppUtils2.trimTrailingZeros(goodsDetailBean.payPrice.toString())
                )
                data.add(0, "现金")
                data.add(1, "积分")
                tvExchange!!.setText("立即购买")
            }
            1 -> {
                tv_type?.setText("积分")
                goodsPayPointsView?.setText(
                    AppUtils2.trimTrailingZeros(goodsDetailBean.payIntegral.toString()) +
                            "积分"
                )
                data.add(0, "积分")
                tvExchange!!.setText("立即兑换")
            }
            2 -> {
                tv_type?.setText("现金")
                goodsPayPointsView?.setText("¥" + AppUtils2.trimTrailingZeros(goodsDetailBean.payPrice.toString()))
                data.add(0, "现金")
                tvExchange!!.setText("立即购买")
            }
        }
        Log.e("goodsDetailBean", "setData: " + goodsDetailBean.detailsImgList?.size)
        // The original price is shown struck through, beside the payable figure.
        goodsPayPriceView?.text =
            "¥" + AppUtils2.trimTrailingZeros(goodsDetailBean.originalPrice.toString())
        goodsPayPriceView?.paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG
        goodsIdView?.text = "${resources.getString(R.string.goods_id)} ${goodsDetailBean.productId}"
        // The first head image becomes the thumbnail passed to the dialog; an empty image list
        // makes get(0) throw.
        goodsPhoto = goodsDetailBean.headImgList?.get(0)
        // Detail images go to the RecyclerView adapter, which is attached only after its data is
        // set.
        mAdapter?.data = goodsDetailBean.detailsImgList
        mRvGoodsImage?.adapter = mAdapter

    }


    @SingleClick
    override fun onClick(view: View) {
        // While logged out, any click opens login with the stored account and password instead of
        // acting.
        if (UserSession.getToken().isNullOrEmpty()) {
            LoginActivity.start(this, UserSession.getAccount(), UserSession.getPassword())
        } else {
            // Buy and add-to-cart both open the same dialog. Its confirm text comes from
            // tvExchange, and its listener decides between ordering and adding to the cart.
            if (view == tvExchange) {
                show()
            } else if (view == addCartView) {
                show()
            } else if (view == ImgCart) {
                NewCarActivity.start(this)
            } else if (view == tv_add) {
                NewCarActivity.start(this)
            } else if (view == collectionView) {
                // The icon changes at once and the request follows: status 0 collects and 1
                // removes, with type 0 in both. The collection text below runs the same toggle.
                flag = if (flag == 0) {
                    collectionView?.setBackgroundResource(R.drawable.ic_collection_selected)
                    collection(goodsId.toString(), "0", "0")
                    1
                } else {
                    collectionView?.setBackgroundResource(R.drawable.collection_btn)
                    collection(goodsId.toString(), "1", "0")
                    0
                }
            } else if (view == tv_product_collection) {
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

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters to match initView, so the bus keeps no reference to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    @Subscribe
    @RequiresApi(Build.VERSION_CODES.M)
    fun onEventArea(event: LoginActivity.UpdateEvent) {
        if (event.Updata) {
            goodsSizeList.clear()
            list.clear()
            listSelet.clear()
            getGoodsDetail(goodsId.toString())
            getGoodsSize()
        }
    }

    /**
     * Unit price and quantity last reported by onSizeSelect.
     */
    var pay = 0.0
    var Sum = 1
    /**
     * Order objects reused across confirmations: DataBenList holds the single DataBen, which holds
     * GoodsData as its goods line. GoodsData also carries the goodsInfo set in setData.
     */
    var DataBenList: MutableList<CarBean.MymShoppingCartDetailsEntity>? = mutableListOf()
    var DataBen = CarBean.MymShoppingCartDetailsEntity()
    var GoodsData = CarBean.MymShoppingCartDetailsEntity.MymShoppingCartDetailsEntity_2()

    private fun show() {
        // The dialog gets the size groups, the tags from setData and the current price fields;
        // supportType is whatever getGoodsDetail last stored.
        val builder = JLYProductDetailDialig.Builder(this)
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
            .setOnExchangeListener(object : JLYProductDetailDialig.OnListener<String> {
                override fun onConfirm(dialog: BaseDialog?, goodsNums: Int, buyType: Int, pay: Double) {
                    dialog?.dismiss()
                    // The total is unit price times quantity, rounded half up to two places
                    // through BigDecimal. For example, pay 0.1 with 3 items gives
                    // 0.30000000000000004, which becomes 0.3.
                    val pay2 = BigDecimal(pay * goodsNums).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                    // Payment type 1 is points, so the total goes into the points slot of the
                    // total event; any other type goes into the cash slot. Sticky posts let the
                    // order screen read the event after it starts.
                    if (buyType == 1) {
                        var s1 = AppUtils2.trimTrailingZeros(pay2.toString()) + "积分"
                        EventBus.getDefault().postSticky(OrderTotalPriceEvent(s1, 0.0, pay2))
                    } else {
                        var s1 = "¥${AppUtils2.trimTrailingZeros(pay2.toString())}"
                        EventBus.getDefault().postSticky(OrderTotalPriceEvent(s1, pay2, 0.0))
                    }
                    // The reused entry is rebuilt for a direct purchase: cart type 5, no point
                    // deduction, and channel and free-mail data from the detail stored by setData.
                    // If setData has not run, the force-unwraps throw.
                    DataBenList!!.clear()
                    DataBen.cartType = 5
                    DataBen.Point_deduction = 0
                    DataBen.whetherFreeMail = GoodsData.goodsInfo!!.whetherFreeMail
                    DataBen.cartTypeName = GoodsData.goodsInfo!!.goodsChannelName
                    DataBen.goodsChannelName = GoodsData.goodsInfo!!.goodsChannelName
                    DataBen.goodsChannelId = GoodsData.goodsInfo!!.goodsChannelId
                    DataBen.shoppingCartDetailsList = ArrayList()
                    GoodsData.goodsId = goodsId.toString()
                    GoodsData.buyType = buyType
                    GoodsData.goodsNum = goodsNums
                    GoodsData.cartType = 5
                    GoodsData.selectSizelist = list
                    // Builds the summary name from the selections. None gives an empty name and
                    // one gives its own name. Two or more join the second and the first with 、, so
                    // [B, A] reads A、B, and entries past the second are left out.
                    if (list.size == 1) {
                        GoodsData.selectGoodsSizeName = list[0].goodsSizeSelectName
                    } else if (list.size == 0) {
                        GoodsData.selectGoodsSizeName = ""
                    } else {
                        GoodsData.selectGoodsSizeName = list[1].goodsSizeSelectName + "、" + list[0].goodsSizeSelectName

                    }

                    DataBen.shoppingCartDetailsList = arrayListOf(GoodsData)
                    DataBenList?.add(DataBen)
                    // Posted sticky before SubmitOrderActivity starts, so that activity can pick
                    // up the single-entry list when it subscribes.
                    EventBus.getDefault().postSticky(DataBenList?.let { OrderMessageEvent(it) })

                    SubmitOrderActivity.start(this@ProductDetail_JxscActivity, 0)

                }

                override fun onSizeSelect(
                    dialog: BaseDialog?,
                    sizeName: SelectGoodsSizeForm,
                    gs: Int,
                    ss: Int,
                    pa: Double
                ) {

                    Log.e("尺寸分类Id------", sizeName.goodsSizeId.toString())
                    Log.e("尺寸id--------", sizeName.selectSubGoodsSizeId!![0])
                    Log.e("尺寸id名称--------", sizeName.goodsSizeSelectName.toString())

                    // Keeps one selection per goodsSizeId: a repeat replaces the old entry at its
                    // index, while a new group goes in at index 0. For example, [A] plus group B
                    // gives [B, A]; picking A' in A's group then removes A at index 1 and inserts
                    // A' there, giving [B, A'].
                    if (list.size == 0) {
                        list.add(sizeName)
                    } else {
                        var i: Int = 0
                        listSelet.clear()
                        listSelet.addAll(list)
                        for (se in listSelet) {

                            if (se.goodsSizeId.equals(sizeName.goodsSizeId)) {
                                i = listSelet.indexOf(se)
                                list.remove(se)
                            }
                        }
                        list.add(i, sizeName)
                    }
                    Log.e("list.size--------", list.size.toString())
                    Log.e("list.size--------", list[0].goodsSizeSelectName.toString())

                    // Records the dialog's current unit price, quantity and payment type.
                    pay = pa
                    Sum = gs
                    buyType = ss
                }

                override fun onClose(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }

                // Sends the cart request and closes the dialog without waiting for the result.
                override fun onAddToCart(dialog: BaseDialog?, num: Int, ss: Int, pa: Double) {
                    addCart(num, ss, pa)
                    dialog?.dismiss()
                }
            })

            .show()
    }

    private fun close() {
    }

    /**
     * Posts the current selections with the quantity, payment type and price. Either outcome
     * clears list, so the next dialog starts with no sizes chosen; success also posts
     * goodsSizeEvent with the list first.
     */
    private fun addCart(goodsNums: Int, ss: Int, pa: Double) {
        val request: BaseRequest<*> = EasyHttp.post(this)
        val api: AddCartApi = AddCartApi()
        api.mayimaToken = UserSession.getToken()
        api.goodsId = goodsId.toString()
        api.buyType = ss
        api.goodsNum = goodsNums
        api.selectGoodsSize = list
        api.pay = pa
        // 加入购物车
        (request.api(api) as PostRequest).request(object : OnHttpListener<HttpData<Void?>> {
            override fun onSucceed(result: HttpData<Void?>?) {
                toast(result?.message)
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
     * 收藏
     */
    private fun collection(input: String, status: String, type: String) {

        val request: BaseRequest<*> = EasyHttp.post(this)
        val api: CollectionGoodsApi = CollectionGoodsApi()
        api.mayimaToken = UserSession.getToken()
        api.goodsId = input
        api.coectStatus = status
        api.coectType = type
        (request.api(api) as PostRequest).request(object : OnHttpListener<HttpData<Void?>> {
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

    /***
     * 获取商品详情
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun getGoodsDetail(goodsId: String?) {
        // Runs the blocking execute call on the IO dispatcher and switches to Main for setData,
        // which touches views. Any exception, including a missing data body, ends as a toast.
        lifecycleScope.launch(Dispatchers.IO) {
            try {

                // The token decides the endpoint: GoodsDetailOfPublicApi without one,
                // GoodsDetailApi with one. Both branches then run the same main-thread steps.
                if (UserSession.getToken().isNullOrEmpty()) {
                    // not logged in: use the public detail API
                    val request: BaseRequest<*> = EasyHttp.post(this@ProductDetail_JxscActivity)
                    val api: GoodsDetailOfPublicApi = GoodsDetailOfPublicApi()
                    api.goodsId = goodsId
                    api.mayimaToken = UserSession.getToken()
                    val data = (request.api(api) as PostRequest).execute(object : ResponseClass<HttpData<GoodsDetailBean>>() {})
                    withContext(Dispatchers.Main) {
                        // supportType is stored after setData, so setData reads the mode straight
                        // from the bean.
                        setData(data.data!!)
                        supportType = data?.data!!.supportType
                    }
                } else {
                    val request: BaseRequest<*> = EasyHttp.post(this@ProductDetail_JxscActivity)
                    val api: GoodsDetailApi = GoodsDetailApi()
                    api.goodsId = goodsId
                    api.mayimaToken = UserSession.getToken()
                    val data = (request.api(api) as PostRequest).execute(object : ResponseClass<HttpData<GoodsDetailBean>>() {})
                    withContext(Dispatchers.Main) {
                        setData(data.data!!)
                        supportType = data?.data!!.supportType
                    }
                }

            } catch (e: Exception) {
                toast("Exception" +e.message)
            }
        }
    }

    /**
     * 获取商品尺寸
     */
    private fun getGoodsSize() {

        // Asynchronous, unlike the detail call, so it may finish before or after the detail.
        val request: BaseRequest<*> = EasyHttp.post(this)
        val api: GetGoodsSizeApi = GetGoodsSizeApi()
        api.goodsId = goodsId.toString()
        api.mayimaToken = UserSession.getToken()
        // 获取商品尺寸
        (request.api(api) as PostRequest).request(object : OnHttpListener<HttpData<MutableList<GoodsSizeBean>?>?> {
            override fun onSucceed(result: HttpData<MutableList<GoodsSizeBean>?>?) {
                // A null body keeps the existing list, which is empty after initData or a login
                // refresh.
                if (result?.data != null) {
                    goodsSizeList = result?.data!!

                }


            }

            override fun onFail(e: Exception?) {
                toast(e?.message)
            }
        })

    }

    /**
     * Event posted by addCart, carrying the selections sent with the cart request.
     */
    data class goodsSizeEvent(val list: List<SelectGoodsSizeForm>)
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
     * Payment tag labels for the dialog, filled by setData in the mode's order.
     */
    val data = ArrayList<String>()

    companion object {
        private const val INTENT_GOODS_ID = "goodsId"
        private const val INTENT_BUY_TYPE = "buyType"
        /**
         * Opens the detail for goodsId; initData stores the buyType extra as goodsType.
         */
        fun start(context: Context, goodsId: Int, buyType: String) {
            val intent = Intent(context, ProductDetail_JxscActivity::class.java).apply {
                putExtra(INTENT_GOODS_ID, goodsId)
                putExtra(INTENT_BUY_TYPE, buyType)
            }
            context.startActivity(intent)
        }


    }
}
