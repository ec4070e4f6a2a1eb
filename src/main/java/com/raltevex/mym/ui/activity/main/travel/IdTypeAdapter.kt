/*
 * Row adapter for the card type bottom dialog. Each row shows a label from the activity's shared
 * list. A tap copies the label into tv_idcardt_type, then matches its exact text to choose the
 * card type code, show or hide the gender, birthday, country and validity-date rows with their
 * divider lines, and decide whether the dial code view shows the down-arrow drawable and opens its
 * picker. The dialog is then dismissed. For types 2, 3, 4 and 8 these choices match the card type
 * switch in initData; for types 1 and 9 this adapter also sets row visibility, which initData does
 * not.
 */
package com.raltevex.mym.ui.activity.main.travel

import android.app.Application
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.raltevex.mym.R
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.kongzue.dialogx.dialogs.BottomDialog

open  class IdTypeAdapter(private val activity: Edit_PeoPleActivity,
                           private val dialog:BottomDialog?,application: Application,
                           list: List<String?>
) : SuperAdapter(application, list, R.layout.item_line) {
    /**
     * Labels are read from activity.MerchantType_list rather than from the list given to the
     * constructor. IdTypePicker passes that same list object, so the two agree.
     */
    override fun setWidget(holder: BaseViewHolder?, position: Int) {
        holder!!.itemView.findViewById<TextView>(R.id.item_line_title).text=activity.MerchantType_list.get(position)
        // The listener reads the shared list again at tap time and uses whatever it holds at that
        // moment.
        holder.itemView.setOnClickListener {
            activity.findViewById<TextView?>(R.id.tv_idcardt_type)?.setText(activity.MerchantType_list[position])

            // Resident ID card: code 1. All four optional rows are hidden, the arrow drawable is
            // removed and the dial code picker is switched off.
            if(activity.MerchantType_list[position]=="中国居民身份证"){
                activity.findViewById<LinearLayout>(R.id.ll_gender).visibility=View.GONE
                activity.findViewById<TextView>(R.id.ll_gender_line).visibility=View.GONE
                activity.findViewById<LinearLayout>(R.id.ll_birthday).visibility=View.GONE
                activity.findViewById<TextView>(R.id.ll_birthday_line).visibility=View.GONE
                activity.findViewById<LinearLayout>(R.id.ll_country).visibility=View.GONE
                activity.findViewById<TextView>(R.id.ll_country_line).visibility=View.GONE
                activity.findViewById<LinearLayout>(R.id.ll_IdCard_Time).visibility=View.GONE
                activity.findViewById<TextView>(R.id.ll_IdCard_Time_line).visibility=View.GONE
                activity.findViewById<TextView>(R.id.tv_phone_type).setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
                activity.Is_phone_type=false
                activity.idcardt_ype=1
            }else if(activity.MerchantType_list[position]=="台湾居民来往大陆通行证"){
                activity.findViewById<LinearLayout>(R.id.ll_gender).visibility=View.VISIBLE
                activity.findViewById<TextView>(R.id.ll_gender_line).visibility=View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.ll_birthday).visibility=View.VISIBLE
                activity.findViewById<TextView>(R.id.ll_birthday_line).visibility=View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.ll_country).visibility=View.GONE
                activity.findViewById<TextView>(R.id.ll_country_line).visibility=View.GONE
                activity.findViewById<LinearLayout>(R.id.ll_IdCard_Time).visibility=View.VISIBLE
                activity.findViewById<TextView>(R.id.ll_IdCard_Time_line).visibility=View.VISIBLE
                activity.findViewById<TextView>(R.id.tv_phone_type).setCompoundDrawablesWithIntrinsicBounds(null,null,activity.getDrawable(R.drawable.ic_arrow_down),null)
                activity.Is_phone_type=true
                activity.idcardt_ype=4
            }else if(activity.MerchantType_list[position]=="港澳居民来往内地通行证"){
                activity.findViewById<LinearLayout>(R.id.ll_gender).visibility=View.VISIBLE
                activity.findViewById<TextView>(R.id.ll_gender_line).visibility=View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.ll_birthday).visibility=View.VISIBLE
                activity.findViewById<TextView>(R.id.ll_birthday_line).visibility=View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.ll_country).visibility=View.GONE
                activity.findViewById<TextView>(R.id.ll_country_line).visibility=View.GONE
                activity.findViewById<LinearLayout>(R.id.ll_IdCard_Time).visibility=View.VISIBLE
                activity.findViewById<TextView>(R.id.ll_IdCard_Time_line).visibility=View.VISIBLE
                activity.findViewById<TextView>(R.id.tv_phone_type).setCompoundDrawablesWithIntrinsicBounds(null,null,activity.getDrawable(R.drawable.ic_arrow_down),null)
                activity.Is_phone_type=true
                activity.idcardt_ype=3

            }else if(activity.MerchantType_list[position]=="护照"){
                activity.findViewById<LinearLayout>(R.id.ll_gender).visibility=View.VISIBLE
                activity.findViewById<TextView>(R.id.ll_gender_line).visibility=View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.ll_birthday).visibility=View.VISIBLE
                activity.findViewById<TextView>(R.id.ll_birthday_line).visibility=View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.ll_country).visibility=View.VISIBLE
                activity.findViewById<TextView>(R.id.ll_country_line).visibility=View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.ll_IdCard_Time).visibility=View.VISIBLE
                activity.findViewById<TextView>(R.id.ll_IdCard_Time_line).visibility=View.VISIBLE
                activity.findViewById<TextView>(R.id.tv_phone_type).setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
                activity.Is_phone_type=false
                activity.idcardt_ype=2
            }else if(activity.MerchantType_list[position]=="外国人永久居留身份证"){
                activity.findViewById<LinearLayout>(R.id.ll_gender).visibility=View.VISIBLE
                activity.findViewById<TextView>(R.id.ll_gender_line).visibility=View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.ll_birthday).visibility=View.VISIBLE
                activity.findViewById<TextView>(R.id.ll_birthday_line).visibility=View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.ll_country).visibility=View.VISIBLE
                activity.findViewById<TextView>(R.id.ll_country_line).visibility=View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.ll_IdCard_Time).visibility=View.VISIBLE
                activity.findViewById<TextView>(R.id.ll_IdCard_Time_line).visibility=View.VISIBLE
                activity.findViewById<TextView>(R.id.tv_phone_type).setCompoundDrawablesWithIntrinsicBounds(null,null,activity.getDrawable(R.drawable.ic_arrow_down),null)
                activity.Is_phone_type=true
                activity.idcardt_ype=8
            }else if(activity.MerchantType_list[position]=="港澳台居民居住证"){
                activity.findViewById<LinearLayout>(R.id.ll_gender).visibility=View.GONE
                activity.findViewById<TextView>(R.id.ll_gender_line).visibility=View.GONE
                activity.findViewById<LinearLayout>(R.id.ll_birthday).visibility=View.GONE
                activity.findViewById<TextView>(R.id.ll_birthday_line).visibility=View.GONE
                activity.findViewById<LinearLayout>(R.id.ll_country).visibility=View.GONE
                activity.findViewById<TextView>(R.id.ll_country_line).visibility=View.GONE
                activity.findViewById<LinearLayout>(R.id.ll_IdCard_Time).visibility=View.GONE
                activity.findViewById<TextView>(R.id.ll_IdCard_Time_line).visibility=View.GONE
                activity.findViewById<TextView>(R.id.tv_phone_type).setCompoundDrawablesWithIntrinsicBounds(null,null,activity.getDrawable(R.drawable.ic_arrow_down),null)
                activity.Is_phone_type=true
                activity.idcardt_ype=9
            }
            // A label that matches no branch changes only the displayed text and keeps the
            // previous code; in every case the dialog closes.
            dialog?.dismiss()
        }

    }

}
