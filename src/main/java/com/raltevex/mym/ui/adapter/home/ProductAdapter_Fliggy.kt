/*
 * Fills each product row from a TaobaoGoodsInfoEntity: the image, title and short title, a coupon
 * block, the price after the coupon, the struck-through list price, a fixed tag, and a points
 * line. The coupon branch runs first because it may write 0.0 into the item's couponAmount, and
 * the later `!!` subtractions depend on that value. The price and the points are both rounded to
 * two decimals with BigDecimal HALF_UP before display.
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
import com.raltevex.mym.http.model.bean.TaobaoGoosInfoBean
import java.math.BigDecimal

/**
 * All rows use one view type, so onCreateViewHolder returns the same ViewHolder for every
 * position.
 */
class ProductAdapter_Fliggy constructor(context: Context) :
    AppAdapter<TaobaoGoosInfoBean.TaobaoGoodsInfoEntity>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    /**
     * Each view is looked up once per holder, on first access, and the lookup is cached for later
     * binds.
     */
    inner class ViewHolder : AppViewHolder(R.layout.item_home_product_taobao) {
        private val imgProductView: ImageView? by lazy { findViewById(R.id.img_home_product) }

        private val tvProductNameView: TextView? by lazy { findViewById(R.id.rv_home_product_name) }
        private val tvProductScopeView: TextView? by lazy { findViewById(R.id.tv_home_product_scope) }
        private val tvProductPointsCash: TextView? by lazy { findViewById(R.id.tv_product_points_cash) }
        private val tv_yhq: TextView? by lazy { findViewById(R.id.tv_yhq) }
        private val tvProductPriceView: TextView? by lazy { findViewById(R.id.tv_home_product_price) }
        private val tv_original_price: TextView? by lazy { findViewById(R.id.tv_original_price) }
        private val tv_self_support: TextView? by lazy { findViewById(R.id.tv_self_support) }
        private val tv_jfhq: TextView? by lazy { findViewById(R.id.tv_jfhq) }
        private val ll_cp: LinearLayout? by lazy { findViewById(R.id.ll_cp) }

        override fun onBindView(position: Int) {
            // The scheme "https:" is prepended to pictUrl; the same drawable is shown while
            // loading and on failure.
            GlideApp.with(context)
                .load("https:" + getItem(position).pictUrl)
                .placeholder(R.drawable.ico_no_image)
                .error(R.drawable.ico_no_image)
                .into(imgProductView!!)

            if (tvProductNameView != null) tvProductNameView!!.text = getItem(position).title
            if (tvProductScopeView != null) tvProductScopeView!!.text = getItem(position).shortTitle
            // The coupon views are shown only for a non-null, nonzero amount.
            if (getItem(position).couponAmount != null && getItem(position).couponAmount != 0.0) {
                ll_cp!!.visibility = View.VISIBLE
                tv_yhq!!.visibility = View.VISIBLE
                tv_yhq!!.text = "优惠券¥" + AppUtils2.trimTrailingZeros( getItem(position).couponAmount.toString())
            } else {
                ll_cp!!.visibility = View.GONE
                tv_yhq!!.visibility = View.GONE
                // This writes into the shared list item, so the `!!` reads of couponAmount below
                // see 0.0 instead of null.
                getItem(position).couponAmount = 0.00
            }
            // For example, zkFinalPrice 19.9 minus coupon 5.0 gives about 14.9; BigDecimal of the
            // double is rounded HALF_UP to 14.90 and then back to 14.9.
            var youhuiquan = getItem(position).zkFinalPrice!!.toDouble() - getItem(position).couponAmount!!.toDouble()
            var huanJuChaodizhijian=BigDecimal(youhuiquan).setScale(2, BigDecimal.ROUND_HALF_UP);
            var youhuiquan2=huanJuChaodizhijian.toDouble()

            if (tvProductPriceView != null) tvProductPriceView!!.text =
                "¥" + AppUtils2.trimTrailingZeros(youhuiquan2.toString())

            if (tv_original_price != null) tv_original_price!!.text =
                "¥" + AppUtils2.trimTrailingZeros( getItem(position).zkFinalPrice.toString())
            // Assigning the flags replaces any other paint flags with strike-through alone.
            tv_original_price?.getPaint()!!.flags = Paint.STRIKE_THRU_TEXT_FLAG
            if (tv_self_support != null) tv_self_support!!.text ="飞猪"
            if (tv_self_support != null) tv_self_support!!.setTextColor(resources.getColor(R.color.product_price))
            if (tv_self_support != null) tv_self_support!!.setBackgroundDrawable(getDrawable(R.drawable.bg_privilege_type))

            if (tvProductPointsCash != null) tvProductPointsCash!!.visibility = View.GONE
            // This rewrites the coupon text whatever its visibility; with couponAmount 0.0 it
            // fills a hidden view.
            if (tv_yhq != null) tv_yhq!!.text =  "优惠券¥" + AppUtils2.trimTrailingZeros(getItem(position).couponAmount.toString())
            //积分 = 券后价 × 佣金比例 × 5 / 100
            var huanjuchaodi=getItem(position).zkFinalPrice!!.toDouble() - getItem(position).couponAmount!!.toDouble()
            // For example, a post-coupon price of 14.9 times a commissionRate of 20, times 5,
            // gives 1490.0. That is rounded to two decimals and then passed to divide2 with 100.0
            // and 0 for the formula's / 100 step.
            var huanjuchaodiTiAoHuan = huanjuchaodi * getItem(position).commissionRate!!.toDouble()
            huanjuchaodiTiAoHuan=huanjuchaodiTiAoHuan*5;
            huanJuChaodizhijian=BigDecimal(huanjuchaodiTiAoHuan).setScale(2, BigDecimal.ROUND_HALF_UP)
            huanjuchaodiTiAoHuan=huanJuChaodizhijian.toDouble()
            if (tv_jfhq != null) tv_jfhq!!.text =
                "现金消费可得"+ AppUtils2.trimTrailingZeros(AppUtils2.divide2(huanjuchaodiTiAoHuan,100.0,0).toString())+"积分"

        }
    }

}
