/*
 * Row adapter for the passenger type bottom dialog: a tap shows the label in tv_type, stores a
 * numeric type code on the activity and dismisses the dialog.
 */
package com.raltevex.mym.ui.activity.main.travel

import android.app.Application
import android.widget.TextView
import com.raltevex.mym.R
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.kongzue.dialogx.dialogs.BottomDialog

open  class PeopleTypeAdapter(private val activity: Edit_PeoPleActivity,
                           private val dialog:BottomDialog?,application: Application,
                           list: List<String?>
) : SuperAdapter(application, list, R.layout.item_line) {
    override fun setWidget(holder: BaseViewHolder?, position: Int) {
        holder!!.itemView.findViewById<TextView>(R.id.item_line_title).text=activity.MerchantType_list.get(position)
        holder.itemView.setOnClickListener {
            activity.findViewById<TextView?>(R.id.tv_type)?.setText(activity.MerchantType_list[position])

            // The code is the position plus one, so row 0 gives 1 and row 3 gives 4. This matches
            // initData's 1-to-4 labels only while PeopleTypePicker keeps its order.
            activity.people_type=position+1

            dialog?.dismiss()
        }

    }

}
