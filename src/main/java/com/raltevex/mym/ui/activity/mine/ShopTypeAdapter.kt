/*
 * Fills a bottom dialog's list with merchant types. A tap writes the type name into a label,
 * passes the type id to a callback and dismisses the dialog. The two secondary constructors only
 * bind that label and callback to an activity's tv_shop_type and manageTypeId; the primary
 * constructor takes them directly.
 */
package com.raltevex.mym.ui.activity.mine

import android.app.Application
import android.widget.TextView

import com.raltevex.mym.R
import com.raltevex.mym.http.model.bean.AllMerchantTypeInfoBean
import com.raltevex.mym.ui.adapter.SuperAdapter

import com.kongzue.dialogx.dialogs.BottomDialog

/** Shop-type list of the merchant forms (new: Add_Merchant_settlementActivity, edit: Merchant_settlementDetailActivity). */
class ShopTypeAdapter(val merchantType_list: List<AllMerchantTypeInfoBean?>, val dialog: BottomDialog?, application: Application?,
                      val tv_shop_type: TextView?, val setManageTypeId: (Int) -> Unit)
    : SuperAdapter(application, merchantType_list,R.layout.item_line) {

    /**
     * The list goes to SuperAdapter unchanged, so positions here and in setWidget refer to the
     * same entries.
     */
    constructor(activity: Add_Merchant_settlementActivity, dialog: BottomDialog?, application: Application?, list: List<AllMerchantTypeInfoBean?>)
            : this(list, dialog, application, activity.tv_shop_type, { activity.manageTypeId = it })

    constructor(activity: Merchant_settlementDetailActivity, dialog: BottomDialog?, application: Application, lists: List<AllMerchantTypeInfoBean>)
            : this(lists, dialog, application, activity.tv_shop_type, { activity.manageTypeId = it })

    /**
     * position indexes merchantType_list directly, so a null entry throws here before any click
     * listener is set.
     */
    override fun setWidget(holder: BaseViewHolder?, position: Int) {
        holder!!.itemView.findViewById<TextView>(R.id.item_name).also {
            it.text=merchantType_list[position]!!.typeName
        }
        // Reads merchantType_list by position, the same list ShopTypeDialogBinder passes
        // in. An entry with a null id throws.
        holder.itemView.setOnClickListener {
            // The label and the id are updated before dismissing, so both are set by the time the
            // dialog closes.
            tv_shop_type?.text=merchantType_list[position]!!.typeName
            setManageTypeId(merchantType_list[position]!!.id!!)
            dialog?.dismiss()
        }
    }

}
