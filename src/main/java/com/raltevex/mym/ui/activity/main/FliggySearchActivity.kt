/*
 * Searches products by keyword and shows them in a paged list with pull-to-refresh and load-more.
 * The search button, the Enter key and pull-to-refresh all call getMymGoods with reset set to
 * true, which clears the shared GoodsList and restarts at page 1. Load-more calls it with reset
 * set to false, which appends the next page. The adapter renders GoodsList by reference, so every
 * change to the list is followed by notifyDataSetChanged. Tapping a row posts the item as a sticky
 * EventBus event before the detail activity opens.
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
import com.raltevex.mym.http.api.TaobaoGoodsInfoPageApi
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.TaobaoGoosInfoBean
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.raltevex.mym.ui.fragment.home.FliggyCardWelfareFragment
import app.ids.UserSession
import app.util2.AppUtils2
import com.hjq.http.EasyHttp
import org.greenrobot.eventbus.EventBus
import java.math.BigDecimal

/**
 * 搜索商品
 */
class FliggySearchActivity : AppActivity(), OnSmartRefreshLoadMoreListener {
    /**
     * Built in initData around GoodsList itself, so the adapter always reads the current contents
     * of that list.
     */
    private var GoodsAdapter: SuperAdapter? = null
    private val searchEdit: TextInputEditText? by lazy { findViewById(R.id.searchEdit) }
    private val searchTv: TextView? by lazy { findViewById(R.id.tv_search) }
    private val backView: ImageView? by lazy { findViewById(R.id.image_back_icon) }
    private val rl_goods: RecyclerView? by lazy { findViewById(R.id.rl_goods) }
    private val refreshLayout: SmartSwipeRefreshLayout? by lazy { findViewById(R.id.refreshLayout) }
    private var SearchList: MutableList<String> = ArrayList()
    /**
     * Backing list shared by the request callbacks and the adapter: it is cleared on reset and
     * appended to on each successful response.
     */
    private var GoodsList: MutableList<TaobaoGoosInfoBean.TaobaoGoodsInfoEntity> = ArrayList()
    override fun getLayoutId(): Int {
        return R.layout.activity_search_taobao
    }


    /**
     * Only the back button is registered here; the search button is registered in onCreate.
     */
    override fun initView() {
        setOnClickListener(backView)
    }


    /**
     * Next page index to request. It starts at 1 and advances only after a full page arrives.
     */
    private var mPage = 1
    /**
     * Private and never reassigned in this class, so every request sends this initial value as the
     * material id.
     */
    private var typeId: String = ""
    private var subTypeId: String = ""

    /**
     * Builds a request with the session token, the current page, a page size of 10, typeId and the
     * keyword. The callbacks then end the refresh or load-more indicators and the wait dialog.
     */
    private fun getMymGoods(reset: Boolean, fuzzy: String) {
        // On reset the list is emptied and the adapter notified before the request starts, so no
        // stale rows stay bound while it loads.
        if (reset) {
            WaitDialog.show("正在加载数据")
            mPage = 1
            GoodsList.clear()
            GoodsAdapter?.notifyDataSetChanged()
        }
        EasyHttp.post(this)
            .api(TaobaoGoodsInfoPageApi().apply {
                userToken = UserSession.token
                withPageIndex(mPage)
                withPageSize(10)
                withMaterialId(typeId)
                withKeyWord(fuzzy)
            })
            .request(object : OnHttpListener<HttpData<TaobaoGoosInfoBean>?> {
                override fun onSucceed(data: HttpData<TaobaoGoosInfoBean>?) {
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    // When the body's data is null, the list is left unchanged but the dialog is
                    // still dismissed.
                    data!!.data?.let {
                        GoodsList.addAll(it.taobaoGoodsListInfo!!)
                        // A full page of 10 means more may follow, so mPage goes from 1 to 2. A
                        // page of 7 stops further load-more. If a load fails, mPage is unchanged,
                        // so the next load-more asks for the same page.
                        if (it.taobaoGoodsListInfo!!.size >= 10) {
                            mPage++
                        } else {
                            refreshLayout?.finishLoadingMoreAll()
                        }
                        GoodsAdapter?.notifyDataSetChanged()
                    }
                    WaitDialog.dismiss()
                }

                // Both indicators are finished because either a refresh or a load-more may be
                // pending; GoodsList is kept as it was.
                override fun onFail(e: Exception?) {
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    WaitDialog.dismiss()
                    toast(e?.message)
                }
            })
    }

    override fun initData() {
        GoodsAdapter = object : SuperAdapter(
            application,
            GoodsList,
            R.layout.item_search_product_fliggy
        ) {
            override fun setWidget(holder: BaseViewHolder?, position: Int) {
                val goodImg = holder!!.itemView.findViewById<ImageView>(R.id.img_home_product)
                val rv_home_product_name =
                    holder.itemView.findViewById<TextView>(R.id.rv_home_product_name)
                val tv_home_product_scope =
                    holder.itemView.findViewById<TextView>(R.id.tv_home_product_scope)
                val tv_points_dikou =
                    holder.itemView.findViewById<TextView>(R.id.tv_product_points_cash)
                val tv_yhq = holder.itemView.findViewById<TextView>(R.id.tv_yhq)
                val tv_home_product_price =
                    holder.itemView.findViewById<TextView>(R.id.tv_home_product_price)
                val tv_original_price =
                    holder.itemView.findViewById<TextView>(R.id.tv_original_price)
                val tv_self_support = holder.itemView.findViewById<TextView>(R.id.tv_self_support)
                val tv_jfhq = holder.itemView.findViewById<TextView>(R.id.tv_jfhq)
                val ll_yhq = holder.itemView.findViewById<LinearLayout>(R.id.ll_yhq)
                // An image load that throws shows a toast and binding continues.
                try {
                    GlideApp.with(context)
                        .load(GoodsList[position].pictUrl)
                        .placeholder(R.drawable.ico_no_image)
                        .error(R.drawable.ico_no_image)
                        .into(goodImg!!)
                } catch (e: Exception) {
                    toast("Exception:$e")
                }
                if (rv_home_product_name != null) {
                    rv_home_product_name.text = GoodsList[position].title
                }

                if (tv_home_product_scope != null) {
                    tv_home_product_scope.text = GoodsList[position].shortTitle
                }


                // The coupon row shows only for a non-null, non-zero amount. Otherwise the amount
                // is written back as 0.0, so the price math below can unwrap it with !!.
                if (GoodsList[position].couponAmount != null && GoodsList[position].couponAmount != 0.0) { //优惠券
                    ll_yhq.visibility = View.VISIBLE
                    tv_yhq.visibility = View.VISIBLE
                    if (tv_yhq != null) {
                        tv_yhq.text =
                            "优惠券¥${AppUtils2.trimTrailingZeros(GoodsList[position].couponAmount.toString())}"
                    }
                } else { //隐藏掉
                    ll_yhq.visibility = View.GONE
                    tv_yhq.visibility = View.GONE
                    GoodsList[position].couponAmount = 0.0
                }

                // Final price is zkFinalPrice minus the coupon, rounded half-up to two decimals.
                // For example, 99.9 - 10.0 gives 89.9.
                val productPrice =
                    (BigDecimal(GoodsList[position].zkFinalPrice!!.toDouble() - GoodsList[position].couponAmount!!).setScale(
                        2,
                        BigDecimal.ROUND_HALF_UP
                    ).toDouble())
                if (tv_home_product_price != null) {
                    tv_home_product_price.text =
                        "¥${AppUtils2.trimTrailingZeros(productPrice.toString())}"
                }
                if (tv_original_price != null) {
                    tv_original_price.text =
                        "¥${AppUtils2.trimTrailingZeros(GoodsList[position].zkFinalPrice.toString())}"
                }
                // Assigning the flags replaces any flags the paint already had with strike-through
                // only.
                tv_original_price?.paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG


                if (tv_self_support != null) {
                    tv_self_support.text = "飞猪"
                }
                if (tv_self_support != null) {
                    tv_self_support.setTextColor(resources.getColor(R.color.product_price))
                }
                if (tv_self_support != null) {
                    tv_self_support.setBackgroundDrawable(getDrawable(R.drawable.bg_privilege_type))
                }
                if (tv_points_dikou != null) {
                    tv_points_dikou.visibility = View.GONE
                }
                // Multiplies the couponed price by commissionRate and by 5, then rounds half-up to
                // two decimals. For example, (99.9 - 10.0) * 20 * 5 = 8990.0. That result is
                // passed to divide2 with 10000.00 for the points text.
                val dikou =
                    ((GoodsList[position].zkFinalPrice!!.toDouble() - GoodsList[position].couponAmount!!) * GoodsList[position].commissionRate!!.toDouble() * 5)
                val dikouPoint =
                    BigDecimal(dikou).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                if (tv_jfhq != null) {
                    tv_jfhq.text = "现金消费可得${
                        AppUtils2.trimTrailingZeros(
                            AppUtils2.divide2(
                                dikouPoint,
                                10000.00,
                                0
                            ).toString()
                        )
                    }积分"
                }


                // The item is posted as a sticky event so the detail activity can still receive it
                // after it starts; 1 is passed to its start method.
                holder.itemView.setOnClickListener {
                    //跳转商品详情
                    EventBus.getDefault()
                        .postSticky(GoodsList[position]?.let { FliggyCardWelfareFragment.MerchantDataEvent(it) })
                    context?.let { it1 -> ProductDetail_FliggyActivity.start(it1, 1) }
                }
            }
        }
        rl_goods?.layoutManager = LinearLayoutManager(rl_goods?.context)
        rl_goods?.adapter = GoodsAdapter
        refreshLayout?.setPrefetchDistance(35)
        // Hooks this activity's onRefreshing and onLoadMore to the recycler's pull and scroll
        // gestures.
        rl_goods?.let { refreshLayout?.setOnRefreshLoadMoreListener(it, this) }
    }

    @SingleClick
    override fun onClick(view: View) {
        if (view === backView) {
            finish()
        } else if (view === searchTv) {
            // An empty keyword gets a toast and sends no request.
            if (searchEdit?.text.toString().isEmpty()) {
                toast("请输入搜索内容")
                return
            }
            getMymGoods(true, searchEdit?.text.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Search is wired up after super.onCreate, alongside the Enter key handler below.
        setOnClickListener(searchTv)
        // Only the ACTION_DOWN of Enter is handled. It returns true even for an empty keyword, so
        // that key press is consumed either way.
        searchEdit!!.setOnKeyListener { v, keyCode, event ->
            if (KeyEvent.KEYCODE_ENTER == keyCode && event.action == KeyEvent.ACTION_DOWN) {
                if (searchEdit?.text.toString().isEmpty()) {
                    toast("请输入搜索内容")
                } else {
                    getMymGoods(true, searchEdit?.text.toString())
                }
                true
            } else {
                false
            }
        }
    }

    companion object {
        /**
         * Opens the search screen with no extras, so each launch starts with an empty list.
         */
        fun start(
            context: Context
        ) {
            context.startActivity(
                Intent(
                    context,
                    FliggySearchActivity::class.java
                )
            )
        }

    }

    /**
     * Reads the keyword from the field again and fetches page mPage, appending to the current
     * list.
     */
    override fun onLoadMore() {
        getMymGoods(false, searchEdit!!.text.toString())
    }

    /**
     * Restarts from page 1 with the current text. Unlike the button and Enter paths, this path
     * does not check for an empty keyword.
     */
    override fun onRefreshing() {
        getMymGoods(true, searchEdit!!.text.toString())

    }

}
