/*
 * Shows a paged list of the user's integral application records in a RecyclerView inside a
 * SmartSwipeRefreshLayout, loading 20 records per page from JDIntegralApplyPageApi. initView
 * builds the adapter over show_list, registers with EventBus and starts an automatic refresh. The
 * layout then calls onRefreshing or onLoadMore, and both go through JDIntegralApplyPage, which
 * appends the fetched records to show_list and advances mPage. Tapping a row posts its record as a
 * sticky DataEvent before the detail screen opens, and a received up_DataEvent reloads from page
 * one.
 */
package com.raltevex.mym.ui.activity.main

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ids.UserSession

import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.JDIntegralApplyPageApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.JDIntegralApplyPageBean
import com.raltevex.mym.ui.adapter.SuperAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

class JDDog_sljf_listActivity: AppActivity(), OnSmartRefreshLoadMoreListener {
    private val rv_list: RecyclerView? by lazy{
        findViewById(R.id.rv_list) as RecyclerView?
    }
    private val refreshLayout: SmartSwipeRefreshLayout? by lazy {
        findViewById(R.id.refreshLayout) as SmartSwipeRefreshLayout?
    }
    private var Adapter: SuperAdapter? = null
    /**
     * The adapter is given this same list instance, so it is changed in place and each change is
     * followed by notifyDataSetChanged rather than a replacement.
     */
    var show_list: MutableList<JDIntegralApplyPageBean.JDIntegralApplyEntity> = mutableListOf()
    /**
     * Next page to request: it starts at 1 and only advances after a successful response that
     * reports more pages.
     */
    private var mPage = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_jddog_sljf_list
    }

    override fun initData() {

    }

    /**
     * A refresh resets to page 1 and empties the list before the request, so the new first page
     * does not land after stale rows.
     */
    private fun JDIntegralApplyPage(isRefresh: Boolean){
        if(isRefresh){
            mPage = 1
            show_list.clear()
            Adapter?.notifyDataSetChanged()
        }
        EasyHttp.post(this)
            .api(
                JDIntegralApplyPageApi().apply {
                    this.setToken(UserSession.getToken())
                    this.setPageSize(20)
                    this.setPageIndex(mPage)
                }
            )
            .request(object : HttpCallback<HttpData<JDIntegralApplyPageBean>>(this) {
                override fun onSucceed(bean: HttpData<JDIntegralApplyPageBean>?) {
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    // Records are always appended, so a refresh depends on the clear done before
                    // the request.
                    show_list.addAll(bean?.data!!.records!!)
                    // Example: with pages = 3 and mPage = 1, mPage becomes 2 for the next
                    // load-more. Once mPage reaches 3 the check fails and further loading is
                    // closed off.
                    if(bean!!.data!!.pages!! > mPage){
                        mPage ++
                    }else{
                        refreshLayout?.finishLoadingMoreAll()
                    }
                    Adapter?.notifyDataSetChanged()
                }

                // Both indicators are stopped even on failure. mPage is left unchanged, so the
                // next attempt asks for the same page again.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                }
            })
    }
    /**
     * 申请集分事件
     */
    data class DataEvent(val data: JDIntegralApplyPageBean.JDIntegralApplyEntity)
    /**
     * Context.getColor(int) is available only from API 23, which is why the method carries this
     * annotation.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {
        /**
         * The guard stops a repeated initView from registering twice, and onDestroy unregisters
         * with the same check.
         */
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        Adapter = object : SuperAdapter(
            application,
            show_list,
            R.layout.item_jddog_sljf_list
        ) {
            override fun setWidget(
                holder: BaseViewHolder?,
                position: Int
            ) {
                val tv_order_number: TextView = holder!!.itemView.findViewById(R.id.tv_order_number)
                val tv_time: TextView = holder.itemView.findViewById(R.id.tv_time)
                val tv_type: TextView = holder.itemView.findViewById(R.id.tv_type)
                tv_order_number.text = show_list[position].jdOrderNumber
                tv_time.text = show_list[position].createTime
                // Each applyState from 0 to 5 picks a label and a text color. Any other value
                // leaves the recycled row with its previous text and color.
                if(show_list[position].applyState == 0){
                    tv_type.text = "\u5df2\u7533\u8bf7"
                    tv_type.setTextColor(getColor(R.color.product_tab))
                }else if(show_list[position].applyState == 1){
                    tv_type.text = "\u5ba1\u6838\u4e2d"
                    tv_type.setTextColor(getColor(R.color.product_tab))
                }else if(show_list[position].applyState == 2){
                    tv_type.text = "\u5ba1\u6838\u672a\u901a\u8fc7"
                    tv_type.setTextColor(getColor(R.color.color_3333))
                }else if(show_list[position].applyState == 3){
                    tv_type.text = "\u5ba1\u6838\u901a\u8fc7"
                    tv_type.setTextColor(getColor(R.color.product_price))
                }else if(show_list[position].applyState == 4){
                    tv_type.text = "\u53d1\u653e\u79ef\u5206\u4e2d"
                    tv_type.setTextColor(getColor(R.color.product_price))
                }else if(show_list[position].applyState == 5){
                    tv_type.text = "\u5df2\u53d1\u653e\u79ef\u5206"
                    tv_type.setTextColor(getColor(R.color.product_price))
                }
                holder.itemView.setOnClickListener {
                    // The event is posted sticky so the detail activity can still receive the
                    // record after it starts and registers.
                    EventBus.getDefault().postSticky(show_list[position]?.let { DataEvent(it) })
                    JDDog_sljf_detailActivity.start(this@JDDog_sljf_listActivity)
                }
            }
        }
        if(rv_list != null){
            rv_list!!.layoutManager = LinearLayoutManager(rv_list!!.context)
            rv_list!!.adapter = Adapter
        }
        if(refreshLayout != null) refreshLayout!!.setPrefetchDistance(35)
        /**
         * The listener needs the RecyclerView, so it is only attached when that view was found.
         */
        if (rv_list != null) refreshLayout?.setOnRefreshLoadMoreListener(
            rv_list!!,
            this
        )
        /**
         * This triggers the first load through onRefreshing, since initData does nothing.
         */
        refreshLayout?.autoRefreshing()
    }

    override fun onDestroy() {
        super.onDestroy()
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 刷新
     */
    override fun onRefreshing() {
        JDIntegralApplyPage(true)
    }

    /**
     * 加载更多
     */
    override fun onLoadMore() {
        JDIntegralApplyPage(false)
    }

    override fun onRightClick(view: View) {
        JDDog_Add_sljfActivity.start(this)
    }

    data class up_DataEvent(val data: Boolean)
    /**
     * The Boolean payload is ignored: any delivery reloads from page one.
     */
    @Subscribe
    fun up_DataEvent(bean : up_DataEvent){
        JDIntegralApplyPage(true)
    }

    companion object {

        /**
         * Opens the list with no extras, because the screen fetches its own data.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, JDDog_sljf_listActivity::class.java))
        }
    }
}
