/*
 * Binds the items of one shop inside a cart shop row, showing each item's check state, price or
 * points, channel label, count and cover image. Item check taps change the shared item and shop
 * objects and update NewCarActivity's public cartList and goodsList, then ask the activity to
 * re-bind shop rows and recompute select-all and totals. The plus and minus buttons and the row
 * tap hand off to the activity: updateGoodsNum for counts, and a product detail screen chosen by
 * cartType.
 */
package com.raltevex.mym.ui.activity.mall

import android.app.Application
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import com.raltevex.mym.R
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.bean.CarBean
import com.raltevex.mym.ui.activity.main.ProductDetail_JxscActivity
import com.raltevex.mym.ui.adapter.SuperAdapter
import app.util2.AppUtils2

/**
 * In NewCarActivity the list passed is entity.shoppingCartDetailsList, so position indexes both
 * the adapter data and the shop's items.
 */
class NewCarGoodsAdapter(private val entity : CarBean.MymShoppingCartDetailsEntity,private val activity: NewCarActivity, application: Application, list: MutableList<CarBean.MymShoppingCartDetailsEntity.MymShoppingCartDetailsEntity_2>?) :
    SuperAdapter(application, list, R.layout.cart_item_new) {

    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun setWidget(holder: BaseViewHolder?, position: Int) {

        val img_car_select_goods =
            holder!!.itemView.findViewById<AppCompatImageView>(R.id.img_select_goods)
        val tv_product_num = holder.itemView.findViewById<TextView>(R.id.tv_product_num)
        val tv_car_goods_title = holder.itemView.findViewById<TextView>(R.id.tv_car_goods_title)
        val tv_car_goods_sub_title =
            holder.itemView.findViewById<TextView>(R.id.tv_car_goods_sub_title)
        val tv_Type = holder.itemView.findViewById<TextView>(R.id.tv_Type)
        val tv_car_goods_label = holder.itemView.findViewById<TextView>(R.id.tv_car_goods_label)
        val tv_car_goods_points = holder.itemView.findViewById<TextView>(R.id.tv_car_goods_points)
        val img_car_goods = holder.itemView.findViewById<ImageView>(R.id.img_car_goods)
        val img_car_add_goods_num = holder.itemView.findViewById<ImageView>(R.id.img_car_add_goods_num)
        val img_car_reduce_goods_num =
            holder.itemView.findViewById<ImageView>(R.id.img_car_reduce_goods_num)
        // goods is the same object as entity.shoppingCartDetailsList[position], so once the flag
        // is flipped below, goods.isChecked already holds the new value.
        val goods = entity.shoppingCartDetailsList!![position]
        if ((goods.isChecked)) {
            img_car_select_goods.setImageDrawable(activity.getDrawable(R.drawable.bg_checked ))
        } else {
            img_car_select_goods.setImageDrawable(activity.getDrawable(R.drawable.bg_nocheck ))
        }
        img_car_select_goods.setOnClickListener(View.OnClickListener {
            entity.shoppingCartDetailsList!![position].isChecked = !goods.isChecked
            // Now unchecked: the item leaves the activity's lists, and the shop stays checked only
            // while another of its items is checked. Example: with A checked and B just unchecked,
            // the loop stops at A; if neither is checked it reaches the last index and unchecks
            // the shop.
            if (!goods.isChecked) {
                activity.cartList?.remove(goods.id)
                activity.goodsList?.remove(goods)
                Log.e("testBean2",activity.testBean?.size.toString())
                for (i in 0 until entity.shoppingCartDetailsList?.size!!) {
                    if (entity.shoppingCartDetailsList!![i].isChecked) {
                        entity.isChecked = true
                        break
                    } else {
                        if (!entity.shoppingCartDetailsList!![i].isChecked && i == entity.shoppingCartDetailsList?.size!! - 1) {
                            entity.isChecked = false
                        }
                    }
                }
            }else{
                // Checking any item checks its shop as well.
                activity.cartList?.add(goods.id!!)
                activity.goodsList?.add(goods)
                if(!entity.isChecked)
                    entity.isChecked = true
                Log.d("testBean",activity.testBean?.size.toString())
            }

            // Re-binding the shop rows lets NewCarActivity add or remove the shop in testBean to
            // match entity.isChecked.
            activity.Adapter?.notifyDataSetChanged()
            activity.controlAllChecked(activity.show_list!!)
        })
        //用来区分购买类型
        if(goods.buyType != null){
            // buyType 1 shows points from payIntegral; any other value shows cash from payPrice,
            // as does null in the else branch below.
            if(goods.buyType!! == 1){
                tv_Type!!.text = "积分"
                tv_car_goods_points?.text = AppUtils2.trimTrailingZeros(goods.goodsInfo?.payIntegral.toString())+"积分"
            }else{
                tv_Type!!.text = "现金"
                tv_car_goods_points?.text = "¥"+ AppUtils2.trimTrailingZeros(goods.goodsInfo?.payPrice.toString())

            }
        }else{
            tv_Type!!.text = "现金"
            tv_car_goods_points?.text = "¥"+ AppUtils2.trimTrailingZeros(goods.goodsInfo?.payPrice.toString())
        }

        // cartType values without a branch, such as 3, leave the label text unchanged.
        when(goods.cartType)
        {
            0 -> {tv_car_goods_label!!.text = ("自营")}
            1 -> {tv_car_goods_label!!.text = ("别怂鸭")}
            2 -> {tv_car_goods_label!!.text = ("特权")}
            4 -> {tv_car_goods_label!!.text = ("奢侈品")}
            5 -> {tv_car_goods_label!!.text = ("精选商城")}
        }

        tv_product_num?.text =(goods.goodsNum).toString()
        // The same image is shown while the cover loads and when loading fails.
        GlideApp
            .with(activity)
            .load(goods.goodsInfo?.coverImg)
            .placeholder(R.drawable.ico_no_image)
            .error(R.drawable.ico_no_image)
            .into(img_car_goods)
        tv_car_goods_title?.text = goods.goodsInfo?.goodsTitle
        tv_car_goods_sub_title?.text = goods.goodsInfo?.goodsSubtitle


        // Count changes go through the activity, which checks the 1-to-inventory bounds and saves
        // the new count to the server.
        img_car_add_goods_num.setOnClickListener(View.OnClickListener { activity.updateGoodsNum(entity.shoppingCartDetailsList!!, true, position) })
        img_car_reduce_goods_num.setOnClickListener(View.OnClickListener { activity.updateGoodsNum(entity.shoppingCartDetailsList!!, false, position) })
        // A tap opens the detail page only when whetherDetail is true; cartType 0 uses
        // ProductDetailActivity and every other value ProductDetail_JxscActivity.
        holder.itemView.setOnClickListener(View.OnClickListener {
            //判断商品是否下架
            if(entity.shoppingCartDetailsList!![position].goodsInfo!!.whetherDetail!!){
                //cartType  0 自营商品 1 别怂鸭商品 2 特权商品
                when(entity.shoppingCartDetailsList!![position].cartType){
                    0 ->{ProductDetailActivity.start(activity,entity.shoppingCartDetailsList!![position].goodsInfo!!.gid!!.toInt(),"")}
                    else ->{ProductDetail_JxscActivity.start(activity,entity.shoppingCartDetailsList!![position].goodsInfo!!.gid!!.toInt(),"")}
                }

            }
        })
    }

}
