/*
 * Row adapter for the dial code bottom dialog. A tap matches the exact row label, shows the code
 * with a leading plus sign in tv_phone_type, stores the bare digits in phone_type and dismisses
 * the dialog.
 */
package com.raltevex.mym.ui.activity.main.travel

import android.app.Application
import android.widget.TextView
import com.raltevex.mym.R
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.kongzue.dialogx.dialogs.BottomDialog

open  class PhoneTypeAdapter(private val activity: Edit_PeoPleActivity,
                           private val dialog:BottomDialog?,application: Application,
                           list: List<String?>
) : SuperAdapter(application, list, R.layout.item_line) {
    override fun setWidget(holder: BaseViewHolder?, position: Int) {
        holder!!.itemView.findViewById<TextView>(R.id.item_line_title).text=activity.MerchantType_list.get(position)
        holder.itemView.setOnClickListener {
            // Example: the Hong Kong row shows +852 and stores 852. A label matching none of the
            // four branches leaves both the display and phone_type unchanged.
            if(activity.MerchantType_list[position]=="中国（+86）"){
                activity.findViewById<TextView?>(R.id.tv_phone_type)?.setText("+86")
                activity.phone_type="86"
            }else if(activity.MerchantType_list[position]=="中国香港（+852）"){
                activity.findViewById<TextView?>(R.id.tv_phone_type)?.setText("+852")
                activity.phone_type="852"
            }else if(activity.MerchantType_list[position]=="中国澳门（+853）"){
                activity.findViewById<TextView?>(R.id.tv_phone_type)?.setText("+853")
                activity.phone_type="853"
            }else if(activity.MerchantType_list[position]=="中国台湾（+886）"){
                activity.findViewById<TextView?>(R.id.tv_phone_type)?.setText("+886")
                activity.phone_type="886"
            }

            // The dialog closes whether or not a branch matched.
            dialog?.dismiss()
        }

    }

}
