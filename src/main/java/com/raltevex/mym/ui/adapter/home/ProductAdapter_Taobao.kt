/*
 * Binds Taobao goods entries into home-screen product cards. Each row gets a ViewHolder that looks
 * up its views by id on first access, then fills in the image, title, short title, coupon badge,
 * prices and a points line from the item at that position. Binding also writes back into the item:
 * a null coupon amount becomes 0.0, and the later price and points arithmetic depends on that.
 */
package com.raltevex.mym.ui.adapter.home

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.raltevex.mym.R
import com.raltevex.mym.app.AppAdapter
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.bean.TaobaoGoosInfoBean

import app.util2.AppUtils2

import java.math.BigDecimal

/**
 * viewType is ignored, so every row is created with the same ViewHolder and
 * item_home_product_taobao layout.
 */
class ProductAdapter_Taobao(context: Context) : AppAdapter<TaobaoGoosInfoBean.TaobaoGoodsInfoEntity>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    /**
     * Each view is found by id on first use and then cached for the life of the holder, so
     * rebinding a recycled holder does not repeat the lookup.
     */
    inner class ViewHolder : AppViewHolder(R.layout.item_home_product_taobao){
        private val imgProductView by lazy {
            findViewById<ImageView>(R.id.img_home_product)
        }

        private val tvProductNameView by lazy {
            findViewById<TextView>(R.id.rv_home_product_name)
        }
        private val tvProductScopeView by lazy {
            findViewById<TextView>(R.id.tv_home_product_scope)
        }

        private val tvProductPointsCash by lazy {
            findViewById<TextView>(R.id.tv_product_points_cash)
        }

        private val tv_yhq by lazy {
            findViewById<TextView>(R.id.tv_yhq)
        }

        private val tvProductPriceView by lazy {
            findViewById<TextView>(R.id.tv_home_product_price)
        }

        private val tv_original_price by lazy {
            findViewById<TextView>(R.id.tv_original_price)
        }
        private val tv_self_support by lazy {
            findViewById<TextView>(R.id.tv_self_support)
        }
        private val tv_jfhq by lazy {
            findViewById<TextView>(R.id.tv_jfhq)
        }
        private val ll_cp by lazy {
            findViewById<LinearLayout>(R.id.ll_cp)
        }

        override fun onBindView(position: Int) {
            // 加载商品主图
            GlideApp.with(context)
                .load("https:"+getItem(position).pictUrl)
                .placeholder(R.drawable.ico_no_image)
                .error(R.drawable.ico_no_image)
                .into(imgProductView!!)

            // 加载商品名称
            tvProductNameView?.text = getItem(position).title

            // 加载商品描述
            tvProductScopeView?.text =getItem(position).shortTitle

            // A coupon shows only when couponAmount is neither null nor exactly 0.0. Both branches
            // set the row and badge visibility, so a recycled holder never keeps the previous
            // row's state.
            if(getItem(position).couponAmount!=null&&getItem(position).couponAmount!=0.0){
                //这里可能有优惠券也可能没有
                ll_cp!!.visibility = View.VISIBLE
                tv_yhq!!.visibility = View.VISIBLE
                tv_yhq!!.text = "优惠券¥"+ AppUtils2.trimTrailingZeros(getItem(position).couponAmount.toString())

            }else{
                //无论是0还是空，都赋值给0
                ll_cp!!.visibility = View.GONE
                tv_yhq!!.visibility = View.GONE
                // Writing 0.0 back into the item lets the couponAmount!! assertions below succeed,
                // and the displayed price then equals zkFinalPrice.
                getItem(position).couponAmount=0.0
            }

            // 加载商品价格 最终价格 减去优惠券
            val price = getItem(position).zkFinalPrice!!.toDouble()-getItem(position).couponAmount!!
            // 使用BigDecimal进行精确计算
            val n = BigDecimal(price)
                .setScale(2, BigDecimal.ROUND_HALF_UP) // 保留两位小数，四舍五入
                .toDouble() // 转回double

            // Example: zkFinalPrice "19.9" with a 5.0 coupon gives 14.9. BigDecimal(double) takes
            // the double's exact binary value, and HALF_UP rounding to two places is applied to
            // that before it converts back.
            tvProductPriceView?.text = "¥" + AppUtils2.trimTrailingZeros(n.toString())
            // 加载商品原价
            // 设置原价文本
            tv_original_price?.text = "¥" + AppUtils2.trimTrailingZeros(getItem(position).zkFinalPrice.toString())
            // 原价加删除线
            tv_original_price?.paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG
            // 设置商品标签
            tv_self_support?.text = "淘宝"
            tv_self_support?.setTextColor(resources.getColor(R.color.product_price))
            tv_self_support?.setBackgroundDrawable(getDrawable(R.drawable.bg_privilege_type))

            // 设置积分兑现和优惠券标签
            tvProductPointsCash?.visibility = View.GONE
            // The badge text is set again even when the badge is hidden. For an item without a
            // coupon it uses the 0.0 written above.
            tv_yhq?.text = "优惠券¥" + AppUtils2.trimTrailingZeros(getItem(position).couponAmount.toString())
            // 计算购买返回的积分   折后价 减去 券
            val price4 = getItem(position).zkFinalPrice!!.toDouble() - getItem(position).couponAmount!!
            //佣金比例
            val price2 = price4 * getItem(position).commissionRate!!.toDouble()
            //计算积分
            val price3 = price2 * 5
            // 使用BigDecimal进行精确计算
            val dd = BigDecimal(price3)
                .setScale(2, BigDecimal.ROUND_HALF_UP) // 保留两位小数，四舍五入
                .toDouble() // 转回double

            // The points base is (final price minus coupon) × commissionRate × 5, rounded to two
            // places; for example, 14.9 × 0.2 × 5 = 14.9. That value goes to divide2 with 100.0
            // and 0 and is trimmed for display. A null zkFinalPrice or commissionRate makes the
            // assertions above throw.
            tv_jfhq?.text = "现金消费可得"+ AppUtils2.trimTrailingZeros(AppUtils2.divide2(dd,100.0,0).toString())+"积分"

        }
    }
}
