/*
 * Row adapter for the gender bottom dialog. Each row shows a label from the activity's shared
 * list; a tap copies that label into tv_gender, sets the gender code and dismisses the dialog.
 */
package com.raltevex.mym.ui.activity.main.travel

import android.app.Application
import android.widget.TextView
import com.raltevex.mym.R
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.kongzue.dialogx.dialogs.BottomDialog

open class GenderAdapter(private val activity: Edit_PeoPleActivity,
                           private val dialog:BottomDialog?,application: Application,
                           list: List<String?>
) : SuperAdapter(application, list, R.layout.item_line) {
    override fun setWidget(holder: BaseViewHolder?, position: Int) {
        holder!!.itemView.findViewById<TextView>(R.id.item_line_title).text=activity.MerchantType_list.get(position)
        holder.itemView.setOnClickListener {
            activity.findViewById<TextView?>(R.id.tv_gender)?.setText(activity.MerchantType_list[position])

            // Any label other than the male label maps to 2, so the code depends on the exact text
            // GenderPicker adds.
            if(activity.MerchantType_list[position]=="男"){
               activity.gender_ype=1
            }else{
                activity.gender_ype=2
            }
            dialog?.dismiss()
        }

    }

}
