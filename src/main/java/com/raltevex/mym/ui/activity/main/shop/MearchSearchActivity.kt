/*
 * Search screen for merchant stores: it sends a paged store query built from the typed keyword,
 * optional coordinates and a store type, and lists the results in a RecyclerView. initView reads
 * the launch extras, wires the search triggers and fires the first query. initData builds the row
 * adapter and hooks pull-to-refresh and load-more. Every path goes through AllStoreInfoPage, which
 * shares mPage, showList and Fuzzy. A fresh query resets these; load-more appends to them.
 */
package com.raltevex.mym.ui.activity.main.shop

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.AppUtils2
import app.ids.UserSession
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.AllStoreInfoPageApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.AllStoreInfoPageBean
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.hjq.http.EasyHttp
import java.math.BigDecimal

class MearchSearchActivity : AppActivity(), OnSmartRefreshLoadMoreListener {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MearchSearchActivity::class.java)
            context.startActivity(intent)
        }
        /**
         * Coordinates and type travel as string extras, and initView parses them back. An empty
         * string or the literal text "null" counts as no coordinate.
         */
        fun startWithLocation(context: Context,lo: String ,la: String, Type:String){
            val intent = Intent(context, MearchSearchActivity::class.java)
            intent.putExtra("lo", lo)
            intent.putExtra("la", la)
            intent.putExtra("Type", Type)
            context.startActivity(intent)
        }
    }

    /**
     * Stays null when no usable extra was passed, and then the request omits the coordinate.
     */
    var la:Double ? =null
    var lo:Double ? =null
    private val searchEdit: TextInputEditText ? by lazy {findViewById(R.id.et_address_search)}
    private val searchTv: TextView ? by lazy {findViewById(R.id.tv_confirm_write_off)}
    private val backView: ImageView? by lazy { findViewById(R.id.image_back_icon) }
    private val rl_list: RecyclerView ? by lazy {findViewById(R.id.rl_list)}

    private val refreshLayout: SmartSwipeRefreshLayout ? by lazy {findViewById(R.id.refreshLayout)}
    private val showList = mutableListOf<AllStoreInfoPageBean.StoreDetailsInfoEntity>()
    private var Adapter: SuperAdapter?=null
    /**
     * Page index for the next request. It restarts at 1 on each fresh query and only grows when
     * the server reports more pages.
     */
    private var mPage: Int = 1
    /**
     * Keyword sent as the fuzzy filter. It is empty for the first automatic query and replaced
     * only by a non-empty search.
     */
    var Fuzzy =""
    var Type =""

    override fun initView() {
        if (intent.getStringExtra("la") == null||intent.getStringExtra("la").equals("")||intent.getStringExtra("la").equals("null")){
            la=null
        }else{
            la=intent.getStringExtra("la")!!.toDouble()
        }
        if (intent.getStringExtra("lo") == null||intent.getStringExtra("lo").equals("")||intent.getStringExtra("lo").equals("null")){
            lo=null
        }else{
            lo=intent.getStringExtra("lo")!!.toDouble()
        }
        // A missing type becomes an empty string rather than null.
        Type = intent.getStringExtra("Type") ?: ""
        //输入监听
        searchEdit!!.setOnKeyListener { v, keyCode, event ->
            if (KeyEvent.KEYCODE_ENTER == keyCode && event.action == KeyEvent.ACTION_DOWN) {
                // Empty input only shows a toast. Returning true still consumes the Enter key, so
                // no query is sent.
                if ("${searchEdit?.text}".length == 0) {
                    toast("请输入搜索内容")
                    return@setOnKeyListener true
                }
                // Updates the keyword before the fresh query so page 1 is fetched with the new
                // text.
                Fuzzy="${searchEdit?.text}"
                AllStoreInfoPage(true)
                true
            } else {
                false
            }
        }
        // Both views are routed to onClick, where the search button repeats the Enter-key logic.
        setOnClickListener(backView, searchTv)
        //先请求内容
        AllStoreInfoPage(true)
    }

    override fun initData() {
        Adapter = object : SuperAdapter(
            this.application,
            showList, R.layout.item_merchant_alliance
        ) {
            @RequiresApi(Build.VERSION_CODES.M)
            override fun setWidget(holder: BaseViewHolder?, position: Int) {
                // Every field is read from showList at the bound position, so the list must not
                // change without notifying the adapter.
                Glide.with(this@MearchSearchActivity).load(showList.get(position).coverImg)
                    .placeholder(R.drawable.ico_no_image)
                    .error(R.drawable.ico_no_image)
                    .centerCrop().into(holder!!.itemView.findViewById<View>(R.id.iv_image) as ImageView)
                //商家名字
                holder.itemView.findViewById<TextView>(R.id.tv_name).setText(showList.get(position).storeName)
                //距离 (none before a location fix, as on the alliance list)
                if (showList.get(position).distance != null) {
                    // Distance is rounded half-up to two decimals before display; for example
                    // 3.456 becomes 3.46, shown as "3.46km".
                    val location: Double =
                        BigDecimal(showList.get(position).distance).setScale(2, BigDecimal.ROUND_HALF_UP)
                            .toDouble()
                    holder.itemView.findViewById<TextView>(R.id.tv_km)
                        .setText("${AppUtils2.trimTrailingZeros(location.toString())}km")
                }
                //时间
                holder.itemView.findViewById<TextView>(R.id.tv_time)
                    .setText("${showList.get(position).beginTime}-${showList.get(position).endTime}")
                //地址
                holder.itemView.findViewById<TextView>(R.id.tv_location)
                    .setText(showList.get(position).storeAddress)

                // Without a token, a tap opens login with the stored credentials instead of the
                // detail page. The store id must be non-null here.
                holder.itemView.setOnClickListener {
                    if (UserSession.getToken().isNullOrEmpty()){
                        LoginActivity.start(this@MearchSearchActivity, UserSession.getAccount(),UserSession.getPassword())
                        return@setOnClickListener
                    }
                    //跳转联盟商品详情
                    Merch_ProductDetailActivity.start(this@MearchSearchActivity,showList.get(position).id!!)
                }
            }
        }
        // A vertical linear layout is set before the adapter so rows can be measured.
        rl_list?.let {
            it.setLayoutManager(LinearLayoutManager(it.getContext()))
            rl_list?.setAdapter(Adapter)
        }
        refreshLayout?.setPrefetchDistance(35)
        // The refresh layout drives onRefreshing and onLoadMore for this RecyclerView.
        rl_list?.let {
            refreshLayout?.setOnRefreshLoadMoreListener(it, this)
        }
    }

    @SingleClick
    override fun onClick(view: View) {
        // Back closes the screen. The search button runs the same check as Enter before querying.
        if (view == backView) {
            finish()
        }else if(view==searchTv){
            if ("${searchEdit?.text}".length==0){
                toast("请输入搜索内容")
                return
            }
            Fuzzy="${searchEdit?.text}"
            AllStoreInfoPage(true)
        }
    }

    /**
     * 加载商家店铺列表
     */
    private fun AllStoreInfoPage(isFresh:Boolean) {
        // A fresh query shows a wait dialog, returns to page 1 and empties the list first, so
        // results replace old rows instead of appending.
        if (isFresh) {
            WaitDialog.show("正在加载商家店铺信息")
            mPage = 1
            showList.clear()
            Adapter?.notifyDataSetChanged()
        }
        val request = EasyHttp.post(this)
        val api = AllStoreInfoPageApi()
        api.setUserToken(UserSession.getToken())
        api.setPageIndex(mPage)
        // Coordinates are set only when present, so the request carries none when no location was
        // passed.
        if (lo != null) {
            api.setLocationLng(lo!!)
        }
        if (la != null) {
            api.setLocationLat(la!!)
        }
        api.setFuzzyString(Fuzzy)
        api.setStoreManageType(Type)
        request
            .api(api)
            .request(object :
                OnHttpListener<HttpData<AllStoreInfoPageBean>> {
                // Both refresh and load-more indicators are stopped whichever one started the
                // request.
                override fun onSucceed(data: HttpData<AllStoreInfoPageBean>?) {
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    WaitDialog.dismiss()
                    // String comparison catches a missing response as well as missing data;
                    // nothing is added then.
                    if ("${data?.getData()}"=="null"){
                        return
                    }
                    val beanss:AllStoreInfoPageBean =data!!.getData()!!

                    // Records are appended, so load-more pages accumulate after earlier ones.
                    showList.addAll(beanss.records!!)

                    // With pages=3 and mPage=1 the index becomes 2 for the next load-more. Once
                    // mPage reaches 3, load-more is switched off for good.
                    if (beanss.pages!!>mPage){
                        mPage++
                    }else{
                        refreshLayout?.finishLoadingMoreAll()
                    }
                    Adapter?.notifyDataSetChanged()
                }

                // On failure the message is toasted and mPage stays unchanged, so a retry asks for
                // the same page again.
                override fun onFail(e: java.lang.Exception?) {
                    toast(e?.message)
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    WaitDialog.dismiss()
                    Adapter?.notifyDataSetChanged()
                }
            })
    }
    /**
     * [com.hjq.widget.view.OnSmartRefreshLoadMoreListener]
     */
    override fun onLoadMore() {
        // Load-more keeps the list and requests the current mPage.
        AllStoreInfoPage(false)
    }
    /**
     * Pull-to-refresh reruns the current keyword from page 1.
     */
    override fun onRefreshing() {
        AllStoreInfoPage(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_mearch
    }
}
