/*
 * Shows a paged list of the user's car-insurance reimbursement records and lets the user withdraw,
 * view or edit a record, or start a new one. The refresh layout drives loading: onRefreshing and
 * onLoadMore both call GetIntegralInfoPage, which fetches 20 records per page into show_list, the
 * list the adapter binds rows from, and advances mPage until the server's page count is reached.
 * The view and edit buttons post a sticky Edit_DataEvent before opening the edit screen. A
 * withdrawal or an UpdateSuccessEvent with isRefresh set triggers a reload from page 1, and
 * EventBus registration spans initView to onDestroy.
 */
package com.raltevex.mym.ui.activity.main

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.AppUtils2
import app.ids.UserSession
import com.hjq.bar.TitleBar
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.CarInsuranceReimbursePageApi
import com.raltevex.mym.http.api.RevocationCarInsuranceReimburseApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.CarInsuranceReimburseInfoBean
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.kongzue.dialogx.dialogs.MessageDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Date

class Automobile_InsuranceActivity:AppActivity(),OnSmartRefreshLoadMoreListener {
    companion object
    {
        // Opens this screen with no extras, so the list always comes from the server when the
        // screen starts.
        fun launch(context: Context)
        {
            context.startActivity(Intent(context, Automobile_InsuranceActivity::class.java))
        }
    }

    private val Title_bar:TitleBar?by lazy { findViewById(R.id.title_bar) }

    private val rv_list: RecyclerView? by lazy { findViewById(R.id.rv_list) }
    private val refreshLayout: SmartSwipeRefreshLayout? by lazy { findViewById(R.id.refreshLayout) }
    /**
     * Built in initData and null before then, so the null-safe notify calls in GetIntegralInfoPage
     * do nothing if it runs earlier.
     */
    private var Adapter:SuperAdapter?= null
    /**
     * setWidget reads rows from this list by position, so it is changed in place with clear and
     * addAll and then followed by a notify call, never replaced.
     */
    var show_list:MutableList<CarInsuranceReimburseInfoBean.CarInsuranceReimburseInfoEntity>  = mutableListOf()
    override fun getLayoutId(): Int=R.layout.activity_automobile_insurance
    /**
     * Next page to request, starting at 1. It is reset to 1 on refresh and raised only after a
     * successful page when more pages remain.
     */
    private var mPage:Int = 1

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {
        // EventBus rejects registering the same subscriber twice, so registration is checked
        // first.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        Title_bar?.setBackgroundColor(getColor(R.color.product_tab))
    }


    /**
     * Loads one page. On refresh it empties the list and resets mPage before requesting; otherwise
     * it requests page mPage and appends. Example: with pages=3, loads at mPage 1 and 2 each raise
     * mPage, and the load at mPage 3 finds pages equal to mPage and closes load-more.
     */
    private fun GetIntegralInfoPage(isRefresh:Boolean)
    {
        if (isRefresh)
        {
            // The adapter is notified right after clearing so it never binds positions that no
            // longer exist while the request is pending.
            show_list.clear()
            Adapter?.notifyDataSetChanged()
            mPage = 1
        }
        EasyHttp.post(this)
            .api(CarInsuranceReimbursePageApi().apply {
                setToken(UserSession.getToken())
                setPageSize(20)
                setPageIndex(mPage)
            })
            .request(object : HttpCallback<HttpData<CarInsuranceReimburseInfoBean?>>(this)
            {
                override fun onSucceed(data: HttpData<CarInsuranceReimburseInfoBean?>?)
                {
                    // One callback serves both refresh and load-more, so both indicators are
                    // stopped whichever one started the call.
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    // Records are appended after earlier pages in the order the server returns
                    // them.
                    show_list.addAll(data?.getData()!!.records as MutableList<CarInsuranceReimburseInfoBean.CarInsuranceReimburseInfoEntity>)
                    val size = data!!.getData()!!.pages!!

                    // pages is the total page count reported by the server, compared against the
                    // page just loaded.
                    if (size > mPage)
                    {
                        // more pages left
                        mPage += 1
                    }
                    else
                    {
                        // last page reached
                        refreshLayout?.finishLoadingMoreAll()
                    }
                    Adapter?.notifyDataSetChanged()
                }

                // mPage is left unchanged on failure, so the next load-more asks for the same page
                // again.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    toast(e?.message)
                }
            })
    }
    override fun initData() {
        Adapter = object : SuperAdapter(application, show_list, R.layout.item_automobile_insurance) {
            override fun setWidget(holder: SuperAdapter.BaseViewHolder?, position: Int) {
                val tv_number= holder!!.itemView.findViewById<TextView>(R.id.tv_number)
                val tv_status= holder.itemView.findViewById<TextView>(R.id.tv_status)
                val tv_name= holder.itemView.findViewById<TextView>(R.id.tv_name)
                val tv_time= holder.itemView.findViewById<TextView>(R.id.tv_time)
                val tv_gon1= holder.itemView.findViewById<TextView>(R.id.tv_gon1)
                val tv_cancel= holder.itemView.findViewById<TextView>(R.id.tv_cancel)
                val tv_look= holder.itemView.findViewById<TextView>(R.id.tv_look)
                val tv_edt= holder.itemView.findViewById<TextView>(R.id.tv_edt)


                tv_number.text = show_list[position].insurancePolicyNumber
                tv_name.text = show_list[position].insuranceUserName
                tv_time.text = show_list[position].createTime
                // The default colour is reapplied on every bind because row views are recycled;
                // the failed and finished states below override it.
                tv_status.setTextColor(resources.getColor(R.color.product_tab))

                // All button visibilities are reset before the state switch. Without this, a
                // recycled row from a refused or paid record would keep its hidden buttons.
                tv_gon1 .visibility = View.GONE
                tv_cancel .visibility = View.VISIBLE
                tv_look .visibility = View.VISIBLE
                tv_edt .visibility = View.VISIBLE

                // States 3, 8, 9, 10, 11 and 12 keep only the view button; states 0, 1, 2 and 4 to
                // 7 keep the withdraw, view and edit buttons. States 2, 3, 7 and 8 use the
                // product_price colour. Any other value keeps the defaults set above.
                when (show_list[position].reimburseState)
                {
                    0 -> {
                        tv_status .text = "已申请"
                    }
                    1 -> {
                        tv_status .text = "保单初级审核中"
                    }
                    2 -> {
                        tv_status .text = "初级审核未通过"
                        tv_status.setTextColor(resources.getColor(R.color.product_price))
                    }
                    3 -> {
                        tv_status .text = "初级审核拒绝"
                        tv_status.setTextColor(resources.getColor(R.color.product_price))
                        // INVISIBLE keeps the button's layout space, unlike GONE, so the rest of
                        // the row stays in place.
                        tv_gon1 .visibility = View.INVISIBLE
                        tv_cancel .visibility = View.INVISIBLE
                        tv_look .visibility = View.VISIBLE
                        tv_edt .visibility = View.GONE
                    }
                    4 -> {
                        tv_status .text = "报销审核通过"
                    }
                    5 -> {
                        tv_status .text = "财务审核中"
                    }
                    6 -> {
                        tv_status .text = "财务审核通过"
                    }
                    7 -> {
                        tv_status .text = "财务审核未通过"
                        tv_status.setTextColor(resources.getColor(R.color.product_price))
                    }
                    8 -> {
                        tv_status .text = "财务拒绝"
                        tv_status.setTextColor(resources.getColor(R.color.product_price))
                        tv_gon1 .visibility = View.INVISIBLE
                        tv_cancel .visibility = View.INVISIBLE
                        tv_look .visibility = View.VISIBLE
                        tv_edt .visibility = View.GONE
                    }
                    9 -> {
                        tv_status .text = "打款中"
                        tv_status.setTextColor(resources.getColor(R.color.login_phone_hint_color))
                        tv_gon1 .visibility = View.INVISIBLE
                        tv_cancel .visibility = View.INVISIBLE
                        tv_look .visibility = View.VISIBLE
                        tv_edt .visibility = View.GONE
                    }
                    10 -> {
                        tv_status .text = "已打款"
                        tv_status.setTextColor(resources.getColor(R.color.login_phone_hint_color))
                        tv_gon1 .visibility = View.INVISIBLE
                        tv_cancel .visibility = View.INVISIBLE
                        tv_look .visibility = View.VISIBLE
                        tv_edt .visibility = View.GONE
                    }
                    11 -> {
                        tv_status .text = "已完成"
                        tv_status.setTextColor(resources.getColor(R.color.login_phone_hint_color))
                        tv_gon1 .visibility = View.INVISIBLE
                        tv_cancel .visibility = View.INVISIBLE
                        tv_look .visibility = View.VISIBLE
                        tv_edt .visibility = View.GONE
                    }
                    12 -> {
                        tv_status .text = "已撤销"
                        tv_status.setTextColor(resources.getColor(R.color.login_phone_hint_color))
                        tv_gon1 .visibility = View.INVISIBLE
                        tv_cancel .visibility = View.INVISIBLE
                        tv_look .visibility = View.VISIBLE
                        tv_edt .visibility = View.GONE
                    }
                }
                // Asks for confirmation first; only the OK button sends the withdrawal for this
                // row's id.
                tv_cancel.setOnClickListener {
                    MessageDialog.build()
                        .setTitle("撤销操作")
                        .setMessage("确认要撤销吗?")
                        .setOkButton("撤销"){
                                _, _ ->
                            RevocationCarInsuranceReimburse(show_list[position].id.toString())
                            false
                        }
                        .setCancelButton("取消"){
                                _, _ ->  false
                        }
                        .show()

                }
                tv_look.setOnClickListener {
                    // The event is sticky so it stays available after the edit screen starts. Type
                    // 0 comes from the view button and type 1 from the edit button.
                    EventBus.getDefault().postSticky(show_list[position]?.let { Edit_DataEvent(it,0) })
                    Edit_Automobile_insuranceActivity.start(this@Automobile_InsuranceActivity)
                }

                tv_edt.setOnClickListener {
                    EventBus.getDefault().postSticky(show_list[position]?.let { Edit_DataEvent(it,1) })
                    Edit_Automobile_insuranceActivity.start(this@Automobile_InsuranceActivity)
                }

            }
        }


        rv_list?.layoutManager = LinearLayoutManager(rv_list?.context)
        rv_list?.adapter = Adapter

        refreshLayout?.setPrefetchDistance(35)
        // The listener is attached only when the list view exists, since it is passed in together
        // with this activity.
        rv_list?.let { refreshLayout?.setOnRefreshLoadMoreListener(it, this) }
        // Starts a refresh as soon as the screen opens; the listener set on the line above
        // receives it as onRefreshing.
        refreshLayout?.autoRefreshing()



    }

    /**
     * Title-bar right button. It opens the add screen unless a submission was made within the last
     * 365 days. Example: cirSubmitTime 200 days ago gives a distance of 200, which is at most 365,
     * so a toast is shown and the method returns; 400 days ago opens the screen.
     */
    override fun onRightClick(view: View) {
        super.onRightClick(view)
        val bean = UserSession.getUserInfo()
        if (!bean!!.cirSubmitTime.isNullOrEmpty())
        {
            val itDay = AppUtils2.parseDateTime(UserSession.getUserInfo()!!.cirSubmitTime)
            val today = Date(System.currentTimeMillis())
            if (AppUtils2.getDayDistance(itDay,today) <= 365)
            {
                toast("车险报销一年只能报销一次, 可在“花积分”->“车险报销”中查看已提交的车险报销详情")
                return
            }
        }
       Add_Automobile_insuranceActivity.start(this)
    }

    override fun onLoadMore() {
        GetIntegralInfoPage(false)
    }

    override fun onRefreshing() {
        GetIntegralInfoPage(true)
    }

    /**
     * Withdraws the reimbursement with this id behind a wait dialog. On success it shows the
     * server message and reloads from page 1; on failure it only dismisses the dialog and shows
     * the error, keeping the current list.
     */
    private fun RevocationCarInsuranceReimburse(id :String)
    {
        WaitDialog.show("正在提交数据...")
        EasyHttp.post(this)
            .api(RevocationCarInsuranceReimburseApi().apply {
                setToken(UserSession.getToken())
                withCirId(id)
            })
            .request(object : OnHttpListener<HttpData<Void?>?> {
                override fun onSucceed(data: HttpData<Void?>?) {
                    WaitDialog.dismiss()
                    toast(data?.getMessage())
                    GetIntegralInfoPage(true)
                }

                override fun onFail(e: Exception?) {
                    WaitDialog.dismiss()
                    toast(e?.message)
                }
            })
    }

    /**
     * Mirrors the registration in initView so EventBus stops delivering events to this activity
     * once it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }





    /**
     * No thread mode is given, so EventBus delivers the event on the posting thread, and the
     * reload starts there.
     */
    @Subscribe
    fun onEventMainThread(event: UpdateSuccessEvent) {
        if (event.isRefresh)
        {
            GetIntegralInfoPage(true)
        }
    }



    /**
     * Asks this screen to reload its list; an event with isRefresh false is ignored.
     */
    data class UpdateSuccessEvent(val isRefresh: Boolean)
    /**
     * Record handed to the edit screen; type is 0 from the view button and 1 from the edit button.
     */
    data class Edit_DataEvent(
        val data: CarInsuranceReimburseInfoBean.CarInsuranceReimburseInfoEntity,
        val type: Int
    )
}
