/*
 * Searches goods by keyword through TaobaoGoodsInfoPageApi and shows them ten at a time in a
 * RecyclerView. Tapping searchTv or pressing Enter, pull-to-refresh and load-more all go through
 * getMymGoods. A refresh clears GoodsList and restarts at page 1, and a successful response
 * appends its items to that same list. The adapter built in initData reads GoodsList directly, so
 * the list is mutated in place and only then is the adapter notified. Tapping a row posts the item
 * as a sticky EventBus event and then opens the detail screen.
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
import app.util2.AppUtils2
import app.ids.UserSession
import com.google.android.material.textfield.TextInputEditText
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.TaobaoGoodsInfoPageApi
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.TaobaoGoosInfoBean
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.raltevex.mym.ui.fragment.home.TaoBaoCardWelfareFragment
import org.greenrobot.eventbus.EventBus
import java.math.BigDecimal

class TaobaoSearchActivity : AppActivity(), OnSmartRefreshLoadMoreListener {
    private val searchEdit: TextInputEditText? by lazy {
        findViewById<TextInputEditText>(R.id.searchEdit)
    }
    private val searchTv: TextView? by lazy {
        findViewById<TextView>(R.id.searchTv)
    }
    private val backView: ImageView? by lazy {
        findViewById<ImageView>(R.id.image_back_icon)
    }
    private val rl_goods: RecyclerView? by lazy {
        findViewById<RecyclerView>(R.id.rl_goods)
    }
    private val refreshLayout: SmartSwipeRefreshLayout? by lazy {
        findViewById<SmartSwipeRefreshLayout>(R.id.refreshLayout)
    }
    /**
     * Assigned in initData, so calls made before then go through ?. and do nothing.
     */
    private var GoodsAdapter: SuperAdapter? = null
    private var SearchList: List<String> = ArrayList()
    /**
     * The adapter keeps this exact instance, so it is only cleared and appended to, never
     * reassigned.
     */
    private var GoodsList: MutableList<TaobaoGoosInfoBean.TaobaoGoodsInfoEntity> = ArrayList()
    /**
     * Next page to request. It starts at 1 and advances only when a full page comes back.
     */
    private var mPage = 1
    /**
     * Sent as the material id. The shown code never assigns it, so requests carry the empty
     * initial value.
     */
    private var typeId: String = ""
    private var subTypeId: String = ""

    /**
     * isRefresh true starts a new search from page 1, and false fetches the next page of fuzzy.
     * Results are appended in onSucceed.
     */
    private fun getMymGoods(isRefresh:Boolean,fuzzy:String){
        if (isRefresh){
            WaitDialog.show("正在加载数据");
            mPage = 1;
            GoodsList.clear()
            // Notifying right after clear keeps the list from binding rows at positions that no
            // longer exist while the request runs.
            GoodsAdapter?.notifyDataSetChanged()
        }
        EasyHttp.post(this)
            .api(TaobaoGoodsInfoPageApi()
                .apply {
                    this.setToken(UserSession.getToken())
                    this.withPageIndex(mPage)
                    // This size must match the threshold of 10 in onSucceed.
                    this.withPageSize(10)
                    this.withMaterialId(typeId)
                    this.withKeyWord(fuzzy)
                }
            ).request(object : OnHttpListener<HttpData<TaobaoGoosInfoBean>> {
                override fun onSucceed(data: HttpData<TaobaoGoosInfoBean>?) {
                    // Both indicators are stopped because either a refresh or a load-more may have
                    // started this request.
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    if (data!!.getData() != null) {
                        GoodsList.addAll(data.getData()?.taobaoGoodsListInfo!!)
                        // With a full page of 10, mPage goes from 1 to 2. With, say, 7 items,
                        // finishLoadingMoreAll stops further loading. If the last page has exactly
                        // 10, the next load returns fewer and stops then.
                        if(data.getData()!!.taobaoGoodsListInfo!!.size >= 10){
                            mPage += 1
                        }
                        else{
                            refreshLayout?.finishLoadingMoreAll()
                        }
                        GoodsAdapter?.notifyDataSetChanged()
                    }
                    WaitDialog.dismiss()
                }

                // mPage and GoodsList are left unchanged, so a retried load-more asks for the same
                // page.
                override fun onFail(e: Exception?) {
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    WaitDialog.dismiss()
                    toast(e?.message)
                }

            })
    }

    /** 初始化布局，不涉及逻辑  */
    override fun initView() {
        setOnClickListener(backView)
    }

    /** 初始化数据，有逻辑 */
    override fun initData(){

        // Rows are bound by position straight from GoodsList.
        GoodsAdapter = object : SuperAdapter(
            application,
            GoodsList,
            R.layout.item_search_product_taobao
        ) {
            override fun setWidget(holder: BaseViewHolder?, position: Int) {
                val product_image = holder!!.itemView.findViewById<ImageView>(R.id.img_home_product)
                val product_title = holder.itemView.findViewById<TextView>(R.id.rv_home_product_name)
                val product_subtitle = holder.itemView.findViewById<TextView>(R.id.tv_home_product_scope)
                val product_points_cash = holder.itemView.findViewById<TextView>(R.id.tv_product_points_cash)
                val product_quan = holder.itemView.findViewById<TextView>(R.id.tv_yhq)
                val product_finalPrice = holder.itemView.findViewById<TextView>(R.id.tv_home_product_price)
                val product_originalPrice = holder.itemView.findViewById<TextView>(R.id.tv_original_price)
                val tv_self_support = holder.itemView.findViewById<TextView>(R.id.tv_self_support)
                val tv_jfhq = holder.itemView.findViewById<TextView>(R.id.tv_jfhq)
                val ll_yhq = holder.itemView.findViewById<LinearLayout>(R.id.ll_yhq)
                // Any exception while binding a row is shown as a toast instead of ending the bind
                // with a crash.
                try {
                    product_title?.setText(GoodsList[position].title)
                    product_subtitle?.setText(GoodsList[position].shortTitle)
                    if (GoodsList[position].couponAmount!=null && GoodsList[position].couponAmount!=0.00){
                        ll_yhq.visibility = View.VISIBLE
                        product_quan.visibility = View.VISIBLE
                        product_quan?.setText("优惠券¥"+ AppUtils2.trimTrailingZeros(GoodsList[position].couponAmount.toString()))
                    }
                    else{
                        product_quan.visibility = View.GONE
                        ll_yhq.visibility = View.GONE
                        // A missing coupon is stored as 0.0, so the !! subtractions below do not
                        // hit null.
                        GoodsList[position].couponAmount = 0.0
                    }
                    // Price after coupon is rounded half-up to 2 decimals. For example, 19.9 - 5.0
                    // gives 14.9, and "14.9" is passed to trimTrailingZeros.
                    val doubleValue = BigDecimal(
                        GoodsList[position].zkFinalPrice!!.toDouble() - GoodsList[position].couponAmount!!
                    ).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                    product_finalPrice?.setText("¥"+ AppUtils2.trimTrailingZeros(doubleValue.toString()))
                    product_originalPrice?.setText("¥"+ AppUtils2.trimTrailingZeros(GoodsList[position].zkFinalPrice.toString()))
                    // setFlags replaces every paint flag with strike-through alone, rather than
                    // adding it to the existing flags.
                    product_originalPrice?.getPaint()!!.setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
                    tv_self_support?.setText("淘宝")
                    tv_self_support?.setTextColor(resources.getColor(R.color.product_price))
                    tv_self_support?.setBackgroundDrawable(getDrawable(R.drawable.bg_privilege_type))
                    product_points_cash?.visibility = View.GONE
                    // Points are the price after coupon × commissionRate × 5, rounded to 2
                    // decimals, then passed to divide2 with 10000 and 0. For example, 14.9 × 20 ×
                    // 5 gives 1490.0 before divide2.
                    val d_jifen = BigDecimal((GoodsList[position].zkFinalPrice!!.toDouble()-GoodsList[position].couponAmount!!)*GoodsList[position].commissionRate!!.toDouble()*5).setScale(2,BigDecimal.ROUND_HALF_UP).toDouble()
                    tv_jfhq?.setText("现金消费可得"+AppUtils2.trimTrailingZeros(AppUtils2.divide2(d_jifen, 10000.00, 0).toString())+"积分")
                    // The event is sticky, so a subscriber registered after this post still
                    // receives it. The detail activity is then started with 1.
                    holder.itemView.setOnClickListener {
                        EventBus.getDefault().postSticky(GoodsList[position]?.let { TaoBaoCardWelfareFragment.Merchant_DataEvent(it) })
                        context?.let { ProductDetail_TaobaoActivity.start(it, 1) }
                    }
                    // ico_no_image is shown both while the picture loads and if loading fails.
                    GlideApp.with(getContext())
                        .load(GoodsList[position].pictUrl)
                        .placeholder(R.drawable.ico_no_image)
                        .error(R.drawable.ico_no_image)
                        .into(product_image!!)
                }
                catch (ex:Exception){
                    toast("Exception:${ex}")
                }
            }
        }
        rl_goods?.setLayoutManager(LinearLayoutManager(rl_goods?.context))
        rl_goods?.setAdapter(GoodsAdapter)
        // The listener is bound to this RecyclerView and the prefetch distance is set to 35.
        refreshLayout?.setPrefetchDistance(35);
        rl_goods?.let { refreshLayout?.setOnRefreshLoadMoreListener(it,this) }
    }

    @SingleClick
    override fun onClick(view: View) {
        if (view === backView) {
            finish()
        }
        else if(view === searchTv){
            if (searchEdit?.text.toString().length == 0){
                toast("请输入搜索内容")
            }
            else{
                getMymGoods(true,searchEdit?.text.toString())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOnClickListener(searchTv)
        // Only the ACTION_DOWN of Enter triggers the search and is consumed, so one key press
        // starts one search.
        searchEdit!!.setOnKeyListener { v, keyCode, event ->
            if (KeyEvent.KEYCODE_ENTER == keyCode && event.action == KeyEvent.ACTION_DOWN) {
                if (searchEdit?.text.toString().length == 0){
                    toast("请输入搜索内容")
                }
                else{
                    getMymGoods(true,searchEdit?.text.toString())
                }
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
    }

    /**
     * Reads the field as it is now, so the next page belongs to whatever keyword is currently
     * typed.
     */
    override fun onLoadMore() {
        getMymGoods(false,searchEdit!!.text.toString())
    }

    /**
     * Pull-to-refresh repeats the search from page 1 with the current field text.
     */
    override fun onRefreshing() {
        getMymGoods(true,searchEdit!!.text.toString())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_taobao
    }

    companion object {
        fun start(context:Context){
            context.startActivity(Intent(context, TaobaoSearchActivity::class.java))
        }
    }
}
