/*
 * Shows a vertical list of OrderListBean records. Each row holds a nested RecyclerView that shows
 * the record's shoppingCartDetailsList through OrderListChildAdapter, plus an order-state label
 * and an action view. The ViewHolder saves the action view's text and background as they first
 * appear, puts them back on each bind, and then applies the styling for orderStatus.
 */
package com.raltevex.mym.ui.adapter.mine

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltevex.mym.R
import com.raltevex.mym.app.AppAdapter
import com.raltevex.mym.http.model.bean.OrderListBean

class OrderListAdapter(context: Context) :
    AppAdapter<OrderListBean.RecordsDTO>(context) {
    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager? {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        return layoutManager
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder();

    }
    internal inner class ViewHolder : AppViewHolder(R.layout.order_list_item1) {
        private var orderChildAdapter: OrderListChildAdapter? = null
        private val orderStateView: TextView? by lazy { findViewById(R.id.tv_order_state) }
        private val tv_order_event: TextView? by lazy { findViewById(R.id.tv_order_event) }
        /**
         * These lazies are first read on the first bind, before any status styling runs, so they
         * keep the text and background from the inflated layout.
         */
        private val eventDefaultText: CharSequence? by lazy { tv_order_event?.text }
        private val eventDefaultBackground: Drawable? by lazy { tv_order_event?.background }
        private val rvOrderChildList: RecyclerView? by lazy { findViewById(R.id.rv_order_item) }
        override fun onBindView(position: Int) {
            // Every bind creates a fresh child adapter and layout manager, which replace whatever
            // the holder showed for its previous row.
            orderChildAdapter = OrderListChildAdapter(this@OrderListAdapter.context)
            val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            rvOrderChildList?.layoutManager = manager

            orderChildAdapter?.setData( getItem(position).shoppingCartDetailsList)
            rvOrderChildList?.adapter = orderChildAdapter

            // Colors, text and background go back to their defaults before the switch, so a
            // recycled holder that last showed status 1 drops its white-on-red pay label.
            orderStateView?.setTextColor(resources.getColor(R.color.login_area_code_color))
            tv_order_event?.setTextColor(resources.getColor(R.color.login_area_code_color))
            tv_order_event?.text = eventDefaultText
            tv_order_event?.background = eventDefaultBackground
            // Only status 1 restyles the state and action views; 0 and 2 to 9 set only the state
            // text. Any other value leaves tv_order_state's text as it was from the holder's last
            // bind.
            when(getItem(position).orderStatus){
                0-> orderStateView?.text="已删除"
                1->{
                    orderStateView?.text="待支付"
                    orderStateView?.setTextColor(resources.getColor(R.color.product_price))
                    tv_order_event?.text="去支付..."
                    tv_order_event?.setTextColor(resources.getColor(R.color.white))
                    tv_order_event?.setBackgroundDrawable(getDrawable(R.drawable.bg_search_eadit_red))
                }
                2-> orderStateView?.text="已支付"
                3->orderStateView?.text="待发货"
                4->orderStateView?.text="已发货"
                5->orderStateView?.text="已收货"
                6->orderStateView?.text="已完成"
                7->orderStateView?.text="申请后货中"
                8->orderStateView?.text="退款中"
                9->orderStateView?.text="已退款"
            }
        }
    }
}
