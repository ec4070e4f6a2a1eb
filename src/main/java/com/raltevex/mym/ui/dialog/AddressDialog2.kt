/*
 * Implements a three-level province, city and county picker shown in a half-screen-height dialog.
 * Builder owns all state: a tab strip labels each level, and a ViewPager2 whose
 * RecyclerViewAdapter holds one list of AreaItem per page, each page drawn by its own
 * AddressAdapter. setData turns the bean list into province items through AreaCache. Picking a row
 * runs selectItem, which records the name and id, relabels the tab and appends the next level
 * parsed from that item's own JSON; when a leaf is reached, OnListener.onAddressSelected fires.
 * Tapping or swiping back to an earlier level trims the later tabs and pages so both adapters keep
 * the same length.
 */
package com.raltevex.mym.ui.dialog

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppAdapter
import com.raltevex.mym.http.model.bean.AllOperateAreaInfoBean
import com.raltevex.mym.ui.adapter.TabAdapter
import com.tencent.bugly.crashreport.CrashReport

/**
 * Groups the picker's builder, adapters, item type and parsing helpers; the outer class itself
 * holds no state.
 */
class AddressDialog2 {

    /**
     * In onAddressSelected, type is "2" when the pick ends at a city and "3" when it ends at a
     * county, and the two counts are the chosen row's sum and gaoji_sum. onCancel has an empty
     * default, so implementers may override only onAddressSelected.
     */
    interface OnListener {

        /**
         * 选择结果回调
         */

        fun onAddressSelected(
            dialog: BaseDialog?,
            provinceName: String,
            cityName: String,
            countyName: String,
            provinceId: String?,
            cityId: String?,
            countyId: String?,
            type: String?,
            operatorNum: Int?,
            seniorAgentNum: Int?
        )

        /**
         * 点击取消
         */
        fun onCancel(dialog: BaseDialog?) {}
    }

    /**
     * The builder is its own listener for tab clicks, row picks, show and dismiss, and it is also
     * a Runnable, so all callbacks share the fields below.
     */
    class Builder(context: Context) : BaseDialog.Builder<Builder>(context),
        TabAdapter.OnTabListener, Runnable, RecyclerViewAdapter.OnSelectListener,
        BaseDialog.OnShowListener, BaseDialog.OnDismissListener {
        /**
         * The lookups are lazy, so they first run inside init after setContentView has inflated
         * the layout; moving setContentView below their first use would make them return null.
         */
        private val titleView: TextView? by lazy { findViewById(R.id.tv_address_title) }
        private val closeView: ImageView? by lazy { findViewById(R.id.iv_address_close) }
        private val tabView: RecyclerView? by lazy { findViewById(R.id.rv_address_tab) }
        private val viewPagerView: ViewPager2? by lazy { findViewById(R.id.vp_address_pager) }
        /**
         * Page index equals level: 0 holds provinces, 1 cities and 2 counties, so count tells how
         * many levels are open.
         */
        private val adapter: RecyclerViewAdapter
        /**
         * Holds one label per page; every add or remove here is mirrored on adapter at the same
         * index.
         */
        private val tabAdapter: TabAdapter
        private var listener: OnListener? = null
        /**
         * Set by ignoreCounty; when true, picking a city ends the selection with type "2".
         */
        private var skipCounty = false

        private var provinceName: String = ""
        private var cityName: String = ""
        /**
         * Ids are stored with toString, so a null id from the JSON becomes the text "null" rather
         * than an empty string.
         */
        private var provinceId: String = ""
        private var cityId: String = ""
        /**
         * Holds the string form of isMunicipality from the most recently picked province or city.
         */
        private var municipality: String = ""
        private var countyName: String = ""
        private var countyId: String = ""

        init {
            setContentView(R.layout.address_dialog)
            // The height is half the screen height in pixels, measured when the builder is
            // created.
            setHeight(resources.displayMetrics.heightPixels / 2)

            adapter = RecyclerViewAdapter(context)
            adapter.setListener(this)
            viewPagerView?.adapter=adapter
            setOnClickListener(closeView)
            // Starts with a single hint tab even though the pager has no page yet; setData adds
            // page 0 to match it.
            tabAdapter = TabAdapter(context, 2, false)
            tabAdapter.addItem(getString(R.string.address_hint))
            tabAdapter.setOnTabListener(this)
            tabView?.adapter = tabAdapter
            // Show and dismiss hooks pair the registration and removal of pageCallback, so
            // repeated shows do not stack duplicate callbacks.
            addOnShowListener(this)
            addOnDismissListener(this)
        }

        @SingleClick
        override fun onClick(view: View) {
            // Only the close icon is handled. The dialog is dismissed before onCancel runs, and
            // the dialog reference is still passed to it.
            when (view) {
                closeView -> {
                    dismiss()
                    listener?.onCancel(dialog)
                }
            }
        }

        override fun onSelected(recyclerViewPosition: Int, clickItemPosition: Int) {
            // User taps pass true, so the pager scrolls smoothly to the next level; programmatic
            // picks pass false and jump.
            selectItem(recyclerViewPosition, clickItemPosition, true)
        }

        override fun onTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
            // Locked on the builder because this runs both from tab clicks and from pageCallback,
            // and both paths mutate both adapters.
            synchronized(this) {
                if (viewPagerView?.currentItem != position) {
                    viewPagerView?.currentItem = position
                }

                // The chosen tab goes back to the hint text, so that level reads as unselected
                // again.
                tabAdapter.setItem(position, getString(R.string.address_hint))

                // 如果这个不是最后一个的话，就需要把这个后面的全部移除掉
                when (position) {
                    // Example: with three tabs open, tapping tab 0 removes index 2 and then index
                    // 1, leaving one tab and one page. Removing the highest index first keeps the
                    // lower index valid.
                    0 -> {
                        provinceName = ""
                        cityName = ""
                        countyName = ""
                        if (tabAdapter.count > 2) {
                            tabAdapter.removeItem(2)
                            adapter.removeItem(2)
                        }
                        if (tabAdapter.count > 1) {
                            tabAdapter.removeItem(1)
                            adapter.removeItem(1)
                        }
                    }
                    1 -> {
                        cityName = ""
                        countyName = ""

                        if (tabAdapter.count > 2) {
                            tabAdapter.removeItem(2)
                            adapter.removeItem(2)
                        }
                    }
                    // At the county level no tab or page is removed; only the name is cleared. In
                    // every branch the id fields keep their values until the next pick overwrites
                    // them.
                    2 -> {countyName = ""}
                }
            }
            return true
        }

        override fun run() {
            // Lets the builder be posted as a Runnable that closes the dialog only if it is still
            // open.
            if (isShowing) dismiss()
        }

        /**
         * 设置选择监听
         */
        fun setOnListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        fun setTitleRes(@StringRes id: Int): Builder {
            return setTitleText(getString(id))
        }

        fun setTitleText(text: CharSequence?): Builder {
            // The title is set only when the layout contains the title view; otherwise the call
            // does nothing and still returns the builder.
            if (titleView != null) {
                titleView!!.text = text
            }
            return this
        }
        /**
         * 根据地区名称自动选择省份
         */
        fun selectProvinceByName(name: String?): Builder {
            if (TextUtils.isEmpty(name)) {
                return this
            }
            // Page 0 exists only after setData, so setData must be called first. The scan takes
            // the first row whose name equals the argument exactly.
            val provinceList: List<AreaItem>? = adapter.getItem(0)
            if (provinceList.isNullOrEmpty()) {
                return this
            }
            val count = provinceList.size
            for (i in 0 until count) {
                if (name == provinceList[i].name) {
                    // 选择这个地址
                    selectItem(0, i, false)
                    break
                }
            }
            return this
        }
        fun setData(list: List<AllOperateAreaInfoBean>?): Builder {
            // A null or empty list is cached as empty, leaving an empty picker.
            Log.e("设置城市", "setData: ${list?.firstOrNull()?.locationName}")
            // AreaCache is a process-wide object, so it is cleared before the list is added.
            AreaCache.cityList.clear()
            AreaCache.cityList.addAll(list.orEmpty())
            val items: List<AreaItem>? = AreaCache.buildAreaList(context)
            // The province list is appended as the pager's first page, matching the hint tab
            // created in init.
            adapter.addItem(items)
            return this
        }
        /**
         * 设置忽略选择区
         */
        fun ignoreCounty(): Builder {
            // Three pages mean the county level is already open, so ignoring counties has to be
            // requested before any city with counties is picked.
            if (adapter.count == 3) {
                throw IllegalStateException("Cities have been designated and county-level areas can no longer be ignored")
            }
            skipCounty = true
            return this
        }

        /**
         * 指定城市，跳过省份选择，注意：此方法必须要在 [setData] 后面执行
         */
        fun selectCityByName(name: String?): Builder {
            // selectCityByName and ignoreCounty exclude each other in either order: each throws
            // once the other has taken effect.
            if (skipCounty) {
                throw IllegalStateException("The selection of county-level regions has been ignored. The designated city cannot be selected")
            }
            if (TextUtils.isEmpty(name)) {
                return this
            }
            // Page 1 exists only after a province is picked, for example through
            // selectProvinceByName. Calling this earlier returns without effect.
            val cityList: List<AreaItem>? = if (adapter.count > 1) adapter.getItem(1) else null
            if (cityList.isNullOrEmpty()) {
                return this
            }
            val count = cityList.size
            label@ for (i in 0 until count) {
                if (name != cityList[i].name) {
                    continue
                }
                val countyList: List<AreaItem>? = adapter.getItem(1)
                // A province whose city list has a single entry already had that city picked
                // automatically by selectItem, so a match is only selected when page 1 offers more
                // than one entry.
                if (countyList!!.size > 1) {
                    // 直接选择这个城市，并且默认自带选择区
                    selectItem(1, i, false)
                }
                break@label
            }
            return this
        }
        /**
         * position is the level, index is the row within that level, and callCityFun is passed to
         * setCurrentItem as its smooth-scroll flag.
         */
        private fun selectItem(position: Int, index: Int, callCityFun: Boolean) {
            when (position) {
                0 -> {
                    val provinceModel = adapter.getItem(position)[index]
                    provinceName = provinceModel.name!!
                    provinceId = provinceModel.id.toString()
                    municipality = provinceModel.isMunicipality.toString()

                    // 回显到 Tab 上
                    tabAdapter.setItem(position, provinceName)
                    tabAdapter.addItem(getString(R.string.address_hint))
                    // 重新设置选择项
                    tabAdapter.setSelectedPosition(position + 1)
                    // The province's own JSON, kept in next, supplies its cityInfoList;
                    // parseCityList turns that list into the new page 1.
                    adapter.addItem(AreaCache.parseCityList(provinceModel.next!!))

                    // 滚动到指定位置
                    viewPagerView?.setCurrentItem(position + 1, callCityFun)
                    // 当前只有一项时，自动选择
                    if (adapter.getItem(position + 1).size == 1) {
                        this.selectItem(position + 1, 0, false)
                    }
                }
                1 -> {
                    val cityModel = adapter.getItem(position)[index]
                    cityName = cityModel.name!!
                    cityId = cityModel.id.toString()
                    municipality = cityModel.isMunicipality.toString()

                    // 回显到 Tab 上
                    tabAdapter.setItem(position, cityName)
                    // The fastjson getJSONArray call returns null when the key is absent, so a
                    // city without countyInfoList is treated as a leaf.
                    val countyArray = cityModel.next!!.getJSONArray("countyInfoList")
                    // This is the city-level finish. The counts come from the tapped row itself,
                    // and the county fields carry whatever values they currently hold.
                    if(skipCounty||countyArray == null){
                        if (listener != null) {
                            listener!!.onAddressSelected(
                                dialog,
                                provinceName,
                                cityName,
                                countyName,
                                provinceId,
                                cityId,
                                countyId,
                                "2",
                                adapter.getItem(position)[index].sum,
                                adapter.getItem(position)[index].gaoji_sum
                            )
                        }

                        // 回调监听并关闭选择器
                        postDelayed({ dismiss() }, 300)
                    } else {
                        tabAdapter.addItem(getString(R.string.address_hint))
                        // 重新设置选择项
                        tabAdapter.selectedPosition = position + 1
                        // parseCountyList returns null after a JSONException, and that null is
                        // what gets added as the county page.
                        adapter.addItem(AreaCache.parseCountyList(cityModel.next!!))

                        // 滚动到指定位置
                        viewPagerView?.setCurrentItem(position + 1, callCityFun)
                    }

                }
                // The county is always the last level, so this branch always reports type "3" and
                // closes the dialog.
                2 -> {
                    val areaModel = adapter.getItem(position)[index]

                    countyName = areaModel.name!!
                    countyId = areaModel.id.toString()

                    // 回显到 Tab 上
                    tabAdapter.setItem(position, countyName)

                    // 回调监听并关闭选择器
                    if (listener != null) {
                        listener!!.onAddressSelected(
                            dialog,
                            provinceName,
                            cityName,
                            countyName,
                            provinceId,
                            cityId,
                            countyId,
                            "3",
                            adapter.getItem(position)[index].sum,
                            adapter.getItem(position)[index].gaoji_sum
                        )
                    }
                    postDelayed({ dismiss() }, 300)

                }

            }

        }

        override fun onShow(dialog: BaseDialog?) {
            // pageCallback is declared after init, but it is only read here, after construction,
            // so it is already initialized.
            viewPagerView?.registerOnPageChangeCallback(pageCallback)
        }

        override fun onDismiss(dialog: BaseDialog?) {
            viewPagerView?.unregisterOnPageChangeCallback(pageCallback)
        }

        // viewPager滑动监听
        private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
            // These fields record the latest and previous scroll states; only the idle check below
            // acts on a state.
            var mScrollState: Int = 0
            var mPreviousScrollState: Int = 0

            /**
             * @param state      The new scroll state.
             * @see ViewPager2.SCROLL_STATE_IDLE
             *
             * @see ViewPager2.SCROLL_STATE_DRAGGING
             *
             * @see ViewPager2.SCROLL_STATE_SETTLING
             */
            override fun onPageScrollStateChanged(state: Int) {
                mPreviousScrollState = mScrollState
                mScrollState = state
                val viewPager = viewPagerView ?: return

                // 页面静止后，同步选中的 Tab
                if (state == ViewPager2.SCROLL_STATE_IDLE &&
                    tabAdapter.selectedPosition != viewPager.currentItem
                ) {
                    onTabSelected(tabView, viewPager.currentItem)
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        }
    }

    /**
     * Each item is a whole level's list of areas, and each view holder is one swipeable page.
     */
    class RecyclerViewAdapter(context: Context) :
        AppAdapter<List<AreaItem>>(context) {
        private var listener: OnSelectListener? = null
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }

        fun setListener(listener: OnSelectListener?) {
            this.listener = listener
        }


        inner class ViewHolder : AppViewHolder(
            RecyclerView(
                context
            )
        ), BaseAdapter.OnItemClickListener {

            /** 地址适配器 */
            private val adapter: AddressAdapter

            override fun onBindView(position: Int) {
                // Rebinding a page replaces its inner list with the level stored at this page
                // index.
                adapter.setData(getItem(position))
            }

            init {
                // 地址列表
                val countryList = getItemView() as RecyclerView
                countryList.isNestedScrollingEnabled = true
                // -1 is MATCH_PARENT. ViewPager2 requires every page to fill it completely and
                // throws otherwise.
                countryList.layoutParams = RecyclerView.LayoutParams(-1, -1)
                adapter = AddressAdapter(context)
                adapter.setOnItemClickListener(this)
                countryList.adapter = adapter
            }

            override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                if (listener != null) {
                    // getViewHolderPosition is the page, and therefore the level, so the builder
                    // receives level and row as a pair.
                    listener!!.onSelected(getViewHolderPosition(), position)
                }
            }
        }

        interface OnSelectListener {
            /**
             * 选择回调
             *
             * @param recyclerViewPosition 第几列
             * @param clickItemPosition    第几项
             */
            fun onSelected(recyclerViewPosition: Int, clickItemPosition: Int)
        }
    }

    class AddressAdapter(context: Context) :
        AppAdapter<AreaItem>(context) {

        /**
         * Each row is a TextView built in code, with no layout file.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = TextView(parent.context)
            view.gravity = Gravity.CENTER_VERTICAL
            view.setBackgroundResource(R.drawable.transparent_selector)
            view.setTextColor(Color.parseColor("#222222"))
            // getDimension already returns pixels, so the size is applied as COMPLEX_UNIT_PX to
            // avoid scaling it a second time.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimension(R.dimen.sp_14))
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.setPadding(resources.getDimension(R.dimen.dp_20).toInt()
                , resources.getDimension(R.dimen.dp_10).toInt()
                , resources.getDimension(R.dimen.dp_20).toInt()
                , resources.getDimension(R.dimen.dp_10).toInt())
            return ViewHolder(view)
        }

        inner class ViewHolder(itemView: View) :
            AppViewHolder(itemView) {
            private val mTextView: TextView by lazy { itemView as TextView }
            override fun onBindView(position: Int) {
                mTextView.text = getItem(position).name
            }
        }

    }
    // 地址子项
    class AreaItem(
        // 地址名称
        val name: String?, val id: String?, val isMunicipality: String?,
        val sum: Int?, val gaoji_sum: Int? = 0, val next: JSONObject?
    )

    /**
     * This is a process-wide singleton, so cityList is shared by every builder and replaced by
     * each setData call.
     */
    object AreaCache {

        var cityList= mutableListOf<AllOperateAreaInfoBean>()
        /**
         * 将 JsonArray 转换成该城市集合内的地址
         */

        fun parseCityList(jsonObject: JSONObject)= try{
            // Each child keeps its own JSON in next so parseCountyList can later read its
            // countyInfoList. operatorNum and seniorAgentNum are read from the parent object, so
            // every city in one list carries the same two counts. On a JSONException, the error is
            // reported to Bugly and null is returned.
            val jsonArray = jsonObject.getJSONArray("cityInfoList")
            val listArea = List<AreaItem>(jsonArray.size) { it ->
                AreaItem(
                    jsonArray.getJSONObject(it).getString("locationName"),
                    jsonArray.getJSONObject(it).getString("id"),
                    jsonArray.getJSONObject(it).getString("isMunicipality"),
                    jsonObject.getInteger("operatorNum"),
                    jsonObject.getInteger("seniorAgentNum"),
                    jsonArray.getJSONObject(it)
                )
            }
            listArea
        }catch (e: JSONException){
            CrashReport.postCatchedException(e)
            null
        }
        fun parseCountyList(jsonObject: JSONObject)= try{
            // Mirrors parseCityList one level down: counts come from the city object, and each
            // county keeps its own JSON in next.
            val jsonArray=jsonObject.getJSONArray("countyInfoList")
            Log.e("cityInfoList", "getAreaList: $jsonArray" )
            Log.e("cityInfoList", "listArea: ${jsonArray.size}" )
            val listArea = List<AreaItem>(jsonArray.size) { it ->
                AreaItem(
                    jsonArray.getJSONObject(it).getString("locationName"),
                    jsonArray.getJSONObject(it).getString("id"),
                    jsonArray.getJSONObject(it).getString("isMunicipality"),
                    jsonObject.getInteger("operatorNum"),
                    jsonObject.getInteger("seniorAgentNum"),
                    jsonArray.getJSONObject(it)
                )
            }
            listArea
        }catch (e: JSONException){
            CrashReport.postCatchedException(e)
            null
        }
        /**
         * 获取这个城市列表的 JsonArray
         */
        private fun buildCityJsonArray(context: Context): JSONArray?{
            Log.e("jsonArray", "city_list: ${cityList.firstOrNull()?.locationName}")
            val jsonArray = JSON.toJSONString(cityList)
            Log.e("jsonArray", "toJSONString: $jsonArray")
            // Round-tripping through a JSON string turns the beans into fastjson JSONObject trees,
            // so the nested city and county lists can be read by key like the other levels.
            return JSON.parseArray(JSON.toJSONString(cityList))
        }
        /**
         * 获取这个城市对应的地址列表
         */
        fun buildAreaList(context: Context): List<AreaItem>? {
            val areaItemList: MutableList<AreaItem>?
            try {
                val jsonArray=buildCityJsonArray(context)
                if (jsonArray==null)return null
                Log.e("jsonArray", "setData: $jsonArray")
                // Unlike the nested levels, the province level reads operatorNum and
                // seniorAgentNum from each entry itself.
                areaItemList = ArrayList<AreaItem>(jsonArray.size)
                repeat(jsonArray.size){ it ->
                    areaItemList.add(
                        AreaItem(
                            jsonArray.getJSONObject(it).getString("locationName"),
                            jsonArray.getJSONObject(it).getString("id"),
                            jsonArray.getJSONObject(it).getString("isMunicipality"),
                            jsonArray.getJSONObject(it).getInteger("operatorNum"),
                            jsonArray.getJSONObject(it).getInteger("seniorAgentNum"),
                            jsonArray.getJSONObject(it)
                        )
                    )
                }

            } catch (e: JSONException) {
                // A malformed entry discards the whole province list: the error is reported to
                // Bugly and logged, and null is returned to setData.
                CrashReport.postCatchedException(e)
                Log.e("设置城市22", "jsonArray: ${e.message}")
                return null
            }
            return areaItemList
        }
    }
}
