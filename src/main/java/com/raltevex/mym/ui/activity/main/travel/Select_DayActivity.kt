/*
 * Shows a calendar for picking a travel day. It takes the month count and the optional-date list
 * from a sticky TrainDateEvent, and the preselected date from the "date" extra. When a day is
 * tapped, it posts SelectDateEvent with the chosen DateBean and closes. EventBus registration
 * happens in initView and is undone in onDestroy.
 */
package com.raltevex.mym.ui.activity.main.travel

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.model.bean.FullOptionalDateInfoBean
import com.raltevex.mym.ui.views.calendarview.bean.DateBean
import com.raltevex.mym.ui.views.calendarview.view.CalendarView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class Select_DayActivity : AppActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_select_day
    }

    override fun initView() {
        // The check keeps a repeated initView call from registering twice, which EventBus rejects
        // by throwing.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        // SelectDateEvent is posted as a normal event, so only subscribers registered at the
        // moment of the tap receive it; finish() then returns to them.
        findViewById<CalendarView>(R.id.calendar).setDateClick { dateBean, _, i -> //此处，点击返回事件
            EventBus.getDefault().post(SelectDateEvent(dateBean))
            finish()
        }
    }

    var select_data: FullOptionalDateInfoBean? = null
    /**
     * Because the subscription is sticky, registering in initView hands over the last posted
     * TrainDateEvent at once, so select_data is filled even if the event was posted before this
     * screen started.
     */
    @Subscribe(sticky = true)
    fun TrainDataEvent(event:TravelActivity.TrainDateEvent){
        this.select_data = event.date_list
        Log.e("", "TrainDataEvent: "+this.select_data!!.monthNum )
    }

    /**
     * Requires a posted TrainDateEvent and a "date" extra; only the three-argument start supplies the extra,
     * and either one missing throws a NullPointerException.
     */
    override fun initData() {
        Log.e("", "TrainDataEvent: "+this.select_data!!.monthNum )
        Log.e("", "TrainDataEvent: "+this.select_data!!.optionalDateInfoList!!.size )
        Log.e("", "TrainDataEvent: "+getIntent().getStringExtra("date")!! )


        findViewById<CalendarView>(R.id.calendar).SetData(this.select_data!!.monthNum, this.select_data!!.optionalDateInfoList!!, getIntent().getStringExtra("date")!!)
    }

    @SingleClick
    override fun onClick(view: View) {
    }

    data class  SelectDateEvent(val data:DateBean)

    override fun onDestroy() {
        super.onDestroy()
        /**
         * Without this, the bus would keep referencing the destroyed activity.
         */
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    companion object {
        fun start(context:Context){
            context.startActivity(Intent(context,Select_DayActivity::class.java))
        }

        fun start(context:Context,date:String,PanheType:Int){
            val intent=Intent(context,Select_DayActivity::class.java).apply {
                putExtra("date",date)
                putExtra("PanheType",PanheType)
            }
            context.startActivity(intent)
        }
    }
}
