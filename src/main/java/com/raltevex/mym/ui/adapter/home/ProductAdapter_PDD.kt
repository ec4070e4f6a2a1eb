/*
 * Fills one list row per PDDGoosInfoBean.PDDGoodsPageItemEntity with an image, name, sales tip,
 * coupon badge, struck-through group price, price after coupon and a points figure.
 * ProductAdapter_PDD gives every row a ViewHolder, which finds its views lazily once and fills
 * them in onBindView. onBindView writes "0.0" into the item's couponDiscount when the coupon is
 * hidden, and the later price and points arithmetic reads that field, so the coupon check must run
 * first.
 */
package com.raltevex.mym.ui.adapter.home

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util2.AppUtils2
import com.raltevex.mym.R
import com.raltevex.mym.app.AppAdapter
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.bean.PDDGoosInfoBean
import java.math.BigDecimal

class ProductAdapter_PDD(context: Context) : AppAdapter<PDDGoosInfoBean.PDDGoodsPageItemEntity>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppAdapter<PDDGoosInfoBean.PDDGoodsPageItemEntity>.AppViewHolder {
        // viewType is ignored, so every row uses the same item_home_product_pdd layout.
        return ViewHolder()
    }

    inner class ViewHolder : AppAdapter<PDDGoosInfoBean.PDDGoodsPageItemEntity>.AppViewHolder(R.layout.item_home_product_pdd) {

        /**
         * These lookups are nullable, but onBindView dereferences the image view, ll_cp, tv_yhq
         * and the original-price paint with !!, so the layout must contain those ids or binding
         * throws.
         */
        private val imgProductView: ImageView? by lazy { findViewById(R.id.img_home_product) }
        private val tvProductNameView: TextView? by lazy { findViewById(R.id.rv_home_product_name) }
        private val tvProductScopeView: TextView? by lazy { findViewById(R.id.tv_home_product_scope) }
        private val tvProductPointsCash: TextView? by lazy { findViewById(R.id.tv_product_points_cash) }
        private val tv_yhq: TextView? by  lazy { findViewById(R.id.tv_yhq) }
        private val tvProductPriceView: TextView? by lazy { findViewById(R.id.tv_home_product_price) }
        private val tv_original_price: TextView? by lazy { findViewById(R.id.tv_original_price) }
        private val tv_self_support: TextView? by lazy { findViewById(R.id.tv_self_support) }
        private val tv_jfhq: TextView? by lazy { findViewById(R.id.tv_jfhq) }
        private val ll_cp: LinearLayout? by lazy { findViewById(R.id.ll_cp) }

        override fun onBindView(position: Int) {
            // The placeholder drawable shows while loading, and the error drawable shows when the
            // load fails.
            GlideApp.with(context)
                    .load(getItem(position).goodsImageUrl)
                    .placeholder(R.drawable.ico_no_image)
                    .error(R.drawable.ico_no_image)
                    .into(imgProductView!!)


            tvProductNameView?.text = getItem(position).goodsName
            tvProductScopeView?.text = getItem(position).salesTip

            // A coupon whose whole-number value is zero is hidden and reset to "0.0"
            if(getItem(position).couponDiscount!=null&&getItem(position).couponDiscount!!.toDouble().toInt()!=0){
                // toInt() truncates, so "150" reaches this branch, while "0.9" becomes 0 and goes
                // to the else branch.
                ll_cp!!.visibility = View.VISIBLE
                tv_yhq!!.visibility = View.VISIBLE
                tv_yhq!!.text = "优惠券¥${AppUtils2.trimTrailingZeros(AppUtils2.divide2(getItem(position).couponDiscount!!.toDouble(), 100.0, 0).toString())}"
            }else{
                ll_cp!!.visibility = View.GONE
                tv_yhq!!.visibility = View.GONE
                // This changes the item itself, so later binds of the same item take this branch
                // again. It also means the couponDiscount!! calls below cannot fail for this item.
                getItem(position).couponDiscount = "0.0"
            }

            // Both values come from the same raw fields. For example, minGroupPrice "1990" and
            // couponDiscount "300" give 1690.0, and only divide2 with 100.0 scales the result for
            // display.
            val SelPrice = (getItem(position).minGroupPrice!!.toDouble() - getItem(position).couponDiscount!!.toDouble())
            // BigDecimal(Double) keeps the exact binary value, and setScale then rounds it half-up
            // to two places.
            val decimal = BigDecimal(SelPrice)
            val bg1: Double = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
            tvProductPriceView?.text = "¥${AppUtils2.trimTrailingZeros(AppUtils2.divide2(bg1, 100.0, 2).toString())}"

            tv_original_price?.text = "¥${AppUtils2.trimTrailingZeros(AppUtils2.divide2(getItem(position).minGroupPrice!!.toDouble(), 100.0, 2).toString())}"
            val paint = tv_original_price?.paint
            // Assigning rather than or-ing replaces every other paint flag, leaving strike-through
            // as the only one.
            paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG
            tv_self_support?.text = "拼多多"
            tv_self_support?.setTextColor(resources.getColor(R.color.product_price))
            tv_self_support?.setBackgroundDrawable(getDrawable(R.drawable.bg_privilege_type))

            // The points-cash view is hidden on every bind.
            tvProductPointsCash?.visibility = View.GONE
            // This overwrites the badge text from the coupon branch using the same formula. When
            // the badge is hidden it reads the "0.0" stored above.
            tv_yhq?.text = "优惠券¥${AppUtils2.trimTrailingZeros(AppUtils2.divide2(getItem(position).couponDiscount!!.toDouble(), 100.0, 0).toString())}"
            // Points earned: price after coupon times promotion rate times 5
            val DS = (getItem(position).minGroupPrice!!.toDouble() - getItem(position).couponDiscount!!.toDouble()) * getItem(position).promotionRate!!.toDouble() * 5
            // For example, 1690.0 at promotionRate "100" gives 1690 × 100 × 5 = 845000.0, which is
            // then passed to divide2 with 100000.0 for the points text.
            val bg2: Double = BigDecimal(DS).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
            tv_jfhq?.text = "现金消费可得${AppUtils2.trimTrailingZeros(AppUtils2.divide2(bg2, 100000.0, 0).toString())}积分"
        }
    }
}
