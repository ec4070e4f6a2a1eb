/*
 * Shows the signed-in user's orders in a paged, pull-to-refresh list that is filtered by one order
 * type. Data setup first fetches the available order types. The first type becomes the current
 * filter, and then page 1 of orders loads. Picking another type in the drop-down panel resets
 * paging and reloads. Rows are bound from mOrderList, which getOrderList clears on refresh and
 * extends on each successful page, while mPage holds the next page to request. A shipped row's
 * button posts status 5 and patches that row in place; other taps post a sticky EventBus event and
 * open a detail screen.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.UserSession
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.kongzue.dialogx.util.TextInfo
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.AppOrderTypeInfoListApi
import com.raltevex.mym.http.api.OrderListApi
import com.raltevex.mym.http.api.OrderStatusApi
import com.raltevex.mym.http.api.SearchOrderInfoEntity
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.MymOrderTypeBean
import com.raltevex.mym.http.model.bean.OrderListBean
import com.raltevex.mym.ui.activity.main.PrivilegeDetailActivity
import com.raltevex.mym.ui.activity.main.PrivilegeOrderDetailActivity
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.raltevex.mym.ui.adapter.mine.OrderListChildAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the refresh layout's OnSmartRefreshLoadMoreListener, so pull-down calls onRefreshing and
 * scrolling near the end calls onLoadMore, both of which go through getOrderList.
 */
class MyOrderListActivity : AppActivity(), OnSmartRefreshLoadMoreListener {
    private val rvOrderList: RecyclerView? by lazy {
        findViewById(R.id.rv_my_order)
    }

    private val refreshLayout by lazy {
        findViewById<SmartSwipeRefreshLayout?>(R.id.refreshLayout)
    }

    private val tv_finsh: TextView? by lazy {
        findViewById<TextView>(R.id.tv_finsh)
    }

    private val tv_type: TextView? by lazy {
        findViewById<TextView>(R.id.tv_type)
    }
    /**
     * Panel that holds rv_list_type; tv_type toggles it, and tapping the panel itself or picking a
     * type hides it.
     */
    private val rl_type: RelativeLayout? by lazy {
        findViewById<RelativeLayout>(R.id.rl_type)
    }
    private val rv_list_type: RecyclerView? by lazy {
        findViewById(R.id.rv_list_type)
    }

    /**
     * Shared between getOrderList and the row adapter; the code only changes it in place with
     * clear and addAll, then notifies Adapter.
     */
    private var mOrderList: MutableList<OrderListBean.RecordsDTO> = ArrayList()
    /**
     * One-based index of the page to request next; reset to 1 on refresh and advanced only when
     * the server reports more pages.
     */
    private var mPage = 1
    /**
     * orderTypeValue of the selected type, sent as the order type filter; it stays 0 until the
     * type list has loaded.
     */
    private var integralType = 0
    var textInfo: TextInfo = TextInfo()
    private var Adapter: SuperAdapter? = null
    private var Adapter_type: SuperAdapter? = null

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyOrderListActivity::class.java))
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Carries the order number to OrderDetailActivity, posted as sticky just before that screen
     * starts.
     */
    data class OrderNumberEvent(val number: String)
    /**
     * Any received instance triggers a full refresh; the upData value is not read here.
     */
    data class OrderListUpDataEvent(val upData: Boolean)

    /**
     * Being sticky, an event posted before this activity registers is delivered at registration,
     * so the list also refreshes then.
     */
    @Subscribe(sticky = true)
    fun OrderListUpDataEvent(event: OrderListUpDataEvent) {
        getOrderList(true)
    }


    var type_list: MutableList<MymOrderTypeBean> = mutableListOf()
    /**
     * Loads the order types into type_list, which Adapter_type shows in the drop-down panel.
     */
    private fun AppOrderTypeInfoList() {
        EasyHttp.get(this@MyOrderListActivity)
            .api(AppOrderTypeInfoListApi().setToken(UserSession.token))
            .request(object : HttpCallback<HttpData<List<MymOrderTypeBean>?>?>(this@MyOrderListActivity) {
                override fun onSucceed(result: HttpData<List<MymOrderTypeBean>?>?) {
                    type_list.clear()
                    type_list.addAll(result?.data!!)
                    // The first type becomes both the label and the filter; Adapter_type
                    // highlights the row whose name equals this label text.
                    tv_type!!.text = type_list!![0].orderTypeName
                    integralType = type_list!![0].orderTypeValue!!
                    // Orders are requested only after the types succeed, so the first page uses a
                    // real type value rather than the initial 0.
                    getOrderList(true)
                }

                // On failure no order request is made, so the spinners are stopped here and the
                // error is shown.
                override fun onFail(exception: Exception?) {
                    super.onFail(exception)
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    toast(exception?.message)
                }
            })
    }

    /**
     * Marks an order as received by posting status 5, then updates the local row instead of
     * reloading the whole list.
     */
    private fun SetOrderStatus(orderNumber: String, position: Int) {
        EasyHttp.post(this)
            .api(OrderStatusApi().setToken(UserSession.token).setOrderNumber(orderNumber).setOrderStatus(5))
            .request(object : HttpCallback<HttpData<OrderListBean.RecordsDTO?>?>(this) {
                override fun onSucceed(data: HttpData<OrderListBean.RecordsDTO?>?) {
                    super.onSucceed(data)
                    toast(data?.msg)
                    // position is the adapter index captured when the row was bound; only that row
                    // is rebound.
                    mOrderList[position].orderStatus=5
                    Adapter!!.notifyItemChanged(position)

                }

                override fun onFail(exception: Exception?) {
                    super.onFail(exception)
                    toast(exception?.message)
                }
            })
    }

    /**
     * With isRefresh true it starts over from page 1 on an empty list; with false it appends the
     * page in mPage.
     */
    private fun getOrderList(isRefresh: Boolean) {
        if (isRefresh) {
            mPage = 1
            mOrderList.clear()
            // Notifying before the request makes the emptied list show while the response is
            // pending.
            Adapter?.notifyDataSetChanged()
        }
        val searchOrderInfo = SearchOrderInfoEntity()
        searchOrderInfo.orderStatus = ""

    EasyHttp.post(this@MyOrderListActivity).api(
        OrderListApi().setToken(UserSession.token).setOrderType(integralType)
            .setPageIndex(mPage).setSearchOrderInfo(searchOrderInfo)
    )
        .request(object : HttpCallback<HttpData<OrderListBean?>?>(this@MyOrderListActivity) {
            override fun onSucceed(data: HttpData<OrderListBean?>?) {

                refreshLayout?.finishRefreshing()
                refreshLayout?.finishLoadingMore()
                val bean: OrderListBean = data?.data!!

                mOrderList.addAll(bean.records as MutableList<OrderListBean.RecordsDTO>)

                // Example: pages = 3. After page 1, mPage becomes 2; after page 2 it becomes 3.
                // Once page 3 arrives, 3 > 3 is false, so load-more is switched off and mPage
                // stays 3.
                if (bean.pages!! > mPage) {
                    mPage++
                } else {
                    refreshLayout?.finishLoadingMoreAll()
                }
                Adapter?.notifyDataSetChanged()
            }

            override fun onFail(exception: Exception?) {

                super.onFail(exception)
                refreshLayout?.finishRefreshing()
                refreshLayout?.finishLoadingMore()
                toast(exception?.message)

            }
        })
}

/**
 * The isRegistered check keeps a repeat call from registering twice; onDestroy undoes it with the
 * same check.
 */
override fun initView() {

    if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this)
    }

    textInfo.setGravity(Gravity.CENTER)
        .setFontSize(12)


}

override fun initData() {
    AppOrderTypeInfoList()
    // Binds each type name, colours the entry that matches tv_type's current text and alternates
    // row backgrounds: 0 gets background and 1 gets white.
    Adapter_type = object : SuperAdapter(this@MyOrderListActivity.getApplication(), type_list, R.layout.item_type) {
        override fun setWidget(holder: BaseViewHolder?, position: Int) {
            val tv_type_name =
                holder!!.itemView.findViewById<TextView>(R.id.tv_type_name)
            tv_type_name.text = type_list!![position].orderTypeName
            if (type_list!![position].orderTypeName!!.equals(tv_type!!.text)) {
                tv_type_name.setTextColor(resources.getColor(R.color.product_tab))
            } else {
                tv_type_name.setTextColor(resources.getColor(R.color.common_text_color))
            }
            if (position % 2 != 0) {
                tv_type_name.setBackgroundResource(R.color.white)
            } else {
                tv_type_name.setBackgroundResource(R.color.background)
            }

            // Choosing a type closes the panel, updates the label and filter, and reloads from
            // page 1.
            holder.itemView.setOnClickListener(View.OnClickListener { v: View? ->
                rl_type!!.visibility = View.GONE
                tv_type!!.text = type_list!![position].orderTypeName
                integralType = type_list!![position].orderTypeValue!!
                getOrderList(true)

            })
        }
    }


    rv_list_type?.run {
        layoutManager = LinearLayoutManager(context)
        adapter = Adapter_type
    }

    // Order row binder; every bind makes a fresh layout manager and OrderListChildAdapter for the
    // row's nested item list.
    Adapter = object : SuperAdapter(this@MyOrderListActivity.getApplication(), mOrderList, R.layout.order_list_item1) {
        override fun setWidget(holder: BaseViewHolder?, position: Int) {
            val tv_order_state =
                holder!!.itemView.findViewById<TextView>(R.id.tv_order_state)
            val tv_order_event =
                holder!!.itemView.findViewById<TextView>(R.id.tv_order_event)
            val rv_order_item =
                holder!!.itemView.findViewById<RecyclerView>(R.id.rv_order_item)
            val rl_item =
                holder!!.itemView.findViewById<RelativeLayout>(R.id.rl_item)
            var manager = LinearLayoutManager(this@MyOrderListActivity.context, RecyclerView.VERTICAL, false)
            rv_order_item?.run {
                layoutManager = manager
            }
            val adapter = OrderListChildAdapter(this@MyOrderListActivity.context)
            adapter.setData(mOrderList[position].shoppingCartDetailsList)
            rv_order_item?.adapter = adapter
            // Defaults are reapplied on every bind because rows are recycled; only statuses 1 and
            // 4 override the colours, text and background.
            tv_order_state?.setTextColor(resources.getColor(R.color.login_area_code_color))
            tv_order_event?.setTextColor(resources.getColor(R.color.login_area_code_color))
            tv_order_event?.setBackgroundDrawable(getDrawable(R.drawable.bg_search_eadit))
            tv_order_event?.text = "查看订单"
            when (mOrderList[position].orderStatus) {
                0 -> {
                    tv_order_state?.text = "已删除"
                }
                1 -> {
                    tv_order_state?.text = "待支付"
                    tv_order_state?.setTextColor(resources.getColor(R.color.product_price))
                    tv_order_event?.text = "去支付"
                    tv_order_event?.setTextColor(resources.getColor(R.color.white))
                    tv_order_event?.setBackgroundDrawable(getDrawable(R.drawable.bg_search_eadit_red))
                }
                2 -> {
                    tv_order_state?.text = "已支付"
                }
                3 -> {
                    tv_order_state?.text = "待发货"
                }
                4 -> {
                    tv_order_state?.text = "已发货"
                    tv_order_state?.setTextColor(resources.getColor(R.color.product_tab))
                    tv_order_event?.text = "确认收货"
                    tv_order_event?.setTextColor(resources.getColor(R.color.white))
                    tv_order_event?.setBackgroundDrawable(getDrawable(R.drawable.bg_search_eadit_blue))
                }
                5 -> {
                    tv_order_state?.text = "已收货"
                }
                6 -> {
                    tv_order_state?.text = "已完成"
                }
                7 -> {
                    tv_order_state?.text = "申请后货中"
                }
                8 -> {
                    tv_order_state?.text = "退款中"
                }
                9 -> {
                    tv_order_state?.text = "已退款"
                }
                10 -> {
                    tv_order_state?.text = "已取消"
                }
            }
            // Shipped orders are confirmed as received; all others open their detail page
            tv_order_event.setOnClickListener(View.OnClickListener { v: View? ->
                if (mOrderList[position].orderStatus==4){
                    SetOrderStatus(mOrderList[position].orderNumber!!,position)
                }else{
                    if (mOrderList[position].orderType == 2){
                        // For orderType 2 the whole record is posted sticky for the privilege
                        // detail screen.
                        EventBus.getDefault().postSticky(PrivilegeDetailActivity.PrivilegeOrderDetailEvent(mOrderList[position]))
                        PrivilegeOrderDetailActivity.start(this@MyOrderListActivity)
                    }else{
                        // For other orders the detail screen opens only when the order has cart
                        // items, and the event carries just the order number.
                        if (!mOrderList[position].shoppingCartDetailsList.isNullOrEmpty()) {
                            EventBus.getDefault().postSticky(mOrderList[position].orderNumber?.let { OrderNumberEvent(it) })
                            OrderDetailActivity.start(this@MyOrderListActivity)
                        }
                    }
                }
            })

            // A tap on the row body navigates like the button but never changes the status, even
            // for shipped orders.
            rl_item.setOnClickListener {
                if (mOrderList[position].orderType == 2){
                    EventBus.getDefault().postSticky(PrivilegeDetailActivity.PrivilegeOrderDetailEvent(mOrderList[position]))
                    PrivilegeOrderDetailActivity.start(this@MyOrderListActivity)
                }else{
                    if (!mOrderList[position].shoppingCartDetailsList.isNullOrEmpty()) {
                        EventBus.getDefault().postSticky(mOrderList[position].orderNumber?.let { OrderNumberEvent(it) })
                        OrderDetailActivity.start(this@MyOrderListActivity)
                    }
                }

            }
        }

    }


    rvOrderList?.run {
        layoutManager = LinearLayoutManager(context)
        adapter = Adapter
    }

    refreshLayout?.setPrefetchDistance(35)
    // The listener is attached only when the order list view was found, because the layout needs
    // that view as its target.
    rvOrderList?.let { refreshLayout?.setOnRefreshLoadMoreListener(it, this@MyOrderListActivity) }


    setOnClickListener(
        tv_type,
        tv_finsh,
        rl_type
    )
}

override fun getLayoutId(): Int {
    return R.layout.activity_my_order_list
}

@SingleClick
override fun onClick(view: View) {
    when (view) {
        tv_finsh -> {
            finish()
        }
        tv_type -> {
            // Toggles the panel; on opening, the type adapter is refreshed so the highlight
            // matches the current label.
            if (rl_type!!.visibility == View.VISIBLE) {
                rl_type!!.visibility = View.GONE
            } else if (rl_type!!.visibility == View.GONE) {
                rl_type!!.visibility = View.VISIBLE
                Adapter_type!!.notifyDataSetChanged()
            }
        }
        // A tap on the panel area outside the type list closes it.
        rl_type -> {
            rl_type!!.visibility = View.GONE
        }
    }

}

/**
 * Pull-down refresh restarts from page 1 with the current type filter.
 */
override fun onRefreshing() {
    getOrderList(true)
}

/**
 * Load-more requests page mPage, which the last successful response already advanced.
 */
override fun onLoadMore() {
    getOrderList(false)
}

override fun onResume() {
    super.onResume()
}
}
