/*
 * Shows a paged, two-column grid of goods loaded from TaobaoGoodsInfoPageApi, filtered by a
 * material id and a keyword taken from the fragment arguments. initView sets up the adapter, the
 * grid and the refresh layout, and reads the arguments; initData then loads the first page.
 * GoodsInfoPage is the only loader. A refresh resets mPage to 1 and replaces both the adapter data
 * and records_list, while load-more appends to them. records_list mirrors the adapter, so a tap
 * posts the matching entity as a sticky MerchantDataEvent before the detail screen opens. The
 * price and sales headers swap arrow icons and reload from page 1, and both use one flag.
 */
package com.raltevex.mym.ui.fragment.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.layout.WrapRecyclerView
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.app.AppFragment
import com.raltevex.mym.http.api.TaobaoGoodsInfoPageApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.NineMenuBean
import com.raltevex.mym.http.model.bean.TaobaoGoosInfoBean
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.raltevex.mym.ui.activity.main.ProductDetail_FliggyActivity
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.raltevex.mym.ui.adapter.home.ProductAdapter_Fliggy
import app.ids.UserSession
import org.greenrobot.eventbus.EventBus


class FliggyCardWelfareFragment :AppFragment<NewMainActivity>(),
    BaseAdapter.OnItemClickListener,
    OnSmartRefreshLoadMoreListener {
    companion object {
        private const val TYPE_ID = "type_id"
        /**
         * Stores typeId under TYPE_ID and the keyword under the literal key "KeyWord". initView
         * reads both back with the same keys, so a key changed here must change there too.
         */
        fun create(typeId: String, KeyWord:String): FliggyCardWelfareFragment {
            return FliggyCardWelfareFragment().apply {
                arguments = Bundle().apply {
                    putString(TYPE_ID, typeId)
                    putString("KeyWord", KeyWord)
                }
            }
        }
    }
    /**
     * Stays empty until initView copies it from the arguments, and is sent as the material id on
     * every request.
     */
    private var typeId: String = ""
    private var KeyWord: String = ""
    private var subTypeId: String = ""
    private var adapter: ProductAdapter_Fliggy? = null
    private var MenuAdapter: SuperAdapter? =null

    /**
     * Holds only the page from the latest successful response, and is replaced each time.
     */
    private var records: List<TaobaoGoosInfoBean.TaobaoGoodsInfoEntity?> = mutableListOf()
    /**
     * Collects every loaded page in the order the adapter shows it, so a click position points at
     * the same entity shown on screen. It is cleared on each refresh.
     */
    private var records_list: MutableList<TaobaoGoosInfoBean.TaobaoGoodsInfoEntity?> = mutableListOf()

    private  var MenuList:MutableList<NineMenuBean> =mutableListOf()


    private val mRecyclerView: WrapRecyclerView? by lazy {
        findViewById(R.id.rv_card_type)
    }
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Posted as sticky so the detail activity, which starts on the next line, can still
        // receive the event once it registers.
        EventBus.getDefault().postSticky(records_list[position]?.let {
            MerchantDataEvent(
                it
            )
        })
        context?.let { ProductDetail_FliggyActivity.start(it,0) }

    }

    /**
     * Asks for mPage, which the last successful response has already moved to the next page.
     */
    override fun onLoadMore() {
        GoodsInfoPage(false)

    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun initView() {
        val layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        adapter = context?.let { ProductAdapter_Fliggy(it) }
        adapter?.setOnItemClickListener(this)
        mRecyclerView?.adapter =adapter
        mRecyclerView?.layoutManager = layoutManager
        mRecyclerView?.addFooterView<ConstraintLayout>(R.layout.footer_null)
        if (arguments != null) {
            // If a key is missing, getString returns null, and toString turns that into the text
            // "null" rather than an empty string.
            typeId = arguments!!.getString(TYPE_ID).toString()
            KeyWord =  arguments!!.getString("KeyWord").toString()
        }

        setOnClickListener(comprehensiveView, priceView, salesView)
        refreshLayout?.setPrefetchDistance(35)
        // Routes both onRefreshing and onLoadMore from the refresh layout back to this fragment.
        mRecyclerView?.let { refreshLayout?.setOnRefreshLoadMoreListener(it, this) }
    }
    override fun initData() {
        // Passes true, so mPage starts at 1 and the wait dialog is shown.
        GoodsInfoPage(true)

    }


    private val comprehensiveView: TextView? by lazy {
        findViewById(R.id.tv_comprehensive)
    }

    private val priceView: TextView? by lazy {
        findViewById(R.id.tv_price)
    }

    private val salesView: TextView? by lazy {
        findViewById(R.id.tv_sales)
    }
    private val sortPriceView: AppCompatImageView? by lazy {
        findViewById(R.id.ic_sort_price)
    }
    private val sortSalesView: AppCompatImageView? by lazy {
        findViewById(R.id.ic_sales_price)
    }
    private val Rl_View: RecyclerView? by lazy {
        findViewById(R.id.Rl_View)
    }



    private var showType:Int=0
    private var sortType: Int = 0

    /**
     * 0 means the next header tap shows the up arrow. Example: with flag 0, tapping price shows up
     * and sets 1, then tapping sales shows down on sales and sets 0.
     */
    private var flag = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_card_taobao_welfare
    }

    override fun onClick(view: View) {
        when(view) {
            comprehensiveView -> GoodsInfoPage(true)
            priceView -> {
                // Each branch changes the icon and reloads, then its last value (1 or 0) becomes
                // the new flag.
                flag= if (flag==0){
                    sortPriceView?.setBackgroundResource(R.drawable.ic_up)
                    GoodsInfoPage(true)
                    1
                }else{
                    sortPriceView?.setBackgroundResource(R.drawable.ic_down)
                    GoodsInfoPage(true)
                    0
                }
            }
            salesView -> {
                flag =if (flag==0){
                    sortSalesView?.setBackgroundResource(R.drawable.ic_up)
                    GoodsInfoPage(true)
                    1
                }else{
                    sortSalesView?.setBackgroundResource(R.drawable.ic_down)
                    GoodsInfoPage(true)
                    0

                }
            }

        }

    }

    //获取列表
    private fun GoodsInfoPage(isRefresh: Boolean) {
        // Only a refresh resets the page and shows the blocking dialog. Both success and failure
        // dismiss it.
        if (isRefresh) {
            mPage = 1
          WaitDialog.show("正在加载数据")
        }
        EasyHttp.post(this)
            .api(TaobaoGoodsInfoPageApi().also {
                it.setToken(UserSession.getToken())
                it.withPageIndex(mPage)
                // Page size 10 must match the check in onSucceed that decides whether more pages
                // remain.
                it.withPageSize(10)
                it.withMaterialId(typeId)
                it.withKeyWord(KeyWord)
            })
            .request(object : OnHttpListener<HttpData<TaobaoGoosInfoBean>> {
                override fun onSucceed(data: HttpData<TaobaoGoosInfoBean>?) {
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    // A null response or null list becomes an empty list, so the code below still
                    // runs.
                    records = data?.data?.taobaoGoodsListInfo ?: ArrayList()

                    if (isRefresh)  {

                        adapter?.clearData()
                        // After a refresh, mPage becomes 2, so the next onLoadMore asks for page
                        // 2.
                        mPage += 1
                        adapter?.setData(records)
                        records_list.clear()
                        records_list.addAll(records)
                        // An empty first page turns off load-more completely.
                        if (adapter?.getData().isNullOrEmpty()){
                            refreshLayout?.setNoLoadingMoreAll()
                        }

                    }else{
                        // A full page means more may follow. Example: page 2 returns 10 items, so
                        // mPage becomes 3. If it returns 4 items, they are appended, load-more is
                        // finished and mPage stays 2.
                        if (records.size >= 10){
                            mPage+= 1
                            adapter?.addData(records)
                            records_list.addAll(records)
                        }else{
                            adapter?.addData(records)
                            records_list.addAll(records)
                            refreshLayout?.finishLoadingMoreAll()
                        }



                    }
                    WaitDialog.dismiss()

                }

                // mPage is left unchanged, so a retry requests the same page again.
                override fun onFail(e: Exception?) {
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    WaitDialog.dismiss()
                    toast(e?.message)
                }
            })
    }



    //加载
    override fun onRefreshing() {

        //从第一页读取加载
        GoodsInfoPage(true)

    }

    private var isFirstLoad:Boolean=true

    private val refreshLayout: SmartSwipeRefreshLayout? by lazy {
        findViewById(R.id.refreshLayout)
    }

    /**
     * The next page to request, starting at 1. Only GoodsInfoPage changes it.
     */
    private var mPage = 1


    /**
     * Carries the tapped entity to ProductDetail_FliggyActivity through a sticky EventBus post.
     */
    data class MerchantDataEvent(val data: TaobaoGoosInfoBean.TaobaoGoodsInfoEntity) {
        override fun toString(): String = "Merchant_DataEvent(data=$data)"
    }
}
