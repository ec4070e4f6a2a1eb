/*
 * Shows a vertical list of IntegralInfoBean.RecordsDTO records, each bound by an inner ViewHolder
 * that inflates mine_points_item and looks up its text views lazily. onBindView writes the amount,
 * body and time from the record. It turns cashType into a channel label and restyles the amount
 * and detail views for the payment and withdrawal types.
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

class MineProfitsAdapter(context: Context) :
    AppAdapter<IntegralInfoBean.RecordsDTO>(context) {
    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager? {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        return layoutManager
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder();

    }
    internal inner class ViewHolder : AppViewHolder(R.layout.mine_points_item) {
        /**
         * Each view is looked up once per holder, on first access, and then reused; the !! in
         * onBindView throws if the layout has no view with that id.
         */
        private val tv_integral: TextView? by lazy { findViewById(R.id.tv_integral) }
        private val tv_channel: TextView? by lazy { findViewById(R.id.tv_channel) }
        private val tv_content: TextView? by lazy { findViewById(R.id.tv_content) }
        private val tv_time: TextView? by lazy { findViewById(R.id.tv_time) }
        private val tv_detail: TextView? by lazy { findViewById(R.id.tv_detail) }
        override fun onBindView(position: Int) {
            // The product_price color and the hidden detail view are applied first on every bind,
            // so a recycled holder that last showed a type 0 or 1 row loses its black amount and
            // visible detail.
            tv_integral!!.text = getItem(position)!!.cashValuse.toString()
            tv_integral!!.setTextColor(resources.getColor(R.color.product_price))
            tv_detail!!.visibility=View.GONE
            // Types 0 and 1 show the detail view and turn the amount black; types 2 to 6 keep the
            // defaults; any other value gives an empty label, for example cashType 7 leaves
            // tv_channel blank.
            var text=when(getItem(position)!!.cashType){
                0 ->{
                    tv_detail!!.visibility=View.VISIBLE
                    tv_integral!!.setTextColor(resources.getColor(R.color.black))
                    "支付"
                }
                6-> "推广收益"
                5-> "团队收益"
                4-> "市级运营收益"
                3-> "县级运营收益"
                2-> "直推收益"
                1-> {
                    tv_detail!!.visibility=View.VISIBLE
                    tv_integral!!.setTextColor(resources.getColor(R.color.black))
                    "提现"
                }
                else ->""
            }
            tv_channel!!.text = text
            tv_content!!.text = getItem(position)!!.cashBody
            tv_time!!.text = getItem(position)!!.createTime
        }
    }
}
