/*
 * Shows a paged, pull-to-refresh list of stores loaded from BysStoreInfoPageApi and opens a
 * store's detail screen when a row is tapped. initView wires an app bar toggle, a SuperAdapter
 * bound to show_list and the refresh layout, then starts an automatic refresh. onRefreshing and
 * onLoadMore both route to BysStoreInfoPage, which resets or keeps the page counter mPage and
 * appends each response's records to the shared show_list. A tap without a stored token opens
 * login instead. With a token, the row's entity is posted as a sticky BsyDataEvent before the
 * detail screen is started with the row's id.
 */
package com.raltevex.mym.ui.activity.main

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.hjq.bar.TitleBar
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.BysStoreInfoPageApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.BysStoreInfoPageBean
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.adapter.SuperAdapter
import app.ids.UserSession
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import org.greenrobot.eventbus.EventBus

class BSYActivity : AppActivity(), OnSmartRefreshLoadMoreListener {

    /**
     * Wraps one store entity so it can be posted as a sticky EventBus event when a row is opened.
     */
    data class BsyDataEvent(val data: BysStoreInfoPageBean.BysStoreInfoEntity)

    private val rv_list: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rv_list) }
    private val refreshLayout: SmartSwipeRefreshLayout? by lazy { findViewById<SmartSwipeRefreshLayout>(R.id.refreshLayout) }
    private val rl_bar: RelativeLayout? by lazy { findViewById<RelativeLayout>(R.id.rl_bar) }
    private val title_bar: TitleBar? by lazy { findViewById<TitleBar>(R.id.title_bar) }
    private val appbar: AppBarLayout? by lazy { findViewById<AppBarLayout>(R.id.appbar) }
    private val iv_finsh: ImageView? by lazy { findViewById<ImageView>(R.id.iv_finsh) }

    private var Adapter: SuperAdapter? = null
    /**
     * Backing list shared with the adapter; a refresh clears it and every successful page appends
     * to it.
     */
    var show_list: MutableList<BysStoreInfoPageBean.BysStoreInfoEntity> = ArrayList()
    /**
     * Next page index to request: starts at 1, is reset to 1 on refresh and is advanced only when
     * the server reports more pages.
     */
    private var mPage = 1

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, BSYActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bsyactivity
    }

    override fun initView() {
        // An offset of 0 means fully expanded, so the full title_bar shows; any collapse swaps in
        // the compact rl_bar instead.
        appbar!!.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset == 0) {
                // AppBarLayout完全展开
                rl_bar!!.visibility = View.GONE
                title_bar!!.visibility = View.VISIBLE
            } else {
                rl_bar!!.visibility = View.VISIBLE
                title_bar!!.visibility = View.GONE
            }
        })

        Adapter = object : SuperAdapter(application, show_list, R.layout.item_bsy_md) {
            override fun setWidget(holder: SuperAdapter.BaseViewHolder?, position: Int) {
                val tv_name = holder!!.itemView.findViewById<TextView>(R.id.tv_name)
                val tv_time = holder!!.itemView.findViewById<TextView>(R.id.tv_time)
                val tv_add = holder!!.itemView.findViewById<TextView>(R.id.tv_add)
                tv_name.text = show_list[position].storeName
                // Rejects a startTime that is null, empty or whose string form is literally
                // "null".
                if (show_list[position].startTime.toString() != "null" && !show_list[position].startTime.isNullOrEmpty()) {
                    // Drops the last three characters of both times, e.g. "09:00:00" and
                    // "18:00:00" become "09:00 — 18:00".
                    tv_time.text = show_list[position].startTime!!.substring(
                        0,
                        show_list[position].startTime!!.length - 3
                    ) + " — " + show_list[position].endTime!!.substring(
                        0,
                        show_list[position].endTime!!.length - 3
                    )
                } else {
                    tv_time.text = "暂无营业时间"
                }

                // Joins province, city, county and detailed address with no separators; the
                // leading empty string makes the expression string concatenation.
                tv_add.text =
                    "" + show_list[position].provincName + show_list[position].cityName + show_list[position].countyName + show_list[position].detailedAddress
                holder.itemView.setOnClickListener({
                    // A null or empty token sends the user to login with the saved account and
                    // password rather than to the detail screen.
                    if (UserSession.getToken().isNullOrEmpty()) {
                        LoginActivity.start(this@BSYActivity, UserSession.getAccount(), UserSession.getPassword())
                    } else {
                        // Sticky posting keeps the event for subscribers that register later, and
                        // it is posted before the detail screen starts.
                        EventBus.getDefault().postSticky(
                            show_list[position]?.let { BsyDataEvent(it) }
                        )
                        BSY_ShopDetailActivity.start2(this@BSYActivity, show_list[position].id.toString())
                    }
                })
            }
        }
        rv_list?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = Adapter
        }

        refreshLayout?.setPrefetchDistance(35)
        rv_list?.let {
            refreshLayout?.setOnRefreshLoadMoreListener(it, this)
        }

        // The first page is fetched through this automatic refresh, since initData loads nothing.
        refreshLayout?.autoRefreshing()

        iv_finsh!!.setOnClickListener(View.OnClickListener { finish() })
    }

    override fun initData() {
    }

    override fun onRefreshing() {
        BysStoreInfoPage(true)
    }

    override fun onLoadMore() {
        BysStoreInfoPage(false)
    }

    /**
     * isRefresh true restarts from page 1 with an empty list, while false requests the current
     * mPage and appends to the list.
     */
    private fun BysStoreInfoPage(isRefresh: Boolean) {
        if (isRefresh) {
            // The list is emptied and the adapter notified before the request, so rows vanish at
            // once and the adapter never sees stale positions.
            show_list.clear()
            Adapter?.notifyDataSetChanged()
            mPage = 1
        }

        EasyHttp.post(this)
            .api(
                BysStoreInfoPageApi().apply {
                    setMayimaToken(UserSession.getToken())
                    setPageIndex(mPage)
                }
            ).request(object : HttpCallback<HttpData<BysStoreInfoPageBean?>?>(this) {
            override fun onSucceed(data: HttpData<BysStoreInfoPageBean?>?) {
                refreshLayout?.finishRefreshing()
                refreshLayout?.finishLoadingMore()
                // A response without data leaves the list and mPage unchanged, though the adapter
                // is still notified.
                if (data!!.getData() != null) {
                    show_list.addAll(data.getData()?.records!!)
                    // With pages = 3 and mPage = 1, mPage becomes 2. Once mPage reaches 3,
                    // load-more is marked finished for good.
                    if (data.getData()!!
                            .pages!! > mPage
                    ) {
                        mPage = mPage + 1

                    } else {
                        refreshLayout?.finishLoadingMoreAll()
                    }
                }
                Adapter?.notifyDataSetChanged()
            }

            // Both indicators are stopped and mPage is left as is, so the next load-more asks for
            // the same page again.
            override fun onFail(e: Exception?) {
                refreshLayout?.finishRefreshing()
                refreshLayout?.finishLoadingMore()
                toast(e?.message)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only when this activity is registered with EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
