/*
 * Binds the goods of one shopping-cart entry into rows on the submit-order screen, reading each
 * item from the cart entity rather than from the list given to the base adapter. With more than
 * one item, a row shows only the total-count label and the cover image. With a single item, it
 * also fills in the title, spec, price and quantity, and writes the goods id, count and buy type
 * back onto the activity.
 */
package com.raltevex.mym.ui.activity.mall

import android.app.Application
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import app.util2.AppUtils2
import com.raltevex.mym.R
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.bean.CarBean
import com.raltevex.mym.ui.adapter.SuperAdapter
import kotlin.jvm.internal.Ref

/**
 * The layout is passed as an IntRef, but only its element at construction time reaches the base
 * adapter.
 */
class OrderGoodsAdapter(
    application: Application,
    list: MutableList<CarBean.MymShoppingCartDetailsEntity.MymShoppingCartDetailsEntity_2>,
    private val layout: Ref.IntRef,
    private val cartEntity: CarBean.MymShoppingCartDetailsEntity,
    private val tvSum: TextView,
    private val activity: SubmitOrderActivity
) :
    SuperAdapter(application, list, layout.element) {

    @RequiresApi(Build.VERSION_CODES.M)
    override fun setWidget(holder: SuperAdapter.BaseViewHolder?, position: Int) {

        val viewItem = holder!!.itemView as View
        val view = viewItem.findViewById(R.id.img_product_order) as ImageView?
        val item = cartEntity.shoppingCartDetailsList!![position]

        // Each row indexes cartEntity.shoppingCartDetailsList by position, so that list must be
        // non-null and cover every adapter position; with three items, every bind shows 共 plus
        // GoodsSum plus 件.
        if (cartEntity.shoppingCartDetailsList!!.size > 1) {
            tvSum.visibility = View.VISIBLE
            tvSum.text = "共" + cartEntity.GoodsSum + "件"
        } else {
            // Throws if the single item has no gid or goodsNum; these activity fields are written
            // only in this branch.
            activity.goodsId = item.goodsInfo?.gid!!.toString()
            activity.goodsNum = item.goodsNum!!
            tvSum.visibility = View.GONE
            val tvTitle: TextView? = viewItem.findViewById(R.id.tv_order_goods_title)
            val tvType: TextView? = viewItem.findViewById(R.id.tv_product_type)
            val tvPrice: TextView? = viewItem.findViewById(R.id.tv_order_pay_points)
            val tvNum: TextView? = viewItem.findViewById(R.id.tv_order_goods_num)
            tvTitle?.text = item.goodsInfo?.goodsTitle
            tvType?.text = item.selectGoodsSizeName

            // buyType 0 or 2 shows a ¥ price and sets activity.buyType to 2; any other value shows
            // points and sets it to 1. A price the goods lacks stays blank.
            if (item.buyType != 2 && item.buyType != 0) {
                activity.buyType = 1
                tvPrice?.text = item.goodsInfo?.payIntegral?.let { AppUtils2.trimTrailingZeros(it.toString()) + "积分" }
            } else {
                activity.buyType = 2
                tvPrice?.text = item.goodsInfo?.payPrice?.let { "¥" + AppUtils2.trimTrailingZeros(it.toString()) }
            }
            tvNum?.let {
                it.text = "x" + item.goodsNum?.toString()
            }
        }

        // The cover image loads in both branches; a missing or failing image URL falls back to
        // ico_no_image.
        view?.let { imageView ->
            GlideApp.with(activity.context)
                .load(item.goodsInfo?.coverImg)
                .placeholder(R.drawable.ico_no_image)
                .error(R.drawable.ico_no_image)
                .into(imageView)
        }

    }
}
