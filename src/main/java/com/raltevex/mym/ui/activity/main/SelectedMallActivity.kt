/*
 * Shows a paged, pull-to-refresh list of brand detail entries and opens either the cart or the
 * login screen from a cart icon or the title bar's right button. initData builds the adapter over
 * ShowList, attaches it to the RecyclerView, registers this activity as the refresh and load-more
 * listener, and starts an automatic refresh. Each page request sends mPage and the session token.
 * A successful response appends its records to ShowList and either advances mPage or marks loading
 * as complete. Tapping a row posts a sticky event carrying that entry, then starts
 * JLYSpecial_areaActivity.
 */
package com.raltevex.mym.ui.activity.main

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.UserSession
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.CarApi
import com.raltevex.mym.http.api.GetCherryPickBrandDetailsPageApi
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.CarBean
import com.raltevex.mym.http.model.bean.CherryPickBrandDetailsBean
import com.raltevex.mym.http.model.bean.CherryPickBrandDetailsBean.CherryPickBrandDetailsEntity
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.activity.mall.NewCarActivity
import com.raltevex.mym.ui.adapter.SuperAdapter
import org.greenrobot.eventbus.EventBus

@Suppress("DEPRECATION")
class SelectedMallActivity : AppActivity(), OnSmartRefreshLoadMoreListener {
    private val refreshLayout: SmartSwipeRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.RecyclerList) }
    private val mCarView: ImageView? by lazy { findViewById(R.id.img_cart_bg) }
    private val tv_car_sum: TextView? by lazy { findViewById(R.id.tv_car_sum) }

    /**
     * The adapter is built over ShowList and reads rows from it by index, so ShowList must stay
     * the same list instance and only be modified in place.
     */
    private var Adapter: SuperAdapter? = null
    /**
     * Holds the next page to request. It starts at 1, is reset to 1 on refresh, and is incremented
     * only after a successful load that reports more pages.
     */
    private var mPage = 1
    private var ShowList: MutableList<CherryPickBrandDetailsEntity> = ArrayList()

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SelectedMallActivity::class.java))
        }
    }

    override fun initData() {
        Adapter = object :
            SuperAdapter(application, ShowList, R.layout.item_select_mall) {
            // The click listener captures the position at bind time, so the posted entry is the
            // one at that index when the row was last bound.
            override fun setWidget(holder: SuperAdapter.BaseViewHolder?, position: Int) {
                val imageView = holder!!.itemView.findViewById<ImageView>(R.id.item_img)
                Log.e("", "setWidget: ${ShowList[position].coverImg}")
                GlideApp.with(context)
                    .load(ShowList[position].coverImg)
                    .placeholder(R.drawable.ico_no_image)
                    .error(R.drawable.ico_no_image)
                    .into(imageView!!)

                holder.itemView.setOnClickListener {
                    // The event is sticky, so it stays available to subscribers that register
                    // after it is posted, such as the activity started on the next line.
                    EventBus.getDefault().postSticky(JXSC_DataEvent(ShowList[position]))
                    JLYSpecial_areaActivity.start(this@SelectedMallActivity)
                }
            }
        }

        recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = Adapter
        }

        refreshLayout?.prefetchDistance = 35
        recyclerView?.let { refreshLayout?.setOnRefreshLoadMoreListener(it, this) }
        // The initial content comes only from this automatic refresh, because initData itself
        // makes no request.
        refreshLayout?.autoRefreshing()

        setOnClickListener(mCarView)
    }

    override fun initView() {

    }

    @SingleClick
    override fun onClick(view: View) {
        val user = UserSession
        when (view) {
            mCarView -> {
                // A missing or empty token counts as logged out, and the stored account and
                // password are passed to the login screen.
                if (user.token.isNullOrEmpty()) {
                    //跳转到登录界面
                    LoginActivity.start(this@SelectedMallActivity, user.account, user.password)

                } else {
                    NewCarActivity.start(this@SelectedMallActivity)
                }
            }
        }
    }

    private fun getCherryPickBrandDetailsPage(isRefresh: Boolean) {
        // A refresh empties the list and notifies the adapter before the request, so old rows
        // disappear while page 1 loads.
        if (isRefresh) {
            mPage = 1
            ShowList.clear()
            Adapter?.notifyDataSetChanged()
        }
        EasyHttp.post(this)
            .api(GetCherryPickBrandDetailsPageApi().apply {
                pageIndex = mPage
                mayimaToken = UserSession.token
            })
            .request(object : HttpCallback<HttpData<CherryPickBrandDetailsBean>>(this) {
                override fun onSucceed(data: HttpData<CherryPickBrandDetailsBean>?) {
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    ShowList.addAll(data?.data!!.records!!)
                    // With pages = 3 and mPage = 1, mPage becomes 2. When mPage = 3, 3 > 3 is
                    // false, so load-more is closed and no further page is requested.
                    if (data!!.data!!.pages!! > mPage) mPage++
                    else refreshLayout?.finishLoadingMoreAll()
                    Adapter?.notifyDataSetChanged()
                }

                // On failure, mPage and ShowList are left unchanged, so the next load-more asks
                // for the same page again.
                override fun onFail(e: Exception?) {
                    toast(e?.message)
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()

                }
            })
    }

    override fun onLoadMore() {
        getCherryPickBrandDetailsPage(false)
    }

    override fun onRefreshing() {
        getCherryPickBrandDetailsPage(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_selected_mall
    }

    /**
     * Carries one selected entry from this list to the activity opened on tap.
     */
    data class JXSC_DataEvent(var data: CherryPickBrandDetailsEntity) {
        override fun toString(): String {
            return "JXSC_DataEvent(data=$data)"
        }
    }


    /**
     * Shows the number of valid cart entries in tv_car_sum. If the list is absent, the text is
     * unchanged, and failures are ignored.
     */
    private fun getCarList() {
        EasyHttp.get(this)
            .api(CarApi().apply {
                mayimaToken = UserSession.token
            })
            .request(object : HttpCallback<HttpData<CarBean>>(this) {
                override fun onSucceed(data: HttpData<CarBean>?) {
                    data?.data?.validShippingCartInfoList?.let {
                        tv_car_sum?.text =
                            data.data?.validShippingCartInfoList?.size.toString()

                    }
                }

                override fun onFail(e: java.lang.Exception?) {

                }
            })
    }

    /**
     * Follows the same login-or-cart choice as a tap on mCarView.
     */
    override fun onRightClick(view: View) {
        super.onRightClick(view)
        val user = UserSession
        if (user.token.isNullOrEmpty()) {
            //跳转到登录界面
            LoginActivity.start(this@SelectedMallActivity, user.account, user.password)
        } else {
            NewCarActivity.start(this)
        }
    }

    override fun onResume() {
        super.onResume()
    }
}
