/*
 * Binds shopping-cart detail entries into rows of a vertical order list. Each holder looks up its
 * views lazily, then onBindView reads the entry at the position and fills in the cover image,
 * title, size name, price and quantity. The price text depends on buyType, so a row shows either
 * points or money.
 */
package com.raltevex.mym.ui.adapter.mall

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.AppUtils2
import com.raltevex.mym.R
import com.raltevex.mym.app.AppAdapter
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.bean.CarBean

class CommitOrderAdapter(context: Context) : AppAdapter<CarBean.MymShoppingCartDetailsEntity.MymShoppingCartDetailsEntity_2>(context) {
    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager? {
        return LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.order_item_new) {
        /**
         * Each lookup runs once per holder, on first access, and yields null if the layout lacks
         * that id; the null-safe calls below then skip that field.
         */
        private val orderGoodsImage: ImageView? by lazy { findViewById<ImageView?>(R.id.img_product_order) }
        private val goodsTitleView: TextView? by lazy { findViewById<TextView?>(R.id.tv_order_goods_title) }
        private val goodsSubTitleView: TextView? by lazy { findViewById<TextView?>(R.id.tv_product_type) }
        private val goodsPayPointsView: TextView? by lazy { findViewById<TextView?>(R.id.tv_order_pay_points) }
        private val goodsNumView: TextView? by lazy { findViewById<TextView?>(R.id.tv_order_goods_num) }
        private val llData: LinearLayout? by lazy { findViewById<LinearLayout?>(R.id.ll_data) }

        override fun onBindView(position: Int) {
            // Unlike the other views this one is required, so a layout without ll_data throws
            // NullPointerException at bind.
            llData!!.setVisibility(View.VISIBLE)
            orderGoodsImage?.let { view: ImageView ->
                GlideApp.with(context)
                    .load(getItem(position).goodsInfo?.coverImg)
                    .placeholder(R.drawable.ico_no_image)
                    .error(R.drawable.ico_no_image)
                    .into(view)
            }
            goodsTitleView?.setText(getItem(position).goodsInfo?.goodsTitle)
            goodsSubTitleView?.setText(getItem(position).selectGoodsSizeName)
            // Buy type 2 is paid in money, every other type in points
            if (getItem(position).buyType != 2) {
                // The amount is passed as a string to trimTrailingZeros and its result is followed
                // by the 积分 (points) suffix; the money branch below puts a ¥ sign in front
                // instead.
                goodsPayPointsView?.setText("${AppUtils2.trimTrailingZeros(getItem(position).goodsInfo?.payIntegral?.toString())}积分")
            } else {
                goodsPayPointsView?.setText("¥${AppUtils2.trimTrailingZeros(getItem(position).goodsInfo?.payPrice?.toString())}")
            }
            // Quantity gets an x prefix, so a goodsNum of 3 reads x3.
            goodsNumView?.setText("x${getItem(position).goodsNum?.toString()}")
        }
    }
}
