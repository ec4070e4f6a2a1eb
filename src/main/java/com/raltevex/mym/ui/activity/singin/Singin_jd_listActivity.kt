/*
 * Shows a paged, pull-to-refresh list of golden-bean records, using the same row layout as the
 * integral list but the golden-bean fields. Refresh and load-more from the swipe layout both go
 * through GoldenBeanInfoPage, which posts the session token and the page index held in mPage, then
 * appends the page's records to show_list. The adapter is built over that same list and indexes it
 * in setWidget, so each change to show_list is followed by notifyDataSetChanged.
 */
package com.raltevex.mym.ui.activity.singin

import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.GoldenBeanInfoPageApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.MymIntegralDetailBean
import com.raltevex.mym.ui.adapter.SuperAdapter
import app.ids.UserSession
import app.util2.AppUtils2
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

class Singin_jd_listActivity : AppActivity() , OnSmartRefreshLoadMoreListener {
    /**
     * Backing list shared with the adapter; only cleared or appended to, never reassigned, so both
     * keep seeing the same data.
     */
    private var show_list : MutableList<MymIntegralDetailBean.MymIntegralDeta> = ArrayList();
    private var Adapter : SuperAdapter? = null
    /**
     * Page to fetch next; reset to 1 by a refresh and raised only when the server reports more
     * pages.
     */
    private var mPage = 1;

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, Singin_jd_listActivity::class.java)
            context.startActivity(intent)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_singin_jd_list;
    }

    override fun initView() {
        findViewById<SmartSwipeRefreshLayout?>(R.id.refresh)?.setPrefetchDistance(35)
        findViewById<RecyclerView?>(R.id.rv_list)?.let {
            findViewById<SmartSwipeRefreshLayout?>(R.id.refresh)?.setOnRefreshLoadMoreListener(it,this)
        }

    }

    override fun initData() {
        Adapter = object : SuperAdapter(getApplication(), show_list, R.layout.item_singin_point_list) {
            // Needed because getColor(int) on a Context exists from API 23.
            @RequiresApi(Build.VERSION_CODES.M)
            override fun setWidget(holder: BaseViewHolder?, position: Int) {
                val tv_content: TextView = holder?.itemView!!.findViewById(R.id.tv_content)
                val tv_Time: TextView = holder?.itemView!!.findViewById(R.id.tv_Time)
                val tv_point: TextView = holder?.itemView!!.findViewById(R.id.tv_point)
                val deta: MymIntegralDetailBean.MymIntegralDeta = show_list.get(position)
                tv_content.text = deta.goldenBeanBody
                tv_Time.text = deta.createTime
                // A status of 1 is treated as a deduction, with a minus sign and muted color; any
                // other value is shown as a gain in the price color.
                if (deta.goldenBeanStatus == 1) {
                    tv_point.text = "-" + AppUtils2.trimTrailingZeros(deta.goldenBeanValue) + "金豆"
                    tv_point.setTextColor(getColor(R.color.color_3333));
                } else {
                    tv_point.text = "+" + AppUtils2.trimTrailingZeros(deta.goldenBeanValue) + "金豆"
                    tv_point.setTextColor(getColor(R.color.product_price));
                }
            }
        }

        findViewById<RecyclerView>(R.id.rv_list)?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = Adapter
        }

        // The initial fetch is a refresh, which clears the list and sets page 1.
        GoldenBeanInfoPage(true);
    }

    private fun GoldenBeanInfoPage(isRefresh: Boolean){
        // Clearing and notifying before the request means the adapter never shows stale rows from
        // an earlier page set.
        if (isRefresh) {
            show_list.clear()
            Adapter?.notifyDataSetChanged()
            mPage = 1;
        }
        EasyHttp.post(this)
                .api(GoldenBeanInfoPageApi().apply {
                        setToken(UserSession.getToken())
                        setPageIndex(mPage)
                })
                .request(object : HttpCallback<HttpData<MymIntegralDetailBean?>>(this) {
                    override fun onSucceed(data: HttpData<MymIntegralDetailBean?>?) {
                        // Stops both indicators because this callback handles both refresh and
                        // load-more requests.
                        findViewById<SmartSwipeRefreshLayout>(R.id.refresh)?.finishRefreshing()
                        findViewById<SmartSwipeRefreshLayout>(R.id.refresh)?.finishLoadingMore()
                        if (data!!.getData() != null) {
                            show_list.addAll(data.getData()?.records!!)
                            // Example: with pages = 2, loading page 1 moves mPage to 2; loading
                            // page 2 then hits the else branch and disables further load-more.
                            if (data.getData()!!.pages!! > mPage) {
                                mPage++;
                            } else {
                                findViewById<SmartSwipeRefreshLayout>(R.id.refresh)?.finishLoadingMoreAll()
                            }
                        }
                        // Called even without data so the view stays in sync with show_list.
                        Adapter?.notifyDataSetChanged()
                    }
                    // A failed request keeps the list and mPage as they were, so the next
                    // load-more retries the same page.
                    override fun onFail(e: Exception?) {
                        toast(e?.message)
                        findViewById<SmartSwipeRefreshLayout>(R.id.refresh)?.finishRefreshing()
                        findViewById<SmartSwipeRefreshLayout>(R.id.refresh)?.finishLoadingMore()
                    }
                })
    }

    override fun onLoadMore() {
        GoldenBeanInfoPage(false)
    }

    override fun onRefreshing() {
        GoldenBeanInfoPage(true)
    }

    override fun onResume() {
        super.onResume()
    }
}
