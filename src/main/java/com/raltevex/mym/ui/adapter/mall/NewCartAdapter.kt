/*
 * Fills each cart_item_new row from one cart entry: the selection icon, pay type and price or
 * points, source label, quantity, cover image, title and chosen size. Every value shown comes from
 * fields of that entry, so a row only shows a change after its entry is updated and the row is
 * bound again.
 */
package com.raltevex.mym.ui.adapter.mall

import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.raltevex.mym.R
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.bean.CarBean.MymShoppingCartDetailsEntity.MymShoppingCartDetailsEntity_2
import app.util2.AppUtils2

class NewCartAdapter(data: MutableList<MymShoppingCartDetailsEntity_2>) :
    BaseQuickAdapter<MymShoppingCartDetailsEntity_2, BaseViewHolder>(R.layout.cart_item_new, data) {

    override fun convert(holder: BaseViewHolder, item: MymShoppingCartDetailsEntity_2) {
        val imgSelect: AppCompatImageView = holder.getView(R.id.img_select_goods)
        val goodsNum: TextView? = holder.getView(R.id.tv_product_num)
        val title: TextView? = holder.getView(R.id.tv_car_goods_title)
        val subTitle: TextView? = holder.getView(R.id.tv_car_goods_sub_title)
        val tvType: TextView? = holder.getView(R.id.tv_Type)
        val tvLabel: TextView? = holder.getView(R.id.tv_car_goods_label)
        val tvPoints: TextView? = holder.getView(R.id.tv_car_goods_points)
        // Selection is shown by swapping the image drawable, not by a CheckBox widget.
        if (item.isChecked) {
            imgSelect.setImageDrawable(context.getDrawable(R.drawable.bg_checked))
        } else {
            imgSelect.setImageDrawable(context.getDrawable(R.drawable.bg_nocheck))
        }
        // buyType 1 shows the points label and payIntegral with the points suffix. Any other
        // value, null included, shows the cash label and payPrice after a ¥ sign.
        if (item.buyType == 1) {
            tvType!!.setText("积分")
            // toString on a null payIntegral gives the text "null", which is then passed to
            // trimTrailingZeros.
            tvPoints?.setText("${AppUtils2.trimTrailingZeros((item.goodsInfo?.payIntegral).toString())}积分")

        } else {
            tvType!!.setText("现金")
            tvPoints?.setText("¥${AppUtils2.trimTrailingZeros((item.goodsInfo?.payPrice).toString())}")
        }
        // A cartType outside 0 to 2 leaves tvLabel untouched, so a recycled row keeps the label of
        // the entry it showed before.
        if (item.cartType == 0) {
            tvLabel!!.setText("自营")
        } else if (item.cartType == 1) {
            tvLabel!!.setText("别怂鸭")
        } else if (item.cartType == 2) {
            tvLabel!!.setText("特权")
        }
        // A null goodsNum is shown as the text "null".
        goodsNum?.setText(item.goodsNum.toString())
        GlideApp.with(context)
            .load(item.goodsInfo?.coverImg)
            .placeholder(R.drawable.ico_no_image)
            .error(R.drawable.ico_no_image)
            .into(holder.getView<ImageView>(R.id.img_car_goods))
        title?.setText(item.goodsInfo?.goodsTitle)
        subTitle?.setText(item.selectGoodsSizeName)
    }

}
