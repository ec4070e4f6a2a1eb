/*
 * Builds the home screen: an advert banner, a list of home modules, a menu pager and a two-column
 * grid of suggested products with pull-to-refresh paging. initData starts the first refresh, which
 * also fetches the home info; that response fills the module list and replaces the banner's images
 * and click routing. Paging state lives in mPage, and records_list holds the same rows as the
 * product adapter, so item clicks can map a position back to a product id. The token in
 * UserSession picks which product API is called and where banner and button taps lead. A login
 * update event posted through EventBus triggers another refresh 300 ms later.
 */
package com.raltevex.mym.ui.fragment.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cn.bingoogolapple.bgabanner.BGABanner
import com.bumptech.glide.Glide
import com.hjq.base.BaseAdapter
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.layout.WrapRecyclerView
import com.hjq.widget.view.OnSmartRefreshLoadMoreListener
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppFragment
import com.raltevex.mym.http.api.AllHomeInfo
import com.raltevex.mym.http.api.GetAppAdvertInfoList
import com.raltevex.mym.http.api.GuessYouLikeGoodsInfoPageApi
import com.raltevex.mym.http.api.GuessYouLikeGoodsInfoPageOfLoginApi
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.AllHomeInfoBean
import com.raltevex.mym.http.model.bean.AppAdvBean
import com.raltevex.mym.http.model.bean.GoosInfoBean
import com.raltevex.mym.http.model.bean.HomeModuleInfoListBean
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.activity.login.WebActivity
import com.raltevex.mym.ui.activity.main.Add_Automobile_insuranceActivity
import com.raltevex.mym.ui.activity.main.ConsumptionPointsActivity
import com.raltevex.mym.ui.activity.main.EarnPointsActivity
import com.raltevex.mym.ui.activity.main.BannerOutlineProvider
import com.raltevex.mym.ui.activity.main.LuxuryGoodsActivity
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.raltevex.mym.ui.activity.main.SelectedMallActivity
import com.raltevex.mym.ui.activity.main.VIPActivity
import com.raltevex.mym.ui.activity.mall.ProductDetailActivity
import com.raltevex.mym.ui.activity.mine.MineFirendsActivity
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.raltevex.mym.ui.adapter.home.MenuViewPagerAdapter
import com.raltevex.mym.ui.adapter.home.ProductAdapter2
import com.raltevex.mym.ui.adapter.TabAdapter
import com.raltevex.mym.ui.views.MyPullToRefreshLayout
import app.ids.UserSession
import app.util2.AppUtils2
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Date

/**
 * Of the listener interfaces, only tab selection and item clicks do work; the page-change
 * callbacks and the smart-refresh callbacks are empty, and paging is driven by the
 * BaseRefreshListener set on Pull.
 */
@Suppress("UNUSED_EXPRESSION")
class HomeFragment : AppFragment<NewMainActivity>() ,
    TabAdapter.OnTabListener,
    ViewPager.OnPageChangeListener,
    BaseAdapter.OnItemClickListener, OnSmartRefreshLoadMoreListener {

    companion object {

        /**
         * Stores str in the arguments under the key "str"; no code in this class reads that
         * argument back.
         */
        fun newInstance(str: String): HomeFragment {
            val homeFragment = HomeFragment()
            val bundle = Bundle()
            bundle.putString("str", str)
            homeFragment.arguments = bundle
            return homeFragment
        }
    }


    /**
     * Built in initView over HomeModuleInfoList. getHomeModuleInfoList dereferences it with !!, so
     * the home info response must not arrive before initView has run.
     */
    private var Adapter: SuperAdapter? =null

    /**
     * Product grid adapter; it stays null if context was null when initView ran, and every later
     * use goes through ?. so nothing is shown in that case.
     */
    private var adapter: ProductAdapter2? = null

    /**
     * Each view lookup below is lazy, so the first read decides the value for good. A null
     * returned by that first lookup stays cached.
     */
    private  val  mContentBanner: BGABanner?  by lazy {
        findViewById(R.id.banner_guide_content)
    }
    private  val  mEarnPointsView: AppCompatTextView?  by lazy {
        findViewById(R.id.tv_earn_points)
    }
    private  val  mConsumptionView: AppCompatTextView?  by lazy {
        findViewById(R.id.tv_consumption_points)
    }
    private  val  mRecyclerView: WrapRecyclerView?  by lazy {
        findViewById(R.id.rv_goods_list)
    }

    private val viewPager: ViewPager2? by lazy {
        findViewById(R.id.vp_home_pager)
    }

    private val appCompatTextView: AppCompatTextView? by lazy {
        findViewById(R.id.appCompatTextView)
    }

    private val menuViewPage: ViewPager2? by lazy {
        findViewById(R.id.home_menu_viewpager)
    }

    private val rv_list: RecyclerView?  by lazy {
        findViewById(R.id.rv_list)
    }


    private val Pull: MyPullToRefreshLayout?  by lazy {
        findViewById<MyPullToRefreshLayout>(R.id.my_pull)
    }

    /**
     * Next page index for load-more. A refresh always requests page 1 and then increments mPage,
     * so after the pull-to-refresh path (which resets it to 1 first) it holds 2.
     */
    private var mPage = 1
    private var HomeModuleInfoList : MutableList<HomeModuleInfoListBean> = ArrayList()
    /**
     * Rows from the most recent page response, whether that response came from a refresh or a
     * load-more.
     */
    private var records : List<GoosInfoBean.RecordsDTO> = ArrayList()
    /**
     * Kept in the same order and length as the adapter's rows, so onItemClick can turn a grid
     * position into a product gid.
     */
    private var records_list : MutableList<GoosInfoBean.RecordsDTO> = ArrayList()
    /**
     * Banner image URLs, in the same order as AppAdv_Images, so a banner position indexes both
     * lists alike.
     */
    private var Image_Urls : MutableList<String> = ArrayList()
    private var AppAdv_Images : MutableList<AppAdvBean> = ArrayList()

    /**
     * Loads one page of 20 suggested products and either replaces the grid (isRefresh) or appends
     * to it. A refresh also reloads the home modules and banner through getHomeModuleInfoList. An
     * empty or null token selects GuessYouLikeGoodsInfoPageApi, and any other token selects the
     * login variant. The two success handlers treat the data the same way.
     */
    private fun GuessYouLikeGoodsInfoPage(isRefresh: Boolean){
        if (isRefresh){
            getHomeModuleInfoList()
        }
        // The dialog is dismissed in both onSucceed and onFail, whichever one runs.
        WaitDialog.show("正在更新商品")
        val token = UserSession.getToken()
        if (token.isNullOrEmpty()){
            EasyHttp.post(this).api(GuessYouLikeGoodsInfoPageApi().apply {
                this.setToken(UserSession.getToken())
                // A refresh asks for page 1 whatever mPage holds; load-more asks for mPage.
                this.setPageIndex(if (!isRefresh) mPage else 1)
                this.setPageSize(20)
                this.setShowLocation(0)
            }).request(object :OnHttpListener<HttpData<GoosInfoBean>>{
                override fun onSucceed(result: HttpData<GoosInfoBean>?) {
                    // Both indicators are finished because the same handler serves the refresh
                    // gesture and the load-more gesture.
                    Pull?.finishRefresh()
                    Pull?.finishLoadMore()
                    WaitDialog.dismiss()
                    // A response with no data or no records throws here, after the indicators and
                    // the dialog have already been cleared.
                    records = result?.data?.records!!
                    // Refresh: the adapter rows and records_list are both replaced, and mPage
                    // moves past page 1.
                    if (isRefresh){
                        adapter?.clearData()
                        mPage++
                        adapter?.setData(records)
                        // Cleared and refilled together with the adapter so the two stay
                        // index-aligned.
                        records_list.clear()
                        records_list.addAll(records)

                        if (!adapter?.getData().isNullOrEmpty()){

                        }
                    }else{
                        var currentPage = mPage
                        println("--------------------->        "+mPage)
                        result!!.data!!.pages
                        println("--------------------->  pages              "+result!!.data!!.pages)
                        // With pages = 5 and mPage = 2, mPage becomes 3 and the records are
                        // appended. Once pages is smaller than mPage, the method returns before
                        // anything is added to the adapter or records_list.
                        if (result!!.data!!.pages!!>=mPage){
                            mPage++
                        }else{
                            return
                        }
                        // Appended to the adapter and to records_list together, which keeps
                        // positions matching for onItemClick.
                        adapter?.addData(records)
                        records_list.addAll(records)
                    }
                }

                // Neither mPage nor the lists change on failure, so the next load-more asks for
                // the same page again.
                override fun onFail(e: Exception?) {
                    Pull?.finishRefresh()
                    Pull?.finishLoadMore()
                    WaitDialog.dismiss()
                    toast(e?.message)
                }
            })

        }else{
            // Used when a token exists. The request parameters and the success and failure
            // handling match the branch above; only the API class differs.
            EasyHttp.post(this).api(GuessYouLikeGoodsInfoPageOfLoginApi().apply {
                this.setToken(UserSession.getToken())
                this.setPageIndex(if (!isRefresh) mPage else 1)
                this.setPageSize(20)
                this.setShowLocation(0)
            }).request(object :OnHttpListener<HttpData<GoosInfoBean>>{
                override fun onSucceed(result: HttpData<GoosInfoBean>?) {
                    Pull?.finishRefresh()
                    Pull?.finishLoadMore()
                    WaitDialog.dismiss()
                    records = result?.data?.records!!
                    if (isRefresh){
                        adapter?.clearData()
                        mPage++
                        adapter?.setData(records)
                        records_list.clear()
                        records_list.addAll(records)

                        if (!adapter?.getData().isNullOrEmpty()){

                        }
                    }else{
                        var currentPage = mPage
                        println("--------------------->        "+mPage)
                        result!!.data!!.pages
                        println("--------------------->  pages              "+result!!.data!!.pages)
                        if (result!!.data!!.pages!!>=mPage){
                            mPage++
                        }else{
                            return
                        }
                        adapter?.addData(records)
                        records_list.addAll(records)
                    }
                }

                override fun onFail(e: Exception?) {
                    Pull?.finishRefresh()
                    Pull?.finishLoadMore()
                    WaitDialog.dismiss()
                    toast(e?.message)
                }
            })
        }

    }

    /**
     * Requests the adverts for showLocation 0 and rebuilds the banner from them. The banner click
     * handling matches the one set in getHomeModuleInfoList.
     */
    private fun getAppAdvertInfoList() {
        EasyHttp.post(this).api(GetAppAdvertInfoList().apply {
            this.showLocation = 0
        }).request(object : HttpCallback<HttpData<List<AppAdvBean>>>(this){
            override fun onSucceed(data: HttpData<List<AppAdvBean>>?) {
                super.onSucceed(data)
                // A null or empty advert list returns early, so the banner keeps its previous
                // images and click handler.
                if (data!!.data.isNullOrEmpty())return
                AppAdv_Images.clear()
                Image_Urls.clear()
                // The field is pointed at the response list instead of being copied into. The
                // banner delegate reads the field when a tap happens, so taps always index the
                // latest list.
                AppAdv_Images = data.data!! as MutableList<AppAdvBean>
                if (AppAdv_Images.size==0)return
                for (bean in AppAdv_Images) {
                    Image_Urls.add(bean.advertUrl!!)
                }
                // With one image, autoplay is switched off; with two or more, the banner's
                // existing autoplay setting is left as it is.
                if (Image_Urls.size==1){
                    mContentBanner?.setAutoPlayAble(false)
                }
                mContentBanner
                mContentBanner?.setData(Image_Urls,null)
                // Routes a tap by AppAdv_Images[position]. Without a token, jumpStatus 1 with
                // jumpType 0 opens the product, and every other advert opens LoginActivity with
                // the stored account and password. With a token, and only when jumpStatus is 1:
                // jumpType 3 starts Add_Automobile_insuranceActivity, 4 starts
                // MineFirendsActivity, 0 opens the product by goodsId, and 2 opens WebActivity
                // with jumpUrl as "URL". Any other combination does nothing.
                mContentBanner!!.setDelegate { banner, itemView, model, position ->
                    val token = UserSession.getToken()
                    if (token.isNullOrEmpty()){
                        if (AppAdv_Images[position].jumpStatus == 1 && AppAdv_Images[position].jumpType == 0){
                            ProductDetailActivity.start(context?:return@setDelegate, AppAdv_Images[position].goodsId!!, "")
                        }else{
                            application?.let {
                                LoginActivity.start(
                                    it,
                                    UserSession.getAccount(),
                                    UserSession.getPassword()
                                )
                            }
                        }
                    }else{
                        if (AppAdv_Images[position].jumpStatus == 1 && AppAdv_Images[position].jumpType == 3){
                            val ctx = context ?: return@setDelegate
                            // Guard for jumpType 3: if a submission time is stored and its
                            // distance from now is 365 days or less, a toast is shown and nothing
                            // is started. For example, a distance of 200 blocks the tap, while a
                            // distance of 400 lets it through.
                            if (!UserSession.getUserInfo()!!.cirSubmitTime.isNullOrEmpty()){
                                val cirSubmitTimeDate =
                                    AppUtils2.parseDateTime(UserSession.getUserInfo()!!.cirSubmitTime)
                                val dayDistance = AppUtils2.getDayDistance(cirSubmitTimeDate,Date(System.currentTimeMillis()))
                                if (dayDistance<=365L){
                                    toast("车险报销一年只能报销一次, 可在“花积分”->“车险报销”中查看已提交的车险报销详情")
                                    return@setDelegate
                                }
                            }
                            Add_Automobile_insuranceActivity.start(ctx)
                        }else if (AppAdv_Images[position].jumpStatus == 1 && AppAdv_Images[position].jumpType == 4){
                            MineFirendsActivity.start(context?:return@setDelegate)
                        }else if (AppAdv_Images[position].jumpStatus == 1 && AppAdv_Images[position].jumpType == 0){
                            ProductDetailActivity.start(context?:return@setDelegate, AppAdv_Images[position].goodsId!!, "")
                        }else if (AppAdv_Images[position].jumpStatus == 1 && AppAdv_Images[position].jumpType == 2){
                            startActivity(Intent(context,WebActivity::class.java).putExtra("URL",AppAdv_Images[position].jumpUrl))
                        }
                    }

                }
            }

            override fun onFail(e: Exception?) {
                toast(e?.message)
            }

        })
    }


    /**
     * GETs AllHomeInfo. The response refreshes the module list first and then, if it carries
     * adverts, rebuilds the banner.
     */
    private fun getHomeModuleInfoList(){
        EasyHttp.get(this).api(AllHomeInfo()).request (object : HttpCallback<HttpData<AllHomeInfoBean>>(this){
            override fun onSucceed(result: HttpData<AllHomeInfoBean>?) {
                super.onSucceed(result)
                // A null data payload leaves both the modules and the banner unchanged.
                if (result!!.data==null)return
                // Cleared and refilled in place, not reassigned, because the SuperAdapter was
                // built over this same list object; notifyDataSetChanged then redraws it.
                HomeModuleInfoList.clear()
                HomeModuleInfoList.addAll(result.data!!.homeModuleInfoList!!)
                Adapter!!.notifyDataSetChanged()

                // If the advert list is empty, the method returns after the modules have been
                // updated, so the banner keeps its old images.
                val advList = result.data!!.mymAdvertInfoList!! as MutableList<AppAdvBean>
                if (advList.size==0)return
                AppAdv_Images.clear()
                Image_Urls.clear()
                AppAdv_Images = advList
                for (bean in AppAdv_Images) {
                    Image_Urls.add(bean.advertUrl!!)
                }
                if (Image_Urls.size==1){
                    mContentBanner?.setAutoPlayAble(false)
                }
                mContentBanner
                mContentBanner?.setData(Image_Urls,null)
                // Same routing as in getAppAdvertInfoList: jumpType 0 opens the product with or
                // without a token, and the other types need a token.
                mContentBanner!!.setDelegate { banner, itemView, model, position ->
                    val token = UserSession.getToken()
                    if (token.isNullOrEmpty()){
                        if (AppAdv_Images[position].jumpStatus == 1 && AppAdv_Images[position].jumpType == 0){
                            ProductDetailActivity.start(context?:return@setDelegate, AppAdv_Images[position].goodsId!!, "")
                        }else{
                            application?.let {
                                LoginActivity.start(
                                    it,
                                    UserSession.getAccount(),
                                    UserSession.getPassword()
                                )
                            }
                        }
                    }else{
                        if (AppAdv_Images[position].jumpStatus == 1 && AppAdv_Images[position].jumpType == 3){
                            val ctx = context ?: return@setDelegate
                            if (!UserSession.getUserInfo()!!.cirSubmitTime.isNullOrEmpty()){
                                val cirSubmitTimeDate =
                                    AppUtils2.parseDateTime(UserSession.getUserInfo()!!.cirSubmitTime)
                                val dayDistance = AppUtils2.getDayDistance(cirSubmitTimeDate,Date(System.currentTimeMillis()))
                                // Same once-per-365-days check as the banner handler in
                                // getAppAdvertInfoList, measured with AppUtils2.getDayDistance.
                                if (dayDistance<=365L){
                                    toast("车险报销一年只能报销一次, 可在“花积分”->“车险报销”中查看已提交的车险报销详情")
                                    return@setDelegate
                                }
                            }
                            Add_Automobile_insuranceActivity.start(ctx)
                        }else if (AppAdv_Images[position].jumpStatus == 1 && AppAdv_Images[position].jumpType == 4){
                            MineFirendsActivity.start(context?:return@setDelegate)
                        }else if (AppAdv_Images[position].jumpStatus == 1 && AppAdv_Images[position].jumpType == 0){
                            ProductDetailActivity.start(context?:return@setDelegate, AppAdv_Images[position].goodsId!!, "")
                        }else if (AppAdv_Images[position].jumpStatus == 1 && AppAdv_Images[position].jumpType == 2){
                            startActivity(Intent(context,WebActivity::class.java).putExtra("URL",AppAdv_Images[position].jumpUrl))
                        }
                    }

                }
            }

            override fun onFail(e: Exception?) {
                toast(e?.message)
            }
        })
    }


    /**
     * These three fragments are created when the HomeFragment itself is constructed, and they are
     * handed out by FragmentAdapter.
     */
    val list: List<Fragment> = listOf(
        AllIntegralFragment.newInstance(),
        IntegralAndCashFragment.create(),
        CashDiscountFragment.newInstance()
    );



    /**
     * Returns the prebuilt instances by position, so page 0 is AllIntegralFragment and page 2 is
     * CashDiscountFragment. The item count is the list size.
     */
    class FragmentAdapter(activity: Fragment, private val list: List<Fragment>) :
        FragmentStateAdapter(activity) {
        override fun createFragment(position: Int): Fragment {
            return list[position]
        }

        override fun getItemCount(): Int {
            return list.size
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * Wires all views and adapters. It must run before any network response arrives, because
     * getHomeModuleInfoList uses Adapter with !!.
     */
    override fun initView() {
        // EventBus throws if the same subscriber is registered twice, so registration is guarded
        // when initView runs again.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }


        // Clips the banner to the outline supplied by BannerOutlineProvider.
        mContentBanner!!.clipToOutline = true
        mContentBanner!!.outlineProvider = BannerOutlineProvider()


        // Each banner model is one string from Image_Urls. Glide loads it into the page's
        // ImageView, and the same drawable is used as placeholder and error image.
        mContentBanner!!.setAdapter { banner, itemView, model, position ->
            Glide.with(this).load(model)
                .placeholder(R.drawable.ico_no_image3).error(R.drawable.ico_no_image3).dontAnimate()
                .into(itemView as ImageView);
        };



        //menu
        menuViewPage?.adapter = activity?.let { MenuViewPagerAdapter(it) }
        // Products are laid out two per row, vertically.
        val layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        adapter = context?.let { ProductAdapter2(it) }
        adapter?.setOnItemClickListener(this)
        mRecyclerView?.adapter = adapter
        mRecyclerView?.layoutManager = layoutManager;


        // Binds one image per home module from bgUrl. A tap on moduleType 1 opens
        // SelectedMallActivity, a tap on type 2 opens LuxuryGoodsActivity, and other types do
        // nothing. The click handler uses the position captured at bind time.
        Adapter = object : SuperAdapter(application, HomeModuleInfoList, R.layout.item_home_module_list_image){
            override fun setWidget(holder: BaseViewHolder?, position: Int) {
                val SdvImage: ImageView = holder!!.itemView.findViewById(R.id.iv_iamge)
                GlideApp.with(application!!).load(HomeModuleInfoList[position].bgUrl)
                    .placeholder(R.drawable.ico_no_image3).error(R.drawable.ico_no_image3).dontAnimate()
                    .into(SdvImage)

                Log.e("", "moduleName: "+HomeModuleInfoList[position].moduleName )
                holder.itemView.setOnClickListener {
                    if (HomeModuleInfoList[position].moduleType == 1) {
                        SelectedMallActivity.start(activity!!)
                    }else if (HomeModuleInfoList[position].moduleType == 2) {
                        LuxuryGoodsActivity.start(activity!!)
                    }
                }
            }

        }
        rv_list?.apply {
            this.layoutManager = LinearLayoutManager(context)
            adapter = Adapter
        }

        // Pull-to-refresh resets mPage to 1 before reloading; load-more uses whatever mPage the
        // last successful response left.
        Pull!!.setRefreshListener(object : BaseRefreshListener {
            override fun loadMore() {
               GuessYouLikeGoodsInfoPage(false)
            }
            override fun refresh() {
                mPage = 1
                GuessYouLikeGoodsInfoPage(true)
            }
        });

        // Routes taps on these three views to onClick.
        setOnClickListener(mEarnPointsView, mConsumptionView, appCompatTextView)
    }

    /**
     * The first load is a refresh, so it also fetches the home modules and the banner.
     */
    override fun initData() {
        GuessYouLikeGoodsInfoPage(true)
    }

    //滚动选择
    override fun onTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
        // The tab index is used directly as the page index of viewPager.
        viewPager?.currentItem = position //更新滚动位置
        return true;
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * Unregisters with the same guard used at registration in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe
    public fun onEventArea(event: LoginActivity.UpdateEvent) {
        // The refresh runs 300 ms after the event, and only when event.Updata is true; otherwise
        // the event is ignored.
        Handler().postDelayed(Runnable {
            if (event.Updata) {
                GuessYouLikeGoodsInfoPage(true)
            }
        }, 300)
    }

    /**
     * Each of the three views needs a token. With a null or empty token, any of them opens
     * LoginActivity with the stored account and password. Otherwise they open EarnPointsActivity,
     * ConsumptionPointsActivity or VIPActivity respectively.
     */
    @SingleClick
    override fun onClick(view: View) {
        if (view == mEarnPointsView){
            context?.let {
                val token = UserSession.getToken()
                if (token.isNullOrEmpty()){
                    context?.let {
                        LoginActivity.start(
                            it,
                            UserSession.getAccount(),
                            UserSession.getPassword()
                        )
                    }
                }else{
                    EarnPointsActivity.start(it)
                }
            }
        }else if (view == mConsumptionView){
            context?.let {
                val token = UserSession.getToken()
                if (token.isNullOrEmpty()){
                    context?.let {
                        LoginActivity.start(
                            it,
                            UserSession.getAccount(),
                            UserSession.getPassword()
                        )
                    }
                }else{
                    ConsumptionPointsActivity.start(it)
                }
            }
        }else if (view==appCompatTextView){
            context?.let {
                val token = UserSession.getToken()
                if (token.isNullOrEmpty()){
                    context?.let {
                        LoginActivity.start(
                            it,
                            UserSession.getAccount(),
                            UserSession.getPassword()
                        )
                    }
                }else{
                    VIPActivity.start(it)
                }
            }
        }
    }

    /**
     * The position indexes records_list, which mirrors the adapter rows. The product's gid is read
     * with !! and passed to ProductDetailActivity.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        context?.let {
            val gid = records_list[position].gid!!
            ProductDetailActivity.start(it, gid, "")
        }
    }

    /**
     * Both smart-refresh callbacks are empty; refresh and load-more are handled by the listener
     * set on Pull in initView.
     */
    override fun onRefreshing() {
    }

    override fun onLoadMore() {
    }


}
