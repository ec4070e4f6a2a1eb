/*
 * Shows a two-column, paged grid of Taobao goods for one material id and keyword, which
 * newInstance stores in the arguments and initView reads back. GoodsInfoPage is the single loader:
 * pull-to-refresh, the comprehensive and sort headers and the first data load all request page 1
 * and replace the list, while load-more appends the next page. GoodsInfoPage keeps mPage,
 * records_list and the adapter in step, so a tapped grid position picks the same entity from
 * records_list. Tapping an item posts it as a sticky Merchant_DataEvent and then opens the detail
 * screen.
 */
package com.raltevex.mym.ui.fragment.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.UserSession
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.layout.WrapRecyclerView
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.app.AppFragment
import com.raltevex.mym.http.api.TaobaoGoodsInfoPageApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.NineMenuBean
import com.raltevex.mym.http.model.bean.TaobaoGoosInfoBean
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.raltevex.mym.ui.activity.main.ProductDetail_TaobaoActivity
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.raltevex.mym.ui.adapter.home.ProductAdapter_Taobao
import org.greenrobot.eventbus.EventBus

/**
 *    desc   : 淘宝商品列表界面
 */
class TaoBaoCardWelfareFragment : AppFragment<NewMainActivity>(), BaseAdapter.OnItemClickListener, OnSmartRefreshLoadMoreListener {
    companion object {
        private const val TYPE_ID = "type_id"

        /**
         * The type id goes under TYPE_ID and the keyword under the literal "KeyWord"; initView
         * reads them back with these same two keys.
         */
        fun newInstance(typeId: String, KeyWord: String): TaoBaoCardWelfareFragment {
            val f = TaoBaoCardWelfareFragment()
            val bundle = Bundle()
            bundle.putString(TYPE_ID, typeId)
            bundle.putString("KeyWord", KeyWord)
            f.arguments = bundle
            return f
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_card_taobao_welfare

    private val mRecyclerView: WrapRecyclerView? by lazy { findViewById(R.id.rv_card_type) }
    private val comprehensiveView: TextView? by lazy { findViewById(R.id.tv_comprehensive) }
    private val priceView: TextView? by lazy { findViewById(R.id.tv_price) }
    private val salesView: TextView? by lazy { findViewById(R.id.tv_sales) }
    private val sortPriceView: AppCompatImageView? by lazy { findViewById(R.id.ic_sort_price) }
    private val sortSalesView: AppCompatImageView? by lazy { findViewById(R.id.ic_sales_price) }
    private val Rl_View: RecyclerView? by lazy { findViewById(R.id.Rl_View) }
    private val refreshLayout: SmartSwipeRefreshLayout? by lazy { findViewById(R.id.rl_home_refresh) }

    //排序
    private var flag: Int = 0
    /**
     * showType, sortType, MenuList, MenuAdapter, isFirstLoad and subTypeId are not read anywhere
     * in this class.
     */
    private var showType = 0

    private var sortType: Int = 0
    private var adapter: ProductAdapter_Taobao? = null
    /**
     * Holds only the items of the most recent response, while records_list gathers every item
     * shown so far.
     */
    private var records: List<TaobaoGoosInfoBean.TaobaoGoodsInfoEntity> = ArrayList()
    private var records_list: MutableList<TaobaoGoosInfoBean.TaobaoGoodsInfoEntity> = ArrayList()
    private var MenuList: MutableList<NineMenuBean> = ArrayList()
    private var MenuAdapter: SuperAdapter? = null
    private var isFirstLoad = true
    private var typeId: String = ""
    private var KeyWord: String = ""
    private var subTypeId: String = ""
    /**
     * This is the 1-based page the next request will ask for, and it only moves forward after a
     * successful response.
     */
    private var mPage: Int = 1

    /**
     * A refresh resets to page 1 behind a wait dialog, and a load-more asks for mPage, 10 items at
     * a time. The request relies on typeId and KeyWord, which only initView fills in.
     */
    private fun GoodsInfoPage(isRefresh: Boolean) {
        if (isRefresh) {
            mPage = 1
            WaitDialog.show("正在加载数据")
        }

        (EasyHttp.post(this)
                .api(
                    TaobaoGoodsInfoPageApi().apply {
                        this.setToken(UserSession.getToken())
                        this.withPageIndex(mPage)
                        this.withPageSize(10)
                        this.withMaterialId(typeId)
                        this.withKeyWord(KeyWord)
                    }
                )
                .request(object : OnHttpListener<HttpData<TaobaoGoosInfoBean>> {

                    override fun onSucceed(data: HttpData<TaobaoGoosInfoBean>?) {
                        refreshLayout?.finishRefreshing()
                        refreshLayout?.finishLoadingMore()

                        // A null body or a null list counts as an empty page.
                        records = data?.getData()?.taobaoGoodsListInfo ?: ArrayList()
                        if (isRefresh) {
                            adapter?.clearData()
                            // After a refresh, page 1 has been loaded, so mPage becomes 2 for the
                            // next load-more.
                            mPage++
                            adapter?.setData(records)
                            records_list.clear()
                            records_list.addAll(records)
                            // An empty first page turns off load-more, since there is nothing to
                            // continue from.
                            if (adapter?.getData().isNullOrEmpty()) {
                                refreshLayout?.setNoLoadingMoreAll()
                            }
                        } else {
                            //判断是否还有分页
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
                        // This is also reached after a load-more, when no dialog was shown.
                        WaitDialog.dismiss()
                    }

                    // mPage is left unchanged, so the next refresh or load-more asks for the same
                    // page again.
                    override fun onFail(e: Exception?) {
                        refreshLayout?.finishRefreshing()
                        refreshLayout?.finishLoadingMore()
                        WaitDialog.dismiss()
                        toast(e?.message)
                    }
                })
        )
    }

    override fun initData() {
        GoodsInfoPage(true)

    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun initView() {
        val layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        adapter = context?.let { it1 -> ProductAdapter_Taobao(it1) }
        adapter?.setOnItemClickListener(this)
        mRecyclerView?.setAdapter(adapter)
        mRecyclerView?.setLayoutManager(layoutManager)
        mRecyclerView?.addFooterView<ConstraintLayout>(R.layout.footer_null)
        if (arguments != null) {
            // getString(...).toString() turns a missing key into the text "null" rather than an
            // empty string.
            typeId = arguments!!.getString(TYPE_ID).toString()
            KeyWord = arguments!!.getString("KeyWord").toString()
        }
        setOnClickListener(comprehensiveView, priceView, salesView)
        // The refresh layout gets the recycler view as its scrolling target and this fragment as
        // the listener for both refresh and load-more.
        refreshLayout?.setPrefetchDistance(35)
        mRecyclerView?.apply {
            if (refreshLayout != null) {
                refreshLayout?.setOnRefreshLoadMoreListener(this, this@TaoBaoCardWelfareFragment)
            }
        }
    }

    override fun onClick(view: View) {

        // The comprehensive header reloads from page 1 and changes no sort icon.
        if (view == comprehensiveView) {
            GoodsInfoPage(true)

        } else if (view == priceView) {
            //点击按钮，切换排序图标
            if (flag == 0) {
                sortPriceView?.setBackgroundResource(R.drawable.ic_up)
                flag = 1
                GoodsInfoPage(true)

            } else {
                sortPriceView?.setBackgroundResource(R.drawable.ic_down)
                flag = 0
                GoodsInfoPage(true)

            }
        } else if (view == salesView) {
            // price and sales share one flag. For example, tapping price sets it to 1 and shows
            // the up icon, and then tapping sales finds 1, shows the down icon and resets it to 0.
            if (flag == 0) {
                sortSalesView?.setBackgroundResource(R.drawable.ic_up)
                flag = 1
                GoodsInfoPage(true)

            } else {
                sortSalesView?.setBackgroundResource(R.drawable.ic_down)
                flag = 0
                GoodsInfoPage(true)

            }
        }
    }

    override fun onRefreshing() {
        GoodsInfoPage(true)

    }


    /**
     * This continues from mPage, which the last successful load has already moved past the page it
     * loaded.
     */
    override fun onLoadMore() {
        GoodsInfoPage(false)

    }

    /**
     * position indexes records_list, which GoodsInfoPage fills in the same order as the adapter's
     * data.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // The item is posted sticky before the detail screen is started, which reads it on registering.
        EventBus.getDefault().postSticky(records_list[position]?.let { Merchant_DataEvent(it) })
        context?.let { ProductDetail_TaobaoActivity.start(it, 0) }
    }

    /**
     * This wrapper carries the tapped entity through EventBus. As a sticky event, only the latest
     * one of this type stays stored for later subscribers.
     */
    data class Merchant_DataEvent(val data: TaobaoGoosInfoBean.TaobaoGoodsInfoEntity)

}
