package com.raltevex.mym.ui.activity.mine

import android.app.Application
import android.widget.TextView

import com.raltevex.mym.R
import com.raltevex.mym.http.model.bean.AllMerchantTypeInfoBean
import com.raltevex.mym.ui.adapter.SuperAdapter

import j.v.a.b.a

class ShopTypeAdapter(val activity: Add_Merchant_settlementActivity,val dialog: a?,application: Application?, list: List<AllMerchantTypeInfoBean?>?)
    : SuperAdapter(application, list,R.layout.item_line) {

    override fun setWidget(holder: BaseViewHolder?, position: Int) {
        holder!!.itemView.findViewById<TextView>(R.id.item_name).also {
            it.text=activity.merchantType_list[position].typeName
        }
        // Reads activity.merchantType_list by position, the same list ShopTypeDialogBinder passes
        // in. An entry with a null id throws.
        holder.itemView.setOnClickListener {
            activity.tv_shop_type?.text=activity.merchantType_list[position].typeName
            activity.manageTypeId=activity.merchantType_list[position].id!!
            dialog?.D0()
        }
    }

}
