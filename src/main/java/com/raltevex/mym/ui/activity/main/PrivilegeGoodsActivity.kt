/*
 * Shows a paged vertical list of privilege goods for one group, whose id and title arrive as
 * Intent extras through start. initData builds an inline SuperAdapter over the shared
 * GoodsGroupShow list, attaches it to the RecyclerView, wires the swipe layout's refresh and
 * load-more callbacks and asks for an automatic refresh. Both callbacks go through getGoodsList,
 * which on refresh clears the list and resets mPage, then posts one of two APIs depending on
 * whether UserSession holds a token. Each successful page is appended to the list, mPage may
 * advance, and the adapter is notified. The activity is registered on EventBus from initView until
 * onDestroy, so a LoginActivity.UpdateEvent with Updata true reloads from page one.
 */
package com.raltevex.mym.ui.activity.main

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.AppUtils2
import app.ids.UserSession
import com.hjq.base.BaseAdapter
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.PrivilegeGoodsListApi
import com.raltevex.mym.http.api.XGGoodsInfoPageOfLoginApi
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.PrivilegeGoodsBean
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.request.PostRequest
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PrivilegeGoodsActivity : AppActivity(),OnSmartRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener {
    /**
     * Filled in initData from the Intent extras and used as the screen title.
     */
    private var title = ""
    /**
     * Sent to both list APIs through toLong(), so it must hold numeric text.
     */
    private var groupId = ""
    private var Adapter: SuperAdapter ? = null
    /**
     * Next page index to request. It is set back to 1 on refresh and raised after a successful
     * page while more pages remain.
     */
    private  var mPage = 1
    /**
     * One list instance is shared by the adapter and both request callbacks. Appending to it and
     * then calling notifyDataSetChanged is how new rows reach the screen.
     */
    private var GoodsGroupShow :MutableList<PrivilegeGoodsBean.RecordsDTO>?= ArrayList()
    private val refreshLayout by lazy { findViewById<SmartSwipeRefreshLayout>(R.id.srlPrivilegeRefresh) }

    private val rvGoodsListView by lazy { findViewById<RecyclerView>(R.id.rv_privilege_goods) }

    override fun getLayoutId() = R.layout.activity_privilege_goods

    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

    }

    override fun initData() {

        // A missing extra gives null, and null.toString() yields the text "null".
        title = intent.getStringExtra(INTENT_TITLE_KEY).toString()
        groupId = intent.getStringExtra(INTENT_GOODS_ID_KEY).toString()


        setTitle(title)
        // The adapter reads GoodsGroupShow by position, so rows always reflect the current
        // contents of that list.
        Adapter = object : SuperAdapter(this, GoodsGroupShow, R.layout.privilege_goods_detail_item){
            // Context.getColor(int), used below, needs API 23.
            @RequiresApi(Build.VERSION_CODES.M)
            override fun setWidget(holder: SuperAdapter.BaseViewHolder?, position: Int) {
                val goodsGroup =  GoodsGroupShow


                val goodsTitle = holder!!.itemView.findViewById<TextView>(R.id.tv_order_goods_title)
                val itemHeadImg = holder.itemView.findViewById<ImageView>(R.id.img_product_order)
                val subTitle = holder.itemView.findViewById<TextView>(R.id.tv_product_sub_title)
                val type = holder.itemView.findViewById<TextView>(R.id.tv_goods_type)
                val productPrice = holder.itemView.findViewById<TextView>(R.id.tv_product_price)
                val productPayPrice = holder.itemView.findViewById<TextView>(R.id.tv_product_pay_price)

                // Points price: buyIntegral goes through trimTrailingZeros and gets the 积分 suffix.
                productPrice?.text = "${AppUtils2.trimTrailingZeros(goodsGroup?.get(position)?.buyIntegral.toString())}积分"
                // Assigning flags replaces every existing paint flag with strike-through only,
                // which shows the ¥ goods price as crossed out.
                productPayPrice?.paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG
                productPayPrice?.text = "¥" + AppUtils2.trimTrailingZeros(goodsGroup?.get(position)?.goodsprice.toString())
                goodsTitle?.text = goodsGroup?.get(position)?.goodsname

                GlideApp.with(this@PrivilegeGoodsActivity.context)
                    .load(goodsGroup?.get(position)?.imgurl)
                    .placeholder(R.drawable.ico_no_image)
                    .error(R.drawable.ico_no_image)
                    .into(itemHeadImg!!)
                // The sub-title is always blank.
                subTitle?.text = ""

                val typeInt =  goodsGroup?.get(position)?.goodstype
                // goodstype 0 gets the auto-delivery label and style, 1 gets the manual label. A
                // null or any other value sets nothing on this view.
                when (typeInt) {
                    0 -> {
                        type?.text = "自动发货"
                        type.setTextColor(getColor(R.color.product_price))

                        type.setBackground(getDrawable(R.drawable.bg_privilege_type))
                    }
                    1 -> {
                        type?.text = "手动发货"
                        type.setTextColor(getColor(R.color.svip_color))
                        type.setBackground(getDrawable(R.drawable.bg_privilege_type2))
                    }
                }
                // 注册 View 的点击事件
                holder.itemView.setOnClickListener {
                    // Uses the position captured when the row was bound, and passes the goods id
                    // as text to the detail screen.
                    val goodsId =  GoodsGroupShow?.get(position)?.goodsid

                    PrivilegeDetailActivity.start(this@PrivilegeGoodsActivity,goodsId.toString())
                }
            }
        }

        rvGoodsListView?.let {
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
            it.adapter = Adapter
        }


        refreshLayout?.setPrefetchDistance(35)
        // Binds the RecyclerView to the swipe layout so that this activity receives onRefreshing
        // and onLoadMore.
        rvGoodsListView?.let { refreshLayout?.setOnRefreshLoadMoreListener(it,this) }
        // Asks the layout to refresh on its own, which starts the first page load.
        refreshLayout?.autoRefreshing()

    }





    companion object {
        const val INTENT_TITLE_KEY = "TITLE_KEY"
        const val INTENT_GOODS_ID_KEY = "_GOODS_ID"

        /**
         * Writes the id and title under the same keys that initData reads back.
         */
        fun start(
            context: Context,
            id: String,
            title: String?,
        ) {
            val intent = Intent(context, PrivilegeGoodsActivity::class.java)
            intent.putExtra(INTENT_GOODS_ID_KEY, id)
            intent.putExtra(INTENT_TITLE_KEY, title)
            context.startActivity(intent)
        }

    }

    /**
     * Row clicks are handled by the listener set in setWidget, so this callback does nothing.
     */
    override fun onItemClick(recyclerView: androidx.recyclerview.widget.RecyclerView?, itemView: View?, position: Int) {



    }



    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    @RequiresApi(Build.VERSION_CODES.M)
    @Subscribe
    fun onEventArea(event: LoginActivity.UpdateEvent) {
        // Only a true flag reloads. getGoodsList then checks the token again, so the request can
        // switch between the logged-in and anonymous APIs.
        if(event.Updata) {
            getGoodsList(true)
        }
    }

    private var isFirst = true


    override fun onResume() {
        super.onResume()
    }




    /**
     * [OnSmartRefreshLoadMoreListener]
     */
    override fun onRefreshing() {
        // A pull-to-refresh restarts from page one.
        getGoodsList(true)
    }
    override fun onLoadMore() {
        Log.e("onLoadMore","onLoadMore: ")
        // Requests the page held in mPage and appends it to the rows already shown.
        getGoodsList(false)
    }


    private fun getGoodsList(isRefresh: Boolean) {


        // Clearing and notifying before the request empties the screen at once, so page 1 replaces
        // old rows instead of adding to them.
        if(isRefresh) {

            GoodsGroupShow?.clear()
            Adapter?.notifyDataSetChanged()

            mPage = 1
        }
        Log.e("onLoadMore","onLoadMore mPage: ${mPage}")

        // A non-empty session token selects the logged-in API. A null or empty token selects the
        // other branch.
        val md5 = UserSession.getToken()

        if(!md5.isNullOrEmpty()) {

            val loginPageOfRequest = EasyHttp.post(this)
                .api(XGGoodsInfoPageOfLoginApi().apply {
                        setToken(md5)
                        setPageIndex(mPage)
                        // Both branches request 20 records per page.
                        setPageSize(20)
                        setGroupId(groupId.toLong())
                }) as PostRequest



            loginPageOfRequest.request(object : OnHttpListener<HttpData<PrivilegeGoodsBean>> {


                override fun onSucceed(result: HttpData<PrivilegeGoodsBean>?) {

                    // Both finish calls run whichever action started the request, so no spinner is
                    // left running.
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    // When data is null its text is "null", so a response without data adds
                    // nothing and leaves mPage as it was.
                    if(result?.data.toString() != "null") {

                        GoodsGroupShow?.addAll(result?.data!!.records as MutableList<PrivilegeGoodsBean.RecordsDTO>)

                        val total = result!!.data!!.total!!
                        // mPage advances only while total exceeds it. For example, with total 3,
                        // page 1 moves mPage to 2, while at mPage 3 more loading is stopped.
                        if(total > mPage) {
                            mPage++
                        }else {
                            refreshLayout?.finishLoadingMoreAll()
                        }
                        Adapter?.notifyDataSetChanged()

                    }


                }

                // mPage is left unchanged, so the next load-more asks for the same page again.
                override fun onFail(e: Exception?) {

                    toast(e?.message)
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                }
            })

        } else {
            // Reached when there is no token. The null or empty token is still passed to the API.
            Log.e("PrivilegeGoodsActivity","${groupId}  : groupId")
            val no_login_page_of_request = EasyHttp.post(this)
                .api(PrivilegeGoodsListApi().apply {
                        setToken(md5)
                        withPageIndex(mPage)
                        withPageSize(20)
                        withGroupId(groupId.toLong())
                }) as PostRequest

            no_login_page_of_request.request(object : OnHttpListener<HttpData<PrivilegeGoodsBean>> {

                override fun onSucceed(result: HttpData<PrivilegeGoodsBean>?) {

                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    if(result?.data.toString() != "null") {

                        GoodsGroupShow?.addAll(result?.data!!.records as MutableList<PrivilegeGoodsBean.RecordsDTO>)
                        // On refresh this branch does not check total: it always advances mPage
                        // and calls setNoLoadingMoreAll. Load-more uses the same total rule as the
                        // logged-in branch.
                        if(isRefresh) {
                            mPage++
                            refreshLayout?.setNoLoadingMoreAll()
                        } else {
                            val total = result!!.data!!.total!!
                            if(total > mPage) {
                                mPage++
                            }else {
                                refreshLayout?.finishLoadingMoreAll()
                            }
                        }

                        Adapter?.notifyDataSetChanged()
                    }

                }
                // Same failure handling as the logged-in branch: a toast, spinners stopped, and
                // the page kept for a retry.
                override fun onFail(e: Exception?) {
                    toast(e?.message)
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                }
            })

        }
    }
}
