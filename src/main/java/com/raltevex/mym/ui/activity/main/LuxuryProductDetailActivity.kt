/*
 * Shows one luxury product's detail screen and turns a purchase choice into a one-item order.
 * initData reads the goods id, builds the offer-list adapter over show_list and starts
 * getGoodsDetail. That fetch runs off the main thread, then calls setData on the main thread to
 * fill the banner, texts, favourite icon, payment options and offer rows. Tapping an offer's buy
 * button copies that row's prices, stock and sizes into activity fields and opens the dialog
 * through show(). The dialog's confirm callback posts sticky order events and starts
 * SubmitOrderActivity. Row binding, the buy click, show() and the dialog callbacks all share those
 * fields.
 */
package com.raltevex.mym.ui.activity.main

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.http.model.ResponseClass
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.CollectionGoodsApi
import com.raltevex.mym.http.api.GetMYMUniBuyGoodsDetails
import com.raltevex.mym.http.api.SelectGoodsSizeForm
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.CarBean
import com.raltevex.mym.http.model.bean.GoodsDetailBean
import com.raltevex.mym.http.model.bean.MYMUniBuyGoodsDetailsBean
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.activity.mall.SubmitOrderActivity
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.raltevex.mym.ui.adapter.mall.GoodsDetailImageAdapter
import com.raltevex.mym.ui.dialog.LuxuryProductDetailDialig
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.zhy.view.flowlayout.TagFlowLayout
import app.util2.AppUtils2
import app.ids.UserSession
import app.order.event.OrderMessageEvent
import app.order.event.OrderTotalPriceEvent
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * goodsSizeList and show_list are lateinit and first assigned in initData, so nothing that reads
 * them may run before initData.
 */
class LuxuryProductDetailActivity : AppActivity() {

    companion object {
        /**
         * The activity's goods id comes from this extra and is sent as the skuNo of the detail
         * request.
         */
        private const val INTENT_GOODS_ID: String = "goodsId"
        /**
         * initData reads this extra into goodsType, not into buyType, so buyType stays 1 until a
         * size is picked in the dialog.
         */
        private const val INTENT_BUY_TYPE: String = "buyType"

        //启动
        fun start(context: Context, goodsId: String, buyType: String) {
            // Both extras are stored as strings, matching the getStringExtra reads in initData.
            val intent = Intent(context, LuxuryProductDetailActivity::class.java)
            intent.putExtra(INTENT_GOODS_ID, goodsId)
            intent.putExtra(INTENT_BUY_TYPE, buyType)
            context.startActivity(intent)
        }
    }

    /**
     * Each view is found once, on first access, and is nullable, so every use goes through a safe
     * call.
     */
    private val mRvGoodsImage: RecyclerView? by lazy { findViewById(R.id.rv_product_images) }
    private val rl_view: RecyclerView? by lazy { findViewById(R.id.rl_view) }
    private val goodsTileView: TextView? by lazy { findViewById(R.id.tv_product_title) }
    private val goodsSubTitleView: TextView? by lazy { findViewById(R.id.tv_product_sub_title) }
    private val goodsIdView: TextView? by lazy { findViewById(R.id.tv_product_id) }
    private val goodsBannerView: Banner<*, *>? by lazy { findViewById(R.id.banner_products) }
    private val collectionView: ImageView? by lazy { findViewById(R.id.img_product_collecion) }
    private val goodsSizeTag: TagFlowLayout? by lazy { findViewById(R.id.tag_goods_sizes) }
    private val tv_product_collection: TextView? by lazy { findViewById(R.id.tv_product_collection) }
    private val tv_pp: TextView? by lazy { findViewById(R.id.tv_pp) }
    private val tv_hh: TextView? by lazy { findViewById(R.id.tv_hh) }
    private val tv_cmbz: TextView? by lazy { findViewById(R.id.tv_cmbz) }
    private val tv_add: TextView? by lazy { findViewById(R.id.tv_add) }
    private val tv_type: TextView? by lazy { findViewById(R.id.tv_type) }
    /**
     * 收藏类型，如果已收藏则改为1
     */
    private var flag: Int = 0
    /**
     * Holds the sizes of the offer whose buy button was last tapped, and is refilled in place
     * before each show().
     */
    private lateinit var goodsSizeList: MutableList<MYMUniBuyGoodsDetailsBean.GoodsSourceAreaInfoEntity.MYMUniBuyGoodsSizeInfoEntity>
    private lateinit var selectSizeList: MutableList<SelectGoodsSizeForm>
    /**
     * The same list instance is handed to SuperAdapter in initData, so setData clears and refills
     * it rather than assigning a new list, or the adapter would keep showing the old one.
     */
    private lateinit var show_list: MutableList<MYMUniBuyGoodsDetailsBean.GoodsSourceAreaInfoEntity>
    private var mAdapter: GoodsDetailImageAdapter? = null
    private var Adapter: SuperAdapter? = null
    /**
     * 商品id
     */
    private var goodsId: String? = ""
    /**
     * 支持类型（0:积分/现金;1:只能积分 ;2:只能现金)
     */
    private var supportType: Int? = 0
    /**
     * 商品支付价格
     */
    var pay = 0.0
    /**
     * Binding any row overwrites this field and its two neighbours. A buy tap writes them again
     * from the tapped row, so show() gets that row's values and not those of the row bound last.
     */
    private var payPrice: Double? = 0.0
    /**
     * 赠送积分比例
     */
    private var giveIntegralRatio: Double? = 0.0
    /**
     * 支付积分数额
     */
    private var payIntegral: Double? = 0.0
    /**
     * 商品原价格
     */
    private var originalPrice: Double? = payIntegral
    /**
     * 库存
     */
    private var inventoryNumber: Int? = 0
    /**
     * 商品类型
     */
    private var goodsType: String? = ""
    /**
     * 商品图片
     */
    private var goodsPhoto: String? = ""
    /**
     * 支付方式(1:积分，其他:现金)
     */
    private var buyType: Int? = 1
    /**
     * 尺寸id
     */
    private val list: MutableList<SelectGoodsSizeForm> = mutableListOf()
    /**
     * 尺寸id
     */
    private val listSelet: MutableList<SelectGoodsSizeForm> = mutableListOf()
    // 可选的支付方式
    val data: ArrayList<String> = arrayListOf()
    /**
     * 购买数量
     */
    var Sum: Int = 1
    // 提交订单时传递的购物车数据
    var DataBenList: MutableList<CarBean.MymShoppingCartDetailsEntity>? = arrayListOf()
    /**
     * One instance each of the cart entry and goods entry is reused for every confirm, and its
     * fields are overwritten each time.
     */
    var DataBen: CarBean.MymShoppingCartDetailsEntity = CarBean.MymShoppingCartDetailsEntity()
    var GoodsData: CarBean.MymShoppingCartDetailsEntity.MymShoppingCartDetailsEntity_2 = CarBean.MymShoppingCartDetailsEntity.MymShoppingCartDetailsEntity_2()
    /**
     * setData fills id, title and cover image, and a buy tap adds price and points. onConfirm then
     * attaches it to GoodsData.
     */
    var GoodsInfo: GoodsDetailBean = GoodsDetailBean()


    override fun getLayoutId(): Int = R.layout.activity_luxury_product_detail

    /**
     * Nothing is set up here; all view wiring happens in initData.
     */
    override fun initView() {
    }

    /**
     * @param goodsId    商品id
     * @param coectStatus 商品产品收藏状态
     * @param coectType   商品收藏类型
     */
    private fun collection(goodsId: String, coectStatus: String, coectType: String) {
        // Sends the favourite change with the session token. onClick has already switched the icon
        // and flag before this call, and neither callback changes them; both only toast and
        // refresh the size tag adapter.
        EasyHttp.post(this)
            .api(CollectionGoodsApi().also {
                it.mayimaToken = UserSession.getToken()
                it.goodsId = goodsId
                it.coectStatus = coectStatus
                it.coectType = coectType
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
     * 获取商品详情
     * @param skuNo 商品id
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun getGoodsDetail(skuNo: String) {
        // execute blocks, so it runs on the IO dispatcher. A null response, null data or any
        // exception thrown inside setData ends in the catch and shows a toast.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val data: HttpData<MYMUniBuyGoodsDetailsBean>? = EasyHttp.post(this@LuxuryProductDetailActivity)
                    .api(GetMYMUniBuyGoodsDetails().also {
                        it.skuNo = skuNo
                        it.mayimaToken = UserSession.getToken()
                    })
                    .execute(object : ResponseClass<HttpData<MYMUniBuyGoodsDetailsBean>>() {})//异步耗时请求
                // setData touches views, so the result is handled on the main thread.
                withContext(Dispatchers.Main) {//切换到主线程
                    //result成功，更新数据
                    val bean = data?.data
                    // supportType is stored before setData, because show() passes it to the dialog
                    // later.
                    supportType = bean!!.supportType
                    setData(data!!.data!!)
                }
            } catch (e: Exception) {
                toast("Exception" + e.message)
            }
        }

    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        // If the extra is missing, goodsId is null and the request at the end of this method sends
        // the text "null".
        goodsId = intent?.getStringExtra(INTENT_GOODS_ID)
        goodsType = intent?.getStringExtra(INTENT_BUY_TYPE)
        goodsSizeList = mutableListOf()
        show_list = mutableListOf()
        // onClick has branches only for the two favourite views, so a tap on tv_add goes no
        // further than the login check.
        setOnClickListener(collectionView, tv_product_collection, tv_add)
        mAdapter = GoodsDetailImageAdapter(this)
        // show_list must already exist here, because the adapter keeps this reference.
        Adapter = object : SuperAdapter(getApplication(), show_list, R.layout.item_luxury) {
            override fun setWidget(holder: SuperAdapter.BaseViewHolder?, position: Int) {
                val tv_price = holder!!.itemView.findViewById<TextView>(R.id.tv_price)
                val tv_sy_integral = holder.itemView.findViewById<TextView>(R.id.tv_sy_integral)
                val iv_fhd = holder.itemView.findViewById<ImageView>(R.id.iv_fhd)
                val tv_time = holder.itemView.findViewById<TextView>(R.id.tv_time)
                val tv_kc = holder.itemView.findViewById<TextView>(R.id.tv_kc)
                val tv_buy = holder.itemView.findViewById<TextView>(R.id.tv_buy)
                // Binding a row writes its prices into the activity-wide fields, so after
                // scrolling they hold the last bound row's values.
                payPrice = show_list[position].payPrice
                payIntegral = show_list[position].payIntegral
                giveIntegralRatio = show_list[position].giveIntegralRatio
                tv_price.text = "¥" + AppUtils2.trimTrailingZeros(show_list[position].payPrice.toString())
                // Gift points are giveIntegralRatio × payPrice. Example: 0.1 × 500 gives 50.0
                // before trimming. A null ratio leaves the text empty; a null payPrice throws here.
                tv_sy_integral.text = show_list[position].giveIntegralRatio?.let { "消费送" + AppUtils2.trimTrailingZeros((it * show_list[position].payPrice!!).toString()) + "积分" } ?: ""
                // The stock is shown as its toString, so a null stockNum shows as "null".
                tv_kc.text = "库存:" + show_list[position].stockNum.toString()
                // The source-area flag is picked by text prefix, and a null sourceArea throws.
                // With no matching prefix, setImageDrawable is not called and the icon keeps
                // whatever it showed before.
                if (show_list[position].sourceArea!!.startsWith("香港")) {
                    iv_fhd.setImageDrawable(getDrawable(R.drawable.ico_scp_xg))
                } else if (show_list[position].sourceArea!!.startsWith("大陆")) {
                    iv_fhd.setImageDrawable(getDrawable(R.drawable.ico_scp_cn))
                } else if (show_list[position].sourceArea!!.startsWith("欧洲")) {
                    iv_fhd.setImageDrawable(getDrawable(R.drawable.ico_scp_az))
                }
                tv_time.text = show_list[position].arrivalTime
                // The listener captures this bind's position and reads show_list at tap time.
                tv_buy.setOnClickListener {
                    GoodsInfo.payPrice = show_list[position].payPrice
                    GoodsInfo.payIntegral = show_list[position].payIntegral
                    // Logged-in users get the row's stock, sizes and prices copied into fields
                    // before the dialog opens. Otherwise the login screen starts with the stored
                    // account.
                    if (UserSession.getToken().isNullOrEmpty().not()) {
                        inventoryNumber = show_list[position].stockNum
                        goodsSizeList.clear()
                        // A null size list on the tapped row throws here.
                        goodsSizeList.addAll(show_list[position].goodsSizeInfoList!!)
                        payPrice = show_list[position].payPrice
                        payIntegral = show_list[position].payIntegral
                        giveIntegralRatio = show_list[position].giveIntegralRatio
                        show()
                    } else {
                        LoginActivity.start(this@LuxuryProductDetailActivity, UserSession.getAccount(), UserSession.getPassword())
                    }
                }
            }
        }
        rl_view?.let {
            //布局管理器
            it.layoutManager = LinearLayoutManager(it.context)
            //设置Adapter
            rl_view?.adapter = Adapter
        }
        // Starts the detail fetch; everything below the title in the layout is filled only once
        // setData runs.
        getGoodsDetail(goodsId.toString())
    }

    /**
     * 显示商品详情
     *
     * @param goodsDetailBean [MYMUniBuyGoodsDetailsBean]
     */
    @RequiresApi(Build.VERSION_CODES.M)
    internal fun setData(goodsDetailBean: MYMUniBuyGoodsDetailsBean) {
        // Seeds the goods entry that onConfirm later places in the order.
        GoodsInfo.gid = goodsId
        GoodsInfo.goodsTitle = goodsDetailBean.goodsName
        GoodsInfo.coverImg = goodsDetailBean.goodsMainImage
        Log.e("", "setData: " + goodsDetailBean.goodsName.toString())
        // The field is typed Banner<*, *>, so it is cast to allow a String image adapter.
        @Suppress("UNCHECKED_CAST")
        (goodsBannerView as Banner<String?, BannerImageAdapter<String?>>?)?.setAdapter(object : BannerImageAdapter<String?>(goodsDetailBean.headImgList) {
            override fun onBindView(holder: BannerImageHolder?, data: String?, position: Int, size: Int) {
                try {
                    // Loads by position from headImgList; a Glide failure or a null holder is
                    // caught and only toasted.
                    GlideApp.with(this@LuxuryProductDetailActivity)
                        .load(goodsDetailBean.headImgList?.get(position))
                        .placeholder(R.drawable.ico_no_image2)
                        .error(R.drawable.ico_no_image2)
                        .into(holder?.imageView!!)
                } catch (e: Exception) {
                    toast("Exception:" + e.message)
                }
            }
        })
        goodsTileView?.text = goodsDetailBean.goodsName
        goodsSubTitleView?.text = goodsDetailBean.brandNameEn
        tv_pp?.text = goodsDetailBean.brandNameEn
        tv_hh?.text = goodsDetailBean.goodsModel
        tv_cmbz?.text = goodsDetailBean.sizeStandard
        // A null isCollect throws, and getGoodsDetail's catch turns that into a toast. flag
        // mirrors the server state so the first tap toggles the right way.
        if (goodsDetailBean.isCollect!!) {
            collectionView?.setBackgroundResource(R.drawable.ic_collection_selected)
            flag = 1
        } else {
            collectionView?.setBackgroundResource(R.drawable.collection_btn)
            flag = 0
        }
        Log.e("goodsDetailBean", "setData: " + goodsDetailBean.detailsImgList?.size.toString())
        // Fills the dialog's payment options in order: 0 gives [积分, 现金], 1 gives [积分], 2 gives
        // [现金]. Any other value leaves tv_type and data unchanged.
        when (goodsDetailBean.supportType) {
            0 -> {
                tv_type?.text = "积分/现金"
                data.add(0, "积分")
                data.add(1, "现金")
            }
            1 -> {
                tv_type?.text = "积分"
                data.add(0, "积分")
            }
            2 -> {
                tv_type?.text = "现金"
                data.add(0, "现金")
            }
        }
        Log.e("goodsDetailBean", "setData: " + goodsDetailBean.detailsImgList?.size.toString())
        goodsIdView?.text = resources.getString(R.string.goods_id) + " " + goodsDetailBean.goodsNo
        // The first head image becomes the dialog thumbnail. A null list gives null, and an empty
        // list throws.
        goodsPhoto = goodsDetailBean.headImgList?.get(0)
        mAdapter?.setData(goodsDetailBean.detailsImgList)
        mRvGoodsImage?.adapter = mAdapter
        show_list.clear()
        // A null goodsSourceAreaInfoList throws; otherwise each source-area offer becomes one row.
        show_list.addAll(goodsDetailBean.goodsSourceAreaInfoList!!)
        Adapter?.notifyDataSetChanged()
    }

    private fun close() {
    }

    /**
     * The dialog gets the field values set by the last buy tap, the payment option list built in
     * setData and the shown title text.
     */
    private fun show() {
        LuxuryProductDetailDialig.Builder(this).setGoodsSizes(goodsSizeList).setTags(data).setGoodsInfo(
                goodsTileView?.text.toString(),
                payPrice, giveIntegralRatio,
                payIntegral, originalPrice, supportType,
                inventoryNumber, goodsPhoto)
            .setListener(object : LuxuryProductDetailDialig.OnListener<String> {
                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }

                override fun onExchange(dialog: BaseDialog?, sum: Int, integral: Int, pay: Double) {
                }

                // integral is the payment mode picked in the dialog: 1 means points, and anything
                // else means cash.
                override fun onConfirm(dialog: BaseDialog?, sum: Int, integral: Int, pay: Double) {
                    dialog?.dismiss()
                    //小数保留两位（总额）//四舍五入
                    val samplePrice = (BigDecimal(sum * pay).setScale(2, RoundingMode.HALF_UP)).toDouble()
                    // Points orders post the total as totaLintegral with totalPrice 0.0, and cash
                    // orders do the reverse. The events are sticky, so SubmitOrderActivity can
                    // read them after it starts.
                    if (integral == 1) {
                        val total = AppUtils2.trimTrailingZeros(samplePrice.toString()).toString() + "积分"
                        EventBus.getDefault().postSticky(OrderTotalPriceEvent(total, totalPrice = 0.0, totaLintegral = samplePrice))
                    } else {
                        val total = "¥" + AppUtils2.trimTrailingZeros(samplePrice.toString()).toString()
                        EventBus.getDefault().postSticky(OrderTotalPriceEvent(total, totalPrice = samplePrice, totaLintegral = 0.0))
                    }

                    // Clearing first keeps the order to exactly one cart entry holding this one
                    // product.
                    DataBenList!!.clear()
                    DataBen.cartType = 4
                    DataBen.whetherFreeMail = false
                    DataBen.cartTypeName = "奢侈品专区"
                    DataBen.goodsChannelName = "奢侈品专区"
                    DataBen.goodsChannelId = 0
                    DataBen.Point_deduction = 0
                    DataBen.shoppingCartDetailsList = ArrayList()
                    GoodsData.goodsId = goodsId
                    GoodsData.buyType = integral
                    GoodsData.goodsNum = sum
                    GoodsData.cartType = 4
                    // Attaches the sizes chosen through onSizeSelected during this or an earlier
                    // dialog session.
                    GoodsData.selectSizelist = list
                    // The size label uses one name when there is one size, and element 1 then
                    // element 0 joined by 、 when there are more; entries past index 1 are left
                    // out. Example: [S, Red] gives "Red、S", and no sizes gives an empty label.
                    if(list.size == 1) {
                        GoodsData.selectGoodsSizeName = list[0].goodsSizeSelectName
                    } else if(list.size != 0) {
                        GoodsData.selectGoodsSizeName = list[1].goodsSizeSelectName + "、"+list[0].goodsSizeSelectName
                    } else {
                        GoodsData.selectGoodsSizeName = ""
                    }
                    GoodsData.goodsInfo = GoodsInfo
                    DataBen.shoppingCartDetailsList = arrayListOf(GoodsData)
                    DataBenList?.add(DataBen)
                    EventBus.getDefault()
                            .postSticky(if (DataBenList == null) null else OrderMessageEvent(DataBenList as MutableList<CarBean.MymShoppingCartDetailsEntity>))
                        // The order screen reads the cart and total from the sticky events posted
                        // above.
                        SubmitOrderActivity.start(this@LuxuryProductDetailActivity, 0)

                }

                // Runs on every size pick, and also stores the dialog's current quantity, unit
                // price and payment mode in Sum, pay and buyType.
                override fun onSizeSelected(dialog: BaseDialog?, bean: SelectGoodsSizeForm, sum: Int, integral: Int, pay: Double) {
                    Log.e("尺寸分类Id------", bean.goodsSizeId.toString())
                    // A null or empty selectSubGoodsSizeId throws here.
                    Log.e("尺寸id--------", bean.selectSubGoodsSizeId!!.get(0))
                    Log.e("尺寸id名称--------", bean.goodsSizeSelectName.toString())
                    // Replaces any chosen entry whose goodsSizeId equals the new one's id, at
                    // the index of the last match. It loops over the copy listSelet, so removing
                    // from list does not disturb the loop. If nothing matches, idx stays 0 and the
                    // new entry goes to the front. Example: [A "1", B "2"] plus a new "2" gives
                    // [A, new]; plus a new "3" gives [new, A, B].
                    if(list.size == 0){
                        list.add(bean)
                    } else {
                        listSelet.clear()
                        listSelet.addAll(list)
                        var idx = 0
                        listSelet.forEach {
                            // A null goodsSizeId on either the stored or the new entry throws.
                            if(it.goodsSizeId!! == bean.goodsSizeId!!) {
                                idx = listSelet.indexOf(it)
                                list.remove(it)
                            }
                        }
                        list.add(idx, bean)
                    }
                    Log.e("list.size--------", list.size.toString())
                    Log.e("list.size--------", list[0].goodsSizeSelectName.toString())
                    this@LuxuryProductDetailActivity.pay = pay
                    Sum = sum
                    buyType = integral
                }
            })
            .show()
    }

    @SingleClick
    override fun onClick(view: View) {
        // With no token, either tap opens login and the favourite state is left as it is.
        if (UserSession.getToken().isNullOrEmpty()) {
            LoginActivity.start(this, UserSession.getAccount(), UserSession.getPassword())
        } else {
            // Both favourite views behave alike. flag 0 shows the selected icon, sends status "0"
            // and sets flag to 1, and flag 1 does the reverse with status "1". The type sent is
            // always "0".
            if (view == collectionView) {
                if (flag == 0) {
                    collectionView?.setBackgroundResource(R.drawable.ic_collection_selected)
                    collection(goodsId.toString(), "0", "0".toString())
                    flag = 1
                } else {
                    // The unselected icon here is collection_btn2, while setData uses
                    // collection_btn for a product that is not a favourite.
                    collectionView?.setBackgroundResource(R.drawable.collection_btn2)
                    collection(goodsId.toString(), "1", "0".toString())
                    flag = 0
                }

            } else if (view == tv_product_collection) {
                if (flag == 0) {
                    collectionView?.setBackgroundResource(R.drawable.ic_collection_selected)
                    collection(goodsId.toString(), "0", "0".toString())
                    flag = 1
                } else {
                    collectionView?.setBackgroundResource(R.drawable.collection_btn2)
                    collection(goodsId.toString(), "1", "0".toString())
                    flag = 0
                }
            }
        }
    }

    // 商品尺寸选择事件
    data class goodsSizeEvent(val list: List<SelectGoodsSizeForm>)

    // 商品详情下单事件
    data class DetailGoodsOrderEvent(
        val list: List<SelectGoodsSizeForm>,
        val goodsId: String,
        val buyType: Int,
        val pay: Double,
        val goodsNum: Int,
        val createType: Int,
        val title: String,
        val url: String
    )
}
