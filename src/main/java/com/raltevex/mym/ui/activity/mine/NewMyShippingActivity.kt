/*
 * Lets the user pick a shipping address on an AMap view and publishes the choice through EventBus.
 * initViewAndData sets up the map and asks for a one-shot fix. locationSuccess then draws a
 * pulsing position marker and a centre needle, moves the camera and calls searchNearby.
 * searchNearby fills the shared mLocationList with POIs within 500 m and hands that list to
 * LocationAdapter. Camera moves after a touch, a result from SearchAddressActivity and the locate
 * button all rebuild the list. Tapping a row posts an UpdateAddressSuccessEvent built from that
 * row and closes the screen.
 */
package com.raltevex.mym.ui.activity.mine

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.animation.AlphaAnimation
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.core.ServiceSettings
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseMapActivity
import com.raltevex.mym.R
import com.raltevex.mym.action.ToastAction
import com.raltevex.mym.aop.Log
import com.raltevex.mym.aop.Permissions
import com.raltevex.mym.http.model.bean.PositionItem
import com.raltevex.mym.manager.ActivityManager
import com.raltevex.mym.other.AmapLocationUtil
import com.raltevex.mym.ui.adapter.mine.LocationAdapter
import org.greenrobot.eventbus.EventBus

class NewMyShippingActivity : BaseMapActivity(), ToastAction, BaseAdapter.OnItemClickListener {
    /**
     * Views are looked up lazily on first access, so they must not be read before the layout from
     * getLayoutId is set. Code that applies !! to them assumes the ids exist in that layout.
     */
    private val mapView: MapView? by lazy { findViewById(R.id.map_view) }
    private val rvLocations: RecyclerView? by lazy { findViewById(R.id.rlv_locations) }
    private val ivLocation: ImageView? by lazy { findViewById(R.id.iv_my_location) }
    private val tvSearchAddress: AppCompatTextView? by lazy { findViewById(R.id.tv_search_address) }
    private val tvFinsh: TextView? by lazy { findViewById(R.id.tv_finsh) }
    private val tv_title: TextView? by lazy { findViewById(R.id.tv_title) }


    companion object {
        /**
         * Extra key under which onActivityResult reads the Tip returned by SearchAddressActivity.
         */
        const val SELECT_POSITION = "SELECT_POSITION"
        /**
         * Passed to startActivityForResult for the address search. onActivityResult acts only when
         * this code comes back together with RESULT_OK.
         */
        const val SEARCH_REQUEST_CODE = 2001
        const val POSITION_REQUEST_CODE = 2002
        const val SURE_POSITION = "SURE_POSITION"

        fun start(context: Context) {
            context.startActivity(Intent(context, NewMyShippingActivity::class.java))
        }
    }

    /**
     * Assigned from mapView in initViewAndData. Because it is lateinit, any use before that
     * assignment throws.
     */
    private lateinit var aMap: AMap
    /**
     * Needle marker. Each locationSuccess replaces it, and isInitialized guards the removal on the
     * first call.
     */
    private lateinit var centerMaker: Marker
    /**
     * Pulsing marker for the latest fix. It is removed before a new one is added, so the map shows
     * one at a time.
     */
    private var locationMarker: Marker? = null
    private var cityName:String = ""
    private var tip: Tip = Tip()
    private lateinit var adapter: LocationAdapter

    /**
     * Created on the first initLocationOption call and reused on later calls.
     */
    private var amapLocationUtil: AmapLocationUtil? = null


    /**
     * Marks the locate icon as selected, then runs one high-accuracy, non-cached fix with a new
     * AMapLocationClient. The listener stops the client and passes a fix with errorCode 0 to
     * success. Any other outcome only shows a retry toast.
     */
    private fun getCurrentLocation(success:(AMapLocation) -> Unit) {
        ivLocation!!.setBackgroundResource(R.drawable.ic_my_location_sel)
        //初始化定位
        val mLocationClient = AMapLocationClient(this)
        //初始化定位参数
        val mLocationOption = AMapLocationClientOption()
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置是否只定位一次,默认为false
        mLocationOption.isOnceLocation = true
        //关闭缓存机制
        mLocationOption.isLocationCacheEnable = false
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption)
        mLocationClient.startLocation()
        //设置定位回调监听
        mLocationClient.setLocationListener {
            mLocationClient.stopLocation()
            if (it != null && it.errorCode == 0) {
                println("地址成功===" + it.toStr())
                success(it)
            } else {
                toast("定位失败，请重新定位")
            }
        }
    }

    /**
     * On success the callback forces location to non-null and passes it to success. On failure it
     * calls startLocation again, so the request repeats until a fix succeeds.
     */
    @Log
    private fun initLocationOption(success:(AMapLocation) -> Unit) {
        if (amapLocationUtil == null) {
            amapLocationUtil = AmapLocationUtil(ActivityManager.getInstance().getApplication())
        }
        amapLocationUtil?.run {
            initLocation()
            startLocation()
            setOnCallBackListener(object :
                AmapLocationUtil.onCallBackListener {
                override fun onCallBack(
                    longitude: Double, latitude: Double,
                    location: AMapLocation?, isSucdess: Boolean,
                    address: String?,
                ) {
                    if (isSucdess) {
                        println("success------>longitude${longitude}\nlatitude${latitude}\nisSucdess${isSucdess}\naddress${address}")
                        println("success------>${location?.province}\n${location?.city}\n${location?.district}")
                        success(location!!)
                    } else {
                        startLocation()
                    }
                }
            })
        }
    }


    /**
     * Hides the zoom, compass and my-location controls and starts at zoom 18. It also turns on the
     * my-location layer with type value 1.
     */
    private fun initMap(aMap: AMap) {
        aMap.uiSettings.isZoomControlsEnabled = false
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18f))
        aMap.uiSettings.isCompassEnabled = false
        aMap.uiSettings.isMyLocationButtonEnabled = false

        aMap.uiSettings.setLogoBottomMargin(0)

        aMap.isMyLocationEnabled = true
        aMap.setMyLocationType(1)
    }

    /**
     * 定位成功后回调函数
     */
    internal fun locationSuccess(location: AMapLocation) {
        // The pulsing marker, the needle and the camera target all use this one coordinate from
        // the fix.
        val aLatLng = LatLng(location.latitude, location.longitude)
//触发定位刷新列表数据时对底图的处理逻辑
        //1.生成落地点圆波纹效果
        val markerOption = MarkerOptions()
            .position(aLatLng)
            .title("")
            .snippet("")
            .icon(
                BitmapDescriptorFactory.fromView(
                    LayoutInflater.from(this)
                        .inflate(R.layout.marker_location_point, mapView, false)
                )
            )
        // Removing the previous marker first keeps exactly one pulsing marker after repeated
        // fixes.
        locationMarker?.remove()
        val locationPoint = aMap.addMarker(markerOption)
        locationMarker = locationPoint

        val alphaAnimation = AlphaAnimation(1f, 0.5f)
        // Fades alpha between 1 and 0.5 over 1000 ms per pass.
        alphaAnimation.setDuration(1000)
        // 无限重复
        alphaAnimation.repeatCount = -1
        // 往返播放
        alphaAnimation.repeatMode = 2
        locationPoint.setAnimation(alphaAnimation)
        //开启动画
        locationPoint.startAnimation()

        //2.生成中心点图标
        val needMarkerOpt = MarkerOptions()
        needMarkerOpt.icon(
            BitmapDescriptorFactory.fromView(
                LayoutInflater.from(this)
                    .inflate(R.layout.marker_position_needle, mapView, false)
            )
        ).position(aLatLng)
        // The needle is created draggable, but the pixel pin below keeps it at the view centre.
        needMarkerOpt.draggable(true)
        needMarkerOpt.title("").snippet("")
        //添加中心点图标
        if (::centerMaker.isInitialized) centerMaker.remove()
        centerMaker = aMap.addMarker(needMarkerOpt)
        //将中心点图标固定在地图中心的像素位置
        centerMaker.setPositionByPixels(mapView!!.width / 2, mapView!!.height / 2)
        //移动设置坐标最优焦点视图
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(aLatLng, 18f))
        //附近地址查询
        mLocationList.clear()
        // The list is cleared first because onPoiSearched appends to mLocationList instead of
        // replacing it.
        searchNearby(aLatLng)
    }

    /**
     * 根据 latLong 周边位置信息
     */
    internal fun searchNearby(latLng: LatLng) {
        //位置信息搜索
        val query = PoiSearch.Query("", "", cityName).apply {
            //每页条数
            pageSize = 20
            // Requests the first page only, so one search adds at most 20 POIs.
            pageNum = 0
        }
        // The keyword and type are empty, so results are limited by the 500 m bound and the
        // cityName filter.
        val poiSearch = PoiSearch(this, query)
        //以给定位置为中心
        val bound = PoiSearch.SearchBound(
            LatLonPoint(
                latLng.latitude,
                latLng.longitude,
             ), 500
        )
        //范围筛选
        poiSearch.bound = bound
        //开启异步线程

        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, p1: Int) {
                println("code------>   $p1")
                // 1000 is the AMap search success code. With any other code, the list and the
                // adapter are left as they were.
                if (p1 == 1000) {
                    // Each POI is appended after any entry already in the list, such as the
                    // searched place added by onActivityResult.
                    result?.pois?.forEach {
                        mLocationList.add(
                            (PositionItem(
                                it.poiId,
                                it.latLonPoint,
                                it.title,
                                it.snippet,
                                it.provinceName,
                                it.cityName,
                                it.adName,
                                it.cityCode
                            ))
                        )
                    }
                    // Preselects the first row unless it is the isMyLocation entry. For example, a
                    // searched place at index 0 stays the one selected row, while a plain POI at
                    // index 0 becomes selected.
                    if (mLocationList.isNotEmpty() && !mLocationList[0].isMyLocation) {
                        mLocationList[0].isSelect = true
                    }
                    if (mLocationList.isNotEmpty()) {
                    }
                    adapter.setData(mLocationList)
                    println("mLocationList ---设置数据---->$mLocationList")

                    // The adapter is attached here on every successful search, so the list view
                    // gets its adapter only after the first results arrive.
                    rvLocations!!.adapter = adapter
                }
            }

            override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {

            }
        })
        // The search runs asynchronously and onPoiSearched fires later, so callers cannot read the
        // results right after this call.
        poiSearch.searchPOIAsyn()
    }

    //是否由用户触摸地图触发
    private var isTouch = false

    @Permissions(Manifest.permission.ACCESS_FINE_LOCATION)
    override fun initViewAndData(savedInstanceState: Bundle?) {
        // The saved state must reach the MapView before mapView.map is read and configured.
        mapView!!.onCreate(savedInstanceState)
        aMap = mapView!!.map
        initMap(aMap)
        getCurrentLocation {
            locationSuccess(it)
        }

        adapter = LocationAdapter(this)
        adapter.setOnItemClickListener(this)

        setOnClickListener(ivLocation,tvSearchAddress,tvFinsh)
        // Any touch sets isTouch. Camera moves started by code clear it first, so only user-driven
        // moves start a new search.
        aMap.setOnMapTouchListener {
            isTouch = true
        }
        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(position: CameraPosition?) {
            }

            override fun onCameraChangeFinish(position: CameraPosition) {
                if (isTouch) {
                    val region = position.target
                    mLocationList.clear()
                    searchNearby(region)
                }
            }
        })
        aMap.setOnMapTouchListener {
            isTouch = true
        }
        // When a touch-driven move finishes, the list is cleared and the adapter refreshed before
        // searching. Old rows therefore disappear while new results load.
        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(position: CameraPosition?) {
            }

            override fun onCameraChangeFinish(position: CameraPosition) {
                if(isTouch){
                    val region = position.target
                    mLocationList.clear()
                    adapter.notifyDataSetChanged()
                    searchNearby(region)
                }
            }
        })



    }

    /**
     * 返回结果回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful search return is handled. data and resultTip.point are forced
        // non-null.
        if (requestCode == SEARCH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val resultTip = data!!.getParcelableExtra<Tip>(SELECT_POSITION)
            //设置数据源
            mLocationList.clear()
            adapter.setData(mLocationList)

            // Cleared so the camera move below does not take the touch-search path when it
            // finishes.
            isTouch = false
            //设置地理坐标
            val aLatLng = LatLng(resultTip?.point!!.latitude, resultTip.point.longitude)
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(aLatLng, 18f))
            ivLocation?.setBackgroundResource(R.drawable.ic_my_location)
            android.util.Log.e(
                "onActivityResult",
                "resultTip: ${resultTip.address}"
            )


                // The picked place goes first in the list, marked selected and isMyLocation. Its
                // address falls back to the district when the address is empty, and searchNearby
                // then appends nearby POIs after it.
                val it = PositionItem(
                    "",
                    LatLonPoint(
                        resultTip.point.latitude,
                        resultTip.point.longitude
                    ),
                    resultTip.name,
                    if (resultTip.address.isEmpty()) resultTip.district
                    else  resultTip.address
                )
                it.isSelect = true
                it.isMyLocation = true
                mLocationList.add(it)


            searchNearby(aLatLng)
        }
    }


    override fun initView() {
        // Sets the privacy-shown and privacy-agreed flags that AMap search services check before
        // they run.
        ServiceSettings.updatePrivacyShow(this, true, true)
        ServiceSettings.updatePrivacyAgree(this, true)
    }

    /**
     * Shared list written by locationSuccess, onActivityResult and the search callback.
     * onItemClick reads it, and the adapter is given it by reference.
     */
    internal var mLocationList = mutableListOf<PositionItem>()

    override fun getLayoutId(): Int {
        return R.layout.activity_new_my_shipping
    }

    override fun initData() {

    }

    override fun onClick(view: View) {
        // The when branches compare the clicked view against each field by equality.
        when(view){
            ivLocation->{
                getCurrentLocation {
                    locationSuccess(it)
                }
            }
            tvFinsh->{
                finish()
            }
            tvSearchAddress->{
                startActivityForResult(Intent(this, SearchAddressActivity::class.java), SEARCH_REQUEST_CODE)
            }
            else->{}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
    }
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Guards the empty list. Otherwise position indexes mLocationList directly.
        if (mLocationList.isEmpty()) {
            return
        }

        // Cleared so the camera move started here does not trigger another nearby search.
        isTouch = false
        //设置地理坐标
        val aLatLng =
            LatLng(mLocationList[position].latLonPoint!!.latitude , mLocationList[position].latLonPoint!!.longitude)
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(aLatLng))
        //选中效果 清空所有位置的选中效果
        mLocationList.forEach {
            it.isSelect = false
        }
        mLocationList[position].isSelect = true

        adapter.notifyDataSetChanged()
        if (mLocationList[position].id == "当前位置") {
            ivLocation!!.setBackgroundResource(R.drawable.ic_my_location_sel)
        } else ivLocation!!.setBackgroundResource(R.drawable.ic_my_location)
        android.util.Log.e(
            "onEventEditIntroduction",
            ": ${mLocationList[position].address}"
        )
        // The fields are built with string templates, so a null value becomes the text "null" in
        // the event.
        EventBus.getDefault().post(
            UpdateAddressSuccessEvent(
                "${mLocationList[position].provinceName}",
                "${mLocationList[position].cityName}",
                "${mLocationList[position].adName}",
                "${mLocationList[position].address}",
                "${mLocationList[position].latLonPoint?.longitude}",
                "${mLocationList[position].latLonPoint?.latitude}",
                "${mLocationList[position].poiName}",
            )
        )
        // The screen closes right after posting, so the event carries the only record of the
        // choice.
        finish()
    }


    override fun onPause() {
        super.onPause()
        // Forwards each lifecycle step to the MapView, which needs these calls to manage its
        // rendering.
        mapView!!.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView!!.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView!!.onSaveInstanceState(outState)
    }


    /**
     * EventBus payload posted when a row is tapped. Every value is a string, including the
     * coordinates as decimal text.
     */
    data class UpdateAddressSuccessEvent(
        val provinceName2: String,
        val cityName2: String,
        val areaName2: String,
        val address2: String,
        val longitude2: String,
        val latitude2: String,
        val poiName2: String,
    )
}
