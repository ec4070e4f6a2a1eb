/*
 * Shows the user's collected products as a paged list with pull-to-refresh and load-more, and
 * opens a product's detail page on tap. initData creates the adapter, registers this activity for
 * refresh and load-more callbacks and calls autoRefreshing. Both callbacks go through
 * getCollectionData, which posts MineCollectionApi with a page index and passes the returned
 * records to CollectionAdapter. mPage holds the next page for load-more, and every resume after
 * the first reloads page 1.
 */
package com.raltevex.mym.ui.activity.mine

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.hjq.base.BaseAdapter
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.MineCollectionApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.CollectionBean
import com.raltevex.mym.http.model.bean.CollectionBean.RecordsDTO
import com.raltevex.mym.ui.activity.main.ProductDetail_JxscActivity
import com.raltevex.mym.ui.adapter.mine.CollectionAdapter

import app.ids.UserSession
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

/**
 * 我的收藏
 */
class MineCollectionActivity : AppActivity(), OnSmartRefreshLoadMoreListener, BaseAdapter.OnItemClickListener{

    private var adapter: CollectionAdapter? = null
    private val refreshLayout: SmartSwipeRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_my_collection) }

    /**
     * Holds the next page to request. A refresh sets it to 2 because page 1 has just been loaded.
     */
    private var mPage = 1
    /**
     * The first onResume does not fetch, because initData has already called autoRefreshing. Later
     * resumes, such as returning from a detail page, reload page 1.
     */
    private var isFirst = true
    /**
     * Holds only the latest page of records; the adapter keeps the accumulated list.
     */
    private lateinit var recordsList: List<RecordsDTO>

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MineCollectionActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_collection
    }

    override fun initView() {

    }

    override fun onResume() {
        super.onResume()
        if (!isFirst){
            getCollectionData(true)
        }else{
            isFirst = false
        }

    }


    private fun getCollectionData(isRefresh: Boolean) {
        EasyHttp.post(this)
            .api(MineCollectionApi().apply {
                // A refresh always sends page 1 whatever mPage holds. For example, after a refresh
                // and two load-mores mPage is 4, but the next refresh sends 1 and resets mPage to
                // 2.
                setPageIndex(if (isRefresh) 1 else mPage)
                setUserToken(UserSession.getToken())
            })
            .request(object : HttpCallback<HttpData<CollectionBean>>(this) {
                override fun onSucceed(t: HttpData<CollectionBean>?) {
                    val bean = t?.data
                    val total = bean?.total
                    // Both indicators are stopped whichever action started the request, so neither
                    // is left running.
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    recordsList = bean?.records!!
                    Log.e("recordsList的长度",recordsList.size.toString())
                    Log.e("total的长度",total.toString())
                    if (isRefresh) {
                        // A refresh replaces the list, clearing it before adding page 1.
                        adapter?.clearData()
                        mPage = 2
                        adapter?.addData(recordsList)
                        Log.e("recordsList的长度",recordsList.size.toString())
                    } else {
                        // Load-more appends the page and advances mPage only when the page's
                        // record count is not above total. Otherwise nothing is appended and mPage
                        // stays the same.
                        if (recordsList!!.size <= total!!) {
                            mPage++
                            adapter?.addData(recordsList)
                            adapter?.notifyDataSetChanged()
                            Log.e("recordsList的长度",recordsList!!.size.toString())
                        } else {
                            refreshLayout?.finishLoadingMore()
                        }
                    }
                }

                // On failure mPage and the adapter are left unchanged, so the next load-more asks
                // for the same page again.
                override fun onFail(e: Exception?) {
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    toast(e?.message)
                }
            })
    }


    @SuppressLint("ResourceAsColor")
    override fun initData() {
        adapter = CollectionAdapter(this)
        adapter?.setOnItemClickListener(this)
        recyclerView?.setAdapter(adapter)
        refreshLayout?.setPrefetchDistance(35)
        recyclerView?.let { refreshLayout?.setOnRefreshLoadMoreListener(it, this) }
        refreshLayout?.autoRefreshing()
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // The tapped item is cast to RecordsDTO, and its gid opens the detail screen with an empty
        // second argument.
        val item = adapter?.getItem(position) as RecordsDTO?
        val id = item?.gid
        ProductDetail_JxscActivity.start(this, id!!,"")
    }

    override fun onLoadMore() {
        getCollectionData(false)
    }

    override fun onRefreshing() {
        getCollectionData(true)
    }

}
