/*
 * Shows the user's messages as a paged list in a pull-to-refresh RecyclerView, and start(context)
 * opens it. initData binds an adapter to MessageList, connects the refresh layout to the list and
 * asks for an automatic refresh. Both refresh and load-more go through getMessageList. A refresh
 * first resets the page and clears the list. Each request posts the current page with the session
 * token, appends the returned records, then advances mPage or marks loading finished. Success and
 * failure both stop the refresh and load-more indicators.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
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
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.MymMessageInfoPageApi
import com.raltevex.mym.http.api.SearchOrderInfoEntity
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.MessageInfoBean
import com.raltevex.mym.ui.adapter.SuperAdapter

class MineMessageActivity : AppActivity(), OnSmartRefreshLoadMoreListener {
    private val rvMessageView: RecyclerView? by lazy { findViewById(R.id.rv_message) }
    private val refresh: SmartSwipeRefreshLayout? by lazy { findViewById(R.id.refresh) }
    private var Adapter: SuperAdapter? = null
    /**
     * The adapter reads this same list object, so it is changed in place with clear and addAll
     * rather than reassigned.
     */
    private var MessageList: MutableList<MessageInfoBean.RecordsDTO> = ArrayList()

    /**
     * One-based number of the next page to request; it changes only after a successful response.
     */
    private var mPage = 1
    override fun getLayoutId(): Int {
        return R.layout.activity_mine_message
    }

    override fun initView() {

    }

    override fun initData() {
        Adapter = object :
            SuperAdapter(application, MessageList, R.layout.mine_message_item) {
            override fun setWidget(holder: SuperAdapter.BaseViewHolder?, position: Int) {
                val tvTitle: TextView = holder!!.itemView.findViewById(R.id.tv_message_title)
                val tvMessageContent:
                        TextView = holder.itemView.findViewById(R.id.tv_message_content)
                val messageType: ImageView =
                    holder.itemView.findViewById(R.id.img_message_type)
                tvTitle.text = MessageList[position].msgTitle
                tvMessageContent.text = MessageList[position].msgContent
                // Type 0 and types 1 or 2 get different icons; any other type sets no image here.
                when (MessageList[position].msgType) {
                    0 -> messageType.setImageDrawable(getDrawable(R.drawable.ic_message_up))
                    1, 2 -> messageType.setImageDrawable(getDrawable(R.drawable.ic_on_the_way))
                }
            }
        }
        rvMessageView?.layoutManager = LinearLayoutManager(rvMessageView?.context)
        rvMessageView?.adapter = Adapter
        refresh?.setPrefetchDistance(35)
        // The listener is registered only when the RecyclerView is found.
        rvMessageView?.let { refresh?.setOnRefreshLoadMoreListener(it, this) }
        // initData makes no request of its own, so the first page depends on this refresh reaching
        // onRefreshing.
        refresh?.autoRefreshing()
    }

    private fun getMessageList(isRefresh: Boolean) {
        // Clearing and notifying before the request keeps stale rows from showing while page 1
        // loads.
        if (isRefresh) {
            mPage = 1
            MessageList.clear()
            Adapter?.notifyDataSetChanged()
        }
        SearchOrderInfoEntity().orderStatus = ""
        val messageInfoPageApi = MymMessageInfoPageApi()
        messageInfoPageApi.setToken(UserSession.getToken())
        messageInfoPageApi.setPageIndex(mPage)
        EasyHttp.post(this)
            .api(messageInfoPageApi)
            .request(object : HttpCallback<HttpData<MessageInfoBean?>?>(this) {
                override fun onSucceed(data: HttpData<MessageInfoBean?>?) {
                    refresh?.finishRefreshing()
                    refresh?.finishLoadingMore()
                    MessageList.addAll(data?.data!!.records as MutableList<MessageInfoBean.RecordsDTO>)
                    // With pages = 3, a success at mPage 1 moves to 2, but at mPage 3 the check
                    // fails and load-more is closed.
                    if (data!!.data!!.pages!! > mPage)
                        mPage++
                    else refresh?.finishLoadingMoreAll()
                    Adapter?.notifyDataSetChanged()
                }

                // The page and list stay as they were, so the next load-more asks for the same
                // page again.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    refresh?.finishRefreshing()
                    refresh?.finishLoadingMore()
                    toast(e?.message)
                }

            })
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MineMessageActivity::class.java))
        }
    }

    override fun onLoadMore() {
        getMessageList(false)
    }

    override fun onRefreshing() {
        getMessageList(true)
    }

}
