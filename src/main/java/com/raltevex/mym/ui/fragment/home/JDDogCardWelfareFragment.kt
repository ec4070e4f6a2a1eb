/*
 * Shows a two-column grid of goods fetched page by page from JDDogGoodsInfoPageApi, filtered by
 * the type id and keyword that newInstance stores in the arguments. initView builds the grid,
 * reads those arguments and registers the fragment as the refresh and load-more listener, and
 * initData then starts the first load as a refresh. GoodsInfoPage keeps mPage, the adapter and
 * records_list in step: a refresh replaces everything from page 1, and a load-more appends.
 * Tapping an item posts the matching entry from records_list as a sticky Merchant_DataEvent before
 * opening the detail activity.
 */
package com.raltevex.mym.ui.fragment.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.layout.WrapRecyclerView
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.app.AppFragment
import com.raltevex.mym.http.api.JDDogGoodsInfoPageApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.JDDogGoosInfoBean
import com.raltevex.mym.http.model.bean.JDDogGoosInfoBean.JDGoodsInfoEntity
import com.raltevex.mym.http.model.bean.NineMenuBean
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.raltevex.mym.ui.activity.main.ProductDetail_JDDogActivity
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.raltevex.mym.ui.adapter.home.ProductAdapter_JDDog
import app.ids.UserSession
import com.hjq.http.EasyHttp
import org.greenrobot.eventbus.EventBus

class JDDogCardWelfareFragment : AppFragment<NewMainActivity>(), BaseAdapter.OnItemClickListener,
    OnSmartRefreshLoadMoreListener  {
    private val mRecyclerView: WrapRecyclerView? by lazy { findViewById<WrapRecyclerView>(R.id.rv_card_type) }
    companion object {
        private const val TYPE_ID = "type_id"
        /**
         * initView reads the type id back under the literal "type_id", which is the value of
         * TYPE_ID, and the keyword under "KeyWord", so any key renamed here must be renamed there
         * too.
         */
        fun newInstance(typeId: String,KeyWord: String): JDDogCardWelfareFragment {
            val fragment = JDDogCardWelfareFragment()
            val bundle = Bundle()
            bundle.putString(TYPE_ID, typeId)
            bundle.putString("KeyWord", KeyWord)
            fragment.arguments = bundle
            return fragment
        }
    }
    private var MenuAdapter : SuperAdapter?=null

    private var adapter: ProductAdapter_JDDog? = null
    private var flag: Int = 0
    private var showType: Int = 0
    private var sortType: Int = 0

    /**
     * records holds only the latest page, while records_list gathers every loaded page in the same
     * order as the adapter's data.
     */
    private var records: List<JDGoodsInfoEntity> = arrayListOf()
    private var records_list: MutableList<JDGoodsInfoEntity> = arrayListOf()
    private var MenuList : MutableList<NineMenuBean> = arrayListOf()
    private var isFirstLoad: Boolean = true

    private var typeId: String = ""
    private var KeyWord: String = ""
    private var subTypeId: String = ""
    private val comprehensiveView: TextView? by lazy { findViewById<TextView>(R.id.tv_comprehensive) }
    private val priceView: TextView? by lazy { findViewById<TextView>(R.id.tv_price) }
    private val salesView: TextView? by lazy { findViewById<TextView>(R.id.tv_sales) }
    private val sortPriceView: AppCompatImageView? by lazy { findViewById<AppCompatImageView>(R.id.ic_sort_price) }
    private val sortSalesView: AppCompatImageView? by lazy { findViewById<AppCompatImageView>(R.id.ic_sales_price) }
    private val Rl_View: RecyclerView? by lazy { findViewById(R.id.Rl_View) }
    // view id of the refresh layout
    private val refreshLayout: SmartSwipeRefreshLayout? by lazy { findViewById(2131298864) }
    /**
     * Index of the next page to request; it starts at 1, goes back to 1 on each refresh and
     * advances only after a successful response.
     */
    private var mPage: Int = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_card_taobao_welfare
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun initView() {
        val layoutManager = GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false)
        adapter = getContext()?.let { ProductAdapter_JDDog(it) }
        adapter?.setOnItemClickListener(this)
        mRecyclerView?.setAdapter(adapter)
        mRecyclerView?.setLayoutManager(layoutManager)
        val footerView = mRecyclerView?.addFooterView(R.layout.footer_null) as ConstraintLayout?

        arguments?.let {
            // If a key is missing, toString() on the null result gives the text "null" instead of
            // an empty string.
            typeId = it.getString("type_id").toString()
            KeyWord = it.getString("KeyWord").toString()
        }

        setOnClickListener(comprehensiveView,priceView,salesView)

        refreshLayout?.setPrefetchDistance(35)
        // Passing the list to the refresh layout lets pull-down call onRefreshing and scrolling
        // near the end call onLoadMore on this fragment.
        mRecyclerView?.let {
            refreshLayout?.setOnRefreshLoadMoreListener(it, this)
        }
    }

    /**
     * Requests page mPage with a page size of 10. A refresh first resets mPage to 1 and shows the
     * wait dialog, and both the success and failure paths dismiss it.
     */
    private fun GoodsInfoPage(isRefresh: Boolean) {
        if (isRefresh) {
            mPage = 1
            WaitDialog.show("正在加载数据")
        }
        EasyHttp.post(this)
            .api(JDDogGoodsInfoPageApi()
                .setMayimaToken(UserSession.getToken())
                .setPageIndex(mPage)
                .setPageSize(10)
                .setEliteId(typeId.toInt())
                .setKeyWord(KeyWord)
            )
            .request(object : OnHttpListener<HttpData<JDDogGoosInfoBean>> {
                override fun onSucceed(result: HttpData<JDDogGoosInfoBean>?) {
                    // Both indicators are stopped whichever gesture started the request, so the
                    // one that is active always ends.
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()

                    // A response without data or a goods list falls back to an empty list.
                    records = result?.data?.jdGoodsInfoList ?: ArrayList()
                    // A refresh clears the adapter and then sets page 1. mPage becomes 2, so the
                    // next load-more asks for page 2, and an empty first page turns off loading
                    // more.
                    if (isRefresh) {
                        adapter?.clearData()
                        mPage++
                        adapter?.setData(records)
                        records_list.clear()
                        records_list.addAll(records)
                        if (adapter?.data.isNullOrEmpty()){
                            refreshLayout?.setNoLoadingMoreAll()
                        }
                    } else {
                        // A full page of 10 means more may follow, so 10 items on page 2 make the
                        // next request page 3. A page of 7 items is still appended, but further
                        // loading is stopped and mPage stays where it is.
                        if (records.size >= 10){
                            mPage++
                            adapter?.addData(records)
                            records_list.addAll(records)
                        } else {
                            adapter?.addData(records)
                            records_list.addAll(records)
                            refreshLayout?.finishLoadingMoreAll()
                        }
                    }
                    WaitDialog.dismiss()
                }

                // The lists and mPage stay unchanged, so the next attempt asks for the same page
                // again, and the exception message is shown as a toast.
                override fun onFail(e: Exception?) {
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    WaitDialog.dismiss()
                    toast(e?.message)
                }
            })
    }

    //点击事件
    override fun onClick(view: View) {
    }

    override fun initData() {
        GoodsInfoPage(true)
    }

    /**
     * The position indexes records_list, which mirrors the adapter's data. The event is posted as
     * sticky so the detail activity can still receive it after it starts.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        EventBus.getDefault().postSticky(records_list.get(position)?.let { Merchant_DataEvent(it) })
        context?.let {
            ProductDetail_JDDogActivity.start(it,0)
        }
    }
    //上拉加载
    override fun onLoadMore() {
        GoodsInfoPage(false)
    }
    //下拉刷新
    override fun onRefreshing() {
        GoodsInfoPage(true)
    }

    data class Merchant_DataEvent(val data: JDDogGoosInfoBean.JDGoodsInfoEntity)

}
