/*
 * Shows the user's shipping addresses as a paged list fetched ten at a time with the session
 * token, and lets the user delete, edit or pick one. initData wires the adapter and refresh
 * layout, then starts an automatic refresh. The layout's refresh and load-more callbacks both call
 * getAddressPage, which replaces or appends rows and tracks the next page in mPage. A delete posts
 * the row's id and then reloads the list from page one. When the screen is opened with a nonzero
 * from, tapping a row sends that address back in a sticky event and closes the screen.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ids.UserSession
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.DeleteShippingAddressApi
import com.raltevex.mym.http.api.ShippingAddressApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.ShippingAddressBean
import com.raltevex.mym.ui.adapter.mine.MineAddressAdapter
import org.greenrobot.eventbus.EventBus

class ShippingAddressActivity : AppActivity(), OnSmartRefreshLoadMoreListener,
    BaseAdapter.OnChildClickListener, BaseAdapter.OnItemClickListener {

    companion object {

        fun launch(context: Context){
            context.startActivity(Intent(context, ShippingAddressActivity::class.java))
        }
        //0是 不返回界面 1表示 返回地址
        fun launchFrom(context: Context,from : Int){
            val intent = Intent(context, ShippingAddressActivity::class.java)
            intent.putExtra("from",from)
            context.startActivity(intent)
        }

    }

    private val mRvAddress by lazy { findViewById<RecyclerView>(R.id.rv_address) }
    private val refreshLayout: SmartSwipeRefreshLayout? by lazy { findViewById(R.id.wrl_user_show) }
    /**
     * Page index used only by load-more. A refresh ignores it and always asks for page 1.
     */
    private var mPage = 1
    /**
     * The first onResume is skipped because initData already starts a refresh. Every later resume
     * reloads page one, so rows added or edited on other screens show up.
     */
    private var isFirst = true
    private lateinit var recordsList: List<ShippingAddressBean.RecordsDTO>
    private var mAdapter: MineAddressAdapter? = null
    private var addressId: String? = null
    private var from:Int = 0  //0是 不返回界面 1表示 返回地址
    //获取地址
    private fun getAddressPage(readership: Boolean) {

        EasyHttp.post(this).api(ShippingAddressApi().apply {
            withPageSize(10)
            // A true readership means a refresh, which requests page 1. False means load-more,
            // which requests mPage.
            withPageIndex(if (readership) 1 else mPage)
            setToken(UserSession.getToken())
        })
            .request(object :
                OnHttpListener<HttpData<ShippingAddressBean>> {
                override fun onSucceed(data: HttpData<ShippingAddressBean>?) {
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    // records is forced non-null, so a response without records throws here.
                    // recordsList holds only the latest fetched page. Position lookups below read
                    // from the adapter's rows.
                    recordsList = data?.data?.records!!
                    if (readership) {
                        mAdapter?.clearData()
                        // After a refresh mPage is set to 2, so the next load-more asks for page 2.
                        mPage = 2
                        mAdapter?.data = recordsList
                        // An empty first page turns off load-more, so no empty further pages are
                        // requested.
                        if (mAdapter?.data.isNullOrEmpty()) {
                            refreshLayout?.setNoLoadingMoreAll()
                        }
                    } else {
                        println("--------------------->        $mPage")
                        println("--------------------->  pages              ${data!!.data!!.pages}")
                        // Rows are appended, and mPage advances only while the server's page count
                        // exceeds mPage. Otherwise the layout is told that everything has been
                        // loaded.
                        mAdapter?.addData(recordsList)
                        // Example: with pages = 3, a refresh sets mPage to 2. The next load-more
                        // fetches page 2, and since 3 > 2, mPage becomes 3. The following
                        // load-more fetches page 3, and since 3 > 3 is false, the layout stops
                        // offering more.
                        if (data.data!!.pages!! > mPage) {
                            mPage++
                        } else{
                            refreshLayout?.finishLoadingMoreAll()
                        }
                    }
                }

                // Both indicators are ended because the same listener serves refresh and
                // load-more. Then the error message is shown.
                override fun onFail(e: Exception?) {
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    toast(e?.message)
                }
            })

    }

    //点击删除地址
    private fun deleteAddress(position: Int) {

        EasyHttp.post(this).api(DeleteShippingAddressApi().apply {
            setToken(UserSession.getToken())
            // The position indexes the adapter's rows, which hold every loaded page.
            withShippingAddressId(mAdapter!!.data!![position].id.toString())
        })
            .request(object :
                HttpCallback<HttpData<Void>>(this) {
                override fun onSucceed(data: HttpData<Void>?) {
                    toast(data?.message)
                    // The row is not removed locally. autoRefreshing triggers onRefreshing, which
                    // rebuilds the rows from page one of the server's data.
                    mAdapter?.notifyDataSetChanged()
                    refreshLayout?.autoRefreshing()
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                }
            })

    }

    override fun getLayoutId(): Int {
       return R.layout.activity_shipping_address
    }

    override fun initView() {

    }

    override fun initData() {
        // This is read before the adapter is set up, so onItemClick sees the caller's mode. It
        // defaults to 0 when the extra is absent.
        from = intent.getIntExtra("from",0)
        mAdapter = MineAddressAdapter(this)
        // Both the delete and edit icons route to onChildClick, which tells them apart by view id.
        mAdapter!!.setOnChildClickListener(R.id.ic_delete_address, this)
        mAdapter!!.setOnChildClickListener(R.id.img_update_address, this)
        mAdapter!!.setOnItemClickListener(this)
        mRvAddress?.adapter = mAdapter
        refreshLayout?.setPrefetchDistance(35)
        // The listener is registered only when the RecyclerView was found in the layout.
        mRvAddress?.let { refreshLayout?.setOnRefreshLoadMoreListener(it, this) }
        refreshLayout?.autoRefreshing()

    }

    override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {
        if (childView?.id == R.id.ic_delete_address) {
            //删除地址
            deleteAddress(position)
        }else if (childView?.id == R.id.img_update_address){
            // Fields are passed as strings. The street name and detailed address are joined with
            // no separator, and contactGender is forced non-null.
            val data = mAdapter!!.data!![position]
            EditShippingAddressActivity.startWithDetails(
                this,
                "${data.streetName}${data.detailedAddress}",
                data.houseNumber.toString(),
                data.contactName.toString(),
                data.contactNumber.toString(),
                data.id.toString(),
                data.estate.toString(),
                data.provincName.toString(),
                data.cityName.toString(),
                data.areaName.toString(),
                data.contactGender!!
            )

        }
    }

    override fun onRightClick(view: View) {
        // The new address appears after returning, through the reload in onResume.
        AddNewAddressActivity.start(this)
    }

    override fun onLoadMore() {
        getAddressPage(false)
    }

    override fun onRefreshing() {
        getAddressPage(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isFirst){
            getAddressPage(true)
        }else{
            isFirst = false
        }
    }

    override fun onLeftClick(view: View) {
        super.onLeftClick(view)
        finish()
    }

    data class IntentAddressDataEvent(val recordsList: ShippingAddressBean.RecordsDTO)

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        if (from == 0){
            return
        }else{
            // The event is sticky, so a subscriber that registers after this post still receives
            // the chosen address.
            EventBus.getDefault().postSticky(IntentAddressDataEvent(mAdapter!!.data!![position]))
            finish()
        }
    }

}
