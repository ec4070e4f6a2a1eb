/*
 * Binds product entries to rows of a recycled list by using one view holder for every row. For
 * each item, the holder loads the first image and sets the name. It picks the coupon flagged as
 * best, shows its discount, and trims the item's coupon list down to that one coupon. It then
 * formats the coupon price and the struck-through lowest price. Finally it shows a points figure
 * derived from the coupon commission.
 */
package com.raltevex.mym.ui.adapter.home

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.util2.AppUtils2.divide2
import app.util2.AppUtils2.trimTrailingZeros

import com.raltevex.mym.R
import com.raltevex.mym.app.AppAdapter
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.bean.JDDogGoosInfoBean

import java.math.BigDecimal
import java.math.RoundingMode

class ProductAdapter_JDDog(context: Context) : AppAdapter<JDDogGoosInfoBean.JDGoodsInfoEntity>(context) {

    /**
     * Every view type gets the same holder, so all rows share one layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    /**
     * Each view is looked up lazily on first use and then reused each time this recycled holder is
     * bound to another item.
     */
    inner class ViewHolder : AppViewHolder(R.layout.item_home_product_taobao) {
        private val imgProductView by lazy { findViewById<ImageView>(R.id.img_home_product) }
        private val tvProductNameView by lazy { findViewById<TextView>(R.id.rv_home_product_name) }
        private val tvProductScopeView by lazy { findViewById<TextView>(R.id.tv_home_product_scope) }
        private val tvProductPointsCash by lazy { findViewById<TextView>(R.id.tv_product_points_cash) }
        private val tv_yhq by lazy { findViewById<TextView>(R.id.tv_yhq) }
        private val tvProductPriceView by lazy { findViewById<TextView>(R.id.tv_home_product_price) }
        private val tv_original_price by lazy { findViewById<TextView>(R.id.tv_original_price) }
        private val tv_self_support by lazy { findViewById<TextView>(R.id.tv_self_support) }
        private val tv_jfhq by lazy { findViewById<TextView>(R.id.tv_jfhq) }
        private val ll_cp by lazy { findViewById<LinearLayout>(R.id.ll_cp) }
        override fun onBindView(position: Int) {
            // Only the first entry of the image list is loaded; the placeholder shows while
            // loading and also replaces the image if loading fails.
            GlideApp.with(context).load(getItem(position).imageInfo!!.imageList!![0].url)
                .placeholder(R.drawable.ico_no_image)
                .error(R.drawable.ico_no_image)
                .into(imgProductView!!)
            tvProductNameView?.text = getItem(position).skuName
            tvProductScopeView?.text = ""
            // Pick the best coupon and show its discount, hiding the coupon views otherwise
            val couponEntity = if (getItem(position).couponInfo != null &&
                getItem(position).couponInfo!!.couponList!!.isNotEmpty()
            ) {
                // When no coupon has isBest == 1 this yields null and both coupon views are
                // hidden.
                getItem(position).couponInfo!!.couponList!!.firstOrNull {
                    it.isBest == 1
                }?.also { couponEntity ->
                    if (couponEntity.discount != null && couponEntity.discount != 0.0) {
                        // Both coupon views are set explicitly on every branch, because a recycled
                        // holder would otherwise keep the visibility left by its previous item.
                        ll_cp!!.visibility = View.VISIBLE
                        tv_yhq!!.visibility = View.VISIBLE
                        tv_yhq!!.text =
                            "优惠券¥${trimTrailingZeros(couponEntity.discount.toString())}"
                    } else {
                        ll_cp!!.visibility = View.GONE
                        tv_yhq!!.visibility = View.GONE
                        couponEntity.discount = 0.0
                    }
                } ?: run {
                    ll_cp!!.visibility = View.GONE
                    tv_yhq!!.visibility = View.GONE
                    null
                }
            } else {
                ll_cp!!.visibility = View.GONE
                tv_yhq!!.visibility = View.GONE
                null
            }
            // Keep only the chosen coupon in the item's coupon list
            couponEntity?.apply {
                // Clearing and re-adding this coupon leaves exactly one element; a later bind of
                // the same item finds it again because its isBest is still 1.
                val couponEntityList = getItem(position).couponInfo!!.couponList as MutableList<JDDogGoosInfoBean.JDGoodsInfoEntity.JDCouponInfoEntity.JDCouponEntity>
                couponEntityList.clear()
                couponEntityList.add(this)
            }

            val jdCouponEntity = getItem(position).priceInfo!!
            val lowestCouponPrice = jdCouponEntity.lowestCouponPrice!!
            // For example, a lowestCouponPrice of 19.906 rounds half-up to 19.91 before it goes
            // through trimTrailingZeros.
            val roundToTwoDecimalPlaces = BigDecimal(lowestCouponPrice).setScale(2, RoundingMode.HALF_UP).toDouble()
            tvProductPriceView?.text = "¥${trimTrailingZeros(roundToTwoDecimalPlaces.toString())}"
            tv_original_price?.text = "¥${trimTrailingZeros(jdCouponEntity.lowestPrice!!.toString())}"
            // Assigning flags replaces the paint's whole flag set with strike-through alone.
            tv_original_price?.paint!!.apply {
                flags = Paint.STRIKE_THRU_TEXT_FLAG
            }
            tv_self_support?.text = "京东"
            tv_self_support?.setTextColor(resources.getColor(R.color.product_price))
            tv_self_support?.background = getDrawable(R.drawable.bg_privilege_type)

            // The points-cash view is hidden on every bind, whatever the item holds.
            tvProductPointsCash?.visibility = View.GONE
            // Points shown are five times the coupon commission
            val jdCommissionInfoEntity = getItem(position).commissionInfo !!
            val developersCommissions = jdCommissionInfoEntity.couponCommission!! * 5
            val roundToTwoDecimalPlaces2 =
                BigDecimal(developersCommissions).setScale(2, RoundingMode.HALF_UP).toDouble()
            // For example, a couponCommission of 1.234 times 5 gives 6.17 after rounding, and that
            // value goes to divide2 with divisor 1.0 and scale 0.
            val score = divide2(roundToTwoDecimalPlaces2, 1.0, 0)


            tv_jfhq?.text = "现金消费可得${trimTrailingZeros(score.toString())}积分"


        }
    }
}
