/*
 * Shows a paged history of cash records that can be filtered by type. initData builds one adapter
 * for the records and one for the type panel, starts the type request, and triggers an automatic
 * refresh whose callback loads page 1. Scrolling to the end of the list loads later pages. Both
 * requests append into lists held as fields and then notify their adapters. Picking a type in the
 * panel, which the title bar's right button shows and hides, stores its filter value and reloads
 * from page 1.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.AppUtils2
import app.ids.UserSession
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.kongzue.dialogx.util.TextInfo
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.CashTypeInfoListApi
import com.raltevex.mym.http.api.GetCashInfoPageAPI
import com.raltevex.mym.http.api.SearchCashInfoEntity
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.CashTypeInfoListBean
import com.raltevex.mym.http.model.bean.IntegralInfoBean
import com.raltevex.mym.ui.adapter.SuperAdapter

/**
 *    desc   :  积分明细
 */
class MineProfitsActivity :AppActivity(),OnSmartRefreshLoadMoreListener,BaseAdapter.OnChildClickListener{

    /**
     * Rows of the records adapter. A refresh clears it, and each successful page appends up to 20
     * records to it.
     */
    var points_list:MutableList<IntegralInfoBean.RecordsDTO> = ArrayList<IntegralInfoBean.RecordsDTO>()
    /**
     * Rows of the type panel. After the type request succeeds, index 0 holds the inserted
     * placeholder entry, so server types start at index 1.
     */
    var type_list:MutableList<CashTypeInfoListBean> = ArrayList<CashTypeInfoListBean>()
    private var Adapter: SuperAdapter? = null
    private var Adapter_type: SuperAdapter? = null
    private val rl_titlebar: RelativeLayout? by lazy { findViewById(R.id.rl_titlebar) }
    private val rl_type: RelativeLayout? by lazy { findViewById(R.id.rl_type) }
    private val rv_list_type: RecyclerView? by lazy { findViewById(R.id.rv_list_type) }
    private val rvPoints: RecyclerView? by lazy {
        findViewById<RecyclerView>(R.id.rv_mine_points)
    }
    private val refreshLayout: SmartSwipeRefreshLayout? by lazy{ findViewById(R.id.sl_refresh) }
    private val tv_finsh: TextView? by lazy {
        findViewById<TextView>(R.id.tv_finsh)
    }
    private val tv_type: TextView? by lazy {
        findViewById<TextView>(R.id.tv_type)
    }
    /**
     * Page index sent with the next record request. It is reset to 1 on refresh and advanced only
     * while the server reports more pages.
     */
    private var mPage = 1
    var textInfo: TextInfo = TextInfo()
    /**
     * Filter sent as cashType in every record request. It is empty for the first panel entry;
     * otherwise it holds the chosen entry's cashTypeValue as text.
     */
    private var integralType:String = ""

    companion object{
        /**
         * Starts the screen with no extras; all data is fetched from the server after it opens.
         */
        fun launch( context: Context) {
            val intent = Intent(context, MineProfitsActivity::class.java)
            context.startActivity(intent)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_mine_profits
    }

    override fun initView() {
        textInfo.setGravity(Gravity.CENTER)
        textInfo.setFontSize(12)
    }

    /**
     * Shows the tapped child's position as a toast.
     */
    override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {
        toast(position.toString())
    }



    /**
     * Toggles the type panel; a visibility other than VISIBLE or GONE is left unchanged. Notifying
     * the type adapter on show reruns the comparison with rightTitle, so the current selection is
     * highlighted.
     */
    override fun onRightClick(view: View) {
        super.onRightClick(view)
        if (rl_type!!.visibility==View.VISIBLE){
            rl_type!!.visibility = View.GONE
        }else if (rl_type!!.visibility==View.GONE){
            rl_type!!.visibility = View.VISIBLE
            Adapter_type!!.notifyDataSetChanged()
        }
    }


    @SingleClick
    override fun onClick(view: View) {
        if (view === tv_finsh){
            finish()
        }else if (view === rl_type){
            // Tapping the panel's container outside the list hides it without changing the filter.
            rl_type!!.visibility =View.GONE
        }

    }



    override fun initData() {
        // Starts the type request. Its reply fills type_list and notifies Adapter_type through ?.,
        // which tolerates the adapter not existing yet.
        CashTypeInfoList()
        Adapter = object : SuperAdapter(
            application,
            (points_list as MutableList<Any?>?)!!,
            R.layout.mine_points_item
            ) {


            override fun setWidget(holder: BaseViewHolder?, position: Int) {
                val tv_integral: TextView =
                    holder!!.itemView.findViewById<View>(R.id.tv_integral) as TextView
                val tv_points: TextView =
                    holder.itemView.findViewById<View>(R.id.tv_channel) as TextView
                val tv_content: TextView =
                    holder.itemView.findViewById<View>(R.id.tv_content) as TextView
                val tv_time: TextView =
                    holder.itemView.findViewById<View>(R.id.tv_time) as TextView
                val tv_detail: TextView =
                    holder.itemView.findViewById<View>(R.id.tv_detail) as TextView
                var points=points_list[position]!!.cashValuse
                val number = AppUtils2.trimTrailingZeros(points!!) //去除小数点后多余的0
                tv_integral.setTextColor(getResources().getColor(R.color.product_price))
                // Cleared first because row views are reused. Without this, a row last bound to a
                // cashType 1 record would keep opening the withdrawal detail.
                holder.itemView.setOnClickListener(View.OnClickListener {
                })
                // Hidden by default and shown for cashType 0 and 1, which also switch the amount
                // to black; other types keep the product_price color.
                tv_detail.visibility=View.GONE
                if (points_list!!.get(position)!!.cashType == 0){
                    tv_detail.visibility=View.VISIBLE
                    tv_integral.setTextColor(getResources().getColor(R.color.black))
                }else if (points_list!!.get(position)!!.cashType == 1){
                    tv_detail.visibility=View.VISIBLE
                    tv_integral.setTextColor(getResources().getColor(R.color.black))
                    // Only cashType 1 rows get a working click, which passes the record's orderId
                    // as text to the withdrawal detail screen.
                    holder.itemView.setOnClickListener(View.OnClickListener {
                        MineWithdrawalDetailActivity.startWithOrderId(this@MineProfitsActivity,points_list!!.get(position)!!.orderId.toString())
                    })
                }
                // cashStatus 0 gets a plus prefix on the trimmed amount; any other value gets a
                // minus prefix.
                if (points_list!!.get(position)!!.cashStatus == 0){
                    tv_integral.setText("+"+number.toString())
                }else {
                    tv_integral.setText("-"+number.toString())
                }
                // A null type name clears the label, so a reused row does not show the previous
                // record's name.
                if (null!=points_list!!.get(position)!!.cashTypeName ){
                    tv_points.setText(points_list!!.get(position)!!.cashTypeName)
                }else {
                    tv_points.setText("")
                }
                tv_content.setText(points_list!!.get(position)!!.cashBody)
                tv_time.setText(points_list!!.get(position)!!.createTime)
            }

        }
        if (null != rvPoints) {
            rvPoints!!.layoutManager = LinearLayoutManager(rvPoints!!.getContext())
            if (null != rvPoints) {
                rvPoints!!.adapter = Adapter
            }
        }
        Adapter_type = object : SuperAdapter(
            application,
            (type_list as MutableList<Any?>?)!!,
            R.layout.item_type
            ) {

            override fun setWidget(holder: BaseViewHolder?, position: Int) {
                val tv_title: TextView =
                    holder!!.itemView.findViewById<View>(R.id.tv_title) as TextView
                tv_title.setText(type_list[position]!!.cashTypeName)
                // Highlights the entry whose name equals the current right title, which both the
                // click handler below and the type request set to a chosen name; a null name
                // throws here.
                if(type_list[position]!!.cashTypeName!! == rightTitle){
                    tv_title.setTextColor(getResources().getColor(R.color.product_tab))
                }else {
                    tv_title.setTextColor(getResources().getColor(R.color.common_text_color))
                }
                // Alternates row backgrounds: even positions, starting with the placeholder at 0,
                // use background and odd positions use white.
                if(position%2 !=0){
                    tv_title.setBackgroundResource(R.color.white)
                }else {
                    tv_title.setBackgroundResource(R.color.background)
                }
                holder.itemView.setOnClickListener(View.OnClickListener {
                    rl_type!!.visibility =View.GONE
                    setRightTitle(type_list[position]!!.cashTypeName)
                    // Position 0 is the placeholder inserted by CashTypeInfoList and always yields
                    // an empty filter.
                    if (position!=0){
                        integralType =type_list[position]!!.cashTypeValue.toString()
                    }else {
                        integralType=""
                    }
                    // Reloads from page 1 with the new filter; the old rows are cleared before the
                    // request is sent.
                    GetCashInfoPage(true)
                })
            }
        }
        if (null != rv_list_type) {
            rv_list_type!!.layoutManager = LinearLayoutManager(rv_list_type!!.getContext())
            if (null != rv_list_type) {
                rv_list_type!!.adapter = Adapter_type
            }
        }

        if (null != refreshLayout) {
            refreshLayout!!.setPrefetchDistance(35)
        }
        if (null != rvPoints) {
            // Binds pull-to-refresh and load-more to the record list with this activity as
            // listener, which routes both gestures to GetCashInfoPage.
            refreshLayout?.setOnRefreshLoadMoreListener(rvPoints!!, this)
        }
        // Starts the first load: the layout's refresh callback, onRefreshing, requests page 1.
        refreshLayout?.autoRefreshing()
        setOnClickListener(tv_type,tv_finsh,rl_type)
    }

    /**
     * Fetches the selectable cash types with the session token and rebuilds type_list with a
     * placeholder entry in front. It selects that entry by setting the right title and clearing
     * integralType, but does not reload records itself.
     */
    private fun CashTypeInfoList() {
        EasyHttp.get(this)
            .api(
                CashTypeInfoListApi().apply {
                    setMayimaToken(UserSession.getToken())
                }
            )
            .request(object : HttpCallback<HttpData<List<CashTypeInfoListBean>>>(this) {
                override fun onSucceed(data: HttpData<List<CashTypeInfoListBean>>?) {
                    type_list.clear()
                    // A reply without data throws on the non-null assertion, leaving type_list
                    // already cleared.
                    type_list.addAll(data?.getData()!!)
                    var cashTypeInfoListBean : CashTypeInfoListBean = CashTypeInfoListBean()
                    cashTypeInfoListBean.cashTypeName = "全部类型"
                    cashTypeInfoListBean.cashTypeValue = ""
                    type_list.add(0,cashTypeInfoListBean)
                    setRightTitle(type_list[0]!!.cashTypeName)
                    integralType =""
                    Adapter_type?.notifyDataSetChanged()
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // Also stops any running refresh or load-more indicator before showing the
                    // error message.
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    toast(e?.message)
                }
            })
    }

    /**
     * Requests one page of 20 records for integralType. With isRefresh, the list is emptied and
     * the page reset before sending, so the rows are gone even if the request then fails.
     */
    private fun GetCashInfoPage(isRefresh : Boolean){
        if(isRefresh){
            points_list.clear()
            Adapter?.notifyDataSetChanged()
            mPage=1
        }
        var searchCashInfoEntity: SearchCashInfoEntity =SearchCashInfoEntity()
        searchCashInfoEntity.cashType = integralType
        EasyHttp.post(this)
            .api(
                GetCashInfoPageAPI().apply {
                    setMayimaToken(UserSession.getToken())
                    setPageSize(20)
                    setPageIndex(mPage)
                    setSearchCashInfo(searchCashInfoEntity)
                }
            )
            .request(object : HttpCallback<HttpData<IntegralInfoBean>>(this) {
                override fun onSucceed(data: HttpData<IntegralInfoBean>?) {
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    points_list.addAll(data?.getData()!!.records as MutableList<IntegralInfoBean.RecordsDTO>)
                    // Example: with pages 3, the loads at mPage 1 and 2 advance it to 2 and 3. The
                    // load at 3 leaves it there and tells the layout that no more pages remain.
                    if(data!!.getData()!!.pages!!>mPage){
                        mPage += 1
                    }else{
                        refreshLayout?.finishLoadingMoreAll()
                    }
                    Adapter?.notifyDataSetChanged()

                }

                // On failure the page index is not advanced, so the next load-more asks for the
                // same page again.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    toast(e?.message)
                }
            })
    }




    /**
     * Appends the next page without clearing the list.
     */
    override fun onLoadMore() {
        GetCashInfoPage(false)
    }

    /**
     * Pull-to-refresh and the automatic first refresh both restart from page 1 with the current
     * filter.
     */
    override fun onRefreshing() {
        GetCashInfoPage(true)
    }
}
