/*
 * Shows the outcome of paying for, or changing, a train ticket order. initView sends a detail
 * request for the order number passed in the launch extras. The success callback either fills the
 * screen or, while the status is still pending, waits five seconds on a background thread and
 * sends the request again. The Type extra picks the data source: 1 (also the default when absent)
 * reads the main order, and any other value reads the change sub-order whose chaNo matches
 * OlderNo_Change. Final statuses post TrainFinshActivityEvent(true) on the default EventBus.
 */
package com.raltevex.mym.ui.activity.main.travel

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.TrainTicketOrderDetailApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.TrainTicketOrderDetailResponseEntityBean
import app.ids.UserSession
import app.util2.AppUtils2
import com.raltevex.mym.other.trimTrailingZeros
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat

/**
 * Every value shown on screen comes from the intent extras and from the detail response. Nothing
 * is cached between polls, so each response redraws the views from scratch.
 */
class Train_Older_Pay_SuccessActivity : AppActivity() {
    companion object {
        /**
         * Passes no extras, so the detail request goes out with a null order number and the Type
         * read falls back to 1.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, Train_Older_Pay_SuccessActivity::class.java))
        }

        /**
         * These keys must match the getStringExtra/getIntExtra reads in TrainTicketOrderDetail.
         * runTime is never parsed; it is copied as given into the time view.
         */
        fun launchWithExtras(context: Context, OlderNo: String, OlderNo_Change: String, runTime: String,Type:Int) {
            val intent = Intent(context, Train_Older_Pay_SuccessActivity::class.java).apply {
                putExtra("OlderNo", OlderNo)
                putExtra("OlderNo_Change", OlderNo_Change)
                putExtra("runTime", runTime)
                putExtra("Type", Type)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Parses only the date half of each "date time" string, producing the Date that
     * AppUtils2.getWeekDayName needs for the weekday label.
     */
    val format = SimpleDateFormat("yyyy-MM-dd");

    override fun getLayoutId(): Int {
        return R.layout.activity_train_oleder_pay_success
    }

    /**
     * The first detail request starts here, and every later request comes only from the
     * five-second polling inside the callback. Both buttons close this screen, and tv_ToOlder
     * opens the order list first.
     */
    override fun initView() {
        findViewById<TextView>(R.id.tv_continue).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_ToOlder).setOnClickListener {
            Train_older_listActivity.start(this)
            finish()
        }

        TrainTicketOrderDetail()
    }

    /**
     * Each call posts the detail API with the session token and the OlderNo extra. Pending
     * statuses make this method call itself again from the UI thread, so at most one request is in
     * flight for each chain of polls.
     */
    private fun TrainTicketOrderDetail() {
        EasyHttp.post(this).api(
            TrainTicketOrderDetailApi().apply {
                mayimaToken = UserSession.getToken()
                trainTicketOrderNo = intent.getStringExtra("OlderNo")
            }).request(
            object : OnHttpListener<HttpData<TrainTicketOrderDetailResponseEntityBean>> {

                override fun onSucceed(result: HttpData<TrainTicketOrderDetailResponseEntityBean>?) {
                    // A missing Type extra reads as 1, which is why start() always lands in the
                    // main-order branch.
                    if(intent.getIntExtra("Type",1)==1) {
                        val bean = result!!.data!!
                        when (bean.orderStatus) {
                            // Status 7 does not return, so the departure, arrival and amount
                            // fields below are still filled on every poll. The worker thread only
                            // sleeps and then hops back to the UI thread, because the request and
                            // the view updates run there.
                            7 -> {
                                // Poll the order again after a delay while tickets are being issued
                                Thread {
                                    try {
                                        Thread.sleep(5 * 1000);     //线程休眠时间单位是毫秒 1秒=1000毫秒
                                    } catch (e: InterruptedException) {
                                        e.printStackTrace()
                                    }
                                    runOnUiThread {
                                        TrainTicketOrderDetail()
                                    }
                                }.start()
                            }

                            // Status 8 swaps the waiting panel for the success panel and posts the
                            // event, but leaves this screen open.
                            8 -> {
                                (findViewById<TextView>(R.id.tv_type_hint) as TextView).text =
                                    "出票成功"
                                (findViewById<TextView>(R.id.tv_hint) as TextView).text =
                                    "请凭购票时有效证件至车站乘车"
                                (findViewById<LinearLayout>(R.id.ll_cp_wait) as LinearLayout).setVisibility(
                                    View.GONE
                                )
                                (findViewById<LinearLayout>(R.id.ll_cp_success) as LinearLayout).setVisibility(
                                    View.VISIBLE
                                )
                                EventBus.getDefault().post(TravelActivity.TrainFinshActivityEvent(true))
                            }
                            // Status 9 hides both panels, shows the order's unFinishedReason and
                            // closes the screen. finish() does not return from the callback, so
                            // the field filling below still runs.
                            9 -> {
                                (findViewById<TextView>(R.id.tv_type_hint) as TextView).text =
                                    "出票失败"
                                (findViewById<TextView>(R.id.tv_hint) as TextView).text =
                                    "出票失败，票款将原路返回至您的支付账户"
                                (findViewById<LinearLayout>(R.id.ll_cp_wait) as LinearLayout).setVisibility(
                                    View.GONE
                                )
                                (findViewById<LinearLayout>(R.id.ll_cp_success) as LinearLayout).setVisibility(
                                    View.GONE
                                )
                                toast(bean.unFinishedReason)
                                finish()
                            }
                        }

                        // fromDateTime is split on one space. For a value shaped "yyyy-MM-dd
                        // HH:mm:ss", the day view shows month + 月 + day + 日 + weekday, and the
                        // time view keeps only the first two colon parts, so "08:05:00" shows
                        // "08:05". The !! and the [1] index throw if the value is null or has no
                        // space.
                        val date = bean.fromDateTime!!.split(" ")[0]
                        var time = bean.fromDateTime!!.split(" ")[1]
                        val date1 = format.parse(date)

                        (findViewById<TextView>(R.id.tv_from_day) as TextView).text =
                            "${date.split("-")[1]}月${date.split("-")[2]}日${AppUtils2.getWeekDayName(date1)}"
                        (findViewById<TextView>(R.id.tv_from_time) as TextView).text =
                            "${time.split(":")[0]}:${time.split(":")[1]}"
                        (findViewById<TextView>(R.id.tv_from_station) as TextView).text =
                            bean.fromStation

                        (findViewById<TextView>(R.id.time) as TextView).text =
                            intent.getStringExtra("runTime")
                        (findViewById<TextView>(R.id.tv_train_number) as TextView).text =
                            bean.trainCode

                        // The arrival fields mirror the departure fields, using toDateTime in the
                        // same way.
                        val date2 = bean.toDateTime!!.split(" ")[0]
                        val time1 = bean.toDateTime!!.split(" ")[1]
                        val date3 = format.parse(date2)

                        (findViewById<TextView>(R.id.tv_to_day) as TextView).text =
                            "${date2.split("-")[1]}月${date2.split("-")[2]}日${AppUtils2.getWeekDayName(date3)}"
                        (findViewById<TextView>(R.id.tv_to_time) as TextView).text =
                            "${time1.split(":")[0]}:${time1.split(":")[1]}"
                        (findViewById<TextView>(R.id.tv_to_station) as TextView).text =
                            bean.toStation

                        (findViewById<TextView>(R.id.tv_payMoney) as TextView).text =
                            "实付金额：¥" + bean.ticketAmount!!.toString().trimTrailingZeros()
                    }else{
                        // For a change, every field is read from one entry of trainChaOrder rather
                        // than from the main order.
                        val bean = result!!.data!!
                        // Takes the first sub-order whose chaNo equals OlderNo_Change. If none
                        // matches, the callback returns before any view is touched and schedules
                        // no further poll, so the screen keeps its layout defaults.
                        val olderNo = if (bean.trainChaOrder!!.count { it.chaNo==intent.getStringExtra("OlderNo_Change") }!=0){
                            bean.trainChaOrder!!.filter { it.chaNo==intent.getStringExtra("OlderNo_Change") }[0]
                        }else{
                            return
                        }
                        // Statuses 33, 34 and 35 play the roles that 7, 8 and 9 play in the main
                        // branch, with two differences: success also shows a toast and closes the
                        // screen, and failure also posts the event.
                        when (olderNo.chaOrderStatus) {
                            33 ->{
                                // Poll the order again after a delay while the change is being confirmed
                                Thread {
                                    try {
                                        Thread.sleep(5 * 1000);     //线程休眠时间单位是毫秒 1秒=1000毫秒
                                    } catch (e: InterruptedException) {
                                        e.printStackTrace()
                                    }
                                    runOnUiThread {
                                        TrainTicketOrderDetail()
                                    }
                                }.start()
                            }

                            // The event is posted before finish(), so any listeners get it while
                            // this screen is still closing.
                            34 -> {
                                (findViewById<TextView>(R.id.tv_type_hint) as TextView).text =
                                    "改签确认出票成功"
                                (findViewById<TextView>(R.id.tv_hint) as TextView).text =
                                    "请凭购票时有效证件至车站乘车"
                                (findViewById<LinearLayout>(R.id.ll_cp_wait) as LinearLayout).setVisibility(View.GONE)
                                (findViewById<LinearLayout>(R.id.ll_cp_success) as LinearLayout).setVisibility(View.VISIBLE)
                                toast("改签确认出票成功")
                                EventBus.getDefault().post(TravelActivity.TrainFinshActivityEvent(true))
                                finish()
                            }
                            // The reason shown comes from the matched sub-order, not from the main
                            // order.
                            35 -> {
                                (findViewById<TextView>(R.id.tv_type_hint) as TextView).text =
                                    "改签确认出票失败"
                                (findViewById<TextView>(R.id.tv_hint) as TextView).text =
                                    "改签确认出票失败，票款将原路返回至您的支付账户"
                                (findViewById<LinearLayout>(R.id.ll_cp_wait) as LinearLayout).setVisibility(View.GONE)
                                (findViewById<LinearLayout>(R.id.ll_cp_success) as LinearLayout).setVisibility(View.GONE)
                                toast(olderNo.unFinishedReason)
                                EventBus.getDefault().post(TravelActivity.TrainFinshActivityEvent(true))
                                finish()
                            }
                        }

                        val date = olderNo.fromDateTime!!.split(" ")[0]
                        val time = olderNo.fromDateTime!!.split(" ")[1]
                        val date1 = format.parse(date)

                        (findViewById<TextView>(R.id.tv_from_day) as TextView).text =
                            "${date.split("-")[1]}月${date.split("-")[2]}日${AppUtils2.getWeekDayName(date1)}"
                        (findViewById<TextView>(R.id.tv_from_time) as TextView).text =
                            "${time.split(":")[0]}:${time.split(":")[1]}"
                        (findViewById<TextView>(R.id.tv_from_station) as TextView).text =
                            olderNo.fromStation

                        (findViewById<TextView>(R.id.time) as TextView).text =
                            intent.getStringExtra("runTime")
                        (findViewById<TextView>(R.id.tv_train_number) as TextView).text =
                            olderNo.trainCode

                        val date2 = olderNo.toDateTime!!.split(" ")[0]
                        val time1 = olderNo.toDateTime!!.split(" ")[1]
                        val date3 = format.parse(date2)

                        (findViewById<TextView>(R.id.tv_to_day) as TextView).text =
                            "${date2.split("-")[1]}月${date2.split("-")[2]}日${AppUtils2.getWeekDayName(date3)}"
                        (findViewById<TextView>(R.id.tv_to_time) as TextView).text =
                            "${time1.split(":")[0]}:${time1.split(":")[1]}"
                        (findViewById<TextView>(R.id.tv_to_station) as TextView).text =
                            olderNo.toStation
                        // The paid amount is rebuilt from the sub-order's tickets, and only
                        // tickets with status 33 or 34 count. For example, prices 100.0, 100.0 and
                        // 50.5 with statuses 34, 34 and 35 sum to 200.0 before trimTrailingZeros
                        // formats the value.
                        var sumPrice=0.0
                        olderNo.trainTickets!!.forEach {
                            when(it.ticketStatus){
                                33,34->{
                                    sumPrice+=it.ticketPrice!!
                                }
                            }
                        }

                        (findViewById<TextView>(R.id.tv_payMoney) as TextView).text =
                            "实付金额：¥" + sumPrice.toString().trimTrailingZeros()
                    }
                }

                // Only the message is shown. No retry is scheduled, so one failed request ends the
                // polling chain.
                override fun onFail(e: java.lang.Exception?) {
                    toast(e?.message)
                }
            })
    }

    /**
     * Left empty because all loading starts from initView.
     */
    override fun initData() {}

    override fun onDestroy() {
        super.onDestroy()
    }
}
