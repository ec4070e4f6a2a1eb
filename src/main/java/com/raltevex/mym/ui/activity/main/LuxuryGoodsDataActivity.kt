/*
 * Shows a two-column grid of goods for the category and brand passed in the launching Intent,
 * fetched page by page from a paged goods API. initData reads the extras and triggers an automatic
 * refresh, and the refresh layout's callbacks, onRefreshing and onLoadMore, both funnel into
 * getMymGoods. getMymGoods sends the search text, showType and sortType, then replaces or appends
 * rows in records_list, which the adapter built in initView reads by position. Clicking the search
 * or sort headers changes showType and sortType and restarts at page one.
 */
package com.raltevex.mym.ui.activity.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.layout.WrapRecyclerView
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.GetMYMUniBuyGoodsInfoPageApi
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.MYMUniBuyGoodsInfoEntity
import com.raltevex.mym.ui.adapter.SuperAdapter

import com.raltevex.mym.other.trimTrailingZeros

class LuxuryGoodsDataActivity : AppActivity(), OnSmartRefreshLoadMoreListener {
    companion object {
        /**
         * Writes the two extras under the same keys initData reads back, so the keys must stay in
         * step.
         */
        fun start(context: Context, categoryNo: String, brandNo: String) {
            val intent = Intent(context, LuxuryGoodsDataActivity::class.java)
            intent.putExtra("categoryNo", categoryNo);
            intent.putExtra("brandNo", brandNo);
            context.startActivity(intent)
        }
    }

    private var Adapter: SuperAdapter? = null
    private val mRecyclerView: WrapRecyclerView? by lazy { findViewById(R.id.rl_view) }
    /**
     * records holds only the last page received. records_list is the accumulated list the adapter
     * is built with and setWidget indexes, so it is cleared and appended in place.
     */
    private var records: List<MYMUniBuyGoodsInfoEntity.RecordsDTO> = ArrayList()
    private var records_list: MutableList<MYMUniBuyGoodsInfoEntity.RecordsDTO> = ArrayList()
    private var categoryNo: String = ""
    private var brandNo: String = ""
    private val image_back_icon: ImageView? by lazy { findViewById(R.id.image_back_icon) }
    private val searchEdit: TextInputEditText? by lazy { findViewById(R.id.search_et) }
    private val searchTv: TextView? by lazy { findViewById(R.id.search_exit_search) }
    private val comprehensiveView: TextView? by lazy { findViewById(R.id.tv_comprehensive) }
    private val priceView: TextView? by lazy { findViewById(R.id.tv_price) }
    private val salesView: TextView? by lazy { findViewById(R.id.tv_sales) }
    private val sortPriceView: AppCompatImageView? by lazy { findViewById(R.id.ic_sort_price) }
    private val sortSalesView: AppCompatImageView? by lazy { findViewById(R.id.ic_sales_price) }
    private val refreshLayout: SmartSwipeRefreshLayout? by lazy { findViewById(2131298864) }

    /**
     * Set only in onClick and onRefreshing: 0 for the comprehensive header, 1 for price, 2 for
     * sales. sortType is 1 when the up icon is shown and 0 when the down icon is shown.
     */
    private var showType: Int = 0
    private var sortType: Int = 0
    /**
     * Both the price and the sales header read and flip this one flag.
     */
    private var flag: Int = 0// 0是降序、1是升序


    /**
     * When falg is true, the request restarts at page 1 and the result replaces the list;
     * otherwise it fetches mPage and appends. For example, after two load-mores mPage is 3, so a
     * false call requests page 3, while a true call sets mPage back to 1.
     */
    private fun getMymGoods(falg: Boolean) {
        if (falg) {
            mPage = 1
        }
        val mApi = GetMYMUniBuyGoodsInfoPageApi()
        mApi.setPageIndex(if (falg) 1 else mPage)
        mApi.setBrandNo(brandNo)
        mApi.setCategoryNo(categoryNo)
        mApi.setFuzzySearchInfo(searchEdit?.text.toString())
        mApi.setShowType(showType)
        mApi.setSortType(sortType)
        EasyHttp.get(this).api(mApi)
            .request(object : OnHttpListener<HttpData<MYMUniBuyGoodsInfoEntity>> {
                override fun onSucceed(data: HttpData<MYMUniBuyGoodsInfoEntity>?) {
                    // Both finish calls run whichever gesture started the request, so the spinner
                    // stops for refresh and load-more alike.
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    val records1 = data?.data?.records
                    // A missing records list returns before the list is touched, so the rows
                    // already shown stay.
                    if (records1 == null) {
                        toast("暂无数据")
                        return
                    }
                    records = records1
                    // Only a restart clears; a load-more keeps earlier pages and adds the new one
                    // after them, then every row is redrawn.
                    if (falg) {
                        records_list.clear()
                    }
                    records_list.addAll(records)
                    Adapter?.notifyDataSetChanged() // 刷新整个适配器
                }

                // On failure the list is left as it was and only the spinners are stopped.
                override fun onFail(e: Exception?) {
                    toast(e?.message)
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                }
            })
    }

    override fun getLayoutId(): Int = R.layout.activity_luxurygoodsdata

    @SuppressLint("UseRequireInsteadOfGet")
    override fun initView() {
        val staggeredGridLayoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        mRecyclerView?.layoutManager = staggeredGridLayoutManager

        setOnClickListener(
            image_back_icon,
            searchTv,
            comprehensiveView,
            priceView,
            salesView,
        )

        // Binds each row straight from records_list[position]. An exception from the image load is
        // caught and toasted, so the text fields below still get bound.
        Adapter = object : SuperAdapter(application, records_list, R.layout.item_scp_product) {
            override fun setWidget(holder: SuperAdapter.BaseViewHolder?, position: Int) {
                try {
                    application?.let {
                        GlideApp.with(it).load(records_list[position].goodsMainImage)
                            .placeholder(R.drawable.ico_no_image).error(R.drawable.ico_no_image)
                            .into(holder!!.itemView.findViewById<ImageView>(R.id.img_product))
                    }
                } catch (e: java.lang.Exception) {
                    toast("Exception:" + e.message)
                }
                holder!!.itemView.findViewById<TextView>(R.id.rv_product_name).text =
                    records_list[position].goodsName

                holder.itemView.findViewById<TextView>(R.id.tv_product_scope).text =
                    records_list[position].brandNameEn
                holder.itemView.findViewById<TextView>(R.id.tv_size).text =
                    records_list[position].salePropertiesName
                // giveIntegralRatio is a fraction shown as a percentage, so 0.05 becomes 5.0
                // before trimming. A null ratio leaves the text empty.
                holder.itemView.findViewById<TextView>(R.id.tv_jfhq).text =
                    records_list[position].giveIntegralRatio?.let { "现金消费送" + (it * 100).toString().trimTrailingZeros() + "%积分" } ?: ""
                // supportType 0 shows the points-or-cash label and 1 the points label. Any other
                // value, including null, falls to the cash label.
                if (records_list[position].supportType != null && records_list[position].supportType == 0) {
                    holder.itemView.findViewById<TextView>(R.id.tv_product_points_cash).text =
                        "积分或现金"
                } else if (records_list[position].supportType != null && records_list[position].supportType == 1) {
                    holder.itemView.findViewById<TextView>(R.id.tv_product_points_cash).text =
                        "积分"
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_product_points_cash).text =
                        "现金"
                }
                holder.itemView.findViewById<TextView>(R.id.tv_product_price).text =
                    "¥" + records_list[position].payPrice.toString().trimTrailingZeros()

                // Each region icon is visible when sourceArea contains that region's text, and all
                // three are visible when sourceArea is null. For example, a value containing only
                // "香港" shows iv_xg and hides the other two.
                if (records_list[position].sourceArea == null || records_list[position].sourceArea?.indexOf(
                        "大陆"
                    ) != -1
                ) {
                    holder.itemView.findViewById<ImageView>(R.id.iv_ch).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.iv_ch).visibility = View.GONE
                }
                if (records_list[position].sourceArea == null || records_list[position].sourceArea?.indexOf(
                        "香港"
                    ) != -1
                ) {
                    holder.itemView.findViewById<ImageView>(R.id.iv_xg).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.iv_xg).visibility = View.GONE
                }
                if (records_list[position].sourceArea == null || records_list[position].sourceArea?.indexOf(
                        "欧洲"
                    ) != -1
                ) {
                    holder.itemView.findViewById<ImageView>(R.id.iv_az).visibility = View.VISIBLE
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.iv_az).visibility = View.GONE
                }

                // Opens the detail screen for this row's skuNo; the !! throws if skuNo is null.
                holder.itemView.setOnClickListener { view ->
                    LuxuryProductDetailActivity.start(this@LuxuryGoodsDataActivity, records_list[position].skuNo!!, "")
                }
            }
        }
        mRecyclerView?.adapter = Adapter

        // 滑动时禁止父布局拦截触摸事件
        mRecyclerView?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            // On a move event the parent is asked not to intercept, so the grid keeps the scroll
            // gesture. Returning false leaves normal touch handling to the RecyclerView.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                if (e.action == MotionEvent.ACTION_MOVE) {
                    rv.parent.requestDisallowInterceptTouchEvent(true)
                }
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }
        })

    }

    override fun initData() {
        // If an extra is absent, getStringExtra returns null and toString turns it into the text
        // "null", not an empty string.
        categoryNo = intent.getStringExtra("categoryNo").toString()
        brandNo = intent.getStringExtra("brandNo").toString()
        // 增加上拉加载更多的距离
        refreshLayout?.setPrefetchDistance(35)
        // 设置下拉刷新和上拉加载更多的监听器
        mRecyclerView?.let { refreshLayout?.setOnRefreshLoadMoreListener(it, this) }
        // 触发自动刷新
        refreshLayout?.autoRefreshing()
    }

    /**
     * Every branch except back calls getMymGoods(true), so each sort or search change reloads from
     * page one. Search keeps the current showType and sortType.
     */
    override fun onClick(view: View) {
        if (view == image_back_icon) {
            finish()
        } else if (view == searchTv) {
            getMymGoods(true)
        } else if (view == comprehensiveView) {
            // The comprehensive header always uses showType 0 with sortType 1 and leaves flag and
            // the icons unchanged.
            showType = 0
            sortType = 1
            getMymGoods(true)
        } else if (view == priceView) {// 0是降序、1是升序
            // Alternates on each click: with flag 0 it requests sortType 1 with the up icon and
            // sets flag to 1; the next click requests sortType 0 with the down icon and sets flag
            // back to 0.
            if (flag == 0) {
                showType = 1
                sortType = 1
                sortPriceView?.setBackgroundResource(R.drawable.ic_up)
                getMymGoods(true)
                flag = 1
            } else {
                showType = 1
                sortType = 0
                sortPriceView?.setBackgroundResource(R.drawable.ic_down)
                getMymGoods(true)
                flag = 0
            }
        } else if (view == salesView) {
            // Same alternation as price, with showType 2 and the sales icon; because flag is
            // shared, the direction depends on the last click of either header.
            if (flag == 0) {
                showType = 2
                sortType = 1
                sortSalesView?.setBackgroundResource(R.drawable.ic_up)
                getMymGoods(true)
                flag = 1
            } else {
                sortSalesView?.setBackgroundResource(R.drawable.ic_down)
                showType = 2
                sortType = 0
                getMymGoods(true)
                flag = 0
            }
        }
    }

    /**
     * Page to request next; it is reset to 1 by refreshes and restarts and raised only in
     * onLoadMore.
     */
    private var mPage = 1// 记录页码
    // 加载更多的代码
    override fun onLoadMore() {
        // Raised before the request, so with page 2 loaded the next call asks for page 3.
        mPage++ // 页码自增
        getMymGoods(false)
    }

    /**
     * Pull-to-refresh goes back to comprehensive order from page one; flag and both sort icons
     * keep their last state.
     */
    override fun onRefreshing() {
        showType = 0
        sortType = 1
        mPage = 1
        getMymGoods(true)
    }


}
