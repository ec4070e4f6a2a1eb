/*
 * Backs the change-type menu shown in a BottomDialog on Air_Older_DetailActivity. A tap stores the
 * row index in activity.Change_type, dismisses the dialog, relabels the title and the action
 * button, rebuilds people_list_change from people_list, and switches the visible panels. All of
 * this is done by writing the activity's public fields and views directly.
 */
package com.raltevex.mym.ui.activity.main.aircraft

import android.app.Application
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.raltevex.mym.R
import com.raltevex.mym.http.model.bean.PanheAirTicketOrderDetailBean
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.kongzue.dialogx.dialogs.BottomDialog

/**
 * Row labels come from activity.MerchantType_list by position, so that list must match listss in
 * order and length.
 */
class ChangeTypeAdapter(
    private val activity: Air_Older_DetailActivity,
    tv_type: TextView?,
    menuWindow: BottomDialog?,
    application: Application,
    listss: List<String>
) : SuperAdapter(application,listss, R.layout.item_line) {

    private var dialog = menuWindow
    private var tvType = tv_type
    override fun setWidget(holder: BaseViewHolder?, position: Int) {
        holder!!.itemView.findViewById<TextView>(R.id.tv_line_title).setText(activity.MerchantType_list[position])
        holder.itemView.setOnClickListener {
            tvType?.setText(activity.MerchantType_list[position])
            // Index 0 selects the first button text below, and every other index selects the
            // second.
            activity.Change_type = position
            if (dialog != null) {
                dialog!!.dismiss()
            }
            activity.findViewById<TextView>(R.id.tv_title).setText(activity.MerchantType_list[position])
            if (activity.Change_type==0){
                activity.findViewById<TextView>(R.id.tv_air_button).setText("改签")
            }else{
                activity.findViewById<TextView>(R.id.tv_air_button).setText("变更")
            }
            // Cleared first so repeated taps don't duplicate passengers.
            activity.people_list_change.clear()
            // copy only passengers whose status allows a change
            for(people in activity.people_list){
                if (people.psgStatus != null && (people.psgStatus == 1
                            || people.psgStatus == 12
                            || people.psgStatus == 22
                            || people.psgStatus == 23)){
                    // Serialising with fastjson and parsing back with Gson gives
                    // people_list_change its own entity objects instead of the instances held in
                    // people_list.
                    val peopleInfoJson = JSON.toJSONString(people)
                    activity.people_list_change.add(
                        Gson().fromJson(
                            peopleInfoJson,
                            PanheAirTicketOrderDetailBean.PanheAirOrderPassengerInfoResponseEntity::class.java
                        )
                    )
                }
            }
            // Adapter_Change_Blace must already be set when a row is tapped, because of the
            // non-null assertion.
            activity.Adapter_Change_Blace!!.notifyDataSetChanged()
            // Shows rl_change_black and ll_black, and hides ll_return and ll_change.
            activity.findViewById<RelativeLayout>(R.id.rl_change_black).setVisibility(View.VISIBLE)
            activity.findViewById<LinearLayout>(R.id.ll_black).setVisibility(View.VISIBLE)
            activity.findViewById<LinearLayout>(R.id.ll_return).setVisibility(View.GONE)
            activity.findViewById<LinearLayout>(R.id.ll_change).setVisibility(View.GONE)
        }
    }

}
