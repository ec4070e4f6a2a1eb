/*
 * Builds the content of the shop-type bottom dialog. Each bind finds the RecyclerView in
 * add_merchant_shoptype and creates a new ShopTypeAdapter over the activity's MerchantType_list.
 * It stores that adapter in the activity's Adapter field and attaches it with a vertical linear
 * layout.
 */
package com.raltevex.mym.ui.activity.mine

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.kongzue.dialogx.interfaces.OnBindView
import com.raltevex.mym.R

import com.kongzue.dialogx.dialogs.BottomDialog

class ShopTypeDialogBinder(val activity: Add_Merchant_settlementActivity): OnBindView<BottomDialog>(R.layout.add_merchant_shoptype) {

    override fun onBind(adaptentDialog: BottomDialog?, v: View) {
        // The cast throws if the recycleView id in add_merchant_shoptype is not a RecyclerView.
        val recyclerView=v.findViewById<View>(R.id.recycleView) as RecyclerView
        val application=activity.application
        val list=activity.MerchantType_list
        // A fresh adapter is made on every bind and replaces the previous one in the activity's
        // Adapter field.
        activity.Adapter= ShopTypeAdapter(activity,adaptentDialog,application,list)
        recyclerView.layoutManager=LinearLayoutManager(recyclerView.context)
        recyclerView.adapter=activity.Adapter
    }
}
