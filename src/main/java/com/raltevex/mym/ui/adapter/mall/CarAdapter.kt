/*
 * Shows shopping cart entries in the cart_item layout. Each bind loads the cover image with Glide,
 * sets the checkbox from isChecked, sets the Stepper's quantity and stores the entry on that
 * Stepper. The Stepper listener is set once per view holder in bindViewClickListener. It reads the
 * entry back from the Stepper and passes only real quantity changes to the OnStepperChangeListener
 * set through its setter.
 */
package com.raltevex.mym.ui.adapter.mall

import android.widget.CheckBox
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.raltevex.mym.R
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.bean.CarBean.MymShoppingCartDetailsEntity.MymShoppingCartDetailsEntity_2
import com.raltevex.mym.ui.activity.mall.OnCartItemChangeListener
import com.raltevex.mym.ui.activity.mall.OnStepperChangeListener
import com.raltevex.mym.widget.Stepper

class CarAdapter(data: MutableList<MymShoppingCartDetailsEntity_2>) :
    BaseQuickAdapter<MymShoppingCartDetailsEntity_2, BaseViewHolder>(R.layout.cart_item, data) {
    private var onCartItemChangeListener: OnCartItemChangeListener? = null
    private var onStepperChangeListener: OnStepperChangeListener? = null

    override fun convert(holder: BaseViewHolder, item: MymShoppingCartDetailsEntity_2) {
        // Placeholder and error use the same no-image drawable, so a missing or failing cover URL
        // shows the same picture.
        GlideApp.with(context).load(item.goodsInfo?.coverImg).placeholder(R.drawable.ico_no_image)
            .error(R.drawable.ico_no_image).into(holder.getView<ImageView>(R.id.img_car_goods))
        holder.getView<CheckBox>(R.id.img_select_goods).isChecked = item.isChecked
        holder.getView<Stepper>(R.id.buyNum).apply {
            // goodsNum is asserted non-null, so an entry with no quantity throws while binding.
            setInputValue(item.goodsNum!!)
            // The listener is attached once per holder, so storing the current entry here is how
            // it finds the right row after the view is recycled.
            data = item
        }
    }

    override fun bindViewClickListener(viewHolder: BaseViewHolder, viewType: Int) {
        super.bindViewClickListener(viewHolder, viewType)
        // Runs when a holder is created, not on every bind, so the callback below must read its
        // row from the view instead of capturing an item.
        val view: Stepper = viewHolder.itemView.findViewById(R.id.buyNum)
        view.setOnChangeValueListener(object : Stepper.OnChangeValueListener {
            override fun onChangeValue(value: String) {
                val tag = view.data
                // Nothing to report before the Stepper has been given an entry.
                if (tag == null) {
                } else {
                    val goodsBean = tag as MymShoppingCartDetailsEntity_2?
                    val number1 = goodsBean!!.goodsNum
                    // Worked case: with goodsNum 3, a value of "3" returns early and "4" reaches
                    // the listener with 4.
                    val number2 = value.toInt()
                    // Only notify when the quantity actually changed
                    if (number1 != null && number1 == number2) {
                        return
                    }
                    if (onStepperChangeListener != null) {
                        onStepperChangeListener!!.onStepperChange(goodsBean, value.toInt())
                    }
                }
            }
        })

    }

    fun setOnStepperChangeListener(onStepperChangeListener: OnStepperChangeListener) {
        this.onStepperChangeListener = onStepperChangeListener
    }

    fun setOnCartItemChangeListener(onCartItemChangeListener: OnCartItemChangeListener) {
        this.onCartItemChangeListener = onCartItemChangeListener
    }
}
