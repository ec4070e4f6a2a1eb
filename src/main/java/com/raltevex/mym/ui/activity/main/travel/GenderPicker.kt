/*
 * Fills the gender bottom dialog: it sets the title, replaces the activity's shared label list
 * with two entries and installs a GenderAdapter over that list. The adapter is also stored on the
 * activity.
 */
package com.raltevex.mym.ui.activity.main.travel

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kongzue.dialogx.interfaces.OnBindView
import com.raltevex.mym.R
import com.kongzue.dialogx.dialogs.BottomDialog

class GenderPicker(private val activity: Edit_PeoPleActivity) :OnBindView<BottomDialog>(R.layout.add_people_type){
    override fun onBind(dialog: BottomDialog?, v: View) {
        val rv_Airport: RecyclerView = v.findViewById<View>(R.id.recycleView) as RecyclerView
        val tv_title:TextView=v.findViewById<View>(R.id.tv_title) as TextView
        tv_title.text="请选择性别"
        // Clearing first keeps labels from a previously opened picker out of this list. The male
        // label must stay identical to the text GenderAdapter compares against.
        activity.MerchantType_list.clear()
        activity.MerchantType_list.add("男")
        activity.MerchantType_list.add("女")
        activity.Adapter =object :GenderAdapter(activity,dialog, activity.application,activity.MerchantType_list){}
        rv_Airport.setLayoutManager(LinearLayoutManager(rv_Airport.getContext()))
        rv_Airport.adapter=activity.Adapter
    }

}
