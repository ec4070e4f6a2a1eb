/*
 * Binds CollectionBean.RecordsDTO records into vertical rows, each with a cover image loaded
 * through GlideApp, a title, a subtitle and a price line. AppAdapter supplies records through
 * getItem and gets its holders from onCreateViewHolder. Each ViewHolder finds its views once, and
 * onBindView rewrites text, visibility, alpha and color on every bind. The price text is chosen
 * from supportType, and goodsStatus can then replace it and fade the row.
 */
package com.raltevex.mym.ui.adapter.mine

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltevex.mym.R
import com.raltevex.mym.app.AppAdapter
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.bean.CollectionBean
import app.util2.AppUtils2

class CollectionAdapter:AppAdapter<CollectionBean.RecordsDTO> {

    constructor(context: Context) : super(context)

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager? {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.mine_collection_item) {
        /**
         * Each lookup runs on first use and is cached for the life of the holder, so a recycled
         * holder keeps the same view references.
         */
        private val goodsImageView by lazy { findViewById<ImageView>(R.id.img_collection_product) }
        private val goodsTitleView by lazy { findViewById<TextView>(R.id.tv_collection_product_name) }
        private val goodsSubTitleView by lazy { findViewById<TextView>(R.id.tv_product_sub_title) }
        private val goodsPayPointsView by lazy { findViewById<TextView>(R.id.tv_product_price) }
        private val goodsPayPriceView by lazy { findViewById<TextView>(R.id.tv_product_pay_price) }
        private val tv_product_label by lazy { findViewById<TextView>(R.id.tv_product_label) }
        /**
         * First read at the reset before the status switch, so it is captured before status 1 can
         * recolor the price; later binds restore that first color from it.
         */
        private val priceTextColors by lazy { goodsPayPointsView!!.textColors }



        override fun onBindView(position: Int) {
            GlideApp.with(context).load(getItem(position).coverImg).placeholder(R.drawable.ico_no_image)
                .error(R.drawable.ico_no_image).into(goodsImageView!!)
            goodsTitleView?.text = getItem(position).goodsTitle
            // A null subtitle becomes the string "null" here, so the subtitle view falls back to
            // the title.
            if (getItem(position).goodsSubtitle.toString() == "null") {
                goodsSubTitleView?.text = getItem(position).goodsTitle
            } else {
                goodsSubTitleView?.text = getItem(position).goodsSubtitle.toString()
            }
            // Placeholder text: supportType 0, 1 and 2 all replace it below, so only other values
            // show the raw payIntegral.
            goodsPayPointsView?.text = getItem(position).payIntegral.toString()
            goodsPayPriceView?.text = getItem(position).originalPrice.toString()
            goodsPayPriceView?.paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG
            goodsPayPriceView!!.visibility = View.GONE
            tv_product_label!!.visibility = View.INVISIBLE
            // Example: supportType 1 with payIntegral 100 shows the trimmed integral followed by
            // 积分, while 0 and 2 show ¥ followed by the trimmed payPrice.
            when (getItem(position).supportType) {
                0 -> {
                    goodsPayPointsView?.text =
                        "¥" + AppUtils2.trimTrailingZeros(getItem(position).payPrice.toString())
                }

                1 -> {
                    goodsPayPointsView?.text =
                        AppUtils2.trimTrailingZeros(getItem(position).payIntegral.toString()) + "积分"

                }

                2 -> {
                    goodsPayPointsView?.text = "现金"
                    goodsPayPointsView?.text =
                        "¥" + AppUtils2.trimTrailingZeros(getItem(position).payPrice.toString())
                }
            }
            //1下架
            goodsTitleView?.alpha = 1F
            // Reset before the status switch because holders are recycled; without it, a holder
            // last bound to status 1 would keep faded text and the product_tab price color.
            tv_product_label?.alpha = 1F
            goodsSubTitleView?.alpha = 1F
            goodsPayPointsView?.setTextColor(priceTextColors)
            when (getItem(position).goodsStatus) {
                0 -> {
                    goodsImageView?.imageAlpha = 250
                }
                // Status 1 fades the image, title, label and subtitle, and replaces the price with
                // 已下架 in product_tab color.
                1 -> {
                    goodsImageView?.imageAlpha = 100
                    goodsTitleView?.alpha = 0.2F
                    tv_product_label?.alpha = 0.2F
                    goodsSubTitleView?.alpha = 0.4F
                    goodsPayPointsView?.text = "已下架"
                    goodsPayPointsView?.setTextColor(resources.getColor(R.color.product_tab))
                    goodsPayPriceView?.visibility = View.GONE

                }
                2 -> {
                    goodsImageView?.imageAlpha = 100
                }
            }

        }
    }

}
