/*
 * Loads every train station from the server, lists them under letter headings with a side index
 * bar, and puts a "my location" row and a "hot stations" row at the top. The station GET and the
 * location client both start in initData and run at the same time. The location row is updated
 * only once setData has built the list. A second list shows search results. Tapping a result posts
 * SelectDataEvent, and this activity's own subscriber then finishes it.
 */
package com.raltevex.mym.ui.activity.main.travel

import android.content.Context
import android.content.Intent
import android.graphics.Outline
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.UserSession
import app.sort.TrainStationComparator
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.layout.WrapRecyclerView
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.aop.Permissions
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.GetAllTrainStationInfoListApi
import com.raltevex.mym.http.api.SearchTrainStationInfoListApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.AllTrainStationInfoListBean
import com.raltevex.mym.http.model.bean.AllTrainStationInfoListBean.PanheTrainStationInfoEntity
import com.raltevex.mym.other.Searchlink_scp.SlideLetterView2
import com.raltevex.mym.other.Searchlink_scp.TitleItemDecoration_City
import com.raltevex.mym.ui.adapter.Select_SortAdapter
import com.raltevex.mym.ui.adapter.SuperAdapter
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 *    desc   : 火车订票 之 选择车站
 */
class Travel_Select_stationActivity : AppActivity(), AMapLocationListener {
    /**
     * Views are looked up lazily on first access, so none may be read before the layout from
     * getLayoutId is in place. Many later uses force them with !!.
     */
    private val mRv by lazy { findViewById<WrapRecyclerView?>(R.id.recyclerview) }
    private val mSideView by lazy { findViewById<SlideLetterView2?>(R.id.sideView) }
    /**
     * Shown only while the side bar is being touched, and it holds the letter currently under the
     * finger.
     */
    private val mTvMark by lazy { findViewById<TextView?>(R.id.tvMark) }
    /**
     * Search results list. rl_view is always switched to the opposite visibility, so only one of
     * the two shows at a time.
     */
    private val rl_list by lazy { findViewById<RecyclerView?>(R.id.rl_list) }
    private val rl_view by lazy { findViewById<RelativeLayout?>(R.id.rl_view) }
    private val tv_search by lazy { findViewById<TextView?>(R.id.tv_search) }
    private val edit_search by lazy { findViewById<EditText?>(R.id.edit_search) }
    private val rl_search by lazy { findViewById<RelativeLayout?>(R.id.rl_search) }
    private var linearmanger: LinearLayoutManager? = null

    /**
     * After setData, index 0 is data_My_location, index 1 is the hot-stations row, and the sorted
     * stations follow.
     */
    private var show_list: MutableList<PanheTrainStationInfoEntity> = mutableListOf()
    /**
     * Hot stations from the last load, copied into the hot row's holtList by setData.
     */
    private var show_list_holt: MutableList<PanheTrainStationInfoEntity> = mutableListOf()

    private var mDecoration: TitleItemDecoration_City? = null
    private var mComparator: TrainStationComparator? = null
    /**
     * Index strings from R.array.slideLetters2. They are set in setData after the scroll listener
     * that reads them is added.
     */
    private var mLetterStr: List<String>? = null
    /**
     * Null until setData runs. onLocationChanged uses this to tell whether row 0 exists yet.
     */
    var mAdapter: Select_SortAdapter? = null
    /**
     * One object reused as row 0, so a location result only has to change its stationName and
     * refresh position 0.
     */
    var data_My_location: PanheTrainStationInfoEntity = PanheTrainStationInfoEntity()
    var mLocationOption: AMapLocationClientOption? = null
    var mLocationClient: AMapLocationClient? = null


    /**
     * 获取火车站信息列表
     */
    private fun GetAllTrainStationInfoList() {
        // On success this dialog is dismissed at the end of setData, and on failure in onFail.
        WaitDialog.show("正在加载火车站信息列表")
        val api = GetAllTrainStationInfoListApi()
        api.setToken(UserSession.getToken())
        EasyHttp.get(this)
            .api(api)
            .request(object : OnHttpListener<HttpData<AllTrainStationInfoListBean>> {
                override fun onSucceed(data: HttpData<AllTrainStationInfoListBean>?) {
                    show_list.clear()
                    // The full list is replaced, while the hot list is appended to.
                    show_list.addAll(data!!.data!!.panheTrainStationInfoEntityList!!)
                    show_list_holt.addAll(data.data!!.panheHotTrainStationInfoEntityList!!)
                    for(stationInfo: PanheTrainStationInfoEntity in show_list){
                        // Stations with no index letter take the upper-cased first character of
                        // their pinyin, e.g. "beijing" gives "B", so they still group under the
                        // side bar.
                        if(stationInfo.letters.isNullOrEmpty()){
                            stationInfo.letters = stationInfo.stationPinYin!!.substring(0,1).uppercase(
                                Locale.getDefault())
                        }
                    }
                    // Sorts, inserts the two top rows, binds the list and dismisses the wait
                    // dialog.
                    setData()
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                    WaitDialog.dismiss()
                }
            })

    }
    /**
     * Search-result adapter, created in initView over show_list_search. The search callbacks force
     * it with !!, so they rely on initView having run first.
     */
    private var  Adapter: SuperAdapter? = null

    /**
     * 搜索 火车站
     */
    private fun SearchTrainStationInfoList(fuzzyString : String) {
        // The argument is non-null, so this only rejects the empty string. Surrounding spaces are
        // removed just before sending.
        if(fuzzyString.isNullOrEmpty()){
            toast("请输入搜索内容")
            return
        }
        WaitDialog.show("正在查询火车站信息列表")
        val api = SearchTrainStationInfoListApi()
        api.setToken(UserSession.getToken())
        api.withFuzzyString(fuzzyString.trim())
        EasyHttp.post(this)
            .api(api)
            .request(object : OnHttpListener<HttpData<MutableList<PanheTrainStationInfoEntity>>> {
                override fun onSucceed(data: HttpData<MutableList<PanheTrainStationInfoEntity>>?) {
                    // Three outcomes follow. A non-empty result shows rl_list. An empty result
                    // shows rl_view instead. Null data shows a toast and leaves rl_list visible
                    // but cleared.
                    if(data!!.data != null){
                        show_list_search.clear()
                        show_list_search.addAll(data.data!!)
                        if(show_list_search.size == 0){
                            rl_list!!.visibility = View.GONE
                            rl_view!!.visibility = View.VISIBLE
                        }else{
                            rl_list!!.visibility = View.VISIBLE
                            rl_view!!.visibility = View.GONE
                            Adapter!!.notifyDataSetChanged()
                        }
                    }else{
                        toast("未查询到对应车站")
                        show_list_search.clear()
                        rl_list!!.visibility = View.VISIBLE
                        rl_view!!.visibility = View.GONE
                        Adapter!!.notifyDataSetChanged()
                    }
                    WaitDialog.dismiss()
                }

                // A failed request shows its message and leaves an empty, visible result list.
                override fun onFail(e: Exception?) {
                    toast(e?.message)
                    show_list_search.clear()
                    rl_list!!.visibility = View.VISIBLE
                    rl_view!!.visibility = View.GONE
                    Adapter!!.notifyDataSetChanged()
                    WaitDialog.dismiss()
                }
            })

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_travel_selsct_station
    }

    /**
     * Both calls are asynchronous, so location results may arrive before the station list exists.
     * onLocationChanged returns early until mAdapter is set.
     */
    override fun initData() {
        GetAllTrainStationInfoList()
        location()
    }

    companion object {
        /**
         * Starts the screen with a plain Intent and no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, Travel_Select_stationActivity::class.java))
        }
    }

    /**
     * Shared with Adapter by reference, so it is changed in place and then notified rather than
     * reassigned.
     */
    private var show_list_search: MutableList<PanheTrainStationInfoEntity> = mutableListOf()
    override fun initView() {
        // 注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        this.Adapter = object : SuperAdapter(
            application, show_list_search, R.layout.item_search_station_name) {
            override fun setWidget(holder: SuperAdapter.BaseViewHolder?, position: Int) {
                val tvName = holder!!.itemView.findViewById<TextView>(R.id.tvName)
                // The position indexes show_list_search, the list the adapter was built on.
                tvName.text = show_list_search[position].stationName

                holder.itemView.setOnClickListener {
                    // The displayed name is posted as a SelectDataEvent, and
                    // onEventArea(SelectDataEvent) here closes the activity.
                    EventBus.getDefault().post(Travel_Select_stationActivity.SelectDataEvent(tvName.text.toString()))
                }
            }
        }

        rl_list?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            rl_list?.let { it ->
                it.adapter = Adapter
            }
        }
        edit_search?.let {
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                    Log.e("TextInputEditText", "beforeTextChanged 修改前：$charSequence")
                }

                override fun onTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {
                    Log.e("TextInputEditText", "onTextChanged 修改中：$s")

                }

                override fun afterTextChanged(editable: Editable) {
                    Log.e("TextInputEditText", "afterTextChanged 修改后：$editable")
                    // Clearing the field hides and empties the results. Typing text starts no
                    // search; only Enter or tv_search does.
                    if (editable.toString().isNullOrEmpty()){
                        rl_list!!.visibility = View.GONE
                        rl_view!!.visibility = View.VISIBLE
                        show_list_search.clear()
                        Adapter!!.notifyDataSetChanged()
                    }
                }

            })
        }

        edit_search!!.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Reacting only to ACTION_DOWN runs one search per Enter press even though an
                // ACTION_UP follows. Returning true consumes the key.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.action == KeyEvent.ACTION_DOWN ) {
                    SearchTrainStationInfoList(edit_search!!.text.toString())
                    return true
                }
                return false
            }
        })

        // 搜索按钮 监听
        tv_search!!.setOnClickListener {
            SearchTrainStationInfoList(edit_search!!.text.toString())
        }
    }


    /**
     * Unregistering here matches the registration in initView, so no event reaches a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            // 解除注册事件
            EventBus.getDefault().unregister(this)
        }
        // mLocationClient exists only if location(), which initData calls, ran.
        mLocationClient?.stopLocation()//停止定位
        mLocationClient?.onDestroy()    //销毁定位客户端。
    }

    /**
     * Posted to ask for a fresh location. Only a true value has any effect.
     */
    data class UpdateLocationEvent(val Updata: Boolean)

    /**
     * 重新定位
     */
    @Subscribe
    fun onEventArea(event: Travel_Select_stationActivity.UpdateLocationEvent) {
        /**
         * An event with false, or with no client because location() never ran, is ignored. True
         * restarts location, and the next result refreshes row 0.
         */
        if (event.Updata && mLocationClient != null) {
            // onLocationChanged dismisses this dialog when the next result arrives.
            WaitDialog.show("正在定位")
            mLocationClient!!.startLocation()

        }
    }

    data class SelectDataEvent(val data: String)
    /**
     * 选择
     */
    @Subscribe
    fun onEventArea(event: Travel_Select_stationActivity.SelectDataEvent) {
        /**
         * Any SelectDataEvent closes the screen; its data is not read here.
         */
        finish()
    }


    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        // Null results are ignored, and the client keeps running.
        if (aMapLocation != null) {
            // Until setData has built the list, keep locating and wait for the next result.
            if (mAdapter == null) return
            // Error code 0 means a successful fix. Any other code takes the failure branch.
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析aMapLocation获取相应内容。
                aMapLocation.getLocationType() //获取当前定位结果来源
                aMapLocation.getLatitude() //获取纬度
                aMapLocation.getLongitude() //获取经度
                aMapLocation.getAccuracy() //获取精度信息
                val df: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val date = Date(aMapLocation.getTime())
                df.format(date) //定位时间
                aMapLocation.getAddress() //地址
                aMapLocation.getCountry() //国家信息
                aMapLocation.getProvince() //省信息
                aMapLocation.getCity() //城市信息
                aMapLocation.getDistrict() //城区信息
                aMapLocation.getStreet() //街道信息
                aMapLocation.getStreetNum() //街道门牌号信息
                aMapLocation.getCityCode() //城市编码
                aMapLocation.getAdCode() //地区编码
                //定位成功回调信息，设置相关消息
                show_list.get(0).stationName = aMapLocation.getCity()
                // Row 0 is data_My_location, because setData inserts it at index 0 before it
                // assigns mAdapter. The city name replaces "正在定位".
                mAdapter!!.notifyItemChanged(0)
            } else {
                //定位失败
                show_list.get(0).stationName = "定位失败"
                // On failure the same row shows a failure text instead of a city.
                mAdapter!!.notifyItemChanged(0)
            }
            WaitDialog.dismiss()

            // The client is set up for continuous 2-second updates, but it is stopped after the
            // first result that reaches the list. An UpdateLocationEvent with true starts it
            // again.
            mLocationClient!!.stopLocation() //停止定位
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Runs once per successful station load. It binds show_list to the main list and wires the
     * side bar in both directions: scrolling moves the bar's highlight, and touching the bar
     * scrolls the list.
     */
    fun setData() {
        val layoutManager: LinearLayoutManager =
            LinearLayoutManager(application, LinearLayoutManager.VERTICAL, false)
        mRv?.layoutManager = layoutManager
        mComparator = TrainStationComparator()
        // The list is sorted before the two top rows are added, so the comparator never moves
        // them.
        Collections.sort(show_list, mComparator)
        run {
            val entity = PanheTrainStationInfoEntity()
            entity.letters = "热"
            entity.stationName = "热门车站"
            // The hot row carries the hot stations inside its own holtList, not as separate rows.
            entity.holtList!!.clear()
            entity.holtList!!.addAll(show_list_holt)
            show_list.add(0, entity)
        }
        run {
            data_My_location.letters = "我的位置"
            data_My_location.stationName = "正在定位"
            // Inserted after the hot row, so it ends up at index 0 and the hot row moves to index
            // 1.
            show_list.add(0, data_My_location)
        }
        // The adapter and the decoration receive the same show_list instance that
        // onLocationChanged later changes in place.
        mAdapter = Select_SortAdapter(application, show_list)
        mRv?.adapter = mAdapter

        mDecoration = TitleItemDecoration_City(application, show_list)
        mRv?.addItemDecoration(mDecoration!!)
        mRv?.let {
            // 按背景形状裁剪列表
            it.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // With no background, nothing is written into the outline.
                    view.background?.getOutline(outline)
                }
            }
        }
        // Clipping needs the outline provider above; without it the rounded background would not
        // clip the rows.
        mRv!!.setClipToOutline(true)
        //当前状态，（主要控制快速滑动时，将当前的首字母展示出来）
        mRv!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Runs on each change of scroll state, such as the end of a fling, not on every
            // scrolled pixel.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) { //取得当前显示的第一个item的position
                    val manager = layoutManager
                    val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
                    val lastVisibleItemPosition = manager.findLastVisibleItemPosition()

                    // By the time any scroll happens, mLetterStr has been set further down in
                    // setData, so the !! holds. The first index string that prefixes the top
                    // item's letters wins; for example, letters "B" with a "B" entry highlights
                    // that index. If nothing matches, the bar is left unchanged.
                    for (i in mLetterStr!!.indices) {
                        //取当前列表第一个item的首字母
                        if (show_list[firstVisibleItemPosition].letters!!
                                .startsWith(
                                    mLetterStr!![i])) {
                            mSideView?.setCurrentPos(i)
                            return
                        }
                    }
                }
            }
        })

        // The array is spread into a List, which setIndexList and the scroll listener both read.
        mLetterStr = listOf(*resources.getStringArray(R.array.slideLetters2))
        mSideView!!.setIndexList(mLetterStr)
        mSideView!!.setOnSearchChangedListener(object : SlideLetterView2.OnSearchChangedListener {
            override fun onTouchingChanged(touching: Boolean) {
                if (touching) {
                    mTvMark!!.setVisibility(View.VISIBLE)
                } else {
                    mTvMark!!.setVisibility(View.GONE)
                }
            }

            override fun onIndexChanged(letter: String?, position: Int) {
                mTvMark?.text = letter
                // The letter's first character code is looked up as a section. A result of -1
                // means no row starts that section, so the list stays put. Offset 0 puts the
                // matching row at the top, using the same layoutManager set on mRv.
                val positionForSection = mAdapter!!.getPositionForSection(letter!![0].code)
                if (positionForSection != -1) {
                    layoutManager.scrollToPositionWithOffset(positionForSection, 0)
                }
            }


        })

        //设置当前的首字母的位置
        mSideView?.setCurrentPos(0)

        // Closes the dialog shown by GetAllTrainStationInfoList.
        WaitDialog.dismiss()
    }

    /**
     * Creates the client with this activity as listener, then asks for continuous high-accuracy
     * fixes with addresses every 2000 ms and starts it. Fixes that arrive before setData are
     * dropped, and later ones keep coming every interval until one is written to row 0.
     */
    @Permissions("android.permission.ACCESS_FINE_LOCATION")
    private fun location(){
        //初始化定位
        mLocationClient = AMapLocationClient(applicationContext);
        //设置定位回调监听
        mLocationClient!!.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption!!.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption!!.setNeedAddress(true);
        //持续定位
        mLocationOption!!.setOnceLocation(false);
        //允许主动刷新WIFI扫描
        mLocationOption!!.setWifiActiveScan(true);
        //不允许模拟位置
        mLocationOption!!.setMockEnable(false);
        //定位间隔2秒
        mLocationOption!!.setInterval(2000L);
        //给定位客户端对象设置定位参数
        mLocationClient!!.setLocationOption(mLocationOption);
        //开始定位
        mLocationClient!!.startLocation();
    }

}
