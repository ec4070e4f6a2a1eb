/*
 * Shows a paged list of user records fetched with the session token, and a summary text passed in
 * through the starting intent. `initView` builds the row adapter over `show_list` and wires the
 * swipe layout to the list. Its `autoRefreshing` call leads to `onRefreshing`, which loads page 1;
 * scrolling near the end calls `onLoadMore`, which loads the next page. Both go through
 * `GetIntegralInfoPage`. That method shares `mPage` and `show_list` with the adapter, appending
 * each successful page and stopping load-more once the last page has arrived.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.UserSession
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.GetTeamMemberInfoPageApi
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.UserAppInfoEntityBean
import com.raltevex.mym.http.model.bean.UserAppInfoEntityBean.UserBaseInfoBean
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

class MineTeamListActivity : AppActivity(), OnSmartRefreshLoadMoreListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_mine_teamlist
    }

    /**
     * Views are looked up lazily on first access and are nullable, so every use goes through `?.`
     * and is skipped if an id is not in the layout.
     */
    private val tv_sj_sum: TextView? by lazy { findViewById(R.id.tv_sj_sum) }
    private val rv_list: RecyclerView? by lazy { findViewById(R.id.rv_integral_list) }
    private val refreshLayout: SmartSwipeRefreshLayout? by lazy { findViewById<SmartSwipeRefreshLayout>(R.id.refresh_layout) }
    private val rl_title: RelativeLayout? by lazy { findViewById<RelativeLayout>(R.id.rl_title) }
    /**
     * Built in `initView` over the `show_list` instance, so rows only reflect changes made to that
     * same list in place, followed by a notify call.
     */
    private var Adapter: SuperAdapter? = null

    var show_list = mutableListOf<UserBaseInfoBean>()
    /**
     * Index of the next page to request, starting at 1; it moves forward only after a successful
     * response that reports more pages.
     */
    private var mPage = 1

    override fun initData() {
        // Fills the summary text from the "data" extra; when the screen is opened through `start`,
        // no extra is set and the text gets null.
        tv_sj_sum?.setText(intent.getStringExtra("data"))
    }

    /**
     * When `boolean` is true, the list and page are reset before the request, so a refresh always
     * replaces the rows with page 1; when false, the result is appended to the rows already
     * loaded.
     */
    private fun GetIntegralInfoPage(boolean: Boolean) {
        if (boolean) {
            mPage = 1
            show_list.clear()
            Adapter?.notifyDataSetChanged()
        }

        val api = GetTeamMemberInfoPageApi()
        api.setToken(UserSession.getToken())
        api.setPageSize(20)
        api.setPageIndex(mPage)
        EasyHttp.post(this).api(api)
            .request(object : HttpCallback<HttpData<UserAppInfoEntityBean>>(this) {
                override fun onSucceed(data: HttpData<UserAppInfoEntityBean>?) {
                    refreshLayout?.finishRefreshing();
                    refreshLayout?.finishLoadingMore();
                    show_list.addAll(data?.getData()!!.records as MutableList<UserBaseInfoBean>)
                    // For example, with `pages` = 3 and `mPage` = 1, page 1 is appended and
                    // `mPage` becomes 2. Once page 3 loads, `mPage` stays 3, and
                    // `finishLoadingMoreAll` stops further load-more calls.
                    var pageCount = data!!.getData()!!.pages!!
                    if (pageCount > mPage) {
                        mPage++
                    } else {
                        refreshLayout?.finishLoadingMoreAll()
                    }
                    Adapter?.notifyDataSetChanged()
                }

                // `mPage` is left unchanged on failure, so the next load-more asks for the same
                // page again.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                    refreshLayout?.finishRefreshing();
                    refreshLayout?.finishLoadingMore();
                }

            })
    }

    companion object Starter {
        fun start(context: Context) {
            val intent = Intent(context, MineTeamListActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * The string passed here becomes the summary text that `initData` reads.
         */
        fun startWithData(context: Context, data: String) {
            val intent = Intent(context, MineTeamListActivity::class.java)
            intent.putExtra("data", data)
            context.startActivity(intent)
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {
        Adapter = object : SuperAdapter(application, show_list, R.layout.item_team) {
            // Called for each visible row; every field is read from `show_list` at `mPosition`, so
            // the list and the adapter's count must stay in step.
            override fun setWidget(holder: SuperAdapter.BaseViewHolder?, mPosition: Int) {
                val rl_title: RelativeLayout = holder!!.itemView.findViewById(R.id.rl_title)
                val photo: ImageView = holder.itemView.findViewById(R.id.iv_photo)
                val userName: TextView = holder.itemView.findViewById(R.id.et_userName)
                userName.requestFocus()
                val value_type: TextView = holder.itemView.findViewById(R.id.tv_value_type)
                val time: TextView = holder.itemView.findViewById(R.id.tv_regist_time)


                // The avatar is centre-cropped, then cut to a circle, with the default drawable
                // shown while loading and on error.
                GlideApp.with(this@MineTeamListActivity)
                    .load(show_list[mPosition].userAvatar)
                    .placeholder(R.drawable.ic_default_ava)
                    .error(R.drawable.ic_default_ava)
                    .transform(
                        com.bumptech.glide.load.MultiTransformation(
                            CenterCrop(), CircleCrop()
                        )
                    )
                    .into(photo)

                // Only the mobile number is shown when `realName` is null or empty; otherwise the
                // name and number are joined by two spaces.
                if (show_list[mPosition].realName.isNullOrEmpty()) {
                    userName.setText("${show_list[mPosition].userMobile}")
                } else {
                    userName.setText(show_list[mPosition].realName + "  " + show_list[mPosition].userMobile)
                }
                value_type.setText(Type(show_list[mPosition].memberLevel!!))
                time.setText("${show_list[mPosition].createTime}")

            }

        }

        rv_list?.layoutManager = LinearLayoutManager(rv_list?.context)
        rv_list?.adapter = Adapter

        refreshLayout?.setPrefetchDistance(35)
        // The refresh/load-more listener is only registered if the list view exists;
        // `autoRefreshing` then triggers the first load through `onRefreshing`.
        rv_list?.let { refreshLayout?.setOnRefreshLoadMoreListener(it, this) }
        refreshLayout?.autoRefreshing()
    }

    @SingleClick
    override fun onClick(view: View) {

    }

    override fun onLoadMore() {
        GetIntegralInfoPage(false)
    }

    override fun onRefreshing() {
        GetIntegralInfoPage(true)
    }

    /**
     * Maps the member level codes 0 to 7 to fixed display labels; any other value gives an empty
     * label.
     */
    fun Type(type: Int): String {
        return when (type) {
            0 -> {
                "普通会员"
            }
            1 -> {
                "VIP"
            }
            2 -> {
                "SVIP"
            }
            3 -> {
                "初级代理"
            }
            4 -> {
                "中级代理"
            }
            5 -> {
                "高级代理"
            }
            6 -> {
                "超级代理"
            }
            7 -> {
                "特级代理"
            }
            else -> {
                ""
            }
        }
    }

}
