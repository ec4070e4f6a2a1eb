/*
 * Shows one goods category as a five-column grid of sub-category icons above a two-column,
 * sortable, paged product grid. initData asks the server for the sub-categories of the category
 * passed in the arguments. When that request ends, the refresh listener is attached and an
 * automatic refresh loads page 1 of goods. Every goods request reads the shared fields typeId,
 * subTypeId, showType, sortType and mPage, so menu taps and sort-header taps first change those
 * fields and then reload from page 1. A login update event on EventBus runs the whole chain again.
 */
package com.raltevex.mym.ui.fragment.mall

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.layout.WrapRecyclerView
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.raltevex.mym.R
import com.raltevex.mym.app.AppFragment
import com.raltevex.mym.http.api.MymGoodsInfoPageApi
import com.raltevex.mym.http.api.MymGoodsInfoPageOfLoginApi
import com.raltevex.mym.http.api.MymGoodsSubTypeInfoApi
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.GoosInfoBean
import com.raltevex.mym.http.model.bean.NineMenuBean
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.raltevex.mym.ui.activity.mall.ProductDetailActivity
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.raltevex.mym.ui.adapter.home.ProductAdapter2
import app.ids.UserSession
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.hjq.http.EasyHttp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 分类商品列表：顶部子分类菜单，下方可排序的分页商品列表
 */
class CardWelfareFragment: AppFragment<NewMainActivity>(), BaseAdapter.OnItemClickListener,OnSmartRefreshLoadMoreListener{

    /**
     * The arguments travel in a Bundle so they are restored when the fragment is re-created, and
     * initView reads them back under the same keys.
     */
    companion object {
        private const val TYPE_ID = "type_id"
        fun newInstance(typeId: Int,typeImage: String): CardWelfareFragment {
            val fragment = CardWelfareFragment()
            val bundle = Bundle()
            bundle.putInt(TYPE_ID, typeId)
            bundle.putString("typeImage", typeImage)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The product grid adapter, created in initView; it stays null when the fragment has no
     * context.
     */
    private var adapter: ProductAdapter2? = null
    private var MenuAdapter: SuperAdapter? = null
    /**
     * Holds the last page received from the server and is replaced on each successful goods
     * response.
     */
    private var records: List<GoosInfoBean.RecordsDTO> = ArrayList()
    /**
     * One toggle serves both the price and the sales header. At 0 the next tap sorts with sortType
     * 1 and shows the up arrow; at 1 it uses sortType 0 and the down arrow.
     */
    private var flag = 0
    private var showType = 0 // 展示类型 0综合；1价格；2销量
    private var sortType = 0 // 排序方式
    private val mRecyclerView: WrapRecyclerView? by lazy { findViewById(com.raltevex.mym.R.id.rv_card_type) }
    private val comprehensiveView: TextView? by lazy { findViewById(com.raltevex.mym.R.id.tv_comprehensive) }
    private val priceView: TextView? by lazy { findViewById(com.raltevex.mym.R.id.tv_price) }
    private val salesView: TextView? by lazy { findViewById(com.raltevex.mym.R.id.tv_sales) }
    private val sortPriceView: AppCompatImageView? by lazy { findViewById(com.raltevex.mym.R.id.ic_sort_price) }
    private val sortSalesView: AppCompatImageView? by lazy { findViewById(com.raltevex.mym.R.id.ic_sales_price) }
    private val Rl_View: RecyclerView? by lazy { findViewById(com.raltevex.mym.R.id.Rl_View) }
    /**
     * Mirrors every product shown in the grid, in display order. A refresh replaces it and a
     * load-more appends to it, so onItemClick can index it by adapter position.
     */
    private var records_list: MutableList<GoosInfoBean.RecordsDTO> = ArrayList()
    /**
     * Backs the menu adapter. After any sub-type response its first entry is the synthetic 全部 item
     * with id -1.
     */
    private var MenuList: MutableList<NineMenuBean> = ArrayList()
    private var isFirstLoad = true
    private var typeId = ""
    private var typeImage = ""
    /**
     * An empty string means no sub-type filter; the menu icon taps set it.
     */
    private var subTypeId = ""
    private val refreshLayout: SmartSwipeRefreshLayout? by lazy { findViewById(2131298864) }

    override fun getLayoutId(): Int {
        return com.raltevex.mym.R.layout.fragment_card_welfare
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun initView() {
        // EventBus throws if the same subscriber is registered twice, so registration is guarded;
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val manager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        adapter = context?.let { ProductAdapter2(it) }
        adapter?.setOnItemClickListener(this)
        mRecyclerView?.adapter = adapter
        mRecyclerView?.layoutManager = manager
        mRecyclerView?.addFooterView<View>(R.layout.footer_null)

        //接收传递过来的值
        arguments?.run {
            // Bundle.getInt returns 0 when the key is absent, so typeId then becomes "0".
            typeId = this?.getInt(TYPE_ID).toString()
            typeImage = this?.getString("typeImage").toString()
        }
        setOnClickListener(comprehensiveView,priceView,salesView)
        // Five menu icons per row.
        val layoutmanagerYSML = GridLayoutManager(getApplication(), 5)
        Rl_View?.layoutManager = layoutmanagerYSML
        // Binds each menu cell from MenuList by position: a circular-cropped image, the name, and
        // a click handler on the whole cell.
        MenuAdapter = object : SuperAdapter(getApplication(), MenuList, R.layout.nine_memu_item) {
            override fun setWidget(holder: SuperAdapter.BaseViewHolder?, position: Int) {
                getApplication()?.let {
                    GlideApp.with(it)
                        .load(MenuList[position].typeImg)
                        .placeholder(R.drawable.ico_no_image)
                        .error(R.drawable.ico_no_image)
                        .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                        .into(holder!!.itemView.findViewById<ImageView>(R.id.menuIcon))
                }
                holder!!.itemView.findViewById<TextView>(R.id.menuName).text =
                    MenuList[position].typeName
                holder.itemView.findViewById<ConstraintLayout>(R.id.cl_item).setOnClickListener {
                    // Position 0 is the 全部 entry with id -1, so it clears the filter instead of
                    // sending -1, while any other icon filters by its own id. The list then
                    // reloads from page 1 and keeps the current sort fields.
                    if(position==0)subTypeId="" else subTypeId=MenuList[position].id!!.toString()
                    getMymGoods(true)
                }
            }
        }
        Rl_View?.adapter = MenuAdapter
        Rl_View?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }
        })
    }

    /**
     * Only the menu is fetched here; the first goods load follows from the sub-type response.
     */
    override fun initData() {
        getMymGoodsSubType()
    }


    /**
     * The page asked for by the next load-more. A refresh always requests page 1 and then moves
     * this to 2.
     */
    private var mPage = 1// 分页页码

    /**
     * 商品信息分页查询
     *
     * @param refresh 是否从第一页重新加载
     */
    private fun getMymGoods(refresh: Boolean) {
        // With no token the guest page API is used; otherwise the login variant also sends the
        // token. Both send the same query fields and handle the response the same way.
        if (UserSession.getToken().isNullOrEmpty()) {
            EasyHttp.post(this)
                .api(MymGoodsInfoPageApi()
                    .setPageIndex(if (refresh) 1 else mPage)
                    .setTypeId(typeId)
                    .setSubTypeId(subTypeId)
                    .setShowType(showType)
                    .setSortType(sortType)
                ).request(object : OnHttpListener<HttpData<GoosInfoBean>?> {
                    override fun onSucceed(result: HttpData<GoosInfoBean>?) {
                        // Both indicators are stopped, whichever of refresh or load-more started
                        // the request.
                        refreshLayout?.finishRefreshing()
                        refreshLayout?.finishLoadingMore()
                        records = result?.data?.records!!
                        if (refresh) {
                            adapter?.clearData()
                            // 刷新加载的是第1页，下一页为第2页
                            mPage = 2
                            adapter?.setData(records)
                            records_list.clear()
                            records_list.addAll(records)
                            // An empty first page shuts off load-more, so pulling up does not
                            // request page 2 of nothing.
                            if (adapter?.data.isNullOrEmpty()) {
                                refreshLayout?.setNoLoadingMoreAll()
                            }
                        } else {
                            println("--------------------->        " + mPage)
                            result!!.data!!.pages
                            println("--------------------->  pages              " + result?.data!!.pages)
                            // A further page is appended only while pages is at least mPage;
                            // otherwise load-more is closed for good. With pages = 3, a refresh
                            // leaves mPage at 2, and the next successful load-more gives 3 >= 2, so
                            // it appends and sets mPage to 3.
                            if (result?.data!!.pages!! >= mPage) {
                                mPage++
                                adapter?.addData(records)
                                records_list.addAll(records)
                            } else {
                                refreshLayout?.finishLoadingMoreAll()
                            }
                        }
                    }

                    override fun onFail(e: Exception?) {
                        refreshLayout?.finishRefreshing()
                        refreshLayout?.finishLoadingMore()
                        toast(e?.message)
                    }

                })
        } else {
            // The signed-in path, chosen again on each call, so a login between requests switches
            // APIs without further setup.
            EasyHttp.post(this)
                .api(
                    MymGoodsInfoPageOfLoginApi()
                        .setToken(UserSession.getToken())
                        .setPageIndex(if (refresh) 1 else mPage)
                        .setTypeId(typeId)
                        .setSubTypeId(subTypeId)
                        .setShowType(showType)
                        .setSortType(sortType)
                ).request(object : OnHttpListener<HttpData<GoosInfoBean>?> {
                    override fun onSucceed(result: HttpData<GoosInfoBean>?) {
                        refreshLayout?.finishRefreshing()
                        refreshLayout?.finishLoadingMore()
                        records = result?.data?.records!!
                        if (refresh) {
                            adapter?.clearData()
                            // 刷新加载的是第1页，下一页为第2页
                            mPage = 2
                            adapter?.setData(records)
                            records_list.clear()
                            records_list.addAll(records)
                            if (adapter?.data.isNullOrEmpty()) {
                                refreshLayout?.setNoLoadingMoreAll()
                            }
                        } else {
                            println("--------------------->        " + mPage)
                            result!!.data!!.pages
                            println("--------------------->  pages              " + result?.data!!.pages)
                            // The same page check and counter step as the guest branch.
                            if (result?.data!!.pages!! >= mPage) {
                                mPage++
                                adapter?.addData(records)
                                records_list.addAll(records)
                            } else {
                                refreshLayout?.finishLoadingMoreAll()
                            }
                        }
                    }

                    override fun onFail(e: Exception?) {
                        refreshLayout?.finishRefreshing()
                        refreshLayout?.finishLoadingMore()
                        toast(e?.message)
                    }
                })
        }
    }

    /**
     * 商品子分类信息查询
     */
    private fun getMymGoodsSubType(){
        // The server is asked for the children of typeId. The result rebuilds MenuList and then
        // starts the first goods refresh.
        EasyHttp.post(this)
            .api(
                MymGoodsSubTypeInfoApi()
                    .setGoodsTypeId(typeId)
            ).request(object : OnHttpListener<HttpData<MutableList<NineMenuBean>>> {
                override fun onSucceed(result: HttpData<MutableList<NineMenuBean>>) {
                    if(result.data!=null){
                        val bean = NineMenuBean()
                        bean.typeName = "全部"
                        bean.typeImg = typeImage
                        bean.id = -1
                        // Inserting at index 0 keeps 全部 first, which the position == 0 check in
                        // the menu click relies on.
                        result.data!!.add(0,bean)
                        MenuList.clear()
                        MenuList.addAll(result.data!!)
                        Rl_View!!.setVisibility(View.VISIBLE)
                    }else{
                        val bean = NineMenuBean()
                        bean.typeName = "全部"
                        bean.typeImg = typeImage
                        bean.id = -1
                        MenuList.clear()
                        MenuList.add(bean)
                        // With no sub-types only 全部 would remain, so the menu row is hidden.
                        Rl_View!!.setVisibility(View.GONE)
                    }
                    MenuAdapter?.notifyDataSetChanged()
                    refreshLayout?.setPrefetchDistance(35)
                    mRecyclerView?.let {
                        refreshLayout?.setOnRefreshLoadMoreListener(it,this@CardWelfareFragment)
                    }
                    // The refresh listener is attached and a refresh started only after the
                    // sub-type menu request ends, so the first goods request runs here (or in
                    // onFail) through onRefreshing rather than from initData.
                    refreshLayout?.autoRefreshing()
                }

                // The refresh listener is still attached and the refresh started, so goods load
                // without the menu; MenuList keeps whatever it held before.
                override fun onFail(e: Exception?) {
                    toast(e?.message)
                    mRecyclerView?.let {
                        refreshLayout?.setOnRefreshLoadMoreListener(it,this@CardWelfareFragment)
                    }
                    refreshLayout?.autoRefreshing()
                }
            })
    }
    //筛选具体项内容
    override fun onClick(view: View) {
        // Comprehensive always sends sortType 1 and leaves flag unchanged.
        if (view == comprehensiveView) {
            showType = 0
            sortType = 1
            getMymGoods(true)
        } else {
            if (view == priceView) {
                // Example: with flag 0, tapping price sends showType 1 and sortType 1, shows the
                // up arrow and sets flag to 1. A second tap sends sortType 0 with the down arrow
                // and sets flag back to 0. Tapping sales while flag is 1 therefore starts with
                // sortType 0.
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
    }

    /**
     * position indexes records_list, which the refresh and load-more handlers keep in step with
     * the adapter's data.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        context?.let {
            ProductDetailActivity.start(it, records_list[position].gid!!,"")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the guarded registration in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe
    fun onEventArea(event: LoginActivity.UpdateEvent){
        // When Updata is true the menu is reloaded. That request attaches the listener again and
        // auto-refreshes, so goods are fetched with whichever API the new token state selects.
        if(event.Updata){
            getMymGoodsSubType()
        }
    }

    //上拉
    override fun onLoadMore() {
        // Asks for page mPage; the success handler decides whether to append or to close
        // load-more.
        getMymGoods(false)
    }

    //下拉刷新
    override fun onRefreshing() {
        // Pull-down resets the sort fields to the comprehensive values before loading page 1; the
        // arrow icons and flag are left as they are.
        showType = 0
        sortType = 1
        getMymGoods(true)
    }
}
