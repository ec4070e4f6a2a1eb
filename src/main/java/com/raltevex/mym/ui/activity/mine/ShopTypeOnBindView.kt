/*
 * Fills the shop-type bottom dialog: the recycleView in the inflated add_merchant_shoptype layout
 * gets a new ShopTypeAdapter over the activity's MerchantType_list, shown as a vertical list.
 */
package com.raltevex.mym.ui.activity.mine

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kongzue.dialogx.interfaces.OnBindView
import com.raltevex.mym.R
import com.kongzue.dialogx.dialogs.BottomDialog

class ShopTypeOnBindView(
    private val activity : Merchant_settlementDetailActivity) : OnBindView<BottomDialog>(R.layout.add_merchant_shoptype) {

    override fun onBind(dialog: BottomDialog?, v: View) {
        val recyclerView: RecyclerView = v.findViewById(R.id.recycleView)

        // The adapter is stored on the activity, replacing any earlier one on each bind, and is
        // handed the dialog.
        activity.Adapter = ShopTypeAdapter(activity,dialog,activity.application,activity.MerchantType_list)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = activity.Adapter
    }
}
