/*
 * Shows product records in a list using the item_home_product layout. onCreateViewHolder returns
 * the same holder for every view type. onBindView loads the cover image through Glide, falling
 * back to a placeholder drawable, and fills in the title and subtitle. It then shows the original
 * price struck through and builds the label and price text from supportType.
 */
package com.raltevex.mym.ui.adapter.home

import android.content.Context
import android.text.TextPaint
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.raltevex.mym.R
import com.raltevex.mym.app.AppAdapter
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.bean.GoosInfoBean

import app.util2.AppUtils2

class ProductAdapter2(context: Context) : AppAdapter<GoosInfoBean.RecordsDTO>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {

        // viewType is ignored, so every row uses this one layout.
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.item_home_product) {

        /**
         * Each view is looked up on first use and cached for this holder; the image and
         * original-price views are dereferenced with !! and throw if their ids are missing from
         * the layout.
         */
        private val imgProductView: ImageView? by lazy { findViewById(R.id.img_home_product) }
        private val tvProductNameView: TextView? by lazy { findViewById(R.id.rv_home_product_name) }
        private val tvProductScopeView: TextView? by lazy { findViewById(R.id.tv_home_product_scope) }
        private val tvProductPointsCash: TextView? by lazy { findViewById(R.id.tv_product_points_cash) }
        private val tvProductPriceView: TextView? by lazy { findViewById(R.id.tv_home_product_price) }
        private val tv_original_price: TextView? by lazy { findViewById(R.id.tv_original_price) }
        private val tv_self_support: TextView? by lazy { findViewById(R.id.tv_self_support) }

        override fun onBindView(position: Int) {
            GlideApp.with(getContext())
                .load(getItem(position).coverImg)
                .placeholder(R.drawable.ico_no_image)
                .error(R.drawable.ico_no_image)
                .into(imgProductView!!)
            tvProductNameView?.text = getItem(position).goodsTitle
            tvProductScopeView?.text = getItem(position).goodsSubtitle
            tv_original_price?.text = "¥" + AppUtils2.trimTrailingZeros(getItem(position).originalPrice.toString())
            val paint: TextPaint = tv_original_price!!.paint
            // Assigning flags replaces every other flag on this paint, not only adding
            // strike-through.
            paint.flags = TextPaint.STRIKE_THRU_TEXT_FLAG
            // Any supportType other than 0, 1 or 2 leaves the label and price text as they were
            // set by the last item this recycled holder showed.
            when (getItem(position).supportType) {
                0 -> {//积分/现金
                    tvProductPointsCash?.text = "积分/现金"
                    // The text reads as the trimmed integral, then 积分/¥, then the trimmed pay
                    // price.
                    tvProductPriceView?.text = "${AppUtils2.trimTrailingZeros(getItem(position).payIntegral.toString())}积分/¥${
                        AppUtils2.trimTrailingZeros(getItem(position).payPrice.toString())
                    }"
                }
                1 -> {//积分
                    tvProductPointsCash?.text = "积分"
                    tvProductPriceView?.text =
                        "${AppUtils2.trimTrailingZeros(getItem(position).payIntegral.toString())}积分"
                }
                2 -> {//现金
                    tvProductPointsCash?.text = "现金"
                    tvProductPriceView?.text = "¥${AppUtils2.trimTrailingZeros(getItem(position).payPrice.toString())}"
                }
            }

        }
    }
}
