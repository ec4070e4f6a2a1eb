/*
 * Searches goods by keyword. The screen shows either a panel of past keywords or a paged result
 * list, never both. Typing, Enter, the search button or tapping a past keyword all lead to
 * getMymGoods. getMymGoods picks the anonymous or the token-carrying page API, then appends each
 * page of records to GoodsList. mPage, GoodsList and SearchList are shared state between the
 * request callbacks, the two adapters and the refresh layout's refresh/load-more callbacks. Both
 * adapters are built in initData, so search and the click handlers depend on initData having run
 * first.
 */
package com.raltevex.mym.ui.activity.mall

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.UserSession
import app.util2.AppUtils2
import com.google.android.material.textfield.TextInputEditText
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.MymGoodsInfoPageApi
import com.raltevex.mym.http.api.MymGoodsInfoPageOfLoginApi
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.GoosInfoBean
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.hjq.http.EasyHttp

class SearchActivity : AppActivity(), OnSmartRefreshLoadMoreListener {
    /**
     * Adapter for the keyword-history grid, built in initData; search() dereferences it with !!,
     * so it must exist before the first search.
     */
    private var Adapter: SuperAdapter? = null

    private val searchEdit: TextInputEditText? by lazy { findViewById(R.id.user_search_edit) }
    private val searchTv: TextView? by lazy { findViewById(R.id.tv_user_search) }
    private val backView: ImageView? by lazy { findViewById(R.id.image_back_icon) }
    private val rl_search: RecyclerView? by lazy { findViewById(R.id.rl_search) }
    private val rl_goods: RecyclerView? by lazy { findViewById(R.id.rl_goods) }
    private val refreshLayout: SmartSwipeRefreshLayout? by lazy { findViewById(R.id.refresh_layout) }
    private val ll_search: LinearLayout? by lazy { findViewById(R.id.ll_search) }

    /**
     * Keywords searched during this activity's lifetime, held only in memory in the order first
     * searched; search() keeps each keyword at most once.
     */
    private var SearchList: MutableList<String> = ArrayList()
    /**
     * Accumulates records across pages: a refresh clears it, and each successful response appends
     * to it.
     */
    private var GoodsList: MutableList<GoosInfoBean.RecordsDTO> = ArrayList()



    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }
    }



    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    private var GoodsAdapter: SuperAdapter? = null
    /**
     * With isRefresh true, clears the list and restarts at page 1; otherwise requests page mPage
     * and appends. Both branches send the same paging, type and sort parameters, and differ only
     * in API class and token.
     */
    private fun getMymGoods(isRefresh: Boolean, fuzzy: String) {
        if ( isRefresh ) {
            GoodsList.clear()
            GoodsAdapter?.notifyDataSetChanged()
            mPage = 1
        }
        val input = MymGoodsInfoPageApi.SearchMymGoodsInfoEntity()
        input.fuzzyString = fuzzy
        val token = UserSession.token

        // Null token gives null != false, which is true; "" gives true != false, also true; so the
        // anonymous API is used unless the token is non-empty, e.g. "abc" gives false and takes
        // the logged-in branch.
        if (token?.isEmpty() != false){
            val api = MymGoodsInfoPageApi()
            api.setPageIndex(mPage)
            api.setTypeId(typeId)
            api.setSubTypeId(subTypeId)
            api.setShowType(0)
            api.setSortType(0)
            api.setSearchMymGoodsInfo(input)
            EasyHttp.post(this).api(api).request(object : OnHttpListener<HttpData<GoosInfoBean>> {
                override fun onSucceed(data: HttpData<GoosInfoBean>?) {
                    // Both finish calls run on every response, so the refresh or load-more spinner
                    // stops whichever one started this request.
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    if (data!!.data != null) {
                        GoodsList.addAll(data.data?.records!!)

                        // Advances paging only while more pages remain: with pages = 3, calls at
                        // mPage 1 and 2 increment it, and the response for page 3 instead disables
                        // further load-more.
                        if (data.data!!.pages!! > mPage) {
                            mPage++
                        } else {
                            refreshLayout?.finishLoadingMoreAll()
                        }

                        GoodsAdapter?.notifyDataSetChanged()
                    }
                }

                override fun onFail(e: Exception?) {
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    toast(e?.message)
                }
            })
        }else{

            // The logged-in request mirrors the anonymous one but also carries the current session
            // token.
            val input = MymGoodsInfoPageOfLoginApi.SearchMymGoodsInfoEntity()
            input.fuzzyString = fuzzy

            val api = MymGoodsInfoPageOfLoginApi()
            api.setMayimaToken(UserSession.token)
            api.setPageIndex(mPage)
            api.setTypeId(typeId)
            api.setSubTypeId(subTypeId)
            api.setShowType(0)
            api.setSortType(0)
            api.setSearchMymGoodsInfo(input)
            EasyHttp.post(this).api(api).request(object : OnHttpListener<HttpData<GoosInfoBean>> {

                override fun onSucceed(data: HttpData<GoosInfoBean>?) {
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    if (data!!.data != null) {
                        GoodsList.addAll(data.data?.records!!)

                        if (data.data!!.pages!! > mPage) {
                            mPage++
                        } else {
                            refreshLayout?.finishLoadingMoreAll()
                        }

                        GoodsAdapter?.notifyDataSetChanged()
                    }
                }

                override fun onFail(e: Exception?) {
                    refreshLayout?.finishRefreshing()
                    refreshLayout?.finishLoadingMore()
                    toast(e?.message)
                }
            })
        }



    }

    //回车
    private fun search(keywords: String) {
        // Runs the search, switches from the history panel to the results, and records the keyword
        // in the history grid if it is new.
        if (keywords.isNullOrBlank() || keywords == searchEdit?.hint.toString()) {
            //空关键字或与提示文字相同时不做额外处理
        }
        getMymGoods(true,keywords)
        ll_search?.visibility=View.GONE
        refreshLayout?.visibility=View.VISIBLE
        // Duplicate keywords are not added twice, so repeating a search leaves the history grid
        // unchanged.
        if (!SearchList.contains(keywords)) {
            SearchList.add(keywords)
            Adapter!!.notifyDataSetChanged()

        }
    }

    /**
     * Builds the history and goods adapters over the shared lists and wires the refresh layout, so
     * later notifyDataSetChanged calls redraw from those same lists.
     */
    override fun initData() {

        val context = getApplication()

        Adapter = object : SuperAdapter(getApplication(), this.SearchList, R.layout.item_search) {

            override fun setWidget(viewHolder: BaseViewHolder?, position: Int) {
               val tv_user_search = viewHolder!!.itemView.findViewById<TextView>(R.id.tv_user_search)

                tv_user_search.text =SearchList[position]
                // Tapping a past keyword reruns it from page 1 and puts it back in the input. The
                // text is non-empty, so afterTextChanged does not bring the history panel back.
                tv_user_search.setOnClickListener {
                    getMymGoods(true,SearchList[position])
                    searchEdit!!.setText(SearchList[position])
                    ll_search?.visibility=View.GONE
                    refreshLayout?.visibility=View.VISIBLE
                }
            }
        }

        rl_search?.run {
            // Past keywords are laid out four per row.
            layoutManager = GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false)
            adapter = Adapter

        }

        //商品列表
        GoodsAdapter = object : SuperAdapter(context, GoodsList, R.layout.search_item) {
            @SuppressLint("ResourceAsColor")
            override fun setWidget(viewHolder: BaseViewHolder?, position: Int) {
                val good_img = viewHolder!!.itemView.findViewById<ImageView>(R.id.img_collection_product)
                val product_name = viewHolder.itemView.findViewById<TextView>(R.id.tv_collection_product_name)
                val sub_title = viewHolder.itemView.findViewById<TextView>(R.id.tv_product_sub_title)
                val product_price = viewHolder.itemView.findViewById<TextView>(R.id.tv_product_price)
                val original_price = viewHolder.itemView.findViewById<TextView>(R.id.tv_product_pay_price)
                val goods_lable = viewHolder.itemView.findViewById<TextView>(R.id.tv_product_label)

                val mInfoBean = GoodsList[position]


                // Image loading errors are shown as a toast instead of breaking the bind; a null
                // or failing URL falls back to the ico_no_image drawable.
                try {
                    GlideApp.with(this@SearchActivity.getContext())
                        .load(mInfoBean.coverImg)
                        .placeholder(R.drawable.ico_no_image)
                        .error(R.drawable.ico_no_image)
                        .into(good_img!!)
                } catch (e: Exception) {
                    toast("Exception:$e")

                }


                product_name?.text = mInfoBean.goodsTitle

                // 副标题为 null 时显示为 "null"，此时改用商品标题
                if (mInfoBean.goodsSubtitle.toString() == "null") {
                    sub_title?.text =
                        mInfoBean.goodsTitle
                } else {
                    sub_title?.text = mInfoBean.goodsSubtitle.toString()
                }

                product_price?.text = mInfoBean.payIntegral.toString()
                original_price?.text =
                    "¥" + mInfoBean.originalPrice?.toString()

                // Assigning flags replaces the paint's other flags with strike-through only,
                // marking this as the crossed-out original price.
                original_price?.paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG

                // supportType picks the price format: 0 shows points plus cash, 1 points only, 2
                // cash only. Each amount passes through AppUtils2.trimTrailingZeros first.
                when (mInfoBean.supportType) {
                    0 -> {

                        product_price?.text = AppUtils2.trimTrailingZeros("${mInfoBean.payIntegral.toString()}") + "积分/" + "¥" + AppUtils2.trimTrailingZeros("${mInfoBean.payPrice.toString()}")

                    }

                    1 -> {
                        product_price?.text= AppUtils2.trimTrailingZeros("${mInfoBean.payIntegral.toString()}")+"积分"
                    }

                    2 -> {
                        product_price?.text = "现金"
                        product_price?.text = "¥" + AppUtils2.trimTrailingZeros("${mInfoBean.payPrice.toString()}")
                    }
                }
                // Recycled rows may still carry the dimmed look of an earlier delisted item, so
                // alpha, visibility and text color are reset before the status is applied.
                product_name?.alpha = 1F
                goods_lable?.alpha = 1F
                sub_title?.alpha = 1F
                original_price?.visibility = View.VISIBLE
                // On a view's first bind, its original text colors are cached in its tag, so the
                // color can be restored after status 1 overrides it.
                if (product_price?.tag == null) product_price?.tag = product_price?.textColors
                product_price?.setTextColor(product_price.tag as ColorStateList)
                // Status 1 dims the row, replaces the price with the delisted label in the
                // product_tab color and hides the original price; statuses 0 and 2 only set image
                // alpha.
                when (mInfoBean.goodsStatus) {
                    0 -> {
                        good_img?.imageAlpha = 250
                    }

                    1 -> {
                        good_img?.imageAlpha = 100
                        product_name?.alpha = 0.20F
                        goods_lable?.alpha = 0.20F
                        sub_title?.alpha = 0.40F
                        product_price?.text = "已下架"
                        product_price?.setTextColor(getResources().getColor(R.color.product_tab));
                        original_price?.visibility = View.GONE

                    }

                    2 -> {
                        good_img?.imageAlpha = 100
                    }

                }


                viewHolder.itemView.setOnClickListener {
                    // The position is captured at bind time; gid must be non-null, and an empty
                    // second argument is passed to the detail screen.
                    ProductDetailActivity.start(this@SearchActivity, GoodsList[position].gid!!, "")
                }

            }
        }
        rl_goods?.run {
            layoutManager = LinearLayoutManager(getContext())
            adapter = GoodsAdapter
        }
        refreshLayout?.setPrefetchDistance(35)
        // Registers this activity for pull-to-refresh and load-more on the goods list; those
        // callbacks lead to onRefreshing and onLoadMore.
        rl_goods?.let { refreshLayout?.setOnRefreshLoadMoreListener(it, this) };

    }

    /**
     * One-based index of the next page to request; reset in getMymGoods on refresh and advanced
     * only after a response that has more pages.
     */
    private var mPage = 1

    /**
     * Only this class could set these, and it never does, so every request sends empty type and
     * subtype ids.
     */
    private var typeId: String = ""
    private var subTypeId: String = ""
    override fun initView() {



        setOnClickListener(backView)


        // The screen opens on the history panel with the result list hidden.
        ll_search?.visibility = View.VISIBLE
        refreshLayout?.visibility=View.GONE

        searchEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                Log.e("TextInputEditText", "beforeTextChanged 修改前：$s")
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Log.e("TextInputEditText", "onTextChanged 修改中：$s")
            }

            override fun afterTextChanged(s: Editable) {
                Log.e("TextInputEditText", "afterTextChanged 修改后：$s")
                // Clearing the input returns to the history panel; the previous results stay in
                // GoodsList until the next refresh.
                if (s.toString() == "") {
                    ll_search?.visibility = View.VISIBLE
                    refreshLayout?.visibility=View.GONE
                }
            }
        })


    }


    @SingleClick
    override fun onClick(view: View) {
        if (view == backView) {
            finish()

            //搜索按钮
        } else if (view == searchTv) {
            search(searchEdit?.text.toString())
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOnClickListener(searchTv)
        // The key listener requires searchEdit to be present once the layout is set, hence the !!.
        searchEdit!!.setOnKeyListener(object : View.OnKeyListener{
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Acts only on the key-down of Enter and consumes it; the matching key-up and all
                // other keys fall through with false.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.action == KeyEvent.ACTION_DOWN) {

                    if(searchEdit?.text.toString().isEmpty()){
                        toast("请输入搜索内容")
                    }else {
                        search(searchEdit?.text.toString())
                    }
                    return true

                }
                return false

            }
        })
    }

    /**
     * Load-more keeps the current mPage and appends the next page for the text now in the input.
     */
    override fun onLoadMore() {
        getMymGoods(false,searchEdit!!.text.toString())
    }

    /**
     * Pull-to-refresh reloads from page 1 using the current input text.
     */
    override fun onRefreshing() {
        getMymGoods(true,searchEdit!!.text.toString())
    }


}
