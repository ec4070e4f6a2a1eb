/*
 * Lists points records in a vertical RecyclerView, one mine_points_item row per
 * IntegralInfoBean.RecordsDTO. Each ViewHolder finds its five TextViews lazily, once per holder,
 * and reuses them across rebinds. onBindView fills in the signed amount, the source label, the
 * body text and the creation time from getItem(position), and hides the detail view.
 */
package com.raltevex.mym.ui.adapter.mine

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltevex.mym.R
import com.raltevex.mym.app.AppAdapter
import com.raltevex.mym.http.model.bean.IntegralInfoBean

class MinePointsAdapter(context: Context) : AppAdapter<IntegralInfoBean.RecordsDTO>(context) {
    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager? {
        return  LinearLayoutManager(context, RecyclerView.VERTICAL,false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
       return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.mine_points_item) {

        private val tv_integral by lazy { findViewById<TextView>(R.id.tv_integral) }

        private val tv_channel by lazy { findViewById<TextView>(R.id.tv_channel) }

        private val tv_content by lazy { findViewById<TextView>(R.id.tv_content) }

        private val tv_time by lazy { findViewById<TextView>(R.id.tv_time) }

        private val tv_detail by lazy { findViewById<TextView>(R.id.tv_detail) }

        override fun onBindView(position: Int) {
            // Status 0 means points were gained, anything else means points were spent
            if(getItem(position).integralStatus!=0){
                // Example: integralValue 50 with status 1 shows "-50" plus the fixed suffix in
                // black, while status 0 shows "+50" in the product_price color.
                tv_integral!!.text = "-"+getItem(position).integralValue+"积分"
                tv_integral!!.setTextColor(resources.getColor(R.color.black))
            }else{
                tv_integral!!.text = "+"+getItem(position).integralValue+"积分"
                tv_integral!!.setTextColor(resources.getColor(R.color.product_price))
            }

            // Maps integralType values 0 to 4 to fixed labels; any other value leaves the channel
            // text empty.
            val channelName = when(getItem(position).integralType){
                0 -> "系统"
                1 -> "团队收益"
                2 -> "自营商城"
                3 -> "别态鸭"
                4 -> "线上特权"
                else -> ""
            }
            tv_channel!!.text = channelName
            tv_content!!.text = getItem(position).integralBody
            tv_time!!.text = getItem(position).createTime

            // Hidden on every bind, so the detail view never appears in this list.
            tv_detail?.visibility = View.GONE
        }
    }
}
