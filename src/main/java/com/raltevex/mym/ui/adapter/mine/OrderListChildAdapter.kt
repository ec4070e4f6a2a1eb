/*
 * Renders an order's shopping-cart detail entries as rows of a vertical list, each showing a cover
 * image, goods name, selected size name, quantity and a total charge. onBindView reads the item at
 * the bound position, multiplies the unit points and/or cash price by goodsNum, rounds to two
 * decimals and picks the label format by buyType, then loads the cover with Glide. Every row uses
 * the same ViewHolder and order_list_item2 layout whatever the viewType.
 */
package com.raltevex.mym.ui.adapter.mine

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltevex.mym.R
import com.raltevex.mym.app.AppAdapter
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.bean.OrderListBean

import app.util2.AppUtils2

import java.math.BigDecimal

class OrderListChildAdapter (context: Context) : AppAdapter<OrderListBean.RecordsDTO.ShoppingCartDetailsListDTO>(context) {

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager? {
        return LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppAdapter<OrderListBean.RecordsDTO.ShoppingCartDetailsListDTO>.AppViewHolder(R.layout.order_list_item2) {
        /**
         * Each lazy lookup runs findViewById once per holder and is reused when the recycled
         * holder is bound again.
         */
        private val orderGoodsPhotoView by lazy { findViewById<ImageView>(R.id.img_product_order) }

        private val orderTitleView by lazy { findViewById<TextView>(R.id.tv_order_goods_title) }
        private val orderSubTitleView by lazy { findViewById<TextView>(R.id.tv_product_type) }
        private val orderPointsView by lazy { findViewById<TextView>(R.id.tv_order_pay_points) }
        private val tv_order_goods_num by lazy { findViewById<TextView>(R.id.tv_order_goods_num) }

        override fun onBindView(position: Int) {
            // A null coverImg becomes the text "null" through toString and is handed to Glide as
            // that string.
            val image=getItem(position).coverImg.toString()


            orderTitleView?.text = getItem(position).goodsName.toString()
            orderSubTitleView?.text = getItem(position).selectGoodsSizeName
            // A null goodsNum prints as "xnull"; a quantity of 3 prints as "x3".
            tv_order_goods_num?.text = "x"+getItem(position).goodsNum


            // 0: points plus cash, 1: points only, 2: cash only
            when(getItem(position).buyType){
                // Any buyType other than 0, 1 or 2 sets no price text, so a recycled row keeps its
                // earlier label.
                1->{
                    // As Doubles, payIntegral 0.1 with goodsNum 3 gives 0.30000000000000004,
                    // rounded half-up to 0.30 and shown from "0.3"; the !! throws if either field
                    // is null.
                    val totalPrice = getItem(position).payIntegral!! * getItem(position).goodsNum!!
                    val roundedTotalPrice = BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()

                    orderPointsView?.text= "${AppUtils2.trimTrailingZeros(roundedTotalPrice.toString())}积分"
                }
                0->{
                    // The mixed label shows the points total first and the cash total after "¥",
                    // e.g. 100 points and 9.99 cash with goodsNum 2 give 200 and 19.98.
                    val totalPrice = getItem(position).payPrice!! * getItem(position).goodsNum!!
                    val roundedTotalPrice = BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()

                    val totalPoints  = getItem(position).payIntegral!! *  getItem(position).goodsNum!!
                    val roundedTotalPoints = BigDecimal(totalPoints).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                    orderPointsView?.text ="${AppUtils2.trimTrailingZeros(roundedTotalPoints.toString())}积分/¥${AppUtils2.trimTrailingZeros(roundedTotalPrice.toString())}"
                }
                2->{
                    val totalPrice = getItem(position).payPrice!! * getItem(position).goodsNum!!
                    val roundedTotalPrice = BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                    orderPointsView?.text="现金"
                    // This assignment replaces the previous one, so only the "¥" amount is
                    // displayed.
                    orderPointsView?.text="¥${AppUtils2.trimTrailingZeros(roundedTotalPrice.toString())}"
                }
            }

            // ico_no_image is shown while loading and when loading fails; the !! throws if the
            // layout lacks img_product_order.
            GlideApp.with(getContext())
                .load(image)
                .placeholder(R.drawable.ico_no_image)
                .error(R.drawable.ico_no_image)
                .into(orderGoodsPhotoView!!)

        }

    }


}
