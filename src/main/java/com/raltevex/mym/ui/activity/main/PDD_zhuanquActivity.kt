/*
 * Shows a two-column, pull-to-refresh grid of goods for goods channel 3 and the subject_type
 * passed to start, fetched 20 per page. GoodsInfoPage drives both paths. initData and onRefreshing
 * call it with true to reload page 1, and onLoadMore calls it with false to append the page held
 * in mPage. Each successful response goes to the adapter and is mirrored into records_list, so a
 * tapped position maps back to a product id for ProductDetailActivity. The request class that is
 * posted depends only on whether CacheUtil.token is empty at the moment a page is requested.
 */
package com.raltevex.mym.ui.activity.main

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.layout.WrapRecyclerView
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.GetMGIPageByGoodsChannelApi
import com.raltevex.mym.http.api.MGIPageByGoodsChannelOfLoginApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.GoosInfoBean
import com.raltevex.mym.http.model.bean.NineMenuBean
import com.raltevex.mym.other.CacheUtil
import com.raltevex.mym.other.GridSpaceDecoration
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.raltevex.mym.ui.adapter.home.ProductAdapter2
import com.raltevex.mym.ui.activity.mall.ProductDetailActivity

class PDD_zhuanquActivity : AppActivity(), BaseAdapter.OnItemClickListener, OnSmartRefreshLoadMoreListener {
    private var MenuAdapter: SuperAdapter? = null
    private var adapter: ProductAdapter2? = null
    private var flag = 0
    private var showType = 0
    private var sortType = 0
    private val mRecyclerView: WrapRecyclerView? by lazy {
        findViewById(R.id.rv_card_type)
    }

    private var records: List<GoosInfoBean.RecordsDTO> = ArrayList()
    /**
     * Mirrors the adapter's items in the same order. onItemClick indexes this list by adapter
     * position, so each setData or addData below is paired with the same change here.
     */
    private val records_list: MutableList<GoosInfoBean.RecordsDTO> = ArrayList()
    private var MenuList: MutableList<NineMenuBean> = ArrayList()
    private var isFirstLoad = true
    private var typeId = ""
    private var typeImage = ""
    private var subTypeId = ""
    private val refreshLayout: SmartSwipeRefreshLayout? by lazy {
        findViewById<SmartSwipeRefreshLayout>(R.id.refresh)
    }
    /**
     * Page number sent with the next request. A successful refresh leaves it at 2, and each
     * load-more that finds further pages raises it by one.
     */
    private var mPage = 1
    companion object {
        /**
         * Opening this screen through start supplies subject_type, which every request reads from
         * the intent; a missing extra falls back to 0.
         */
        fun start(context: Context, subject_type: Int) {
            val intent = Intent(Intent(context, PDD_zhuanquActivity::class.java))
            intent.putExtra("subject_type", subject_type)
            context.startActivity(intent)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity__pdd_zhuanqu
    }

    override fun initView() {
        val manager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)

        adapter = ProductAdapter2(this)
        adapter?.setOnItemClickListener(this)

        mRecyclerView?.adapter = adapter
        mRecyclerView?.layoutManager = manager
        mRecyclerView?.addItemDecoration(
            GridSpaceDecoration(
                resources.getDimension(R.dimen.dp_9).toInt()
            )
        )
        mRecyclerView?.addFooterView<ConstraintLayout>(R.layout.footer_null)


        refreshLayout?.setPrefetchDistance(35)

        // The refresh and load-more callbacks are wired only when the list view exists; this
        // activity then receives onRefreshing and onLoadMore.
        mRecyclerView?.let {
            refreshLayout?.setOnRefreshLoadMoreListener(
                it,
                this
            )
        }
    }

    override fun initData() {
        GoodsInfoPage(true)
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        // A record without a gid throws here, because gid is forced non-null.
        ProductDetailActivity.start(this, records_list[position].gid!!,"")
    }


    private fun GoodsInfoPage(isRefresh: Boolean) {
        // Refresh always restarts from page 1, while load-more keeps the current mPage.
        if (isRefresh) {
            mPage = 1
        }
        val token = CacheUtil.token
        // With no stored token, GetMGIPageByGoodsChannelApi is posted and its token field is set
        // to that same null or empty value. Otherwise MGIPageByGoodsChannelOfLoginApi receives the
        // token. Both carry identical paging, channel and subject fields.
        if (token.isNullOrEmpty()) {
            EasyHttp.post(this)
                .api(
                    GetMGIPageByGoodsChannelApi()
                        .apply {
                            this.token = CacheUtil.token
                            pageIndex = mPage
                            pageSize = 20
                            goodsChannel=3
                            subject_type=intent.getIntExtra("subject_type",0)
                        })
                .request(object : OnHttpListener<HttpData<GoosInfoBean>> {
                    override fun onSucceed(result: HttpData<GoosInfoBean>?) {
                        // Both indicators are stopped on every response, whichever gesture started
                        // the request.
                        refreshLayout?.finishRefreshing()
                        refreshLayout?.finishLoadingMore()
                        // The response must carry a records list; a missing result, data or
                        // records throws a NullPointerException at this line.
                        records = result?.data?.records!!
                        if (isRefresh) {
                            adapter?.clearData()
                            // Page 1 is now shown, so the next load-more requests page 2.
                            mPage++
                            adapter?.setData(records)
                            // 清空并添加新数据
                            records_list.clear()
                            records_list.addAll(records)
                            // An empty first page turns off load-more entirely.
                            if (adapter?.getData().isNullOrEmpty()) {
                                refreshLayout?.setNoLoadingMoreAll()
                            }
                        } else {
                            System.out.println("--------------------->        " + mPage)
                            System.out.println("--------------------->  pages              " + result?.data?.pages)
                            // Example with pages = 3: page 2 arrives with mPage 2, so it is
                            // appended and mPage becomes 3. Page 3 then meets the equal case, is
                            // appended, and load-more is shut off, leaving mPage at 3.
                            if (result?.data?.pages!! > mPage) {
                                mPage++
                                adapter?.addData(records)
                                records_list.addAll(records)
                            } else {
                                // When mPage is already beyond the last page, the records are
                                // dropped and only load-more is stopped.
                                if (result?.data?.pages == mPage) {
                                    adapter?.addData(records)
                                    records_list.addAll(records)
                                }
                                refreshLayout?.finishLoadingMoreAll()   // 所有数据加载完成，不再加载
                            }
                        }
                    }

                    // mPage is left unchanged, so the next pull or scroll retries the same page.
                    override fun onFail(e: Exception?) {
                        refreshLayout?.finishRefreshing()
                        refreshLayout?.finishLoadingMore()
                        toast(e?.message)
                    }
                })
        } else {
            // Same parameters and response handling as the branch above, except that the stored
            // token is sent with this request class.
            EasyHttp.post(this)
                .api(
                    MGIPageByGoodsChannelOfLoginApi()
                        .apply {
                            this.token = CacheUtil.token
                            pageIndex = mPage
                            pageSize = 20
                            goodsChannel=3
                            subject_type=intent.getIntExtra("subject_type",0)
                        })
                .request(object : OnHttpListener<HttpData<GoosInfoBean>> {
                    override fun onSucceed(result: HttpData<GoosInfoBean>?) {
                        refreshLayout?.finishRefreshing()
                        refreshLayout?.finishLoadingMore()
                        records = result?.data?.records!!
                        if (isRefresh) {
                            adapter?.clearData()
                            mPage++
                            adapter?.setData(records)
                            // 清空并添加新数据
                            records_list.clear()
                            records_list.addAll(records)
                            if (adapter?.getData().isNullOrEmpty()) {
                                refreshLayout?.setNoLoadingMoreAll()
                            }
                        } else {
                            System.out.println("--------------------->        " + mPage)
                            System.out.println("--------------------->  pages              " + result?.data?.pages)
                            if (result?.data?.pages!! > mPage) {
                                mPage++
                                adapter?.addData(records)
                                records_list.addAll(records)
                            } else {
                                if (result?.data?.pages == mPage) {
                                    adapter?.addData(records)
                                    records_list.addAll(records)
                                }
                                refreshLayout?.finishLoadingMoreAll()   // 所有数据加载完成，不再加载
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
     * Pull-to-refresh reloads from page 1 and replaces the whole list.
     */
    override fun onRefreshing() {
        showType = 0
        sortType = 1
        GoodsInfoPage(true)
    }

    /**
     * Scrolling near the end requests the page held in mPage and appends it.
     */
    override fun onLoadMore() {
        showType = 0
        sortType = 1
        GoodsInfoPage(false)

    }


}
