/*
 * Shows a paged list of records from GoldenBeanPotInfoPageApi in a RecyclerView, with
 * pull-to-refresh and load-more supplied by SmartSwipeRefreshLayout. initView hooks the refresh
 * layout to the list with this activity as listener, and initData builds the adapter over
 * show_list and requests the first page. GoldenBeanInfoPage is the single fetch path: a refresh
 * clears show_list and resets mPage to 1, a load-more keeps both, and on success records are
 * appended and mPage advances while pages remain. show_list is shared by the adapter and the
 * callbacks, so each change must be followed by notifyDataSetChanged.
 */
package com.raltevex.mym.ui.activity.singin

import android.content.Context
import android.content.Intent
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ids.UserSession
import app.util2.AppUtils2

import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.GoldenBeanPotInfoPageApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.MymIntegralDetailBean
import com.raltevex.mym.ui.adapter.SuperAdapter

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

class Singin_jdg_listActivity : AppActivity(),OnSmartRefreshLoadMoreListener {

    companion object{
        /**
         * Starts the screen from any Context without passing extras.
         */
        fun start(context: Context){
            context.startActivity(Intent(context,Singin_jdg_listActivity::class.java))
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_singin_jd_list
    }

    override fun initView() {
        setTitle("金豆罐明细")

        findViewById<SmartSwipeRefreshLayout>(R.id.refresh)?.setPrefetchDistance(35)
        findViewById<RecyclerView>(R.id.rv_list)?.let {
            // The listener is registered only when the RecyclerView exists, and this layout then
            // triggers onRefreshing and onLoadMore.
            findViewById<SmartSwipeRefreshLayout>(R.id.refresh)?.setOnRefreshLoadMoreListener(it,this)
        }
    }
    private var Adapter: SuperAdapter? = null
    private var show_list: MutableList<MymIntegralDetailBean.MymIntegralDeta> = mutableListOf()
    /**
     * Index of the next page to request; it starts at 1, is reset only by a refresh and grows only
     * in onSucceed.
     */
    private var mPage = 1
    override fun initData() {
        Adapter =
            object : SuperAdapter(getApplication(), show_list, R.layout.item_singin_point_list) {
                @RequiresApi(23)
                override fun setWidget(holder: BaseViewHolder?, position: Int) {
                    holder!!
                    val tv_tips: TextView = holder.itemView.findViewById(R.id.tv_tips)
                    val tv_Time: TextView = holder.itemView.findViewById(R.id.tv_Time)
                    val tv_point: TextView = holder.itemView.findViewById(R.id.tv_point)
                    // Reads show_list directly, the same list passed to the adapter, so the row
                    // shown always matches that list's current contents.
                    val info_ = show_list[position]

                    tv_tips.setText(info_.goldenBeanPotBody)
                    tv_Time.setText(info_.createTime)
                    // A status of exactly 1 gives a minus sign in color_3333; null or any other
                    // status gives a plus sign in product_price.
                    if (info_.goldenBeanPotStatus.let { goldenBeanPotStatus ->
                            if (goldenBeanPotStatus != null) {
                                goldenBeanPotStatus == 1
                            }else false
                        }) {
                        tv_point.setText("-" + AppUtils2.trimTrailingZeros(info_.goldenBeanPotValue) + "金豆")
                        tv_point.setTextColor(getColor(R.color.color_3333))
                    }else{
                        tv_point.setText("+" + AppUtils2.trimTrailingZeros(info_.goldenBeanPotValue) + "金豆")
                        tv_point.setTextColor(getColor(R.color.product_price))
                    }

                }

            }
        findViewById<RecyclerView>(R.id.rv_list)?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = Adapter
        }


        GoldenBeanInfoPage(true)
    }

    private fun GoldenBeanInfoPage(isTip: Boolean) {
        if (isTip) {//刷新
            // Emptying the list and notifying before the request keeps old rows from staying on
            // screen while page 1 loads.
            show_list.clear()
            Adapter?.notifyDataSetChanged()
            mPage = 1
        }

        EasyHttp.post(this)
            .api(GoldenBeanPotInfoPageApi().apply {
                setMayimaToken(UserSession.token)
                setPageIndex(mPage)
            })
            .request(object : HttpCallback<HttpData<MymIntegralDetailBean>>(this) {

                override fun onSucceed(result: HttpData<MymIntegralDetailBean>?) {

                    // Both finish calls run on every success, whichever gesture started the
                    // request.
                    findViewById<SmartSwipeRefreshLayout>(R.id.refresh)?.finishRefreshing()
                    findViewById<SmartSwipeRefreshLayout>(R.id.refresh)?.finishLoadingMore()
                    result!!.data?.let {
                        show_list.addAll(it.records!!)
                        // With pages = 3, a success at mPage 1 moves it to 2; at mPage 3 the
                        // layout is told no more pages exist. When data is null, mPage stays
                        // unchanged and load-more is not closed.
                        if (it.pages!! > mPage) {
                            mPage += 1
                        } else findViewById<SmartSwipeRefreshLayout>(R.id.refresh)?.finishLoadingMoreAll()
                    }
                    Adapter?.notifyDataSetChanged()
                }

                // mPage and show_list are left as they were, so the next load-more asks for the
                // same page again.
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
