/*
 * Shows the user's points ledger: a paged list of point records fetched over HTTP, plus three
 * summary totals passed in through the launching Intent. Two header labels share one dropdown
 * (rl_type holding rv_list_type), and `type` records which header opened it, 0 for channel and 1
 * for status. type_list is refilled on each header tap, either from the server-loaded channel list
 * or from the fixed status list. Picking an entry stores integralType or integralStatus and
 * reloads from page one. The swipe layout drives paging through onRefreshing and onLoadMore, and
 * both route into GetIntegralInfoPage.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.bar.TitleBar
import com.hjq.base.BaseAdapter
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.util.TextInfo
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.GetIntegralInfoPage
import com.raltevex.mym.http.api.IntegralTypeInfoListApi
import com.raltevex.mym.http.api.SearchIntegralInfoEntity
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.CashTypeInfoListBean
import com.raltevex.mym.http.model.bean.IntegralInfoBean
import com.raltevex.mym.ui.adapter.SuperAdapter
import app.util2.AppUtils2
import app.ids.UserSession
import com.kongzue.dialogx.style.MaterialStyle
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

/**
 * @Description:    我的积分
 */

class MinePointsActivity : AppActivity(), OnSmartRefreshLoadMoreListener
    , BaseAdapter.OnChildClickListener {
    // Each view is found by findViewById on first access and then cached by lazy, so a lookup made
    // before the layout is inflated would keep returning null.
    private val Title_bar: TitleBar? by lazy { findViewById(R.id.title_bar) }
    private val rvPoints: RecyclerView? by lazy { findViewById(R.id.rv_mine_points) }
    private val refreshLayout: SmartSwipeRefreshLayout? by lazy { findViewById(R.id.refresh_layout) }
    private val Available_points: TextView? by lazy { findViewById(R.id.tv_available_points) }
    private val Points_income: TextView? by lazy { findViewById(R.id.tv_points_income) }
    private val Points_balance: TextView? by lazy { findViewById(R.id.tv_points_balance) }
    private val allChannelsView: TextView? by lazy { findViewById(R.id.tv_all_channels) }
    private val pointsStateView: TextView? by lazy { findViewById(R.id.tv_points_state) }
    private val rv_list_type: RecyclerView? by lazy { findViewById(R.id.rv_list_type) }
    private val rl_type: RelativeLayout? by lazy { findViewById(R.id.rl_type) }
    // Adapter renders points_list and Adapter_type renders the dropdown entries; both are created
    // in initData and stay null until then.
    private var Adapter: SuperAdapter? = null
    private var Adapter_type: SuperAdapter? = null
    // Decides which filter a picked dropdown entry writes and which header's text is compared to
    // mark the selected row.
    var type: Int = 0//0渠道，1状态
    // The one list instance bound to Adapter_type; header taps clear it and copy in type_list_type
    // or type_list_State, so the adapter never needs rebinding.
    var type_list: MutableList<CashTypeInfoListBean> = mutableListOf()
    // Channel entries from the server, with a synthetic "all" entry inserted at index 0 by
    // IntegralTypeInfoList.
    var type_list_type: MutableList<CashTypeInfoListBean> = mutableListOf()
    var type_list_State: MutableList<CashTypeInfoListBean> = mutableListOf()
    // Records from every page loaded so far; a refresh empties it and load-more appends to it.
    var points_list: MutableList<IntegralInfoBean.RecordsDTO> = mutableListOf()
    // Index of the next page to request; it only advances when the server reports more pages than
    // the current one.
    private var mPage = 1

    //分页获取积分明细
    private fun GetIntegralInfoPage(isRefresh: Boolean) {

        // Clearing and notifying before the request removes stale rows at once, and resetting
        // mPage makes the request start from the first page.
        if (isRefresh) {
            points_list.clear()
            Adapter?.notifyDataSetChanged()
            mPage = 1
        }
        // Current filter selections go into every request; an empty string means that filter is
        // not applied.
        var searchIntegralInfoEntity = SearchIntegralInfoEntity()
        searchIntegralInfoEntity.integralType = integralType
        searchIntegralInfoEntity.integralStatus = integralStatus
        val requestEntity = GetIntegralInfoPage()
        requestEntity.setToken(UserSession.getToken())
        // Fixed page size of 20 records per request.
        requestEntity.setPageSize(20)
        requestEntity.setPageIndex(mPage)
        requestEntity.searchIntegralInfo = searchIntegralInfoEntity
        EasyHttp.post(this)
            .api(requestEntity)
            .request(object :
                HttpCallback<HttpData<IntegralInfoBean>>(this) {
                override fun onSucceed(data: HttpData<IntegralInfoBean>?) {
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    var dataList = data!!.getData()
                    // Appending rather than replacing is what makes load-more extend the list;
                    // refresh already emptied it beforehand.
                    points_list.addAll(dataList!!.records as MutableList<IntegralInfoBean.RecordsDTO>)

                    // With pages = 3, the first success moves mPage from 1 to 2 and the second
                    // from 2 to 3; the third sees 3 > 3 false and calls finishLoadingMoreAll, so
                    // no fourth request is made.
                    if (dataList.pages!! > mPage) {
                        mPage++
                    } else {
                        refreshLayout?.finishLoadingMoreAll()
                    }
                    Adapter?.notifyDataSetChanged()
                }

                // Both indicators are stopped so the layout can be pulled again; mPage is
                // unchanged, so the next load-more asks for the same page.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    toast(e?.message)
                }

            })
    }


    //获取积分渠道出参
    private fun IntegralTypeInfoList() {

        // Loads the channel options used by the channel dropdown; the request runs asynchronously
        // while initData goes on building the status list and adapters.
        EasyHttp.get(this)
            .api(IntegralTypeInfoListApi().apply {
                token = UserSession.getToken()
            })
            .request(object :
                HttpCallback<HttpData<List<CashTypeInfoListBean>>>(this) {
                override fun onSucceed(data: HttpData<List<CashTypeInfoListBean>>?) {
                    // Clearing first keeps repeated calls from duplicating entries.
                    type_list_type.clear()
                    var dataList = data?.getData()
                    type_list_type.addAll(dataList!!)
                    // A synthetic first entry with an empty value, so choosing position 0 in the
                    // channel dropdown removes the channel filter.
                    var cashTypeInfoListBean = CashTypeInfoListBean()
                    cashTypeInfoListBean.integralTypeName = "全部类型"
                    cashTypeInfoListBean.integralTypeValue = ""
                    type_list_type.add(0, cashTypeInfoListBean)
                }

                // Also stops the refresh indicators, although this request does not start them.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    toast(e?.message)
                }

            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_points
    }

    // Context.getColor(int) used below needs API 23.
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {
        // rl_type is registered too, so a tap on the dropdown container itself reaches onClick and
        // closes it.
        setOnClickListener(this.allChannelsView, this.pointsStateView, this.rl_type)
        // Sets the DialogX style globally, so it affects dialogs shown from anywhere after this
        // point.
        DialogX.globalStyle = MaterialStyle.style()
        Title_bar?.setBackgroundColor(getColor(R.color.product_tab))
        textInfo.setGravity(17)
        textInfo.setFontSize(13)
    }

    // Order here: start the channel request, build the status entries, build both adapters, attach
    // the refresh listener, start the first load, then fill the totals.
    override fun initData() {
        //获取积分渠道列表
        IntegralTypeInfoList()
        //积分状态
        type_list_State.clear()
        // Status values "0" and "1" match the integralStatus numbers the row binder reads: 0
        // renders with a plus sign, anything else with a minus.
        var state = CashTypeInfoListBean()
        state.integralTypeName = "全部状态"
        state.integralTypeValue = ""
        type_list_State.add(state)
        state = CashTypeInfoListBean()
        state.integralTypeName = "获得积分"
        state.integralTypeValue = "0"
        type_list_State.add(state)
        state = CashTypeInfoListBean()
        state.integralTypeName = "抵扣积分"
        state.integralTypeValue = "1"
        type_list_State.add(state)

        // Bound to type_list, the shared list that header taps swap between channel and status
        // entries.
        Adapter_type = object : SuperAdapter(
            application,
            type_list, R.layout.item_type
        ) {
            override fun setWidget(holder: BaseViewHolder?, position: Int) {
                var item_type = holder!!.itemView.findViewById<TextView>(R.id.tv_type_item)

                item_type.text = type_list.get(position).integralTypeName
                // The row whose name equals the current text of the owning header is drawn in
                // product_tab; since a header shows the last picked name, this marks the active
                // choice.
                if (type == 0) {
                    if (type_list.get(position).integralTypeName!!.equals(allChannelsView!!.text)) {
                        item_type.setTextColor(resources.getColor(R.color.product_tab))
                    } else {
                        item_type.setTextColor(resources.getColor(R.color.common_text_color))
                    }
                } else {
                    if (type_list.get(position).integralTypeName!!.equals(pointsStateView!!.text)) {
                        item_type.setTextColor(resources.getColor(R.color.product_tab))
                    } else {
                        item_type.setTextColor(resources.getColor(R.color.common_text_color))
                    }
                }
                // Even positions get the background color and odd ones white, giving striped rows.
                if (position % 2 == 0) {
                    item_type.setBackgroundResource(R.color.background)
                } else {
                    item_type.setBackgroundResource(R.color.white)
                }
                //给组件添加点击事件
                holder.itemView.setOnClickListener {
                    //重置字体颜色
                    pointsStateView!!.setTextColor(resources.getColor(R.color.login_area_code_color))
                    // A pick first restores both headers to the collapsed look and hides the
                    // dropdown, then stores the chosen value into the filter owned by `type`.
                    pointsStateView!!.setCompoundDrawablesWithIntrinsicBounds(
                        null, null,
                        getDrawable(R.drawable.ic_arrow_down), null
                    )
                    allChannelsView!!.setTextColor(resources.getColor(R.color.login_area_code_color))
                    allChannelsView!!.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        getDrawable(R.drawable.ic_arrow_down),
                        null
                    )

                    rl_type!!.visibility = View.GONE
                    // Position 0 is the "all" entry in both lists, and its value is "", so this
                    // branch stores the same empty filter the other branch would.
                    if (position == 0) {
                        if (type == 0) {
                            integralType = ""
                            allChannelsView!!.setText(type_list.get(position).integralTypeName)
                        } else {
                            integralStatus = ""
                            pointsStateView!!.setText(type_list.get(position).integralTypeName)
                        }
                    } else {
                        if (type == 0) {


                            integralType = type_list.get(position).integralTypeValue!!
                            allChannelsView!!.setText(type_list.get(position).integralTypeName)

                        } else {

                            integralStatus = type_list.get(position).integralTypeValue!!
                            pointsStateView!!.setText(type_list.get(position).integralTypeName)

                        }
                    }

                    // Refresh mode clears the list and resets paging, so results reflect only the
                    // new filter.
                    GetIntegralInfoPage(true)
                }
            }
        }
        //添加布局管理器
        rv_list_type?.let {
            it.layoutManager = LinearLayoutManager(it.context)
        }
        rv_list_type?.adapter = Adapter_type


        // Row binder for point records from points_list.
        Adapter = object : SuperAdapter(
            application,
            points_list, R.layout.mine_points_item
        ) {
            override fun setWidget(holder: BaseViewHolder?, position: Int) {
                var integral = holder!!.itemView.findViewById<TextView>(R.id.tv_integral)
                var channel = holder!!.itemView.findViewById<TextView>(R.id.tv_channel)
                var content = holder!!.itemView.findViewById<TextView>(R.id.tv_content)
                var time = holder!!.itemView.findViewById<TextView>(R.id.tv_time)
                var detailView =
                    holder.itemView.findViewById<TextView>(R.id.tv_detail)//不需要明细
                // integralValue is turned into a string and passed through
                // AppUtils2.trimTrailingZeros before display.
                var cc = points_list[position].integralValue
                var ff = cc!!.toString()
                var ddd = AppUtils2.trimTrailingZeros(ff)
//获得0，抵扣1
                var type = points_list[position].integralStatus
                // Status 0 shows "+value积分" in the price color; any other value, null included,
                // shows a minus sign in black.
                if (type != null && type == 0) {
                    integral.setText("+${ddd}积分")
                    integral.setTextColor(resources.getColor(R.color.product_price))
                } else {
                    integral.setText("-${ddd}积分")
                    integral.setTextColor(resources.getColor(R.color.black))
                }


                // A missing channel name is shown as empty text, so no text is left over from a
                // recycled row.
                if (points_list.get(position).integralTypeName != null) {
                    channel.setText(points_list.get(position).integralTypeName)
                } else {
                    channel.setText("")
                }
                content.setText(points_list.get(position).integralBody)
                time.setText(points_list.get(position).createTime)
                // The detail view is hidden on every row when the item layout has one.
                if (detailView != null) {
                    detailView.visibility = View.GONE
                }

            }
        }

        rvPoints?.let {
            it.layoutManager = LinearLayoutManager(it.context)
        }
        rvPoints?.adapter = Adapter
        //设置预加载
        refreshLayout?.setPrefetchDistance(35)
        // The listener is attached together with the RecyclerView, so pulling it runs onRefreshing
        // and nearing its end runs onLoadMore.
        rvPoints?.let {
            refreshLayout?.setOnRefreshLoadMoreListener(it, this)
        }

        // Starts a refresh at once, which calls onRefreshing and loads page 1 with empty filters.
        refreshLayout?.autoRefreshing()
        //可用 /收益/余额
        Available_points!!.setText(AppUtils2.trimTrailingZeros(getIntent().getStringExtra("available_points")))
        Points_balance!!.setText(AppUtils2.trimTrailingZeros(getIntent().getStringExtra("points_balance")))
        Points_income!!.setText(AppUtils2.trimTrailingZeros(getIntent().getStringExtra("points_income")))

    }

    // Shows the tapped position as a toast.
    override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {
        toast(position.toString())
    }

    @SingleClick
    override fun onClick(view: View) {
        // Channel header: the dropdown is first filled with channel entries, then its open or
        // closed state is toggled.
        if (view == allChannelsView) {
            type_list.clear()
            type_list.addAll(type_list_type)
            Adapter_type!!.notifyDataSetChanged()
            // Open and already showing channels (type 0) means a second tap, which closes it; open
            // while showing statuses keeps it open and moves the highlight to this header.
            if (rl_type!!.getVisibility() == View.VISIBLE) {
                if (type == 0) {
                    rl_type!!.setVisibility(View.GONE)
                    allChannelsView!!.setTextColor(resources.getColor(R.color.login_area_code_color))
                    allChannelsView!!.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        getDrawable(R.drawable.ic_arrow_down),
                        null
                    )
                    pointsStateView!!.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        getDrawable(R.drawable.ic_arrow_down),
                        null
                    )
                    pointsStateView!!.setTextColor(resources.getColor(R.color.login_area_code_color))
                } else {
                    allChannelsView!!.setTextColor(resources.getColor(R.color.product_tab))
                    allChannelsView!!.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        getDrawable(R.drawable.ico_arrow_up_b),
                        null
                    )
                    pointsStateView!!.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        getDrawable(R.drawable.ic_arrow_down),
                        null
                    )
                    pointsStateView!!.setTextColor(resources.getColor(R.color.login_area_code_color))
                }
            } else if (rl_type!!.getVisibility() == View.GONE) {
                rl_type!!.setVisibility(View.VISIBLE)
                allChannelsView!!.setTextColor(resources.getColor(R.color.product_tab))
                allChannelsView!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    getDrawable(R.drawable.ico_arrow_up_b),
                    null
                )
                pointsStateView!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    getDrawable(R.drawable.ic_arrow_down),
                    null
                )
                pointsStateView!!.setTextColor(resources.getColor(R.color.login_area_code_color))
            }

            // Set last, so the checks above compare against the header that opened the dropdown
            // before this tap.
            type = 0


        } else if (view == rl_type) {
            // A tap on the dropdown container closes it and resets both headers; `type` and the
            // filters are left as they were.
            pointsStateView!!.setTextColor(resources.getColor(R.color.login_area_code_color))
            pointsStateView!!.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                getDrawable(R.drawable.ic_arrow_down),
                null
            )
            allChannelsView!!.setTextColor(resources.getColor(R.color.login_area_code_color))
            allChannelsView!!.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                getDrawable(R.drawable.ic_arrow_down),
                null
            )
            rl_type!!.visibility = View.GONE

        } else if (view == pointsStateView) {
            // Status header: highlighted before the toggle, then the same open and close rules as
            // the channel header, using type 1.
            pointsStateView!!.setTextColor(resources.getColor(R.color.product_tab))
            pointsStateView!!.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                getDrawable(R.drawable.ico_arrow_up_b),
                null
            )
            allChannelsView!!.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                getDrawable(R.drawable.ic_arrow_down),
                null
            )
            allChannelsView!!.setTextColor(resources.getColor(R.color.login_area_code_color))

            // Swaps in the three fixed status entries.
            type_list.clear()
            type_list.addAll(type_list_State)
            Adapter_type!!.notifyDataSetChanged()
            if (rl_type!!.getVisibility() == View.VISIBLE) {
                if (type == 1) {
                    rl_type!!.setVisibility(View.GONE)
                    pointsStateView!!.setTextColor(resources.getColor(R.color.login_area_code_color))
                    pointsStateView!!.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        getDrawable(R.drawable.ic_arrow_down),
                        null
                    )
                    allChannelsView!!.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        getDrawable(R.drawable.ic_arrow_down),
                        null
                    )
                    allChannelsView!!.setTextColor(resources.getColor(R.color.login_area_code_color))
                } else {
                    pointsStateView!!.setTextColor(resources.getColor(R.color.product_tab))
                    pointsStateView!!.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        getDrawable(R.drawable.ico_arrow_up_b),
                        null
                    )
                    allChannelsView!!.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        getDrawable(R.drawable.ic_arrow_down),
                        null
                    )
                    allChannelsView!!.setTextColor(resources.getColor(R.color.login_area_code_color))
                }
            } else if (rl_type!!.getVisibility() == View.GONE) {
                rl_type!!.setVisibility(View.VISIBLE)
                pointsStateView!!.setTextColor(resources.getColor(R.color.product_tab))
                pointsStateView!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    getDrawable(R.drawable.ico_arrow_up_b),
                    null
                )
                allChannelsView!!.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    getDrawable(R.drawable.ic_arrow_down),
                    null
                )
                allChannelsView!!.setTextColor(resources.getColor(R.color.login_area_code_color))
            }

            // Recorded last for the same reason as the channel branch.
            type = 1

        }
    }

    // Appends the page numbered mPage under the current filters.
    override fun onLoadMore() {
        GetIntegralInfoPage(false)
    }

    // Reloads from page 1, clearing the list first.
    override fun onRefreshing() {
        GetIntegralInfoPage(true)
    }

    // Entry point: the three totals travel as string extras and are read back in initData under
    // the same keys.
    companion object {
        /**
         * 启动本页面
         */
        fun start(
            context: Context,
            available_points: String,
            points_balance: String,
            points_income: String
        ) {
            val intent = Intent(context, MinePointsActivity::class.java)
            intent.putExtra("available_points", available_points)
            intent.putExtra("points_balance", points_balance)
            intent.putExtra("points_income", points_income)
            context.startActivity(intent)
        }
    }



    // Property initializers run while the instance is being built, before initView is called, so
    // declaring this after the methods still leaves it ready there.
    var textInfo: TextInfo = TextInfo()

    // Both filters start empty, meaning unfiltered; they are written only by dropdown picks and
    // read on every page request.
    private var integralType = ""//渠道
    private var integralStatus = "" //状态 0获得积分 1抵扣积分


}
