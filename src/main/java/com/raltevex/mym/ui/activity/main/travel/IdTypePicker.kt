/*
 * Fills the card type bottom dialog: it sets the title, replaces the activity's shared label list
 * with six card type labels in display order, and installs an IdTypeAdapter over that list, which
 * is also stored on the activity.
 */
package com.raltevex.mym.ui.activity.main.travel

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kongzue.dialogx.interfaces.OnBindView
import com.raltevex.mym.R
import com.kongzue.dialogx.dialogs.BottomDialog

class IdTypePicker(private val activity: Edit_PeoPleActivity) :OnBindView<BottomDialog>(R.layout.add_people_type){
    override fun onBind(dialog: BottomDialog?, v: View) {
        val rv_Airport: RecyclerView = v.findViewById<View>(R.id.recycleView) as RecyclerView
        val tv_title:TextView=v.findViewById<View>(R.id.tv_title) as TextView
        tv_title.text="请选择证件类型"
        // These labels must match IdTypeAdapter's comparisons character for character, because the
        // adapter turns them into codes by text. A label it does not recognize would only change
        // the displayed text.
        activity.MerchantType_list.clear()
        activity.MerchantType_list.add("中国居民身份证")
        activity.MerchantType_list.add("港澳居民来往内地通行证")
        activity.MerchantType_list.add("台湾居民来往大陆通行证")
        activity.MerchantType_list.add("护照")
        activity.MerchantType_list.add("外国人永久居留身份证")
        activity.MerchantType_list.add("港澳台居民居住证")
        activity.Adapter =object :IdTypeAdapter(activity,dialog, activity.application,activity.MerchantType_list){}
        rv_Airport.setLayoutManager(LinearLayoutManager(rv_Airport.getContext()))
        rv_Airport.adapter=activity.Adapter
    }

}
