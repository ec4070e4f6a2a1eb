/*
 * Shows a mall recommendation screen with an advert banner, a menu pager and a two-column product
 * grid that is filled page by page from a "guess you like" endpoint. initView wires the banner
 * image loader, the pager adapter and the grid adapter. initData fetches the banner adverts, makes
 * this fragment the grid's refresh and load-more listener, and starts a refresh. Refresh loads
 * page 1 and replaces the grid, while load-more requests mPage and appends to it. Both paths keep
 * records_list in step with the adapter, so a click can find the tapped product.
 */
package com.raltevex.mym.ui.fragment.mall

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.bingoogolapple.bgabanner.BGABanner
import com.bumptech.glide.Glide
import com.hjq.base.BaseAdapter
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.layout.WrapRecyclerView
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.hjq.widget.view.SmartSwipeRefreshLayout
import com.raltevex.mym.R
import com.raltevex.mym.app.AppFragment
import com.raltevex.mym.http.api.GetAppAdvertInfoList
import com.raltevex.mym.http.api.GuessYouLikeGoodsInfoPageApi
import com.raltevex.mym.http.api.GuessYouLikeGoodsInfoPageOfLoginApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.AppAdvBean
import com.raltevex.mym.http.model.bean.GoosInfoBean
import com.raltevex.mym.other.GridSpaceDecoration
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.activity.main.Add_Automobile_insuranceActivity
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.raltevex.mym.ui.activity.mall.ProductDetailActivity
import com.raltevex.mym.ui.activity.mine.MineFirendsActivity
import com.raltevex.mym.ui.adapter.home.ProductAdapter2
import com.raltevex.mym.ui.adapter.mall.MallViewPagerAdapter
import app.ids.UserSession
import app.util2.AppUtils2
import com.hjq.http.EasyHttp
import java.util.Date

/**
 * The fragment is its own item-click and refresh/load-more listener, so those callbacks land in
 * the methods below.
 */
class RecommendFragment : AppFragment<NewMainActivity?>(), BaseAdapter.OnItemClickListener, OnSmartRefreshLoadMoreListener {
    /**
     * Holds only the page from the latest successful response and is replaced on every success.
     */
    private var records: List<GoosInfoBean.RecordsDTO> = mutableListOf()
    /**
     * Every product now shown in the grid, in adapter order, so onItemClick can index it by
     * position.
     */
    private var records_list = mutableListOf<GoosInfoBean.RecordsDTO>()
    private var adapter: ProductAdapter2? = null
    private val menuViewPage by lazy { findViewById<ViewPager2>(R.id.mall_menu_viewpager) }
    private val mContentBanner by lazy { findViewById<BGABanner>(R.id.banner_guide_content) }
    private val rvMallRecommend by lazy { findViewById<WrapRecyclerView>(R.id.rv_mall_recommend) }
    private val refreshLayout by lazy { findViewById<SmartSwipeRefreshLayout>(R.id.refresh_layout) }
    /**
     * Page index the next load-more asks for; it is set to 2 after each refresh because page 1 is
     * then on screen.
     */
    private var mPage = 1
    companion object {
        fun createFragment(): RecommendFragment {
            return RecommendFragment()
        }
    }

    /**猜你喜欢*/
    private fun GuessYouLikeGoodsInfoPage(isRefresh: Boolean) {
        // The token chooses the endpoint: the guest API when it is missing or empty, otherwise the
        // logged-in API. Both send the same page fields and handle responses the same way.
        val token = UserSession.getToken()
        if (token.isNullOrEmpty()){
            EasyHttp.post(this)
                .api(GuessYouLikeGoodsInfoPageApi().also {
                    it.token = UserSession.getToken()
                    // Refresh always asks for page 1 whatever mPage holds; load-more asks for
                    // mPage.
                    it.pageIndex = if (isRefresh) 1  else  mPage
                    it.pageSize = 20
                    it.showLocation = 1
                })
                .request(object : OnHttpListener<HttpData<GoosInfoBean?>?> {
                    override fun onSucceed(data: HttpData<GoosInfoBean?>?) {
                        // Both indicators are stopped first, so the spinner ends whichever gesture
                        // started the request.
                        refreshLayout?.finishRefreshing()
                        refreshLayout?.finishLoadingMore()
                        records = data?.data?.records!!
                        // Refresh clears the adapter and records_list, then refills both from the
                        // same page so their indices stay aligned.
                        if (isRefresh) {
                            adapter?.clearData()
                            adapter?.setData(records)
                            records_list.clear()
                            records_list.addAll(records)
                            mPage = 2
                            // An empty first page turns off further load-more.
                            if (adapter?.data.isNullOrEmpty()){
                                refreshLayout?.setNoLoadingMoreAll()
                            }
                        } else {
                            println("--------------------->        " + mPage)
                            val pages = data!!.data!!.pages
                            println("--------------------->  pages " + pages)
                            // Example: after a refresh mPage is 2, so load-more fetches page 2.
                            // With pages 5 the check passes, mPage becomes 3 and the page is
                            // appended. With pages 2 it fails, the page is still appended and
                            // load-more is marked finished.
                            if (pages!! > mPage) {
                                mPage = mPage +1
                                adapter?.addData(records)
                                records_list.addAll(records)
                            }else{
                                adapter?.addData(records)
                                records_list.addAll(records)
                                refreshLayout?.finishLoadingMoreAll()
                            }
                        }
                    }

                    // On failure only the indicators stop and the message is shown, and mPage is
                    // unchanged, so a retry asks for the same page.
                    override fun onFail(e: Exception?) {
                        refreshLayout?.finishRefreshing()
                        refreshLayout?.finishLoadingMore()
                        toast(e?.message)
                    }
                })
        }else{
            EasyHttp.post(this)
                .api(GuessYouLikeGoodsInfoPageOfLoginApi().also {
                    it.token = UserSession.getToken()
                    it.pageIndex = if (isRefresh) 1  else  mPage
                    it.pageSize = 20
                    it.showLocation = 1
                })
                .request(object : OnHttpListener<HttpData<GoosInfoBean?>?> {
                    // Logged-in responses follow the same page logic as the guest branch above.
                    override fun onSucceed(data: HttpData<GoosInfoBean?>?) {
                        refreshLayout?.finishRefreshing()
                        refreshLayout?.finishLoadingMore()
                        records = data?.data?.records!!
                        if (isRefresh) {
                            adapter?.clearData()
                            adapter?.setData(records)
                            records_list.clear()
                            records_list.addAll(records)
                            mPage = 2
                            if (adapter?.data.isNullOrEmpty()){
                                refreshLayout?.setNoLoadingMoreAll()
                            }
                        } else {
                            println("--------------------->        " + mPage)
                            val pages = data!!.data!!.pages
                            println("--------------------->  pages " + pages)
                            if (pages!! > mPage) {
                                mPage = mPage +1
                                adapter?.addData(records)
                                records_list.addAll(records)
                            }else{
                                adapter?.addData(records)
                                records_list.addAll(records)
                                refreshLayout?.finishLoadingMoreAll()
                            }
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

    /**
     * Adverts from the last banner response; onBannerClick uses the banner position i as an index
     * into this list.
     */
    private var AppAdv_Images: List<AppAdvBean> = mutableListOf()
    /**
     * Advert image URLs in advert order, given to the banner as its item models.
     */
    private var Image_Urls = mutableListOf<String>()
    /**获取轮播图数据*/
    private fun getAppAdvertInfoList() {
        EasyHttp.post(this)
            .api(GetAppAdvertInfoList().apply {
                this.showLocation = 1
            })
            .request(object : com.hjq.http.listener.HttpCallback<HttpData<List<AppAdvBean>?>?>(this) {
                override fun onSucceed(data: HttpData<List<AppAdvBean>?>?) {
                    super.onSucceed(data)
                    // A missing or empty list returns early and leaves the banner without data.
                    if (data!!.data.isNullOrEmpty()){
                        return
                    }
                    this@RecommendFragment.AppAdv_Images = data.data!!
                    if (AppAdv_Images.size != 0) {
                        // URLs are added in advert order, so a banner index maps back to the
                        // advert it came from.
                        for (bean in AppAdv_Images){
                            Image_Urls.add(bean.advertUrl!!)
                        }
                        mContentBanner?.setData(Image_Urls, null)
                        // The click delegate is set only once adverts exist.
                        mContentBanner!!.setDelegate { banner: BGABanner?, view: View?, o: Any?, i: Int -> onBannerClick(banner, view, o, i) }
                    }
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

    /**
     * Guests go to login with the stored account and password. Logged-in users are routed only
     * when jumpStatus is 1: jumpType 3 opens the insurance form and jumpType 4 opens the friends
     * screen, and any other pair does nothing.
     */
    private fun onBannerClick(banner: BGABanner?, view: View?, o: Any?, i: Int) {
                if (UserSession.getToken().isNullOrEmpty()) {
                    application?.let { LoginActivity.start(it, UserSession.account, UserSession.password) }
                }else{
                    if (AppAdv_Images[i].jumpStatus==1 &&AppAdv_Images[i].jumpType==3){
                        // The form opens only when the user has no recorded submit time, or when
                        // AppUtils2 reports more than 365 days between that time and now;
                        // otherwise a toast says this reimbursement is allowed once a year.
                        if (context == null) return
                        //车险报销
                        if (UserSession.getUserInfo()!!.cirSubmitTime.isNullOrEmpty() || AppUtils2.getDayDistance(AppUtils2.parseDateTime(UserSession.getUserInfo()!!.cirSubmitTime), Date(
                                System.currentTimeMillis()
                            )) > 365
                        ) {
                            Add_Automobile_insuranceActivity.start(context!!)
                        } else {
                            toast("车险报销一年只能报销一次, 可在“花积分”->“车险报销”中查看已提交的车险报销详情")
                        }
                    }else if (AppAdv_Images[i].jumpStatus==1 &&AppAdv_Images[i].jumpType==4){
                        if (context == null) return
                        MineFirendsActivity.start(context!!)
                    }
                }

    }

    /**
     * o is the banner's item model, here an image URL string. The view is cast to ImageView and
     * loaded center-cropped, with one drawable serving as both placeholder and error image.
     */
    private fun loadBannerImage(banner: BGABanner?, view: View?, o: Any?, i: Int) {
        Glide.with(this)
            .load(o)
            .placeholder(R.drawable.ico_no_image3)
            .error(R.drawable.ico_no_image3)
            .centerCrop()
            .dontAnimate()
            .into(view as ImageView)
    }

    override fun getLayoutId(): Int = R.layout.fragment_recommend

    override fun initView() {
        // Sets loadBannerImage as the banner's item renderer, so data set later by
        // getAppAdvertInfoList can be drawn.
        mContentBanner!!.setAdapter { banner: BGABanner?, view: View?, o: Any?, i: Int -> loadBannerImage(banner, view, o, i) }
        // Keeps up to three menu pages alive on each side of the current one.
        menuViewPage?.offscreenPageLimit = 3
        menuViewPage?.adapter = activity?.let { MallViewPagerAdapter(it) }
        val gridLayoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        // The adapter stays null without a context, and every later use of it is null-safe.
        adapter = context?.let { ProductAdapter2(it) }
        adapter?.setOnItemClickListener(this)
        rvMallRecommend?.adapter = adapter
        rvMallRecommend?.layoutManager = gridLayoutManager
        // Grid cell spacing comes from the dp_9 dimension, cut to whole pixels.
        rvMallRecommend?.addItemDecoration(GridSpaceDecoration(resources.getDimension(R.dimen.dp_9).toInt()))
        rvMallRecommend?.addFooterView(R.layout.footer_null) as ConstraintLayout?

    }

    override fun initData() {
        getAppAdvertInfoList()
        // Passes 35 to the refresh layout as the distance used to prefetch the next page.
        refreshLayout?.setPrefetchDistance(35)
        rvMallRecommend?.let {
            // Registered only when the grid exists, because the listener is tied to that
            // RecyclerView.
            refreshLayout?.setOnRefreshLoadMoreListener(
                it,
                this
            )
        }
        // Called after the listener is registered, so the refresh it starts can reach
        // onRefreshing.
        refreshLayout?.autoRefreshing()
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // The position is looked up in records_list, which mirrors the adapter rows; the product
        // gid opens the detail screen with an empty second argument.
        context?.let { ProductDetailActivity.start(it, records_list[position].gid!!,"") }
    }

    /**
     * Load-more fetches the page at mPage and appends it.
     */
    override fun onLoadMore() {
        GuessYouLikeGoodsInfoPage(false)
    }
    /**
     * Pull-to-refresh reloads from page 1.
     */
    override fun onRefreshing() {
        GuessYouLikeGoodsInfoPage(true)
    }

}
