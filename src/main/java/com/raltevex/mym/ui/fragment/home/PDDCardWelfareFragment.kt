/*
 * Shows a paged two-column grid of goods loaded through PDDGoodsInfoPageApi, filtered by a type id
 * and keyword taken from the fragment arguments. initView sets up the adapter, reads the arguments
 * and attaches the refresh layout, and initData then loads the first page. Every load goes through
 * GoodsInfoPage, which either restarts at page 1 or appends the next page, and it keeps mPage,
 * records_list and the adapter in step. Tapping an item posts it as a sticky EventBus event and
 * then opens the detail screen. A response that carries promotion URL info can show a binding
 * dialog, and the static PDDActivity.Is_pdd flag limits that dialog to one showing.
 */
package com.raltevex.mym.ui.fragment.home

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AppUtils
import com.hjq.base.BaseAdapter
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.layout.WrapRecyclerView
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.app.AppFragment
import com.raltevex.mym.http.api.PDDGoodsInfoPageApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.NineMenuBean
import com.raltevex.mym.http.model.bean.PDDGoosInfoBean
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.raltevex.mym.ui.activity.main.PDDActivity
import com.raltevex.mym.ui.activity.main.ProductDetail_PddActivity
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.raltevex.mym.ui.adapter.home.ProductAdapter_PDD
import app.ids.UserSession
import com.hjq.http.EasyHttp
import com.kongzue.dialogx.dialogs.MessageDialog
import org.greenrobot.eventbus.EventBus

class PDDCardWelfareFragment : AppFragment<NewMainActivity>(), BaseAdapter.OnItemClickListener, OnSmartRefreshLoadMoreListener {

    /**
     * Each view below is looked up on first access, and the same reference is reused after that.
     */
    private val mRecyclerView: WrapRecyclerView? by lazy { findViewById(R.id.rv_card_type) as WrapRecyclerView? }
    private var MenuAdapter: SuperAdapter? = null
    private var adapter: ProductAdapter_PDD? = null
    /**
     * records holds only the latest page, while records_list collects every page that is shown.
     * onItemClick indexes records_list by adapter position, so it must change together with the
     * adapter.
     */
    private var records: List<PDDGoosInfoBean.PDDGoodsPageItemEntity> = ArrayList()
    private val records_list: MutableList<PDDGoosInfoBean.PDDGoodsPageItemEntity> = ArrayList()
    private val MenuList: List<NineMenuBean> = ArrayList()
    private var isFirstLoad = true
    private var typeId = ""
    private var KeyWord = ""
    private var subTypeId = ""
    /**
     * Number of the next page to request. It is reset to 1 on refresh and advanced only after a
     * successful first page or a full later page.
     */
    private var mPage = 1
    private val comprehensiveView: TextView? by lazy { findViewById(R.id.tv_comprehensive) as TextView? }
    private val priceView: TextView? by lazy { findViewById(R.id.tv_price) as TextView? }
    private val salesView: TextView? by lazy { findViewById(R.id.tv_sales) as TextView? }
    private val sortPriceView: AppCompatImageView? by lazy { findViewById(R.id.ic_sort_price) as AppCompatImageView? }
    private val sortSalesView: AppCompatImageView? by lazy { findViewById(R.id.ic_sales_price) as AppCompatImageView? }
    private val Rl_View: RecyclerView? by lazy { findViewById(R.id.Rl_View) as RecyclerView? }
    private val refreshLayout: SmartSwipeRefreshLayout? by lazy { findViewById(R.id.sr_pdd_pro_refresh) }


    /**
     * Posted as a sticky event, so a subscriber that registers after the post still receives the
     * latest item.
     */
    data class ProductDataEvent(val data: PDDGoosInfoBean.PDDGoodsPageItemEntity) {
        override fun toString(): String = "Merchant_DataEvent(data=$data)"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_card_pdd_welfare
    }

    /**
     * With mRefresh true, it requests page 1, shows the wait dialog and replaces the data. With
     * false, it requests the current mPage and appends the result. For example, after a refresh
     * mPage is 2. A load-more that returns 10 items appends them and moves mPage to 3, while one
     * that returns 4 appends them and stops further load-more.
     */
    private fun GoodsInfoPage(mRefresh: Boolean) {
        if (mRefresh) {
            mPage = 1
            WaitDialog.show("正在加载数据")
        }
        val api = PDDGoodsInfoPageApi()
        api.setUserToken(UserSession.getToken())
        api.setPageIndex(mPage)
        // The page size of 10 must match the threshold below that decides whether more pages
        // exist.
        api.setPageSize(10)
        api.setCartId(typeId)
        api.setKeyWord(KeyWord)
        EasyHttp.post(this)
            .api(api)
            .request(object:OnHttpListener<HttpData<PDDGoosInfoBean>>{
                override fun onSucceed(data: HttpData<PDDGoosInfoBean>?) {
                    // Both the refresh and load-more indicators are stopped, because either
                    // gesture may have started this request.
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    // A missing data or list is treated as an empty page rather than throwing
                    // here.
                    records = data?.data?.list ?: ArrayList()
                    if (mRefresh) {
                        adapter?.clearData()
                        // Once page 1 is in place, the next load-more asks for page 2.
                        mPage++
                        adapter?.setData(records)
                        records_list.clear()
                        records_list.addAll(records)
                        val list = adapter?.data
                        // An empty first page turns off load-more.
                        if (list == null || list.isEmpty()) {
                            refreshLayout?.setNoLoadingMoreAll()
                        }
                    } else {
                        // A page of at least 10 items (the page size) advances mPage and is
                        // appended. Any shorter page is appended and ends load-more.
                        if (records.size >= 10) {
                            mPage++
                            adapter?.addData(records)
                            records_list.addAll(records)
                        } else {
                            adapter?.addData(records)
                            records_list.addAll(records)
                            refreshLayout?.finishLoadingMoreAll()
                        }
                    }
                    if (data?.data?.pddPromUrlInfo != null) {
                        // Is_pdd is set before the dialog is built, so later responses in the same
                        // process skip the dialog.
                        if (!PDDActivity.Is_pdd) {
                            PDDActivity.Is_pdd = true
                            MessageDialog.build()
                                .setStyle(com.kongzue.dialogx.style.MaterialStyle.style())
                                .setMessage("\n为了方便您使用拼多多产品, 现在需要您授权绑定拼多多")
                                .setOkButton("确定") { dialog: MessageDialog?, view: View? ->
                                    if (AppUtils.isAppInstalled("com.xunmeng.pinduoduo")) {
                                        val pdd = data!!.data!!.pddPromUrlInfo!!
                                        val uri = Uri.parse(pdd.url)
                                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                                    } else {
                                        toast("请先安装拼多多APP")
                                    }
                                    false
                                }
                                .setCancelButton("取消") { dialog: MessageDialog?, view: View? -> false }
                                .show()
                        }
                    }
                    // The wait dialog is dismissed after every successful response, including
                    // load-more responses where it was never shown.
                    WaitDialog.dismiss()
                }

                // A failure leaves mPage and both lists unchanged, so the next load-more requests
                // the same page again.
                override fun onFail(e: Exception?) {
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    WaitDialog.dismiss()
                    toast(e?.message)
                }
            })
    }

    override fun initData() {
        GoodsInfoPage(true)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun initView() {
        val gridLayoutManager = GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false)
        adapter = context?.let { ProductAdapter_PDD(it) }
        adapter?.setOnItemClickListener(this)
        mRecyclerView?.adapter = adapter
        mRecyclerView?.layoutManager = gridLayoutManager
        // Adds a footer layout below the grid items.
        mRecyclerView?.addFooterView(R.layout.footer_null) as ConstraintLayout?
        if (arguments != null) {
            // When a key is missing, calling toString() on the null result stores the text "null".
            typeId = arguments?.getString("type_id").toString()
            KeyWord = arguments?.getString("KeyWord").toString()
        }
        setOnClickListener(comprehensiveView, priceView, salesView)
        refreshLayout?.setPrefetchDistance(35)
        // The refresh and load-more listener is attached only if the recycler view was found.
        mRecyclerView?.let { refreshLayout?.setOnRefreshLoadMoreListener(it, this) }
    }

    /**
     * A single flag is shared by the price and sales taps and flips between 0 and 1 on each tap.
     * The arrow each tap shows therefore depends on the last tap of either header.
     */
    private var flag = 0
    private var showType = 0
    private var sortType = 0

    /**
     * Each tap on a sort header reloads from page 1. The price and sales headers also swap their
     * arrow icon between up and down.
     */
    override fun onClick(view: View) {
        if (view == comprehensiveView) {
            GoodsInfoPage(true)
        } else if (view == priceView) {
            if (flag == 0) {
                sortPriceView?.setBackgroundResource(R.drawable.ic_up)
                GoodsInfoPage(true)
                flag = 1
            } else {
                sortPriceView?.setBackgroundResource(R.drawable.ic_down)
                GoodsInfoPage(true)
                flag = 0
            }
        } else if (view == salesView) {
            if (flag == 0) {
                sortSalesView?.setBackgroundResource(R.drawable.ic_up)
                GoodsInfoPage(true)
                flag = 1
            } else {
                sortSalesView?.setBackgroundResource(R.drawable.ic_down)
                GoodsInfoPage(true)
                flag = 0
            }
        }
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // position indexes records_list, whose order matches the adapter's items because both are
        // filled in the same calls.
        val item = records_list[position]
        EventBus.getDefault().postSticky(ProductDataEvent(item))
        context?.let { ProductDetail_PddActivity.start(it, 0) }
    }

    override fun onLoadMore() {
        GoodsInfoPage(false)
    }

    override fun onRefreshing() {
        GoodsInfoPage(true)
    }

    companion object {
        private const val TYPE_ID = "type_id"

        /**
         * Stores the type id and keyword under the same keys that initView reads back.
         */
        fun newInstance(typeId: String, KeyWord: String): PDDCardWelfareFragment {
            val fragment = PDDCardWelfareFragment()
            val bundle = Bundle()
            bundle.putString(TYPE_ID, typeId)
            bundle.putString("KeyWord", KeyWord)
            fragment.arguments = bundle
            return fragment
        }
    }
}
