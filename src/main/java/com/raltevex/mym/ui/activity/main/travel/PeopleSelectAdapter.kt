/*
 * Binds each passenger ticket of a train order into one row, showing name, ticket type, price or
 * points, seat and status, and dims rows whose status is outside a fixed set. When type is
 * nonzero, each row gets a checkbox, and checking or unchecking it adds or removes that ticket in
 * the activity's shared selectPeopleList. Tickets are matched by whether a selected cardNo
 * contains the row's cardNo. Every bind reads that list back to restore the checkbox, so the list,
 * not the view, holds the selection. By the toast messages, type 1 is the rebooking mode and type
 * 2 the refund mode; each accepts only certain ticket statuses.
 */
package com.raltevex.mym.ui.activity.main.travel

import android.annotation.SuppressLint
import android.app.Application
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import app.ids.UserSession
import app.util2.AppUtils2
import com.raltevex.mym.R
import com.raltevex.mym.http.model.bean.TrainTicketOrderDetailResponseEntityBean.PanheTrainTicketResponseInfoEnity
import com.raltevex.mym.ui.adapter.SuperAdapter
import java.math.BigDecimal

class PeopleSelectAdapter(
    private var peopleShowList: List<PanheTrainTicketResponseInfoEnity>?,
    private var activity: Train_older_DetailActivity,
    type: Int,
    application: Application
) : SuperAdapter(
    application,
    peopleShowList,
    R.layout.item_train_older_detail
) {

    /**
     * Starts at 0 and is overwritten in init; 0 hides the checkbox, 1 and 2 pick the selection
     * rules below.
     */
    private var type: Int = 0

    init {
        this.type = type
    }

    @SuppressLint("SetTextI18n")
    override fun setWidget(holder: SuperAdapter.BaseViewHolder?, position: Int) {

        val check_add = holder!!.itemView.findViewById<CheckBox>(R.id.check_add)
        val tv_people_name = holder.itemView.findViewById<TextView>(R.id.tv_people_name)
        val tv_people_type = holder.itemView.findViewById<TextView>(R.id.tv_people_type)
        val tv_point = holder.itemView.findViewById<TextView>(R.id.tv_point)
        val tv_IdCard = holder.itemView.findViewById<TextView>(R.id.tv_IdCard)
        val tv_class_where = holder.itemView.findViewById<TextView>(R.id.tv_class_where)
        val tv_pay_type = holder.itemView.findViewById<TextView>(R.id.tv_pay_type)
        val tv_xq = holder.itemView.findViewById<TextView>(R.id.tv_xq)
        val rl_item = holder.itemView.findViewById<RelativeLayout>(R.id.rl_item)



        val Enity =
            peopleShowList!![position]


        // The dimming set is 8, 22, 31, 32, 34, 35 and 37, wider than either checkbox filter
        // below. For example, a status-31 row shows at full opacity, yet both modes reject
        // checking it.
        var canCanChoose = false

        when(Enity.ticketStatus){
            8 -> {
                canCanChoose = true
            }
            31 -> {
                canCanChoose = true
            }
            32 -> {
                canCanChoose = true
            }
            34 -> {
                canCanChoose = true
            }
            35 -> {
                canCanChoose = true
            }
            37 -> {
                canCanChoose = true
            }
            22 -> {
                canCanChoose = true
            }
            else -> {
                canCanChoose = false
            }
        }

        if (canCanChoose) {
            rl_item.alpha = 1f
        } else {
            rl_item.alpha = 0.3f
        }


        tv_people_name.text = Enity.name
        tv_people_type.text = Enity.ticketTypeName
        val userBaseInfoBean = UserSession.getUserInfo()
        // Both !! throw if there is no logged-in user or no member level.
        var memberLevel = userBaseInfoBean!!.memberLevel!!

        var total = 0.0

        // The points amount is the ticket price times 6 for members above level 0, or times 10
        // otherwise. For example, a price of 12.5 gives 75.0 or 125.0 points, rounded half-up to
        // two decimals.
        if (memberLevel > 0) {
            total = (Enity.ticketPrice!! * 6)
        } else {
            total = (Enity.ticketPrice!! * 10)
        }

        var payCash = BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()

        // Only buyType 1 shows points; any other value shows the yuan price and ignores payCash.
        if(Enity.buyType != 1){
            tv_point.text = "¥" + AppUtils2.trimTrailingZeros(Enity.ticketPrice!!.toString())

        }else{
            tv_point.text = AppUtils2.trimTrailingZeros(payCash.toString())+"积分"
        }


        // Without a seat number, the status name is shown in its place.
        if(Enity.seatNo == null){
            tv_class_where.text = Enity.ticketStatusName
        }else{
            tv_class_where.text = Enity.seatNo
        }


        // Status 21 gets a fixed refunded label in the price color; every other status shows its
        // own name in gray.
        if(Enity.ticketStatus == 21){
            tv_pay_type.text = "已退票"
            tv_pay_type!!.setTextColor(activity.resources.getColor(R.color.product_price))
        }else{
            tv_pay_type.text = Enity.ticketStatusName
            tv_pay_type!!.setTextColor(activity.resources.getColor(R.color.color_g666))
        }

        when(type){
            0 -> {
                check_add!!.visibility = View.GONE
            }
            else -> {
                check_add!!.visibility = View.VISIBLE
                // Reaches into the activity to show its rl_return panel on each bind of a row in a
                // selectable mode.
                activity.findViewById<RelativeLayout>(R.id.rl_return).visibility = View.VISIBLE

            }
        }

        // The listener is detached before isChecked is set, so a recycled view's old listener
        // cannot fire and change the selection list during binding.
        check_add!!.setOnCheckedChangeListener(null)
        if (activity.selectPeopleList.size == 0) {
            check_add!!.isChecked = false
        }

        when(type){
            1 -> {
                // Substring containment, not equality, decides the match.
                check_add!!.isChecked = activity.selectPeopleList.any { it.cardNo!!.contains(Enity.cardNo!!) }
            }
            2 -> {
                // Each pass overwrites isChecked, so only the last selected entry decides it. With
                // [A, B] selected, row A ends unchecked.
                for (enity in activity.selectPeopleList){
                    if(enity.cardNo!!.contains(Enity.cardNo!!)){
                        check_add!!.isChecked = true
                    }else{
                        check_add!!.isChecked = false
                    }
                }
            }
        }



        check_add!!.setOnCheckedChangeListener { compoundButton, b ->
            when (type) {
                1 -> {
                    // 仅以下状态允许改签
                    when(Enity.ticketStatus){
                        8 -> {
                        }
                        32 -> {
                        }
                        35 -> {
                        }
                        37 -> {
                        }
                        22 -> {
                        }
                        else -> {
                            // A rejected status unchecks the box and returns before the selection
                            // list is touched.
                            check_add.isChecked = false
                            activity.toast("该乘客票不允许改签")
                            return@setOnCheckedChangeListener
                        }
                    }
                }
                2 -> {
                    // 仅以下状态允许退票
                    when(Enity.ticketStatus){
                        8 -> {
                        }
                        32 -> {
                        }
                        34 -> {
                        }
                        35 -> {
                        }
                        37 -> {
                        }
                        22 -> {
                        }
                        else -> {
                            check_add.isChecked = false
                            activity.toast("该乘客票不允许退票")
                            return@setOnCheckedChangeListener
                        }
                    }
                }
            }

            // The match scan prevents a ticket from being added twice.
            if (b) {
                var match = false
                for (Enity2 in activity.selectPeopleList) {
                    if (Enity2.cardNo!!.contains(Enity.cardNo!!)) {
                        match = true
                    }
                }
                if (!match) {
                    when (type) {
                        2 -> {
                            // In refund mode, a single existing selection is replaced.
                            // notifyDataSetChanged then redraws the previously checked row as
                            // unchecked.
                            if (activity.selectPeopleList.size == 1) {
                                activity.selectPeopleList.removeAt(0)
                            }
                            activity.selectPeopleList.add(Enity)
                            notifyDataSetChanged()

                        }
                        else ->
                        {
                            activity.selectPeopleList.add(Enity)
                            notifyDataSetChanged()
                        }
                    }
                }
            } else {
                // The index of the last matching entry is removed. No redraw is requested, since
                // only this row's box changed and it already shows the new state.
                var positionHaveList = -1
                for (Enity2 in activity.selectPeopleList) {
                    if (Enity2.cardNo!!.contains(Enity.cardNo!!)) {
                        positionHaveList = activity.selectPeopleList.indexOf(Enity2)
                    }
                }
                if (positionHaveList != -1) {
                    activity.selectPeopleList.removeAt(positionHaveList)
                }
            }
        }

    }
}
