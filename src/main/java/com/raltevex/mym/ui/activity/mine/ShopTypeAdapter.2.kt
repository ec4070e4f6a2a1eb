package com.raltevex.mym.ui.activity.mine

import android.app.Application
import android.widget.TextView
import com.raltevex.mym.R
import com.raltevex.mym.http.model.bean.AllMerchantTypeInfoBean
import com.raltevex.mym.ui.adapter.SuperAdapter
import lib.widget.dialog.base.PopupDialog

class ShopTypeAdapter(
    private val activity: Merchant_settlementDetailActivity,
    private val dialog: PopupDialog?,
    application: Application,
    lists: List<AllMerchantTypeInfoBean>
) : SuperAdapter<AllMerchantTypeInfoBean> (application, lists, R.layout.item_line) {
    /**
     * Names and ids are read from activity.merchantType_list by position, so that list must match
     * the one passed to this adapter.
     */
    override fun setWidget(holder: BaseViewHolder?, position: Int) {
        val tvName = holder!!.itemView.findViewById<TextView>(R.id.tvName)
        tvName.text= activity.merchantType_list.get(position).typeName
        //给item绑定点击方法，进行相应数据的回调
        holder.itemView.setOnClickListener {
            activity.tv_shop_type?.text=activity.merchantType_list.get(position).typeName
            // Throws if the chosen type has no id, before the dialog closes.
            activity.manageTypeId=activity.merchantType_list.get(position).id!!
            dialog?.dismiss()
        }
    }
}
