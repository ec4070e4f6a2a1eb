/*
 * Runs a keyword search over JD goods and lists the results page by page. The user taps the search
 * text or presses Enter, and getMymGoods posts a request for ten items. The results are appended
 * to GoodsList, and the RecyclerView is redrawn. The anonymous SuperAdapter binds each row from
 * GoodsList: it picks the largest coupon, rounds the coupon price and derives points from
 * commission. The refresh and load-more callbacks of the SmartSwipeRefreshLayout call getMymGoods
 * with the current text, so mPage and GoodsList are shared between the listener, the request
 * callback and the adapter.
 */
package com.raltevex.mym.ui.activity.main

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.JDDogGoodsInfoPageApi
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.JDDogGoosInfoBean
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.raltevex.mym.ui.fragment.home.JDDogCardWelfareFragment
import com.hjq.http.EasyHttp
import app.ids.UserSession
import com.raltevex.mym.other.trimTrailingZeros
import app.util2.AppUtils2
import java.math.BigDecimal
import org.greenrobot.eventbus.EventBus

/**
 *  京东-搜索界面
 *
 */
class JDDogSearchActivity : AppActivity(), OnSmartRefreshLoadMoreListener {

    companion object {
        /**
         * Builds an explicit intent with no extras, so every search screen opens empty.
         */
        fun start(context: Context) {
            val intent = Intent(context, JDDogSearchActivity::class.java)
            context.startActivity(intent)
        }
    }
    /**
     * Created in initData; calls made before that go through the safe call and do nothing.
     */
    private var GoodsAdapter: SuperAdapter? = null

    /**
     * Each view is looked up on first access and cached by the lazy delegate.
     */
    private val searchEdit: TextInputEditText? by lazy { findViewById(R.id.et_search_taobao_input) }
    private val searchTv: TextView? by lazy { findViewById(R.id.tv_search_search_taobao) }
    private val backView: ImageView? by lazy { findViewById(R.id.image_back_icon) }
    private val rl_goods: RecyclerView? by lazy { findViewById(R.id.rl_goods) }
    private val refreshLayout: SmartSwipeRefreshLayout? by lazy { findViewById(R.id.jddog_shouqv_search_refreshLayout_id) }

    private var SearchList: MutableList<String> = mutableListOf()
    /**
     * The same list instance is handed to the adapter, so clear and addAll here change what it
     * shows once notifyDataSetChanged runs.
     */
    private var GoodsList: MutableList<JDDogGoosInfoBean.JDGoodsInfoEntity> = mutableListOf()

    /**
     * The next page to request: reset to 1 on refresh and raised only after a full page of ten
     * arrives.
     */
    private var mPage = 1
    private var typeId:String = ""
    private var subTypeId:String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_search_taobao
    }

    override fun initView() {
        // Only the back icon is registered here; the search text gets its click listener in
        // onCreate.
        setOnClickListener(backView)

    }

    override fun initData() {
        GoodsAdapter = object : SuperAdapter(application, GoodsList, R.layout.item_search_product_jddog) {
            override fun setWidget(holder: BaseViewHolder?, position: Int) {
                // 设置数据
                val img_product = holder!!.itemView.findViewById<ImageView>(R.id.img_home_product)
                val tv_home_product_name =
                    holder.itemView.findViewById<TextView>(R.id.rv_home_product_name)
                val tv_home_product_scope =
                    holder.itemView.findViewById<TextView>(R.id.tv_home_product_scope)
                val tvJfQ = holder.itemView.findViewById<TextView>(R.id.tv_product_points_cash)
                val tvyhq = holder.itemView.findViewById<TextView>(R.id.tv_yhq)
                val tv_home_product_price =
                    holder.itemView.findViewById<TextView>(R.id.tv_home_product_price)
                val tv_original_price =
                    holder.itemView.findViewById<TextView>(R.id.tv_original_price)
                val tv_self_support = holder.itemView.findViewById<TextView>(R.id.tv_self_support)
                val tv_jfhq = holder.itemView.findViewById<TextView>(R.id.tv_jfhq)
                val ll_yhq = holder.itemView.findViewById<LinearLayout>(R.id.ll_yhq)
                // A null hit by any !! below throws, the exception is shown in a toast, and the
                // row stays only partly bound.
                try {
                    GlideApp.with(this@JDDogSearchActivity.getContext())
                        .load(GoodsList[position].imageInfo!!.imageList!![0].url)
                        .placeholder(R.drawable.ico_no_image)
                        .error(R.drawable.ico_no_image)
                        .into(img_product!!)

                    //商品标题
                    tv_home_product_name?.text= GoodsList[position].skuName
                    //店铺名称
                    tv_home_product_scope?.text= ""

                    //优惠券
                    var couponItem: JDDogGoosInfoBean.JDGoodsInfoEntity.JDCouponInfoEntity.JDCouponEntity? = null
                    // Keeps the coupon with the highest discount, e.g. discounts 5.0, 20.0 and
                    // 10.0 leave the 20.0 coupon; the first item is taken without comparison.
                    if(GoodsList[position].couponInfo != null){
                        val couponList = GoodsList[position].couponInfo!!.couponList!!
                        for (item in couponList){
                            if (couponItem == null || item.discount!! > couponItem.discount!!){
                                couponItem = item
                            }
                        }
                        // A coupon is shown only if its discount is non-null and not zero.
                        if (couponItem != null && couponItem.discount != null && couponItem.discount != 0.0){
                            ll_yhq!!.visibility = View.VISIBLE
                            tvyhq!!.visibility = View.VISIBLE
                            tvyhq.text = "优惠券¥"+couponItem.discount.toString().trimTrailingZeros()
                        }else{
                            ll_yhq!!.visibility = View.GONE
                            tvyhq!!.visibility = View.GONE
                            couponItem?.discount = 0.0
                        }
                    }else{
                        ll_yhq!!.visibility = View.GONE
                        tvyhq!!.visibility = View.GONE
                        couponItem?.discount = 0.0
                    }

                    //只保留面额最大的优惠券
                    if (couponItem != null) {
                        (GoodsList[position].couponInfo!!.couponList as MutableList<JDDogGoosInfoBean.JDGoodsInfoEntity.JDCouponInfoEntity.JDCouponEntity>).clear()
                        (GoodsList[position].couponInfo!!.couponList as MutableList<JDDogGoosInfoBean.JDGoodsInfoEntity.JDCouponInfoEntity.JDCouponEntity>).add(couponItem!!)
                    }

                    //折扣后价格
                    var MoenyAfterCoupod = GoodsList[position].priceInfo!!.lowestCouponPrice!!
                    // Rounds half-up to two decimals, e.g. 12.3456 becomes 12.35;
                    // BigDecimal(Double) rounds the exact binary value of the double.
                    MoenyAfterCoupod = BigDecimal(MoenyAfterCoupod).setScale(2,BigDecimal.ROUND_HALF_UP).toDouble()
                    tv_home_product_price?.text= "¥"+MoenyAfterCoupod.toString().trimTrailingZeros()
                    //原价
                    tv_original_price?.text= "¥"+GoodsList[position].priceInfo!!.lowestPrice!!.toString().trimTrailingZeros()
                    // Replaces the paint flags with the strike-through flag alone, which strikes
                    // out the original price.
                    tv_original_price?.paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG


                    //平台
                    tv_self_support?.text = "京东"
                    //平台颜色
                    tv_self_support?.setTextColor(resources.getColor(R.color.product_price))
                    //平台背景
                    tv_self_support?.setBackgroundDrawable(getDrawable(R.drawable.bg_privilege_type))
                    tvJfQ?.visibility = View.GONE
                    // Rewrites the coupon label with the kept coupon's discount, or 0 when there
                    // is none, even if the label was hidden above.
                    tvyhq.text = "优惠券¥"+(couponItem?.discount ?: 0.0).toString().trimTrailingZeros()

                    // Points are coupon commission times five, rounded to two decimals, e.g. 3.2
                    // gives 16.0, then passed to AppUtils2.divide2 with divisor 1 and 0 as the
                    // last argument.
                    val jf = GoodsList[position].commissionInfo!!.couponCommission!! * 5
                    val jiFens =  BigDecimal(jf).setScale(2,BigDecimal.ROUND_HALF_UP).toDouble()
                    tv_jfhq?.text = "现金消费可得"+AppUtils2.divide2(jiFens, 1.toDouble(), 0).toString().trimTrailingZeros()+"积分"


                    // The listener captures the position at bind time and reads GoodsList when
                    // tapped.
                    holder.itemView.setOnClickListener {
                        val bean = GoodsList[position]
                        // Sticky posting keeps the event so a subscriber that registers after the
                        // detail screen starts still gets this item.
                        EventBus.getDefault().postSticky(bean?.let { JDDogCardWelfareFragment.Merchant_DataEvent(it) })
                        ProductDetail_JDDogActivity.start(this@JDDogSearchActivity,0)
                    }


                } catch (e: Exception) {
                    toast("Exception:" + e)
                }


            }

        }

        rl_goods?.let { it ->
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = GoodsAdapter
        }

        // Passes 35 as the prefetch distance to the refresh layout.
        refreshLayout?.setPrefetchDistance(35)
        // Binds this activity's onRefreshing and onLoadMore to the list.
        rl_goods?.let { refreshLayout?.setOnRefreshLoadMoreListener(it, this) }
    }

    @SingleClick
    override fun onClick(view: View) {

        // Back finishes the screen. Search runs a fresh first-page query unless the field is
        // empty.
        if (view == backView) {
            finish()
        } else if (view == searchTv) {//-----------搜索数据----------------
            // Only a zero-length text is rejected; spaces alone still start a search.
            if (searchEdit?.text.toString().isNullOrEmpty()) {
                toast("请输入搜索内容")
            } else {
                getMymGoods(true,searchEdit?.text.toString())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The search click and key listeners are attached after super.onCreate returns.
        super.onCreate(savedInstanceState)
        setOnClickListener(searchTv)
        // Returns true only for Enter key-down, so that press is consumed; every other key falls
        // through to the field.
        searchEdit!!.setOnKeyListener { _, keyCode, event ->
            var isEnter = false
            if (KeyEvent.KEYCODE_ENTER == keyCode && event.action == KeyEvent.ACTION_DOWN) {
                if (searchEdit?.text.toString().isNullOrEmpty()) {
                    toast("请输入搜索内容")
                } else {
                    getMymGoods(true,searchEdit?.text.toString())
                }
                isEnter = true
            }

            isEnter
        }
    }

    override fun onLoadMore() {
        // Uses the text now in the field, not the term of the last search, and keeps the current
        // mPage.
        getMymGoods(false,searchEdit!!.text.toString())
    }

    override fun onRefreshing() {
        getMymGoods(true,searchEdit!!.text.toString())
    }

    private fun getMymGoods(isRefresh:Boolean,fuzzy: String) {
        if (isRefresh){
            // The wait dialog is shown only for a refresh; both callbacks dismiss it.
            WaitDialog.show("正在加载数据")
            GoodsList.clear()
            mPage = 1
            // Notifying right after the clear keeps the adapter from binding positions that no
            // longer exist during the request.
            GoodsAdapter?.notifyDataSetChanged()
        }

        EasyHttp.post(this)
            .api(JDDogGoodsInfoPageApi().apply {
                token = UserSession.token
                pageIndex = mPage
                pageSize = 10
                keyWord = fuzzy
            })
            .request(object : OnHttpListener<HttpData<JDDogGoosInfoBean?>> {
                override fun onSucceed(result: HttpData<JDDogGoosInfoBean?>?) {
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    // With null data nothing is appended and mPage stays, so the next load-more
                    // asks for the same page.
                    if (result!!.data != null) {
                        GoodsList.addAll(result.data?.jdGoodsInfoList!!)
                        // Ten items move mPage to the next page; seven items stop further
                        // load-more. A final page of exactly ten triggers one more request.
                        if (result.data!!.jdGoodsInfoList!!.size >= 10){
                            mPage++
                        }else{
                            refreshLayout?.finishLoadingMoreAll()
                        }
                        GoodsAdapter?.notifyDataSetChanged()
                    }
                    WaitDialog.dismiss()
                }

                // mPage is untouched on failure, so a retry asks for the same page; on refresh the
                // list was already cleared.
                override fun onFail(e: Exception?) {
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    WaitDialog.dismiss()
                    toast(e?.message)
                }
            })
    }

}
