/*
 * Shows a paged list of merchant applications inside a pull-to-refresh layout. A refresh, or an
 * UpdateSuccessEvent whose isRefresh is true, empties show_list and requests page 1; a load-more
 * requests page mPage and appends the result. The adapter reads show_list directly, so each change
 * to that list is followed by notifyDataSetChanged. Tapping a row posts a sticky
 * Merchant_DataEvent carrying the row and a flag, then opens the detail screen. initView registers
 * this activity with EventBus and onDestroy unregisters it.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.UserSession
import com.hjq.bar.TitleBar
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.kongzue.dialogx.util.TextInfo
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.MerchantApplyInfoPageApi
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.MerchantApplyInfoPageBean
import com.raltevex.mym.ui.adapter.SuperAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class Merchant_settlementActivity : AppActivity(),OnSmartRefreshLoadMoreListener {
    private val Title_bar: TitleBar? by lazy { findViewById(R.id.title_bar) }
    private val rv_list: RecyclerView? by lazy { findViewById(R.id.rv_list) }
    private val refreshLayout: SmartSwipeRefreshLayout? by lazy { findViewById(R.id.m_refresh) }
    private var Adapter:SuperAdapter ?= null
    var show_list: MutableList<MerchantApplyInfoPageBean.MerchantApplyInfoEntity> = ArrayList()
    /**
     * Next page to request; it only advances when the server reports more pages than mPage.
     */
    private var mPage = 1
    var textInfo = TextInfo()
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, Merchant_settlementActivity::class.java)
            context.startActivity(intent)

        }
    }

    /**
     * Handled by onEventMainThread; an event with isRefresh false is ignored.
     */
    data class UpdateSuccessEvent(val isRefresh:Boolean)
    /**
     * type is 1 for applyState 0, 3 or 4 and 0 for every other state, as set in setWidget.
     */
    data class Merchant_DataEvent(val data: MerchantApplyInfoPageBean.MerchantApplyInfoEntity,val type:Int)
    private fun GetMerchantApplyInfoPage(isRefresh:Boolean){
        /**
         * The list is emptied and the adapter told at once, so old rows vanish before page 1
         * arrives and the new records are not appended after stale ones.
         */
        if (isRefresh){show_list.clear();mPage=1;Adapter?.notifyDataSetChanged()}
        EasyHttp.post(this)
            .api(MerchantApplyInfoPageApi().apply {
                setToken(UserSession.token)
                setPageSize(20)
                setPageIndex(mPage)
            })
            .request(object : HttpCallback<HttpData<MerchantApplyInfoPageBean>>(this) {

                override fun onSucceed(data: HttpData<MerchantApplyInfoPageBean>?) {
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    // Records are appended, never replaced; a missing body or record list throws
                    // here through the !! operators.
                    show_list.addAll(data?.data!!.records as MutableList<MerchantApplyInfoPageBean.MerchantApplyInfoEntity>)
                    // Example: pages 3 with mPage 1 makes mPage 2, then 3; once mPage is 3 the
                    // else branch closes loading more for good.
                    if (data!!.data!!.pages!! > mPage) {
                        mPage += 1
                    } else {
                        refreshLayout?.finishLoadingMoreAll()
                    }
                    Adapter?.notifyDataSetChanged()
                }

                // Both finish calls are made because either a refresh or a load-more may be
                // running; mPage is unchanged, so the next load-more asks for the same page again.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    toast(e?.message)
                }
            })
    }

    override fun getLayoutId(): Int {
        return  R.layout.activity_merchant_settlement
    }
    override fun initData() {
        Adapter =object: SuperAdapter(application, show_list,R.layout.item_merchant_settlement){
            @RequiresApi(Build.VERSION_CODES.M)
            override fun setWidget(holder: SuperAdapter.BaseViewHolder?, position: Int) {
                // Captured by the click listener below, so each row carries the flag for its own
                // state.
                var type = 0
                val order_image = holder!!.itemView.findViewById<ImageView>(R.id.iv_image)
                val order_title = holder.itemView.findViewById<TextView>(R.id.tv_store_name)
                val order_status = holder.itemView.findViewById<TextView>(R.id.tv_status)
                val order_type = holder.itemView.findViewById<TextView>(R.id.tv_management_type)
                val order_phone = holder.itemView.findViewById<TextView>(R.id.tv_phone)
                val order_address = holder.itemView.findViewById<TextView>(R.id.tv_address)
                GlideApp.with(this@Merchant_settlementActivity)
                    .load(show_list[position].merchantLogo)
                    .placeholder(R.drawable.ico_no_image2)
                    .error(R.drawable.ico_no_image2)
                    .into(order_image)
                order_title.text = show_list[position].storeName
                order_type.text = "经营分类："+show_list[position].typeName
                order_phone.text = "负责人电话："+show_list[position].principalMobile
                order_address.text = "商家地址："+show_list[position].storeAddressLocation+show_list[position].storeAddressDetail
                // Set first because row views are recycled; states 0 and 3 keep this colour, the
                // other listed states override it.
                order_status.setTextColor(getColor(R.color.product_tab))
                when(show_list[position].applyState) {
                    0->{order_status.text = "已申请";type=1}
                    1->{order_status.text = "已取消";order_status.setTextColor(getColor(R.color.product_price))}
                    2->{order_status.text = "已删除";order_status.setTextColor(getColor(R.color.product_price))}
                    3->{order_status.text = "审核中";type=1}
                    4->{order_status.text = "未通过";order_status.setTextColor(getColor(R.color.product_price));type=1}
                    5->{order_status.text = "已通过";order_status.setTextColor(getColor(R.color.login_phone_hint_color))}
                    6->{order_status.text = "已拒绝";order_status.setTextColor(getColor(R.color.product_price))}
                }
                holder.itemView.setOnClickListener {
                    // show_list[position] is read when the click happens, not when the row was
                    // bound. A sticky post keeps the event for subscribers that register after it
                    // was posted.
                    EventBus.getDefault().postSticky(show_list[position]?.let { Merchant_DataEvent(it, type) })
                    Merchant_settlementDetailActivity.start(this@Merchant_settlementActivity)
                }

            }
        }
        rv_list?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@Merchant_settlementActivity.Adapter
        }

        refreshLayout?.prefetchDistance = 35
        // The listener is only attached when rv_list was found.
        rv_list?.let { refreshLayout?.setOnRefreshLoadMoreListener(it, this) }

        // Called after the adapter and listener are attached, so the refresh has a list to fill.
        refreshLayout?.autoRefreshing()

    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {
        // EventBus throws when a subscriber registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        Title_bar?.setBackgroundColor(getColor(R.color.product_tab))
        // 17 is the value of Gravity.CENTER.
        textInfo.setGravity(17)
        textInfo.setFontSize(13)
    }
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }


    @Subscribe
    fun onEventMainThread(event: UpdateSuccessEvent){
        if (event.isRefresh){
            GetMerchantApplyInfoPage(true)
        }
    }

    /**
     * Appends the next page without clearing.
     */
    override fun onLoadMore() {
        GetMerchantApplyInfoPage(false)
    }

    /**
     * Restarts from page 1 with an empty list.
     */
    override fun onRefreshing() {
        GetMerchantApplyInfoPage(true)
    }

    /**
     * The title bar's right button opens the signing screen.
     */
    override fun onRightClick(view: View) {
        super.onRightClick(view)
        Merchant_signingActivity.start9(this)
    }
}
