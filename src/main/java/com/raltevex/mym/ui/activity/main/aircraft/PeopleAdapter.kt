/*
 * Binds one passenger row of the order detail, reading activity.people_list by position rather
 * than the list passed in, so both must hold the same items in the same order. Passengers with
 * status 1 see a points price, and all others see the plain sum with a ¥ prefix.
 */
package com.raltevex.mym.ui.activity.main.aircraft

import android.app.Application
import android.widget.TextView
import app.ids.UserSession
import app.util2.AppUtils2
import com.raltevex.mym.R
import com.raltevex.mym.http.model.bean.PanheAirTicketOrderDetailBean
import com.raltevex.mym.ui.adapter.SuperAdapter
import java.math.BigDecimal

class PeopleAdapter(private val activity: Air_Older_DetailActivity, application: Application, listss: List<PanheAirTicketOrderDetailBean.PanheAirOrderPassengerInfoResponseEntity>
) : SuperAdapter(application,listss,R.layout.item_air_older_people) {

    override fun setWidget(holder: BaseViewHolder?, position: Int) {

        holder!!.itemView.findViewById<TextView>(R.id.tv_people_name).setText(activity.people_list[position].name)
        holder.itemView.findViewById<TextView>(R.id.tv_people_type).setText(activity.people_list[position].ticketTypeName)
        val tv_price = holder.itemView.findViewById<TextView>(R.id.tv_price)

        val levelValue : BigDecimal

        // points price: (fare + tax + oil) scaled by 6 for members, 10 otherwise
        val userInfo = UserSession.getUserInfo()!!
        // User info and memberLevel must be non-null for every row, even rows that end up showing
        // the ¥ price.
        val a=userInfo.memberLevel!!
        // Example: fare 100, tax 50 and oil 20 sum to 170, giving 1020 for memberLevel above 0 and
        // 1700 otherwise.
        if (a>0){
            levelValue = BigDecimal((activity.people_list[position].farePrice!!.toDouble() +
                    activity.people_list[position].tax!!.toDouble() +
                    activity.people_list[position].oil!!.toDouble() ) * 6)
        }else{
            levelValue = BigDecimal((activity.people_list[position].farePrice!!.toDouble() +
                    activity.people_list[position].tax!!.toDouble() +
                    activity.people_list[position].oil!!.toDouble() ) * 10)
        }
        // Rounds half-up to two places, which also hides binary noise from the Double sum before
        // it is shown.
        val sysValue2 = levelValue.setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
        if (activity.people_list[position].psgStatus != null && activity.people_list[position].psgStatus == 1 ){
            tv_price.text = AppUtils2.trimTrailingZeros(sysValue2.toString())+"积分"
        }else{
            // Non-points prices are the raw Double sum, with no multiplier and no rounding.
            val levelValue2 = (activity.people_list[position].farePrice!!.toDouble() +
                    activity.people_list[position].tax!!.toDouble() +
                    activity.people_list[position].oil!!.toDouble()
                    )
            tv_price.text = "¥"+ AppUtils2.trimTrailingZeros(levelValue2.toString())
        }

        holder.itemView.findViewById<TextView>(R.id.tv_ticket_type).setText(activity.people_list[position].psgStatusName)
    }

}
