/*
 * Shows nearby merchant stores as a paged, pull-to-refresh list, with an advert banner and a paged
 * category menu above it. initData starts a location request and loads the adverts. Each non-null
 * location callback stores the coordinates if the fix succeeded, stops the client, then reloads
 * page one of the stores and the category list. If setting up location throws, the same two loads
 * run without coordinates. Pull-to-refresh repeats the location step, and load-more requests the
 * next page. mPage and show_list are shared between the request code and the list adapter.
 */
package com.raltevex.mym.ui.activity.main.shop

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Outline
import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import cn.bingoogolapple.bgabanner.BGABanner

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.ServiceSettings
import com.bumptech.glide.Glide
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.aop.Permissions
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.AllStoreInfoPageApi
import com.raltevex.mym.http.api.GetAllMerchantTypeInfoApi
import com.raltevex.mym.http.api.GetAppAdvertInfoList
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.AllMerchantTypeInfoBean
import com.raltevex.mym.http.model.bean.AllStoreInfoPageBean
import com.raltevex.mym.http.model.bean.AppAdvBean
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.activity.login.WebActivity
import com.raltevex.mym.ui.activity.main.Add_Automobile_insuranceActivity
import com.raltevex.mym.ui.activity.mall.ProductDetailActivity
import com.raltevex.mym.ui.activity.mine.MineFirendsActivity
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.raltevex.mym.ui.adapter.home.Merchant_PagerAdapter
import com.raltevex.mym.ui.views.MyPullToRefreshLayout

import app.ids.UserSession
import app.util2.AppUtils2
import com.raltevex.mym.other.dp

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date

/**
 * @ClassName: Merchant_AllianceActivity
 * @Description: 商家联盟（高德地图）
 */
class Merchant_AllianceActivity : AppActivity(), AMapLocationListener {

    companion object {
        /**
         * Opens the screen with no extras; all of its data is loaded after creation.
         */
        fun start(context: Context) {
            val intent = Intent(context, Merchant_AllianceActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Each view is looked up once, on first access, and cached by the lazy delegate.
     */
    private val mContentBanner: BGABanner? by lazy {
        findViewById(R.id.banner_guide_content)
    }
    private val menuViewPage: ViewPager2? by lazy {
        findViewById(R.id.merchant_menu_viewpager)
    }
    private val rv_list: RecyclerView? by lazy {
        findViewById(R.id.rv_list)
    }
    private val Pull: MyPullToRefreshLayout? by lazy {
        findViewById(R.id.my_pull)
    }

    /**
     * Built in initView over show_list, so it shows whatever that list holds when notified.
     */
    private var Adapter: SuperAdapter? = null
    /**
     * Cleared and refilled on every category response, then handed to a new pager adapter.
     */
    var MerchantType_list: MutableList<AllMerchantTypeInfoBean> = mutableListOf()

    /**
     * la and lo stay null until a fix with error code 0; while they are null, AllStoreInfoPage
     * leaves them out of the request.
     */
    var la: Double? = null
    var lo: Double? = null
    var mLocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null

    /**
     * Backing rows of the store list; refreshes clear and append to this same instance rather than
     * assigning a new list.
     */
    var show_list: MutableList<AllStoreInfoPageBean.StoreDetailsInfoEntity> = mutableListOf()

    /**
     * Image_Urls is filled in the same order as AppAdv_Images, so a banner position also indexes
     * the advert that produced it.
     */
    private var Image_Urls: MutableList<String> = mutableListOf()
    private var AppAdv_Images: MutableList<AppAdvBean> = mutableListOf()

    /**
     * Holds the next page to request. A refresh resets it to 1, and each successful response adds
     * one. For example, after a refresh loads page 1 it becomes 2, so the next load-more asks for
     * page 2.
     */
    private var mPage = 1//搜索页码
    /**
     * Fuzzy and Type are sent unchanged with every store page request.
     */
    var Fuzzy = ""//搜索的内容
    var Type = ""//筛选的类型（为空就是全部）

    override fun getLayoutId(): Int {
        return R.layout.activity_merchant_alliance
    }

    /**
     * Wires up the banner, list, refresh and button handlers; it makes no network calls itself.
     */
    override fun initView() {

        //裁剪圆角
        mContentBanner!!.clipToOutline = true
        // clipToOutline together with the custom provider is what rounds the banner's corners.
        mContentBanner!!.outlineProvider = MerchantAllianceOutlineProvider()

        // Each banner model is one entry of Image_Urls, loaded by Glide into the item ImageView
        // with a placeholder that also serves as the error image.
        mContentBanner!!.setAdapter(BGABanner.Adapter<View, Any?> { banner, itemView, model, position ->
            Glide.with(this@Merchant_AllianceActivity)
                .load(model)
                .placeholder(R.drawable.ico_no_image3).error(R.drawable.ico_no_image3)
                .centerCrop()
                .into(itemView as ImageView)
        }) //适配器的内容和事件处理回调
        // Binds one store row per position of show_list.
        Adapter = object :
            SuperAdapter(application, show_list, R.layout.item_merchant_alliance) {
            @RequiresApi(Build.VERSION_CODES.M)
            override fun setWidget(holder: BaseViewHolder?, position: Int) {
                val coverImg = show_list[position].coverImg

                Glide.with(this@Merchant_AllianceActivity)
                    .load(coverImg)
                    .placeholder(R.drawable.ico_no_image).error(R.drawable.ico_no_image)
                    .centerCrop()
                    .into(holder!!.itemView.findViewById<ImageView>(R.id.iv_image))
                holder.itemView.findViewById<TextView>(R.id.tv_name).text =
                    show_list[position].storeName
                // Distance is rounded to two places with HALF_UP before display, so 1.236 becomes
                // 1.24 and is shown after trimTrailingZeros with a "km" suffix. When distance is
                // null, the km text is not set for that row.
                val distance = show_list[position].distance
                if (distance != null) {
                    val km =
                        BigDecimal(distance).setScale(2, RoundingMode.HALF_UP)
                            .toDouble()
                    holder.itemView.findViewById<TextView>(R.id.tv_km).text =
                        AppUtils2.trimTrailingZeros(km.toString()) + "km"
                }
                //营业时间
                holder.itemView.findViewById<TextView>(R.id.tv_time).text =
                    show_list[position].beginTime + "-" + show_list[position].endTime
                //商家位置
                holder.itemView.findViewById<TextView>(R.id.tv_location).text =
                    show_list[position].storeAddress
                // Without a token, a row tap opens login with the stored account and password;
                // otherwise it opens the store detail using the row's id.
                holder.itemView.setOnClickListener {
                    if (UserSession.token.isNullOrEmpty()) {
                        LoginActivity.start(
                            this@Merchant_AllianceActivity,
                            UserSession.account,
                            UserSession.password
                        )
                    } else {
                        Merch_ProductDetailActivity.start(
                            this@Merchant_AllianceActivity,
                            show_list[position].id!!.toString()
                        )
                    }
                }
            }
        }
        // Attaches a vertical linear layout manager and the adapter only when the list view
        // exists.
        if (rv_list != null) {
            rv_list!!.layoutManager = LinearLayoutManager(rv_list!!.context)
            if (rv_list != null) rv_list!!.adapter = Adapter
        }

        // A refresh goes back through location() so the list is reloaded with fresh coordinates;
        // load-more appends the page held in mPage.
        Pull!!.setRefreshListener(object : BaseRefreshListener {
            /**
             * 加载更多
             */
            override fun loadMore() {
                AllStoreInfoPage(false)
            }

            /**
             * 刷新
             */
            override fun refresh() {
                location()
            }
        })

        //设置定位按钮事件
        findViewById<TextView>(R.id.tv_loacation).setOnClickListener {
            // Reuses the existing client and its continuous options; the next callback stops it
            // again and reloads the list.
            if (mLocationClient != null) {
                WaitDialog.show("正在获取当前位置")
                mLocationClient!!.startLocation()
            } else {
                location()
            }
        }
        //搜索框
        findViewById<AppCompatTextView>(R.id.tv_search).setOnClickListener {
            // Passes the coordinates as text, longitude first and then latitude.
            MearchSearchActivity.startWithLocation(
                this@Merchant_AllianceActivity,
                lo.toString(), la.toString(), ""
            )
        }
        //设置搜索框提示
        findViewById<AppCompatTextView>(R.id.tv_search).hint = "请输入搜索内容"


    }

    /**
     * 覆写裁剪圆角的Outline类，
     */
    private class MerchantAllianceOutlineProvider : ViewOutlineProvider() {
        /**
         * Uses the view's full current bounds with corners of 10 dp.
         */
        override fun getOutline(view: View?, outline: Outline?) {
            val rect = Rect(0, 0, view!!.width, view.height)
            outline!!.setRoundRect(rect, 10f.dp.toFloat())
        }
    }

    /**
     * Starts location, whose callback also loads the stores and categories, and fetches the
     * adverts in parallel.
     */
    override fun initData() {
        location()
        //请求广告位数据
        getAppAdvertInfoList()
    }

    /**
     * 请求广告位数据
     */
    private fun getAppAdvertInfoList() {
        // Posts the advert request with show location 3 and fills the banner from the result.
        EasyHttp.post(this)
            .api(
                GetAppAdvertInfoList().apply { setShowLocation(3) }
            )
            .request(object : HttpCallback<HttpData<MutableList<AppAdvBean>>>(this) {

                override fun onSucceed(data: HttpData<MutableList<AppAdvBean>>?) {
                    // An empty or missing advert list returns early, leaving the previous banner
                    // data in place.
                    if (data!!.getData().isNullOrEmpty())
                        return
                    AppAdv_Images.clear()
                    Image_Urls.clear()
                    // Replaces the list reference with the response list; Image_Urls is then
                    // rebuilt from it in the same order.
                    AppAdv_Images = data.getData()!!
                    if (AppAdv_Images.size == 0)
                        return
                    for (i in AppAdv_Images) {
                        Image_Urls.add(i.advertUrl!!)
                    }
                    //如果只有一张图片不允许自动播放
                    if (Image_Urls.size == 1) {
                        mContentBanner?.setAutoPlayAble(false)
                    }
                    mContentBanner?.setData(Image_Urls, null)
                    // Tap handling depends on login state and on jumpStatus and jumpType, and any
                    // action needs jumpStatus 1.
                    mContentBanner!!.setDelegate { banner, itemView, model, position ->
                        if (UserSession.token.isNullOrEmpty()) {
                            // When logged out, only jumpType 0 (product detail) opens directly;
                            // every other advert leads to login.
                            if (AppAdv_Images[position].jumpStatus == 1
                                && AppAdv_Images[position].jumpType == 0
                            ) {
                                ProductDetailActivity.start(
                                    this@Merchant_AllianceActivity,
                                    AppAdv_Images[position].goodsId!!, ""
                                )
                            } else {
                                this@Merchant_AllianceActivity.application?.let {
                                    LoginActivity.start(
                                        it,
                                        UserSession.account, UserSession.password
                                    )
                                }
                            }
                        } else {
                            // jumpType 3 opens the insurance claim form only if there is no
                            // earlier submission time or more than 365 days have passed. For
                            // example, a submission 200 days ago gives the toast instead.
                            if (AppAdv_Images[position].jumpStatus == 1 && AppAdv_Images[position].jumpType == 3) {
                                if (UserSession.userInfo!!.cirSubmitTime.isNullOrEmpty()
                                    || AppUtils2.getDayDistance(
                                        AppUtils2.parseDateTime(UserSession.userInfo!!.cirSubmitTime),
                                        Date(System.currentTimeMillis())
                                    ) > 365
                                ) {
                                    Add_Automobile_insuranceActivity.start(this@Merchant_AllianceActivity)
                                } else {
                                    toast("车险报销一年只能报销一次, 可在“花积分”->“车险报销”中查看已提交的车险报销详情")
                                }
                            } else if (AppAdv_Images[position].jumpStatus == 1 && AppAdv_Images[position].jumpType == 4) {
                                //邀请好友
                                MineFirendsActivity.start(this@Merchant_AllianceActivity)
                            } else if (AppAdv_Images[position].jumpStatus == 1 && AppAdv_Images[position].jumpType == 0) {
                                //商品详情
                                ProductDetailActivity.start(
                                    this@Merchant_AllianceActivity,
                                    AppAdv_Images[position].goodsId!!, ""
                                )
                            } else if (AppAdv_Images[position].jumpStatus == 1 && AppAdv_Images[position].jumpType == 2) {
                                //广告url
                                val intent = Intent(this@Merchant_AllianceActivity, WebActivity::class.java)
                                // WebActivity receives the advert's jump URL under the "URL" key.
                                intent.putExtra("URL", AppAdv_Images[position].jumpUrl)
                                startActivity(intent)
                            }
                        }
                    }
                }

                /**
                 * 请求失败
                 *
                 * @param e             请求错误对象
                 */
                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }

            })

    }

    /**
     * 获取所有商家类别
     */
    private fun GetAllMerchantTypeInfo() {
        // Fetches the categories with the current token, refills MerchantType_list, and sets a new
        // pager adapter carrying the latitude and longitude as text at that moment.
        EasyHttp.get(this)
            .api(
                GetAllMerchantTypeInfoApi().apply { setToken(UserSession.token) }
            )
            .request(object :
                OnHttpListener<HttpData<List<AllMerchantTypeInfoBean>>> {
                override fun onSucceed(data: HttpData<List<AllMerchantTypeInfoBean>>?) {
                    MerchantType_list.clear()
                    MerchantType_list.addAll(data?.getData() as MutableList<AllMerchantTypeInfoBean>)
                    menuViewPage?.adapter =
                        Merchant_PagerAdapter(
                            this@Merchant_AllianceActivity,
                            MerchantType_list, la.toString(), lo.toString()
                        )
                }

                override fun onFail(e: java.lang.Exception?) {
                    toast(e?.message)
                }
            })

    }

    /**
     * @Title: location
     * @Description: 这里获取定位失败去请求列表的数据
     * @Return void
     */
    @Permissions(Manifest.permission.ACCESS_FINE_LOCATION)
    private fun location() {
        // Any exception during setup falls through to the catch, which loads data without a
        // location.
        try {
            // Privacy display and agreement are recorded with ServiceSettings before the location
            // client is created.
            ServiceSettings.updatePrivacyShow(
                this, true,
                true
            )
            ServiceSettings.updatePrivacyAgree(this, true)
            WaitDialog.show("正在获取当前位置")
            // Any previous client is stopped and destroyed first, so only the newly created client
            // delivers callbacks.
            mLocationClient?.stopLocation()
            mLocationClient?.onDestroy()
            mLocationClient = AMapLocationClient(applicationContext)
            //设置定位监听
            mLocationClient!!.setLocationListener(this)
            mLocationOption = AMapLocationClientOption()
            //设置定位模式为高精度模式
            mLocationOption!!.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
            //设置是否返回地址信息
            mLocationOption!!.isNeedAddress = true
            //设置是否只定位一次
            mLocationOption!!.isOnceLocation = false
            //设置是否强制刷新WIFI
            mLocationOption!!.isWifiActiveScan = true
            //设置是否允许模拟位置
            mLocationOption!!.isMockEnable = false
            //设置定位间隔,单位毫秒
            mLocationOption!!.interval = 2000
            mLocationClient!!.setLocationOption(mLocationOption)
            mLocationClient!!.startLocation()
        } catch (e: Exception) {
            // Marks the location as failed and still loads page one and the categories, with la
            // and lo as they were.
            findViewById<TextView>(R.id.tv_loacation).text = "获取位置失败"
            AllStoreInfoPage(true)
            GetAllMerchantTypeInfo()
        }
    }

    /**
     * 获取商家列表(IsRefresh为TRUE代表刷新，不是就是加载更多)
     */
    private fun AllStoreInfoPage(IsRefresh: Boolean) {
        // A refresh resets paging, empties the rows and redraws at once, so stale rows are not
        // shown while the request runs.
        if (IsRefresh) {
            WaitDialog.show("正在加载商家店铺信息")
            mPage = 1
            show_list.clear()
            Adapter?.notifyDataSetChanged()
        }
        val api = AllStoreInfoPageApi()
        api.setToken(UserSession.token)
        api.setPageIndex(mPage)
        // Coordinates are added only when known; otherwise the request carries no location.
        if (lo != null) {
            api.setLocationLng(lo!!)
        }
        if (la != null) {
            api.setLocationLat(la!!)
        }
        api.setFuzzyString(Fuzzy)
        api.setStoreManageType(Type)
        EasyHttp.post(this)
            .api(api)
            .request(object :
                OnHttpListener<HttpData<AllStoreInfoPageBean>> {
                override fun onSucceed(data: HttpData<AllStoreInfoPageBean>?) {
                    // Both indicators are ended because this one listener serves both refresh and
                    // load-more.
                    Pull!!.finishRefresh()
                    Pull!!.finishLoadMore()
                    WaitDialog.dismiss()
                    // A null payload renders as the text "null", so it returns without adding rows
                    // or advancing mPage.
                    if (data?.getData().toString() == "null") {
                        return
                    } else {
                        val obj = data?.getData()!!
                        val voList = obj.records!!
                        show_list.addAll(voList)
                        // Advances only after rows are added, so a failed or empty response
                        // retries the same page.
                        mPage++
                        Adapter?.notifyDataSetChanged()
                    }

                }

                // On failure mPage is unchanged, so the next load-more asks for the same page
                // again.
                override fun onFail(e: java.lang.Exception?) {
                    toast(e?.message)
                    Pull!!.finishRefresh()
                    Pull!!.finishLoadMore()
                    WaitDialog.dismiss()
                    Adapter?.notifyDataSetChanged()
                }
            })
    }

    /**
     * Stops and destroys the location client so it no longer calls back into this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        WaitDialog.dismiss()
        //停止定位并销毁定位客户端
        if (mLocationClient != null) {
            mLocationClient!!.stopLocation()
            mLocationClient!!.onDestroy()
        }
    }

    /**
     * 定位结果回调
     * @param aMapLocation 位置信息类
     */
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        // A null result is ignored. Any non-null result, successful or not, ends the wait dialog,
        // stops the client, and reloads page one and the categories.
        if (aMapLocation != null) {
            Log.e("", "onLocationChanged: errorCode:" + aMapLocation.errorCode)
            // Error code 0 means a valid fix; only then are la and lo overwritten, so a failed fix
            // keeps the previous coordinates.
            if (aMapLocation.errorCode == 0) {
                aMapLocation.locationType //获取当前定位结果来源
                la = aMapLocation.latitude //获取纬度
                lo = aMapLocation.longitude //获取经度
                aMapLocation.accuracy //获取精度信息
                val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val date = Date(aMapLocation.time)
                df.format(date) //定位时间
                aMapLocation.address //地址
                aMapLocation.country //国家信息
                aMapLocation.province //省信息
                aMapLocation.city //城市信息
                aMapLocation.district //城区信息
                aMapLocation.street //街道信息
                aMapLocation.streetNum //街道门牌号信息
                aMapLocation.cityCode //城市编码
                aMapLocation.adCode //地区编码
                // Shows the point-of-interest name of the fix as the current location label.
                findViewById<TextView>(R.id.tv_loacation).text = aMapLocation.poiName
            } else {
                findViewById<TextView>(R.id.tv_loacation).text = "获取位置失败"
            }
            WaitDialog.dismiss()
            mLocationClient!!.stopLocation()
            AllStoreInfoPage(true)
            GetAllMerchantTypeInfo()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The title bar's right action opens the merchant order list with an empty shop id.
     */
    override fun onRightClick(view: View) {
        super.onRightClick(view)
        Merchant_Order_listActivity.startWithShopId(this, "")
    }
}
