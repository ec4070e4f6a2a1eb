/*
 * Shows the signed-in user's train ticket orders as a paged list with pull-to-refresh and
 * load-more. initData builds the adapter over show_list, and initView hands the RecyclerView and
 * this activity to the refresh layout. Every onResume or pull-down calls
 * PanheTrainTicketOrderPage(true), which empties the list and restarts at page 1, while load-more
 * calls it with false to append the next page. show_list and mPage are shared state: the request
 * callback appends records and advances mPage only while the server reports more pages. Tapping a
 * row opens payment for status 2 and the order detail screen for any other status.
 */
package com.raltevex.mym.ui.activity.main.travel

import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.UserSession
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.PanheTrainTicketOrderPageApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.PanheTrainTicketOrderPageBean
import com.raltevex.mym.other.uitls.TimerUtil
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

/**
 * 车票订单列表页
 */
class Train_older_listActivity : AppActivity(), OnSmartRefreshLoadMoreListener {
    // 列表展示数据
    private val show_list = mutableListOf<PanheTrainTicketOrderPageBean.MymTrainTicketOrderDetailsEntity>()
    /**
     * Created in initData, so it is null before then and the safe-call notifyDataSetChanged calls
     * do nothing in that window.
     */
    private var Adapter: SuperAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_train_older_list
    }

    /**
     * Next 1-based page to request, reset to 1 on refresh. For example, with pages = 3: loading
     * page 1 moves it to 2, page 2 moves it to 3, and page 3 leaves it at 3 and ends load-more.
     */
    private var mPage = 1

    /**
     * isRefresh true clears the list and restarts paging; false appends the page at mPage.
     */
    private fun PanheTrainTicketOrderPage(isRefresh: Boolean) {
        if (isRefresh) {
            show_list.clear()
            // Notifies right after clearing so the RecyclerView never binds positions beyond the
            // now-empty list while the request is in flight.
            Adapter?.notifyDataSetChanged()
            mPage = 1
        }
        EasyHttp.post(this).api(PanheTrainTicketOrderPageApi().apply {
            setToken(UserSession.getToken())
            withPageIndex(mPage)
        }).request(object : HttpCallback<HttpData<PanheTrainTicketOrderPageBean?>>(this) {
            override fun onSucceed(result: HttpData<PanheTrainTicketOrderPageBean?>?) {
                // Both finish calls run whichever gesture started the request, so the refresh and
                // load-more indicators each stop.
                findViewById<SmartSwipeRefreshLayout>(R.id.refresh)?.finishRefreshing()
                findViewById<SmartSwipeRefreshLayout>(R.id.refresh)?.finishLoadingMore()
                // When data is present, records and pages are expected too; a null data adds
                // nothing but still notifies the adapter below.
                if (result!!.data != null) {
                    show_list.addAll(result.data?.records!!)
                    // pages is compared with the page just loaded: mPage only moves forward while
                    // more pages remain.
                    if (result.data!!.pages!! > mPage) {
                        mPage++
                    } else {
                        // Last page reached; the refresh layout is told that no more data will
                        // come.
                        findViewById<SmartSwipeRefreshLayout>(R.id.refresh)?.finishLoadingMoreAll()
                    }
                }
                Adapter?.notifyDataSetChanged()

            }

            // mPage is left unchanged here, so the next load-more asks for the same page again.
            override fun onFail(e: Exception?) {
                toast(e?.message)
                findViewById<SmartSwipeRefreshLayout>(R.id.refresh)?.finishRefreshing()
                findViewById<SmartSwipeRefreshLayout>(R.id.refresh)?.finishLoadingMore()
            }

        })
    }

    override fun initData() {
        Adapter = object : SuperAdapter(application, show_list, R.layout.item_train_list) {
            // Context.getColor(Int), used in the status branches below, needs API 23, hence the
            // annotation.
            @RequiresApi(Build.VERSION_CODES.M)
            override fun setWidget(holder: BaseViewHolder?, position: Int) {
                val tv_TrainNumber = holder!!.itemView.findViewById<TextView>(R.id.tv_TrainNumber)//车次
                val tv_From_To = holder.itemView.findViewById<TextView>(R.id.tv_From_To)//出发地与目的地
                val tv_pay_type = holder.itemView.findViewById<TextView>(R.id.tv_pay_type)//支付状态
                val tv_OlderNumber = holder.itemView.findViewById<TextView>(R.id.tv_OlderNumber)//订单号
                val tv_sum = holder.itemView.findViewById<TextView>(R.id.tv_sum)//总张数
                val tv_Start_Time = holder.itemView.findViewById<TextView>(R.id.tv_Start_Time)//发车时间
                val tv_Older_Time = holder.itemView.findViewById<TextView>(R.id.tv_Older_Time)//下单时间

                // The entity is read at bind time and captured by the click listener below, so a
                // tap acts on the order that was bound to this row.
                val entity = show_list[position]
                tv_TrainNumber.text = entity.trainCode              //车次
                tv_From_To.text = entity.fromStation + "-" + entity.toStation //出发地与目的地

                //支付状态
                when (entity.ticketStatus) {
                    // Maps ticketStatus codes to a label and color; codes not listed here set
                    // neither text nor color on the view.
                    1 -> {
                        tv_pay_type.text = "占位中"
                        tv_pay_type.setTextColor(getColor(R.color.product_tab))
                    }
                    3 -> {
                        tv_pay_type.text = "占位失败"
                        tv_pay_type.setTextColor(getColor(R.color.login_phone_hint_color))
                    }
                    5 -> {
                        tv_pay_type.text = "已取消"
                        tv_pay_type.setTextColor(getColor(R.color.login_phone_hint_color))
                    }
                    2 -> {
                        tv_pay_type.text = "待支付"
                        tv_pay_type.setTextColor(getColor(R.color.product_price))
                    }
                    7 -> {
                        tv_pay_type.text = "出票中"
                        tv_pay_type.setTextColor(getColor(R.color.product_tab))
                    }
                    8 -> {
                        tv_pay_type.text = "出票成功"
                        tv_pay_type.setTextColor(getColor(R.color.color_2DD378))
                    }
                    9 -> {
                        tv_pay_type.text = "出票失败"
                        tv_pay_type.setTextColor(getColor(R.color.login_phone_hint_color))
                    }
                }
                tv_OlderNumber.text = "订单号：" + entity.orderNumber              //订单号

                // passengerBody is shown as the total ticket count.
                tv_sum.text = "总张数：" + entity.passengerBody                    //总张数
                tv_Start_Time.text = "发车时间：" + entity.fromDateTime            //发车时间
                tv_Older_Time.text = "下单时间：" + entity.createTime                //下单时间
                holder.itemView.setOnClickListener {
                    // Both navigation targets are keyed on thirdOrderNumber, so a row without it
                    // only shows a toast.
                    if (entity.thirdOrderNumber==null){
                        toast("thirdOrderNumber:null")
                        return@setOnClickListener
                    }
                    when (entity.ticketStatus){
                        2 -> {
                            // ":00" is appended to fromDateTime and toDateTime before
                            // TimerUtil.getFROM_TO_Date, so both are expected without seconds; the
                            // result is passed on to the payment screen.
                            val now_Time = TimerUtil.getFROM_TO_Date(entity.fromDateTime+":00",entity.toDateTime+":00")
                            Train_OlderPayActivity.launchWithExtras(this@Train_older_listActivity,entity.thirdOrderNumber!!,"",now_Time,1)
                        }
                        else -> {
                            Train_older_DetailActivity.startWithOlderNo(this@Train_older_listActivity,entity.thirdOrderNumber!!)
                        }
                    }
                }
            }
        }
        val rv_list = findViewById<RecyclerView>(R.id.rv_list)
        rv_list?.layoutManager = LinearLayoutManager(rv_list.context)
        rv_list?.adapter = Adapter
    }

    override fun initView() {
        // Configures the refresh layout's prefetch distance before the listener is registered.
        findViewById<SmartSwipeRefreshLayout>(R.id.refresh)?.setPrefetchDistance(35)
        // The listener is only registered when the RecyclerView is found; it routes onRefreshing
        // and onLoadMore back to this activity.
        findViewById<RecyclerView>(R.id.rv_list)?.let {
            findViewById<SmartSwipeRefreshLayout>(R.id.refresh)?.setOnRefreshLoadMoreListener(
                it, this
            )
        }
    }

    override fun onLoadMore() {
        PanheTrainTicketOrderPage(false)
    }

    override fun onRefreshing() {
        PanheTrainTicketOrderPage(true)
    }

    /**
     * Reloading from page 1 on every resume also refreshes order statuses after returning from the
     * payment or detail screen, and it performs the first load.
     */
    override fun onResume() {
        super.onResume()
        PanheTrainTicketOrderPage(true)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, Train_older_listActivity::class.java))
        }
    }
}
