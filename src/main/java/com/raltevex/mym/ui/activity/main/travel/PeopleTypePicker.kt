/*
 * Fills the passenger type bottom dialog: it sets the title, replaces the activity's shared label
 * list with four type labels and installs a PeopleTypeAdapter over that list, which is also stored
 * on the activity.
 */
package com.raltevex.mym.ui.activity.main.travel

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kongzue.dialogx.interfaces.OnBindView
import com.raltevex.mym.R
import com.kongzue.dialogx.dialogs.BottomDialog

class PeopleTypePicker(private val activity: Edit_PeoPleActivity) :OnBindView<BottomDialog>(R.layout.add_people_type){
    override fun onBind(dialog: BottomDialog?, v: View) {
        val rv_Airport: RecyclerView = v.findViewById<View>(R.id.recycleView) as RecyclerView
        val tv_title:TextView=v.findViewById<View>(R.id.tv_title) as TextView
        tv_title.text="请选择优惠类型"
        // The order of these adds defines the codes PeopleTypeAdapter sends: adult 1, child 2,
        // student 3, the fourth label 4. Inserting or reordering entries shifts every code after
        // the change.
        activity.MerchantType_list.clear()
        activity.MerchantType_list.add("成人")
        activity.MerchantType_list.add("儿童")
        activity.MerchantType_list.add("学生")
        activity.MerchantType_list.add("残军")
        activity.Adapter =object :PeopleTypeAdapter(activity,dialog, activity.application,activity.MerchantType_list){}
        rv_Airport.setLayoutManager(LinearLayoutManager(rv_Airport.getContext()))
        rv_Airport.adapter=activity.Adapter
    }

}
