/*
 * Shows the air ticket orders returned for the session token as a paged list, one page per server
 * request. initData builds an adapter over show_list and registers this activity with the
 * SmartSwipeRefreshLayout. onResume and onRefreshing request page 1, and onLoadMore requests page
 * mPage. PanheAirTicketOrderPage posts the request; on success it clears show_list for a refresh,
 * appends the returned records, advances mPage and notifies the adapter. Tapping a row opens a
 * payment or a detail screen, depending on the order status.
 */
package com.raltevex.mym.ui.activity.main.aircraft

import android.content.Context
import android.content.Intent
import android.os.Build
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
import com.raltevex.mym.http.api.PanheAirTicketOrderPageApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.MymAirTicketOrderDetailsBean
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import java.text.SimpleDateFormat

class Air_Older_ListActivity : AppActivity(), OnSmartRefreshLoadMoreListener {
    private var Adapter: SuperAdapter? = null
    /**
     * The adapter reads this same list object, so it is only cleared and appended in place, never
     * replaced.
     */
    private var show_list = mutableListOf<MymAirTicketOrderDetailsBean.MymAirTicketOrderDetailsEntity>()
    val format = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Next page to fetch on load-more. With pages = 3, a refresh loads page 1 and sets this to 2.
     * A load-more fetches 2 and sets 3. The next load-more fetches 3, and because 3 > 3 fails, it
     * calls finishLoadingMoreAll.
     */
    private var mPage = 1

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, Air_Older_ListActivity::class.java))
        }

    }

    override fun initData() {
        Adapter = object : SuperAdapter(application, show_list, R.layout.item_air_list) {
            @RequiresApi(Build.VERSION_CODES.M)
            override fun setWidget(holder: BaseViewHolder?, position: Int) {
                val tv_from_to = holder!!.itemView.findViewById<TextView>(R.id.tv_From_To)
                val tv_pay_type = holder.itemView.findViewById<TextView>(R.id.tv_pay_type)
                val tv_time = holder.itemView.findViewById<TextView>(R.id.tv_time)
                val tv_title = holder.itemView.findViewById<TextView>(R.id.tv_title)
                val bean = show_list[position]

                tv_from_to.text = bean.fromCityName + "-" + bean.toCityName

                tv_pay_type.text = bean.airOrderStatusName
                // Status 1 and status 99 each get their own colour; null and every other status
                // fall to product_tab.
                if (bean.airOrderStatus != null && bean.airOrderStatus == 1){
                    tv_pay_type.setTextColor(getColor(R.color.product_price))
                }else if (bean.airOrderStatus != null && bean.airOrderStatus == 99){
                    tv_pay_type.setTextColor(getColor(R.color.color_g666))
                }else{
                    tv_pay_type.setTextColor(getColor(R.color.product_tab))
                }
                // "yyyy-MM-dd HH:mm:ss" split into date, weekday and hour:minute parts
                val date = format.parse(bean.fromDateTime!!.split(" ")[0])
                // Both timestamps must contain a space followed by an hour:minute part, or the
                // split indexes throw. For a from time of 08:30:00 and a to time of 10:45:00, the
                // tail reads 08:30, then the literal separator, then 10:45. The date part of
                // toDateTime is dropped.
                val datetime = bean.fromDateTime!!.split(" ")[0] + " (" + AppUtils2.getWeekDayName(date) + ") " +
                        bean.fromDateTime!!.split(" ")[1].split(":")[0] + ":" + bean.fromDateTime!!.split(" ")[1].split(":")[1] + "至" +
                        bean.toDateTime!!.split(" ")[1].split(":")[0] +":" + bean.toDateTime!!.split(" ")[1].split(":")[1]

                tv_time.text = datetime

                tv_title.text = bean.airlineCompany.toString() + bean.flightNo.toString() +
                        " ｜ " + bean.fromAirportName +
                        " ｜ " + "出发"
                // Status 1 opens Air_OlderPayActivity, and null or any other status opens
                // Air_Older_DetailActivity; both get thirdOrderNumber, which must be non-null.
                holder.itemView.setOnClickListener {
                    if (bean.airOrderStatus == null || bean.airOrderStatus != 1){
                        Air_Older_DetailActivity.startWithOlderNo(this@Air_Older_ListActivity, bean.thirdOrderNumber!!,1)
                    }else{
                        Air_OlderPayActivity.startWithOlderNo(this@Air_Older_ListActivity, bean.thirdOrderNumber!!, 1)
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.rv_list)?.let {
            it.setLayoutManager(LinearLayoutManager(it.getContext()))
            it.setAdapter(Adapter)
        }
        findViewById<SmartSwipeRefreshLayout>(R.id.refresh)?.setPrefetchDistance(35)
        findViewById<RecyclerView>(R.id.rv_list)?.let {
            findViewById<SmartSwipeRefreshLayout>(R.id.refresh)?.setOnRefreshLoadMoreListener(
                it,
                this
            )
        }
    }

    private fun PanheAirTicketOrderPage(isRefresh:Boolean) {
        // A refresh always asks for page 1, but mPage itself is reset only after the response
        // succeeds.
        val page = if (isRefresh) 1 else mPage

        EasyHttp.post(this)
            .api(PanheAirTicketOrderPageApi().apply {
                setToken(UserSession.getToken())
                withPageIndex(page)
            })
            .request(object : HttpCallback<HttpData<MymAirTicketOrderDetailsBean>>(this) {
                override fun onSucceed(result: HttpData<MymAirTicketOrderDetailsBean>?) {
                    // Both indicators are stopped on every response, since the same callback
                    // serves refresh and load-more.
                    findViewById<SmartSwipeRefreshLayout>(R.id.refresh)?.let {
                        it.finishRefreshing()
                    }
                    findViewById<SmartSwipeRefreshLayout>(R.id.refresh)?.let {
                        it.finishLoadingMore()
                    }
                    // Clearing waits for a successful response, so a failed refresh leaves the old
                    // rows visible.
                    if (isRefresh){
                        show_list.clear()
                        mPage = 1
                    }
                    // With null data nothing is appended and mPage stays the same, but the adapter
                    // is still notified, so a refresh then shows an empty list.
                    if (result!!.getData() != null){
                        show_list.addAll(result.getData()?.records!!)
                        if (result.getData()!!.pages!! > mPage){
                            mPage++
                        }else{
                            findViewById<SmartSwipeRefreshLayout>(R.id.refresh)?.let {
                                it.finishLoadingMoreAll()
                            }
                        }
                    }
                    Adapter?.notifyDataSetChanged()
                }

                // show_list and mPage are left untouched, so the next load-more asks for the same
                // page again.
                override fun onFail(e: Exception?) {
                    toast(e?.message)
                    findViewById<SmartSwipeRefreshLayout>(R.id.refresh)?.let {
                        it.finishRefreshing()
                    }
                    findViewById<SmartSwipeRefreshLayout>(R.id.refresh)?.let {
                        it.finishLoadingMore()
                    }
                }
            })
    }

    override fun initView() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_air_older_list
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume brings the list up to date after returning from the pay or
        // detail screen.
        PanheAirTicketOrderPage(true)
    }

    override fun onLoadMore() {
        PanheAirTicketOrderPage(false)
    }

    override fun onRefreshing() {
        PanheAirTicketOrderPage(true)
    }
}
