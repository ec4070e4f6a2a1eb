/*
 * Fills the dial code bottom dialog: it sets the title, replaces the activity's shared label list
 * with four region labels and installs a PhoneTypeAdapter over that list, which is also stored on
 * the activity.
 */
package com.raltevex.mym.ui.activity.main.travel

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kongzue.dialogx.interfaces.OnBindView
import com.raltevex.mym.R
import com.kongzue.dialogx.dialogs.BottomDialog

class PhoneTypePicker(private val activity: Edit_PeoPleActivity) :OnBindView<BottomDialog>(R.layout.add_people_type){
    override fun onBind(dialog: BottomDialog?, v: View) {
        val rv_Airport: RecyclerView = v.findViewById<View>(R.id.recycleView) as RecyclerView
        val tv_title:TextView=v.findViewById<View>(R.id.tv_title) as TextView
        tv_title.text="请选择"
        // These labels, including their full-width parentheses, must match PhoneTypeAdapter's
        // comparisons exactly, or a tap will not change the dial code.
        activity.MerchantType_list.clear()
        activity.MerchantType_list.add("中国（+86）")
        activity.MerchantType_list.add("中国香港（+852）")
        activity.MerchantType_list.add("中国澳门（+853）")
        activity.MerchantType_list.add("中国台湾（+886）")
        activity.Adapter =object :PhoneTypeAdapter(activity,dialog, activity.application,activity.MerchantType_list){}
        rv_Airport.setLayoutManager(LinearLayoutManager(rv_Airport.getContext()))
        rv_Airport.adapter=activity.Adapter
    }

}
