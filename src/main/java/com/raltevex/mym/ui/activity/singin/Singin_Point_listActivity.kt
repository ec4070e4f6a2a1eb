/*
 * Shows a paged, pull-to-refresh list of integral records, one row per record with its body text,
 * time and a signed value. The swipe layout calls back into onRefreshing and onLoadMore, and both
 * hand off to IntegralRewardsInfoPage, which posts the current page index with the session token
 * and appends the returned records to show_list. The adapter holds that same list and reads it in
 * setWidget, so every change to show_list has to be followed by notifyDataSetChanged. mPage
 * carries the next page to request between calls and goes back to 1 on refresh.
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
import com.raltevex.mym.http.api.IntegralRewardsInfoPageApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.MymIntegralDetailBean
import com.raltevex.mym.ui.adapter.SuperAdapter
import app.ids.UserSession
import app.util2.AppUtils2
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

class Singin_Point_listActivity : AppActivity() ,OnSmartRefreshLoadMoreListener {
    /**
     * Shared backing list: handed to the adapter and also read directly in setWidget, so it is
     * only cleared or appended to, never reassigned.
     */
    private var show_list : MutableList<MymIntegralDetailBean.MymIntegralDeta> = ArrayList();
    private var Adapter : SuperAdapter? = null
    /**
     * Next page index to request; starts at 1 and only advances after a successful response
     * reports more pages.
     */
    private var mPage = 1;

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, Singin_Point_listActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_singin_point_list;
    }

    override fun initView() {
        findViewById<SmartSwipeRefreshLayout?>(R.id.refresh)?.setPrefetchDistance(35)
        // The listener is attached only when both the list and the swipe layout are found in the
        // inflated layout.
        findViewById<RecyclerView?>(R.id.rv_list)?.let {
            findViewById<SmartSwipeRefreshLayout?>(R.id.refresh)?.setOnRefreshLoadMoreListener(it,this)
        }
    }

    override fun initData() {
        Adapter = object : SuperAdapter(getApplication(), show_list, R.layout.item_singin_point_list) {
            // getColor(int) on a Context needs API 23, hence the annotation on the row binder.
            @RequiresApi(Build.VERSION_CODES.M)
            override fun setWidget(holder: BaseViewHolder?, position: Int) {
                val tv_content: TextView = holder?.itemView!!.findViewById(R.id.tv_content)
                val tv_Time: TextView = holder?.itemView!!.findViewById(R.id.tv_Time)
                val tv_point: TextView = holder?.itemView!!.findViewById(R.id.tv_point)
                val deta: MymIntegralDetailBean.MymIntegralDeta = show_list.get(position)
                tv_content.text = deta.integralBody
                tv_Time.text = deta.createTime
                // Status 1 is shown with a minus sign and the muted color; every other status
                // value gets a plus sign and the price color.
                if (deta.integralStatus == 1) {
                    tv_point.text = "-" + AppUtils2.trimTrailingZeros(deta.integralValue) + "积分"
                    tv_point.setTextColor(getColor(R.color.color_3333));
                } else {
                    tv_point.text = "+" + AppUtils2.trimTrailingZeros(deta.integralValue) + "积分"
                    tv_point.setTextColor(getColor(R.color.product_price));
                }
            }
        }

        findViewById<RecyclerView>(R.id.rv_list)?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = Adapter
        }
        // The first load goes through the refresh path, so it starts at page 1 with an empty list.
        IntegralRewardsInfoPage(true);
    }

    private fun IntegralRewardsInfoPage(isRefresh: Boolean) {
        // A refresh empties the list and notifies the adapter before the request, so the old rows
        // disappear right away rather than when the response arrives.
        if (isRefresh) {
            show_list.clear()
            Adapter?.notifyDataSetChanged()
            mPage = 1;
        }
        EasyHttp.post(this)
                .api(IntegralRewardsInfoPageApi().apply {
                        setToken(UserSession.getToken())
                        setPageIndex(mPage)
                })
                .request(object : HttpCallback<HttpData<MymIntegralDetailBean?>>(this) {
                    override fun onSucceed(data: HttpData<MymIntegralDetailBean?>?) {
                        // Both indicators are stopped whichever gesture started the request,
                        // because one callback serves refresh and load-more.
                        findViewById<SmartSwipeRefreshLayout>(R.id.refresh)?.finishRefreshing()
                        findViewById<SmartSwipeRefreshLayout>(R.id.refresh)?.finishLoadingMore()
                        if (data!!.getData() != null) {
                            show_list.addAll(data.getData()?.records!!)
                            // Example: pages = 3 and page 1 just loaded, so mPage becomes 2 for
                            // the next load-more; once page 3 loads, 3 is not greater than 3,
                            // loading is marked finished and mPage stays 3.
                            if (data.getData()!!.pages!! > mPage) {
                                mPage++;
                            } else {
                                findViewById<SmartSwipeRefreshLayout>(R.id.refresh)?.finishLoadingMoreAll()
                            }
                        }
                        // Runs even when the response carries no data, so the rows always match
                        // show_list.
                        Adapter?.notifyDataSetChanged()
                    }
                    // On failure the list and mPage are left unchanged, so a later load-more asks
                    // for the same page again.
                    override fun onFail(e: Exception?) {
                        toast(e?.message)
                        findViewById<SmartSwipeRefreshLayout>(R.id.refresh)?.finishRefreshing()
                        findViewById<SmartSwipeRefreshLayout>(R.id.refresh)?.finishLoadingMore()
                    }
                })
    }

    override fun onLoadMore() {
        IntegralRewardsInfoPage(false)
    }

    override fun onRefreshing() {
        IntegralRewardsInfoPage(true)
    }

    override fun onResume() {
        super.onResume()
    }
}
