/*
 * Shows one brand's zone: header images, a banner, a collapsible introduction and a two-column
 * grid of that brand's goods loaded 20 per page. The brand entity arrives only through a sticky
 * JXSC_DataEvent, which EventBus hands over when initView registers the activity, so `data` is set
 * before anything reads it. Refresh and load-more both go through JLYGoodsInfoPage, which fills
 * show_list and advances mPage. Tapping a goods cell either opens a detail screen or, for a
 * logged-in user, fetches the goods sizes and opens a product dialog. The dialog's size picks
 * collect in `list`; confirming posts sticky order events and opens SubmitOrderActivity, and
 * adding to cart sends AddCartApi.
 */
package com.raltevex.mym.ui.activity.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.UserSession
import app.util2.AppUtils2
import app.order.event.OrderMessageEvent
import app.order.event.OrderTotalPriceEvent
import cn.bingoogolapple.bgabanner.BGABanner
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.hjq.bar.TitleBar
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.AddCartApi
import com.raltevex.mym.http.api.GetGoodsSizeApi
import com.raltevex.mym.http.api.MGIPageByBrandIdApi
import com.raltevex.mym.http.api.MGIPageByBrandIdOfLoginApi
import com.raltevex.mym.http.api.SelectGoodsSizeForm
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.CarBean
import com.raltevex.mym.http.model.bean.CherryPickBrandDetailsBean
import com.raltevex.mym.http.model.bean.GoodsDetailBean
import com.raltevex.mym.http.model.bean.GoodsSizeBean
import com.raltevex.mym.http.model.bean.GoosInfoBean
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.activity.mall.SubmitOrderActivity
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.raltevex.mym.ui.dialog.JLYProductDetailDialig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.math.BigDecimal

/**
 *  @Description  专区，根据品牌id加载商品
 */
class JLYSpecial_areaActivity : AppActivity(), OnSmartRefreshLoadMoreListener {
    /**
     * The Intent carries no extras, so a JXSC_DataEvent must be posted sticky before start is
     * called; otherwise `data` stays unset and initView throws.
     */
    companion object {
        fun start(
            context: Context,
        ) {
            context.startActivity(Intent(context, JLYSpecial_areaActivity::class.java))
        }
    }

    private val title_bar by lazy { findViewById<TitleBar>(R.id.title_bar) }
    private val iv_jxsc_title_bg by lazy { findViewById<ImageView>(R.id.iv_jxsc_title_bg) }
    private val rl_bj by lazy { findViewById<RelativeLayout>(R.id.rl_bj) }
    /**
     * banner and rv_goods_list are declared nullable, so their uses go through ?. or !!, unlike
     * the views inferred from findViewById.
     */
    private val banner: BGABanner? by lazy { findViewById<BGABanner>(R.id.banner_mine) }
    private val rl_bar by lazy { findViewById<RelativeLayout>(R.id.rl_bar) }
    private val iv_finsh by lazy { findViewById<ImageView>(R.id.iv_finsh) }
    private val appbar by lazy { findViewById<AppBarLayout>(R.id.appbar) }
    private val refresh by lazy { findViewById<SmartSwipeRefreshLayout>(R.id.refresh) }
    private val rv_goods_list: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rv_goods_list) }
    private val tv_zk by lazy { findViewById<TextView>(R.id.tv_zk) }
    private val rl_sq by lazy { findViewById<RelativeLayout>(R.id.rl_sq) }
    private val iv_sq_bg by lazy { findViewById<ImageView>(R.id.iv_sq_bg) }
    private val tv_jtjj_1 by lazy { findViewById<TextView>(R.id.tv_jtjj_1) }
    private val tv_jtjj_2 by lazy { findViewById<TextView>(R.id.tv_jtjj_2) }
    private val rl_zk by lazy { findViewById<RelativeLayout>(R.id.rl_zk) }
    private val tv_sq by lazy { findViewById<TextView>(R.id.tv_sq) }
    private val tv_jtjj_title by lazy { findViewById<TextView>(R.id.tv_jtjj_title) }
    private val rl_jtjj by lazy { findViewById<RelativeLayout>(R.id.rl_jtjj) }

    /**
     * Built in initData over show_list itself, so every change to show_list must be followed by
     * notifyDataSetChanged for the grid to match.
     */
    private var Adapter: SuperAdapter? = null
    /**
     * Assigned only by JXSC_DataEvent; reading it earlier throws
     * UninitializedPropertyAccessException, and paging, binding and initView all read it.
     */
    lateinit var data: CherryPickBrandDetailsBean.CherryPickBrandDetailsEntity
    /**
     * Overwritten with the price from the latest onSizeSelect; Sum is likewise overwritten with
     * that callback's goods count.
     */
    var pay = 0.0
    /**
     * Backing list of the grid: refresh empties it and each successful page appends its records.
     */
    var show_list: MutableList<GoosInfoBean.RecordsDTO> = mutableListOf()
    private val Image_Urls = mutableListOf<String>()
    /**
     * Purchase-type tags for the dialog, rebuilt on every goods tap from supportType: 0 gives two
     * entries, 1 and 2 give one each, any other value leaves it empty.
     */
    val data_list: ArrayList<String> = ArrayList()
    /**
     * Confirm-button label for the dialog, set in the same branch as data_list, so supportType 1
     * gets a different label from 0 and 2.
     */
    var textData = "立即购买"
    var Sum = 1
    /**
     * Single shared objects reused for every order: GoodsData.goodsInfo is filled on the goods
     * tap, and onConfirm clears DataBenList and refills it with DataBen wrapping GoodsData, so
     * each confirm posts a one-entry list.
     */
    var DataBenList: MutableList<CarBean.MymShoppingCartDetailsEntity>? = mutableListOf()
    var DataBen = CarBean.MymShoppingCartDetailsEntity()
    var GoodsData = CarBean.MymShoppingCartDetailsEntity.MymShoppingCartDetailsEntity_2()

    /**
     * With constUp true it restarts at page 1 and empties the grid first; with false it requests
     * page mPage and appends. Example with pages = 3: page 1 sets mPage to 2, page 2 sets it to 3,
     * page 3 fails the pages > mPage test and ends load-more.
     */
    private fun JLYGoodsInfoPage(constUp: Boolean) {
        if (constUp) {
            mPage = 1
            show_list.clear()
            // Notifying right after clear keeps the grid from binding stale positions while the
            // request is in flight.
            Adapter?.notifyDataSetChanged()
        }
        val userSession = UserSession
        // A null or empty token picks the guest endpoint; any other token picks the logged-in one.
        // Both send the same four fields and share the same result handling.
        if (userSession.token.isNullOrEmpty()){
            EasyHttp.post(this)
                .api(
                    MGIPageByBrandIdApi().apply {
                        this.mayimaToken = userSession.token
                        this.pageIndex = mPage
                        this.pageSize = 20
                        this.brandId = data.id!!

                    }
                )
                .request(object : OnHttpListener<HttpData<GoosInfoBean>> {
                    override fun onSucceed(result: HttpData<GoosInfoBean>?) {
                        // Both indicators are stopped because the same call serves refresh and
                        // load-more, and either may have started it.
                        refresh?.finishRefreshing()
                        refresh?.finishLoadingMore()
                        show_list.addAll(result?.data?.records!!)
                        // mPage moves only after a successful response, so a failed load-more asks
                        // for the same page again next time.
                        if (result!!.data!!.pages!! > mPage) {
                            mPage++
                        } else {
                            // Once the last page has arrived, further load-more is switched off
                            // until a refresh runs.
                            refresh?.finishLoadingMoreAll()
                        }
                        Adapter?.notifyDataSetChanged()
                    }

                    // On failure show_list keeps whatever it had, which after a refresh reset is
                    // nothing.
                    override fun onFail(e: Exception?) {
                        refresh?.finishRefreshing()
                        refresh?.finishLoadingMore()
                        toast(e?.message)
                    }
                })
        } else {
            EasyHttp.post(this)
                .api(
                    MGIPageByBrandIdOfLoginApi().apply {
                        this.mayimaToken = userSession.token
                        this.pageIndex = mPage
                        this.pageSize = 20
                        this.brandId = data.id!!

                    }
                )
                .request(object : OnHttpListener<HttpData<GoosInfoBean>> {
                    override fun onSucceed(result: HttpData<GoosInfoBean>?) {
                        refresh?.finishRefreshing()
                        refresh?.finishLoadingMore()
                        show_list.addAll(result?.data?.records!!)
                        if (result!!.data!!.pages!! > mPage) {
                            mPage++
                        } else {
                            refresh?.finishLoadingMoreAll()
                        }
                        Adapter?.notifyDataSetChanged()
                    }

                    override fun onFail(e: Exception?) {
                        refresh?.finishRefreshing()
                        refresh?.finishLoadingMore()
                        toast(e?.message)
                    }
                })
        }

    }

    /**
     * Sends the goods with the current size picks in `list`; success posts goodsSizeEvent wrapping
     * `list` and then clears it, and failure clears it too, so the next dialog starts with no
     * picks.
     */
    private fun addCart(goodsId: String, goodsNum: Int, buyType: Int, pay: Double) {
        EasyHttp.post(this)
            .api(
                AddCartApi().apply {
                    this.mayimaToken = UserSession.token
                    this.goodsId = goodsId
                    this.buyType = buyType
                    this.goodsNum = goodsNum
                    this.selectGoodsSize = list
                    this.pay = pay
                }
            )
            .request(object : OnHttpListener<HttpData<Void>> {
                override fun onSucceed(result: HttpData<Void>?) {
                    toast(result?.message)
                    EventBus.getDefault()
                        .post(ProductDetail_JxscActivity.goodsSizeEvent(list))
                    list.clear()
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                    list.clear()
                }
            })
    }

    /**
     * Clears earlier picks, then opens the product dialog with the sizes from getGoodsSize and
     * with data_list and textData as set on the tap; its callbacks handle buying, size picks and
     * adding to cart.
     */
    private fun show(
        goodsId: String,
        title: String,
        payPrice: Double,
        giveIntegralRatio: Double,
        payIntegral: Double?,
        originalPrice: Double?,
        supportType: Int?,
        inventoryNumber: Int?,
        goodsImg: String?,
    ) {
        list.clear()
        JLYProductDetailDialig.Builder(this)
            .setGoodsSizes(goodsSizeList)
            .setConfirmText(textData)
            .setExchangeTags(data_list)
            .setGoodsInfo(
                title, payPrice, giveIntegralRatio,
                payIntegral, originalPrice, supportType, inventoryNumber,
                goodsImg
            )
            .setOnExchangeListener(object : JLYProductDetailDialig.OnListener<String> {
                override fun onClose(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }

                override fun onConfirm(
                    dialog: BaseDialog?, count: Int, type: Int,
                    pay: Double,
                ) {
                    dialog?.dismiss()
                    // Total is the unit price times the count, rounded half-up to two decimals;
                    // for example pay 12.5 and count 3 give 37.5.
                    var total = BigDecimal(pay * count).setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toDouble()
                    // Type 1 puts the total in the third OrderTotalPriceEvent field with 0.0 in
                    // the second; any other type puts it in the second with 0.0 in the third, and
                    // the display text gets a suffix or a prefix accordingly.
                    if (type == 1) {

                        val gsonStart =
                            AppUtils2.trimTrailingZeros((total).toString()) + "积分"

                        EventBus.getDefault()
                            .postSticky(OrderTotalPriceEvent(gsonStart, 0.0, total))
                    } else {
                        val gsonStart2 = "¥" + AppUtils2.trimTrailingZeros((total).toString())
                        EventBus.getDefault()
                            .postSticky(OrderTotalPriceEvent(gsonStart2, total, 0.0))
                    }
                    DataBenList!!.clear()
                    // The order entry and its single item are both marked cartType 5 with no point
                    // deduction; channel and free-mail fields come from goodsInfo, which the goods
                    // tap set before the dialog opened.
                    DataBen.cartType = 5
                    DataBen.Point_deduction = 0
                    DataBen.whetherFreeMail = GoodsData.goodsInfo!!.whetherFreeMail
                    DataBen.cartTypeName = GoodsData.goodsInfo!!.goodsChannelName
                    DataBen.goodsChannelName = GoodsData.goodsInfo!!.goodsChannelName
                    DataBen.goodsChannelId = GoodsData.goodsInfo!!.goodsChannelId
                    DataBen.shoppingCartDetailsList = ArrayList()

                    GoodsData.goodsId = goodsId.toString()
                    GoodsData.buyType = type
                    GoodsData.goodsNum = count
                    GoodsData.cartType = 5
                    // A copy is taken, so later clears of `list` by addCart or show do not empty
                    // the picks inside this order.
                    GoodsData.selectSizelist = list.toMutableList()
                    // No pick gives an empty name and one pick gives its name; with two or more,
                    // index 1 and index 0 are joined, and any picks after the second are left out.
                    if (list.size == 1) {
                        GoodsData.selectGoodsSizeName = list[0].goodsSizeSelectName

                    } else if (list.size == 0) {
                        GoodsData.selectGoodsSizeName = ""
                    } else {
                        GoodsData.selectGoodsSizeName =
                            list[1].goodsSizeSelectName + "、" + list[0].goodsSizeSelectName
                    }
                    DataBen.shoppingCartDetailsList = arrayListOf(GoodsData)
                    DataBenList?.add(DataBen)

                    // Both order events are sticky so SubmitOrderActivity can still receive them
                    // after it starts.
                    EventBus.getDefault().postSticky(DataBenList?.let {
                        OrderMessageEvent(it)
                    })
                    SubmitOrderActivity.start(this@JLYSpecial_areaActivity, 0)
                }

                // Keeps at most one pick per goodsSizeId. A new category goes in at index 0; a
                // repeat replaces the old pick at its index. Example: [colour] plus size gives
                // [size, colour]; then a new colour removes the old one at index 1 and inserts
                // there, giving [size, newColour].
                override fun onSizeSelect(
                    dialog: BaseDialog?,
                    bean: SelectGoodsSizeForm,
                    goodsNum: Int,
                    buyType: Int,
                    pay: Double,
                ) {
                    Log.e("尺寸分类Id------", bean.goodsSizeId.toString())
                    // selectSubGoodsSizeId must be non-null and non-empty here, or this log line
                    // throws.
                    Log.e("尺寸id--------", bean.selectSubGoodsSizeId!![0])
                    Log.e("尺寸id名称--------", bean.goodsSizeSelectName.toString())
                    var position = 0

                    if (list.size == 0) {
                        list.add(bean)
                    } else {
                        // listSelet is a snapshot, so removing from `list` during the loop does
                        // not disturb the iteration.
                        listSelet.clear()
                        listSelet.addAll(list)
                        // A size of the same category replaces the earlier choice at its place
                        listSelet.forEach {
                            if (it.goodsSizeId.equals(bean.goodsSizeId)) {
                                position = listSelet.indexOf(it)
                                list.remove(it)
                            }
                        }
                        list.add(position, bean)

                    }
                    Log.e("list.size--------", list.size.toString())
                    // `list` cannot be empty here because bean was just added.
                    Log.e("list.size--------", list[0].goodsSizeSelectName.toString())
                    this@JLYSpecial_areaActivity.pay = pay
                    Sum = goodsNum
                }

                // Uses the count, buy type and price reported by the dialog together with the
                // current picks, then closes the dialog.
                override fun onAddToCart(
                    dialog: BaseDialog?,
                    goodsNum: Int,
                    buyType: Int,
                    pay: Double,
                ) {
                    addCart(goodsId, goodsNum, buyType, pay)
                    dialog?.dismiss()
                }

            })
            .show()
    }

    /**
     * Sticky subscriber: registration in initView delivers the latest posted brand straight away,
     * which is how `data` gets set.
     */
    @Subscribe(sticky = true)
    fun JXSC_DataEvent(temp_dataEvent: SelectedMallActivity.JXSC_DataEvent) {
        data = temp_dataEvent.data
    }

    /**
     * Size picks for the open dialog, one per goodsSizeId; cleared when a dialog opens and after
     * each addCart result.
     */
    private var list: MutableList<SelectGoodsSizeForm> = mutableListOf()
    private val listSelet: MutableList<SelectGoodsSizeForm> = mutableListOf()
    /**
     * Next page to request; reset to 1 by a refresh.
     */
    private var mPage: Int = 1
    /**
     * Replaced by each getGoodsSize response; when the response has no data the old list is only
     * cleared, so the dialog opens with no sizes.
     */
    private var goodsSizeList: MutableList<GoodsSizeBean> = mutableListOf()

    /**
     * Fetches the sizes of one goods item and opens the dialog only on success; a failure shows a
     * toast and no dialog.
     */
    private fun getGoodsSize(
        goodsId: String,
        goodsTitle: String,
        payPrice: Double,
        giveIntegralRatio: Double,
        payIntegral: Double?,
        originalPrice: Double?,
        supportType: Int?,
        inventoryNumber: Int?,
        goodsImg: String?,
    ) {
        EasyHttp.post(this)
            .api(GetGoodsSizeApi().apply {
                this.goodsId = goodsId
                this.mayimaToken = UserSession.token
            })
            .request(object : OnHttpListener<HttpData<MutableList<GoodsSizeBean>>> {
                override fun onSucceed(result: HttpData<MutableList<GoodsSizeBean>>?) {
                    goodsSizeList.clear()
                    if (result?.data != null) {
                        goodsSizeList = result?.data!!
                    }

                    show(
                        goodsId,
                        goodsTitle,
                        payPrice,
                        giveIntegralRatio,
                        payIntegral,
                        originalPrice,
                        supportType,
                        inventoryNumber,
                        goodsImg
                    )
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

    /**
     * Builds the grid adapter; each cell is filled from show_list[position] and its click handler
     * reads that same entry.
     */
    override fun initData() {
        Adapter = object : SuperAdapter(
            application,
            show_list,
            R.layout.item_home_jly_product,
        ) {
            @RequiresApi(Build.VERSION_CODES.M)
            override fun setWidget(
                holder: SuperAdapter.BaseViewHolder?,
                position: Int,
            ) {
                val img_home_product =
                    holder!!.itemView.findViewById<ImageView>(R.id.img_home_product)
                val rv_home_product_name =
                    holder.itemView.findViewById<TextView>(R.id.rv_home_product_name)
                val tv_home_product_scope =
                    holder.itemView.findViewById<TextView>(R.id.tv_home_product_scope)
                val tv_product_points_cash =
                    holder.itemView.findViewById<TextView>(R.id.tv_product_points_cash)
                val tv_home_product_price =
                    holder.itemView.findViewById<TextView>(R.id.tv_home_product_price)
                val tv_original_price =
                    holder.itemView.findViewById<TextView>(R.id.tv_original_price)
                val tv_self_support = holder.itemView.findViewById<TextView>(R.id.tv_self_support)
                val tv_kdjf = holder.itemView.findViewById<TextView>(R.id.tv_kdjf)
                GlideApp.with(context).load(show_list[position].coverImg)
                    .placeholder(R.drawable.ico_no_image).error(R.drawable.ico_no_image)
                    .into(img_home_product!!)
                rv_home_product_name?.text = show_list[position].goodsTitle
                tv_home_product_scope?.text = (show_list[position].goodsSubtitle)
                tv_original_price?.text = "¥" + AppUtils2.trimTrailingZeros(
                    show_list[position].originalPrice.toString()
                )
                // The original price is drawn with a strike-through.
                tv_original_price?.paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG
                tv_self_support?.text = data.brandName
                // A missing ratio is stored back into the list entry as 0, so the later
                // giveIntegralRatio!! in the click handler finds a value; 0.05 is shown as 5 times
                // 0.01, i.e. the ratio times 100.
                if (show_list[position].giveIntegralRatio == null) {
                    show_list[position].giveIntegralRatio = 0.00
                }
                tv_kdjf?.text = "现金消费可得" + AppUtils2.trimTrailingZeros(
                    (show_list[position].giveIntegralRatio!! * 100).toString()
                ) + "%积分"
                // supportType 0 and 2 show payPrice with a currency sign, 1 shows payIntegral with
                // a suffix; other values leave both texts as the recycled view had them.
                val supportType = show_list[position].supportType
                if (supportType == 0) {
                    tv_product_points_cash?.text = "积分/现金"
                    tv_home_product_price?.text =
                        "¥" + AppUtils2.trimTrailingZeros(show_list[position].payPrice.toString())
                } else if (supportType == 1) {
                    tv_product_points_cash?.text = "积分"
                    tv_home_product_price?.text =
                        AppUtils2.trimTrailingZeros(show_list[position].payIntegral.toString()) + "积分"

                } else if (supportType == 2) {
                    tv_product_points_cash?.text = "现金"
                    tv_home_product_price?.text =
                        "¥" + AppUtils2.trimTrailingZeros(show_list[position].payPrice.toString())
                }
                // Items with whetherDetail open the detail activity with gid and brand name.
                // Otherwise a guest is sent to login, and a logged-in user gets tags, label and
                // GoodsData.goodsInfo set up before the size request.
                holder.itemView.setOnClickListener {
                    if (show_list[position].whetherDetail!!) {
                        ProductDetail_JxscActivity.start(
                            this@JLYSpecial_areaActivity,
                            show_list[position].gid!!, data.brandName!!
                        )
                    } else {
                        if (UserSession.token.isNullOrEmpty()) {
                            LoginActivity.start(
                                this@JLYSpecial_areaActivity,
                                UserSession.account,
                                UserSession.password
                            )
                        } else {
                            data_list.clear()
                            val supportType = show_list[position].supportType
                            if (supportType == 0) {
                                data_list.add(0, "现金")
                                data_list.add(1, "积分")
                                textData = "立即购买"
                            } else if (supportType == 1) {
                                data_list.add(0, "积分")
                                textData = "立即兑换"
                            } else if (supportType == 2) {
                                data_list.add(0, "现金")
                                textData = "立即购买"
                            }
                            val bean = GoodsDetailBean()
                            bean.gid = show_list[position].gid?.toString()
                            bean.goodsTitle = show_list[position].goodsTitle?.toString()
                            bean.payPrice = show_list[position].payPrice
                            bean.payIntegral = show_list[position].payIntegral
                            bean.coverImg = show_list[position].coverImg?.toString()
                            bean.goodsChannelName = show_list[position].goodsChannelName
                            bean.goodsChannelId = show_list[position].goodsChannelId
                            bean.whetherFreeMail = show_list[position].whetherFreeMail
                            GoodsData.goodsInfo = bean

                            getGoodsSize(
                                show_list[position].gid!!.toString(),
                                show_list[position].goodsTitle!!,
                                show_list[position].payPrice!!,
                                show_list[position].giveIntegralRatio!!,
                                show_list[position].payIntegral,
                                show_list[position].originalPrice,
                                show_list[position].supportType,
                                show_list[position].inventoryNumber,
                                show_list[position].coverImg
                            )
                        }
                    }
                }
            }
        }
        // Two-column vertical grid sharing the adapter built above.
        rv_goods_list?.apply {
            layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
            adapter = Adapter
        }
    }

    @SuppressLint("ResourceAsColor")
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {
        // Registering also delivers the sticky JXSC_DataEvent, so this must stay before the reads
        // of `data` below.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setOnClickListener(
            tv_zk,
            tv_sq,
            iv_finsh
        )
        tv_jtjj_1?.text = data.brandIntroduce!!.replace("\n", "\n")
        tv_jtjj_2?.text = data.brandIntroduce!!.replace("\n", "\n")

        // The line count is only known after layout, hence a pre-draw listener. Under 7 lines
        // hides rl_sq, and an empty introduction also hides the title and rl_jtjj; 7 or more shows
        // all three. It removes itself, so it runs once, and returning false skips that one frame.
        tv_jtjj_1!!.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val lineCount = tv_jtjj_1?.lineCount!!
                //在这里就可以获取到行数
                Log.e("", "initView: $lineCount")
                if (tv_jtjj_1!!.lineCount < 7) {
                    if (data.brandIntroduce.equals("")) {
                        tv_jtjj_title?.visibility = View.GONE
                        rl_jtjj?.visibility = View.GONE
                    }

                    rl_sq?.visibility = View.GONE
                } else {
                    tv_jtjj_title?.visibility = View.VISIBLE
                    rl_jtjj?.visibility = View.VISIBLE
                    rl_sq?.visibility = View.VISIBLE
                }
                tv_jtjj_1!!.viewTreeObserver.removeOnPreDrawListener(this)
                return false
            }
        })
        // The banner is clipped to the outline supplied by BannerOutlineProvider.
        banner!!.clipToOutline = true
        banner!!.outlineProvider = BannerOutlineProvider()
        // Each banner model is loaded into the page's ImageView with center crop and a
        // placeholder.
        banner!!.setAdapter { _: BGABanner?, view: View?, model: Any?, _: Int ->
            Glide.with(this@JLYSpecial_areaActivity).load(model)
                .placeholder(R.drawable.ico_no_image3)
                .error(R.drawable.ico_no_image3).centerCrop().dontAnimate()
                .into(view as ImageView)
        }
        Glide.with(this).load(data.backgroundHeadImg).placeholder(R.drawable.ico_no_image3)
            .error(R.drawable.ico_no_image3)
            .centerCrop().dontAnimate().into(iv_jxsc_title_bg!!)
        Glide.with(this).load(data.introduceGradientImg).placeholder(R.drawable.ico_no_image3)
            .error(R.drawable.ico_no_image3)
            .centerCrop().dontAnimate().into(iv_sq_bg!!)
        // backgroundColor must be a string Color.parseColor accepts, such as #RRGGBB, or this
        // throws.
        rl_bj!!.setBackgroundColor(Color.parseColor(data.backgroundColor))
        Image_Urls.clear()
        Image_Urls.addAll(data.detailsImgsList!!)

        // A single image turns autoplay off; an empty list skips setData, so the banner gets no
        // data.
        if (Image_Urls.size != 0) {
            if (Image_Urls.size == 1) {
                banner?.setAutoPlayAble(false)
            }
            banner?.setData(Image_Urls, null)
        }
        // At offset 0, with the app bar fully expanded, title_bar shows and rl_bar hides; any
        // collapse swaps them.
        appbar!!.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (verticalOffset == 0) {
                rl_bar!!.visibility = View.GONE
                title_bar!!.visibility = View.VISIBLE
            } else {
                rl_bar!!.visibility = View.VISIBLE
                title_bar!!.visibility = View.GONE
            }
        })
        refresh?.setPrefetchDistance(35)
        rv_goods_list?.let {
            // Load-more is bound to the goods list and reported back to this activity's
            // onRefreshing and onLoadMore.
            refresh?.setOnRefreshLoadMoreListener(it, this)
        }
        // Starts a refresh so that the first page is requested through onRefreshing.
        refresh?.autoRefreshing()
    }

    @SingleClick
    override fun onClick(view: View) {
        // tv_zk shows the full text tv_jtjj_2 with rl_zk and hides tv_jtjj_1 with rl_sq; tv_sq
        // switches back.
        when (view) {
            iv_finsh -> {
                finish()
            }
            tv_zk -> {
                rl_sq!!.visibility = View.GONE
                tv_jtjj_1!!.visibility = View.GONE
                tv_jtjj_2!!.visibility = View.VISIBLE
                rl_zk!!.visibility = View.VISIBLE
            }
            tv_sq -> {
                rl_sq!!.visibility = View.VISIBLE
                tv_jtjj_1!!.visibility = View.VISIBLE
                tv_jtjj_2!!.visibility = View.GONE
                rl_zk!!.visibility = View.GONE
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activty_jly_area
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters on destroy, matching the registration guarded in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe
    fun onEventArea(loginUpdateEvent: LoginActivity.UpdateEvent) {
        // After a login update with the flag true, the list reloads from page 1, so the endpoint
        // choice follows the new token.
        if (loginUpdateEvent.Updata) {
            JLYGoodsInfoPage(true)
        }
    }

    override fun onLeftClick(view: View) {
        super.onLeftClick(view)
        finish()
    }

    /**
     * Appends page mPage without clearing.
     */
    override fun onLoadMore() {
        JLYGoodsInfoPage(false)
    }

    /**
     * Resets to page 1 and reloads.
     */
    override fun onRefreshing() {
        JLYGoodsInfoPage(true)
    }

}
