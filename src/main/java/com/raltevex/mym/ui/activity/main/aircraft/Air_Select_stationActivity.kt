/*
 * Shows a picker of domestic airports grouped by initial letter, with a side letter bar, a fuzzy
 * search box and a "my location" row. initData starts two independent tasks: an EasyHttp request
 * for all airports and hot airports, whose success handler fills show_list and calls setData to
 * build the indexed list, and an AMap location client whose first usable fix writes the city name
 * into row 0. Because onLocationChanged ignores fixes until setData has created mAdapter, the list
 * request in practice gates the location display. Search results live in a separate list and
 * adapter. Tapping a result posts a SelectDataEvent, which this activity also subscribes to, so a
 * selection closes the screen.
 */
package com.raltevex.mym.ui.activity.main.aircraft

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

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
import com.raltevex.mym.http.api.GetAllDomesticAirCityInfoListApi
import com.raltevex.mym.http.api.SearchDomesticAirCityInfoListApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.PanheAirPortInfoBean
import com.raltevex.mym.other.Searchlink_scp.SlideLetterView2
import com.raltevex.mym.other.Searchlink_scp.TitleItemDecoration_AirCity
import com.raltevex.mym.ui.activity.main.travel.Travel_Select_stationActivity
import com.raltevex.mym.ui.adapter.Select_Air_SortAdapter
import com.raltevex.mym.ui.adapter.SuperAdapter

import app.ids.UserSession
import app.sort.AirPortInfoComparator

import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.raltevex.mym.ui.activity.main.BannerOutlineProvider

class Air_Select_stationActivity : AppActivity(), AMapLocationListener {

    private val mRv by lazy { findViewById<WrapRecyclerView>(R.id.recyclerview) }
    private val mSideView by lazy { findViewById<SlideLetterView2>(R.id.sideView) }
    private val mTvMark by lazy { findViewById<TextView>(R.id.tvMark) }
    /**
     * Created only in setData, so it stays null until the full airport list has loaded;
     * onLocationChanged checks it to know whether row 0 exists yet.
     */
    var mAdapter: Select_Air_SortAdapter? = null
    private var mComparator: AirPortInfoComparator? = null
    private var mLetterStr: List<String>? = null
    private var mDecoration: TitleItemDecoration_AirCity? = null
    private var linearmanger: LinearLayoutManager? = null
    private val rl_list by lazy { findViewById<RecyclerView>(R.id.rl_list) }
    private val rl_view by lazy { findViewById<RelativeLayout>(R.id.rl_view) }
    private val tv_search by lazy { findViewById<TextView>(R.id.tv_search) }
    private val edit_search by lazy { findViewById<EditText>(R.id.edit_search) }
    private val rl_search by lazy { findViewById<RelativeLayout>(R.id.rl_search) }

    /**
     * Backing list for mAdapter and the title decoration; after setData, index 0 is the location
     * row, index 1 is the hot-cities row, and the sorted airports follow.
     */
    private val show_list = mutableListOf<PanheAirPortInfoBean.PanheAirPortInfoEntity>()
    /**
     * Hot airports from the response; setData copies them into the hot-cities row's holtList.
     */
    private val show_list_holt = mutableListOf<PanheAirPortInfoBean.PanheAirPortInfoEntity>()
    /**
     * Backing list for the search adapter, replaced on each search and emptied when the search box
     * is cleared or a search fails.
     */
    private val show_list_search = mutableListOf<PanheAirPortInfoBean.PanheAirPortInfoEntity>()

    private var Adapter: SuperAdapter? = null

    /**
     * Loads both airport lists with the session token, shows a wait dialog and leaves setData to
     * dismiss it on success; on failure it shows the error and dismisses the dialog itself.
     */
    private fun GetAllDomesticAirCityInfoList() {
        WaitDialog.show("正在加载国内机场信息列表")
        EasyHttp.get(this).api(GetAllDomesticAirCityInfoListApi().apply {
            setMayima_token(UserSession.getToken())
        })
            .request(object : OnHttpListener<HttpData<PanheAirPortInfoBean>> {
                override fun onSucceed(data: HttpData<PanheAirPortInfoBean>?) {
                    show_list.clear()
                    show_list.addAll(data!!.getData()!!.panheAirPortInfoList!!)
                    show_list_holt.addAll(data.getData()!!.panheHotAirPortInfoList!!)
                    // Entries without a letter get the upper-cased first character of their pinyin
                    // (for example "beijing" gives "B"), so the comparator, the title decoration
                    // and the side bar can group them.
                    for (i in show_list) {
                        if (i.letters.isNullOrEmpty()) {
                            // 拿到首字母
                            val sortString = i.cityPinYin!!.substring(0, 1)
                                .uppercase(Locale.getDefault())
                            i.letters = sortString
                        }
                    }
                    setData()
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                    WaitDialog.dismiss()
                }
            })
    }

    /**
     * Blank input is rejected before any request is made; otherwise the trimmed text is posted as
     * the fuzzy string.
     */
    private fun SearchDomesticAirCityInfoList(fuzzyString: String?) {
        if (fuzzyString.isNullOrEmpty()) {
            toast("请输入搜索内容")
            return
        }
        WaitDialog.show("正在查询")
        EasyHttp.post(this).api(
            SearchDomesticAirCityInfoListApi().apply {
                setMayimaToken(UserSession.getToken())
                withFuzzyString(fuzzyString.trim())
            }
        )
            .request(object :
                OnHttpListener<HttpData<List<PanheAirPortInfoBean.PanheAirPortInfoEntity>>> {
                override fun onSucceed(data: HttpData<List<PanheAirPortInfoBean.PanheAirPortInfoEntity>>?) {
                    // A null payload clears the results and shows the empty result list, while an
                    // empty list switches to rl_view instead.
                    if (data!!.getData() != null) {
                        show_list_search.clear()
                        show_list_search.addAll(data.getData()!!)
                        if (show_list_search.size == 0) {
                            rl_list!!.visibility = View.GONE
                            rl_view!!.visibility = View.VISIBLE
                        } else {
                            rl_list!!.visibility = View.VISIBLE
                            rl_view!!.visibility = View.GONE
                            Adapter!!.notifyDataSetChanged()
                        }
                    } else {
                        toast("未查询到对应车站")
                        show_list_search.clear()
                        rl_list!!.visibility = View.VISIBLE
                        rl_view!!.visibility = View.GONE
                        Adapter!!.notifyDataSetChanged()
                    }
                    WaitDialog.dismiss()
                }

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
        return R.layout.activity_airport_selsct
    }

    /**
     * Configures continuous high-accuracy fixes every 2000 ms with mock locations disallowed.
     * Because the client keeps running, a fix dropped while mAdapter is null is followed by
     * another one two seconds later, until onLocationChanged handles one and stops the client.
     */
    @Permissions("android.permission.ACCESS_FINE_LOCATION")
    private fun location() {
        //初始化client
        mLocationClient = AMapLocationClient(applicationContext)
        mLocationClient!!.setLocationListener(this)
        //设置定位参数
        mLocationOption = AMapLocationClientOption()
        // 设置定位模式为高精度模式
        mLocationOption!!.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        // 设置返回地址信息
        mLocationOption!!.setNeedAddress(true)
        // 设置不只定位一次
        mLocationOption!!.setOnceLocation(false)
        // 设置主动刷新WIFI
        mLocationOption!!.setWifiActiveScan(true);

        // 设置不允许模拟位置
        mLocationOption!!.setMockEnable(false);
        // 设置定位间隔,单位毫秒
        mLocationOption!!.setInterval(2000)
        //给定位客户端对象设置定位参数
        mLocationClient!!.setLocationOption(mLocationOption)
        //启动定位
        mLocationClient!!.startLocation()
    }

    //声明AMapLocationClient类对象
    var mLocationClient: AMapLocationClient? = null

    //声明AMapLocationClientOption对象
    var mLocationOption: AMapLocationClientOption? = null
    /**
     * The same object is inserted at index 0 by setData, so onLocationChanged can rename it
     * through show_list[0].
     */
    var data_My_location = PanheAirPortInfoBean.PanheAirPortInfoEntity();
    /**
     * Both calls start asynchronous work, and their completion order is not fixed.
     */
    override fun initData() {
        GetAllDomesticAirCityInfoList()
        location()

    }

    override fun initView() {
        // The check avoids registering twice, which EventBus rejects with an exception;
        // registration lets this screen receive both UpdateLocationEvent and SelectDataEvent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Search rows hide the tVNew badge and show only the airport name; each row reads
        // show_list_search at bind time.
        Adapter = object : SuperAdapter(application, show_list_search, R.layout.item_search_station_name) {
            override fun setWidget(holder: BaseViewHolder?, position: Int) {
                val tv_name = holder!!.itemView.findViewById<TextView>(R.id.tvName)
                val tv_new = holder.itemView.findViewById<TextView>(R.id.tVNew)
                tv_new.visibility = View.GONE
                tv_name.text = show_list_search[position].airportName
                holder.itemView.setOnClickListener {
                    // The payload is the displayed name and city code joined by a pipe, as in
                    // "name|code". This activity's own SelectDataEvent subscriber then finishes
                    // it.
                    EventBus.getDefault().post(Travel_Select_stationActivity.SelectDataEvent(tv_name.text.toString() + "|" + show_list_search[position].cityCode))
                }
            }

        }
        rl_list?.layoutManager = LinearLayoutManager(rl_list?.context)
        rl_list?.adapter = Adapter

        //再绑定的地方添加一个TextWatcher
        edit_search?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                Log.e("TextInputEditText", "beforeTextChanged 修改前：$charSequence")
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Log.e("TextInputEditText", "onTextChanged 修改中：$s")
            }

            // Only an emptied box matters here: clearing the text hides the result list, shows
            // rl_view again and empties the results.
            override fun afterTextChanged(editable: Editable) {
                Log.e("TextInputEditText", "afterTextChanged 修改后：$editable")
                if (editable.toString().isNullOrEmpty()) {
                    //清空显示全部车站
                    rl_list!!.visibility = View.GONE
                    rl_view!!.visibility = View.VISIBLE
                    show_list_search.clear()
                    Adapter!!.notifyDataSetChanged()
                }
            }
        })
        edit_search!!.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Only the key-down half of Enter triggers a search and is consumed, so one press
                // sends one request; every other key falls through by returning false.
                if (KeyEvent.KEYCODE_ENTER == keyCode && KeyEvent.ACTION_DOWN == event.action) {
                    //处理事件
                    SearchDomesticAirCityInfoList(edit_search!!.text.toString())
                    return true
                }
                return false
            }
        })
        tv_search!!.setOnClickListener {
            SearchDomesticAirCityInfoList(edit_search!!.text.toString())
        }
    }

    /**
     * Unregisters from EventBus and stops and releases the location client, which may still be
     * running if no fix arrived.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
    }

    /**
     * Carries a flag; only a true value restarts location.
     */
    data class UpdateLocationEvent(val Updata: Boolean)

    /**
     * Shows a wait dialog and restarts the client; onLocationChanged dismisses the dialog and
     * stops the client after the next handled fix. mLocationClient is created in location() from
     * initData.
     */
    @Subscribe
    fun onEventArea(event: UpdateLocationEvent) {
        if (event.Updata) {
            WaitDialog.show("正在定位")
            mLocationClient!!.startLocation()
        }
    }

    /**
     * Fixes are ignored while mAdapter is null. An error code of 0 means success and puts the city
     * name into row 0; any other code puts the failure text there. Either way only row 0 is
     * redrawn, and the client is stopped, so each start yields one handled fix.
     */
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        if (aMapLocation != null && mAdapter != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                val locationType: Int = aMapLocation.getLocationType() //获取当前定位结果来源
                val latitude: Double = aMapLocation.getLatitude() //获取纬度
                val longitude: Double = aMapLocation.getLongitude() //获取经度
                val accuracy: Float = aMapLocation.getAccuracy() //获取精度信息
                val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val date = Date(aMapLocation.getTime())
                df.format(date) //定位时间
                val address = aMapLocation.getAddress() //地址
                val country = aMapLocation.getCountry() //国家信息
                val province = aMapLocation.getProvince() //省信息
                val city = aMapLocation.getCity() //城市信息
                val district = aMapLocation.getDistrict() //城区信息
                val street = aMapLocation.getStreet() //街道信息
                val streetNum = aMapLocation.getStreetNum() //街道门牌号信息
                val cityCode = aMapLocation.getCityCode() //城市编码
                val adCode = aMapLocation.getAdCode() //地区编码
                show_list.get(0).airportName = aMapLocation.getCity()
                mAdapter!!.notifyItemChanged(0);
            } else {
                show_list.get(0).airportName = "定位失败"
                mAdapter!!.notifyItemChanged(0);
            }
            WaitDialog.dismiss()
            mLocationClient!!.stopLocation()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Runs once per successful list load, builds the indexed list and dismisses the wait dialog
     * opened by the request.
     */
    fun setData() {
        //设置布局管理器
        val layoutManager = LinearLayoutManager(application, RecyclerView.VERTICAL, false)
        mRv?.setLayoutManager(layoutManager)
        mComparator = AirPortInfoComparator()
        // Sorting happens before the two special rows are inserted, so they are never reordered by
        // the comparator.
        Collections.sort(show_list, mComparator)

        val llTotal = PanheAirPortInfoBean.PanheAirPortInfoEntity()
        llTotal.letters = "热"
        llTotal.airportName = "热门城市"
        llTotal.holtList = ArrayList(show_list_holt)
        // Inserted at 0, then pushed to index 1 by the location row inserted next.
        show_list.add(0, llTotal)

        data_My_location.letters = "我的位置"
        data_My_location.airportName = "正在定位"
        // Must end up at index 0, because onLocationChanged writes to show_list[0].
        show_list.add(0, data_My_location)

        mAdapter = Select_Air_SortAdapter(application, show_list)
        mRv?.setAdapter(mAdapter)

        // The decoration reads the same list's letters to draw group titles, so it shares
        // show_list with the adapter.
        mDecoration = TitleItemDecoration_AirCity(application, show_list)
        mRv?.addItemDecoration(mDecoration!!)

        // 设置轮廓并按轮廓裁剪列表
        mRv?.setOutlineProvider(BannerOutlineProvider());
        mRv!!.setClipToOutline(true);

        // When scrolling changes state, the side bar marks the first index letter that the first
        // visible row's letters start with. For example, a top row lettered "B" selects the index
        // entry "B". If no entry matches, the side bar is left unchanged.
        mRv!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val manager = recyclerView.getLayoutManager()
                if (manager is LinearLayoutManager) {
                    val first = manager.findFirstVisibleItemPosition()
                    manager.findLastVisibleItemPosition()
                    // mLetterStr is assigned further down in this method, before any scroll
                    // callback can run.
                    val count: Int = mLetterStr!!.size
                    for (i in 0 until count) {
                        val title = show_list[first].letters!!
                        if (title.startsWith(mLetterStr!![i])) {
                            if (mSideView != null) {
                                mSideView.setCurrentPos(i)
                            }
                            break
                        }
                    }
                }
            }
        })
        //设置LetterView的字母list
        val letters: Array<String> = resources.getStringArray(R.array.slideLetters2)
        mLetterStr = Arrays.asList(*letters)
        mSideView!!.setIndexList(mLetterStr)
        mSideView!!.setOnSearchChangedListener(object : SlideLetterView2.OnSearchChangedListener {
            override fun onTouchingChanged(isTouching: Boolean) {
                if (isTouching) {
                    mTvMark!!.visibility = View.VISIBLE
                } else {
                    mTvMark!!.visibility = View.GONE
                }
            }

            // The floating mark shows the touched letter, and the list jumps to that section.
            override fun onIndexChanged(keyword: String?, position: Int) {
                if (mTvMark != null) {
                    mTvMark.setText(keyword)
                }
                // Passes the character code of the keyword's first character, so "B" becomes 66. A
                // result of -1 means there is no section and no scroll.
                val pos = mAdapter!!.getPositionForSection(keyword!![0].code)
                if (pos != -1) {
                    // An offset of 0 puts the section's first row at the top of the list.
                    layoutManager.scrollToPositionWithOffset(pos, 0)
                }
            }

        })
        // 初始化索引的位置
        mSideView?.setCurrentPos(0)

        // This closes the dialog that GetAllDomesticAirCityInfoList opened.
        WaitDialog.dismiss()
    }

    /**
     * A selection posted from the search list, or from anywhere else, closes this screen.
     */
    @Subscribe
    fun onEventArea(event: Travel_Select_stationActivity.SelectDataEvent) {
        finish()
    }

    companion object {
        /**
         * Starts the picker with no extras; results leave through EventBus rather than an activity
         * result.
         */
        fun start(context: Context) {
            val intent = Intent(context, Air_Select_stationActivity::class.java)
            context.startActivity(intent)
        }
    }
}
