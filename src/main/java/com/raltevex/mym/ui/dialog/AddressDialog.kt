/*
 * Runs a three-level area picker in a dialog of half the screen height. A sliding TabAdapter
 * header is paired with a ViewPager2 whose pages come from AddressDialog2.RecyclerViewAdapter, one
 * page per level. Each selection trims the tabs and pages back to the chosen column and renames
 * that tab with the pick. It then appends a placeholder tab plus the next level's list, or
 * finishes. Areas arrive asynchronously from GetCityApi. Presets from setProvince and setCity are
 * applied both when set and when data arrives, whichever comes last.
 */
package com.raltevex.mym.ui.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ids.UserSession
import com.alibaba.fastjson.JSON
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.http.api.GetCityApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.AllOperateAreaInfoBean
import com.raltevex.mym.ui.adapter.TabAdapter
import com.raltevex.mym.ui.dialog.AddressDialog2.AreaCache
import com.raltevex.mym.ui.dialog.AddressDialog2.AreaItem

/**
 * Province / city / county picker over the server's operating areas (loaded when the dialog is
 * built). Picking a city without counties, or a county, ends the selection.
 */
class AddressDialog {

    interface OnListener {
        /**
         * [areaCode] is the picked city's municipality flag: "1" for a municipality (the province
         * name is the city), "0" otherwise.
         */
        fun onSelected(dialog: BaseDialog?, province: String, city: String, area: String, provinceCode: String?, cityCode: String?, areaCode: String?)

        /**
         * Default no-op, so implementers override it only if they react to the close button.
         */
        fun onCancel(dialog: BaseDialog?) {}
    }

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context), TabAdapter.OnTabListener,
        AddressDialog2.RecyclerViewAdapter.OnSelectListener {

        private val closeView: ImageView? by lazy { findViewById(R.id.iv_address_close) }
        private val tabView: RecyclerView? by lazy { findViewById(R.id.rv_address_tab) }
        private val viewPagerView: ViewPager2? by lazy { findViewById(R.id.vp_address_pager) }
        /**
         * Pages by column: 0 provinces, 1 cities, 2 counties. Once data has loaded, pages and tabs
         * are added and removed in pairs.
         */
        private val adapter = AddressDialog2.RecyclerViewAdapter(context)
        /**
         * Sliding and not fixed, so tab names wrap their text and the TabAdapter installs a
         * horizontal linear layout.
         */
        private val tabAdapter = TabAdapter(context, TabAdapter.TAB_SLIDING, false)
        private var listener: OnListener? = null

        /**
         * The chosen province and city, read later by finish. A county is never stored, because
         * picking one ends the dialog at once.
         */
        private var province: AreaItem? = null
        private var city: AreaItem? = null
        /**
         * Names kept so that a preset given before the data loads can still be applied afterwards.
         */
        private var presetProvince: String? = null
        private var presetCity: String? = null

        init {
            setContentView(R.layout.address_dialog)
            setHeight(resources.displayMetrics.heightPixels / 2)
            adapter.setListener(this)
            viewPagerView?.adapter = adapter
            // The placeholder tab exists before any data, so the header is not empty while
            // loading. The first page is added only on success.
            tabAdapter.addItem(getString(R.string.address_hint))
            tabAdapter.setOnTabListener(this)
            tabView?.adapter = tabAdapter
            setOnClickListener(closeView)
            loadAreas()
        }

        /**
         * Preselects the province of this name (once the areas are loaded).
         */
        fun setProvince(name: String?): Builder = apply {
            presetProvince = name
            applyPresets()
        }

        /**
         * Preselects the city of this name inside the preset province.
         */
        fun setCity(name: String?): Builder = apply {
            presetCity = name
            applyPresets()
        }

        fun setListener(listener: OnListener?): Builder = apply { this.listener = listener }

        private fun loadAreas() {
            // The request needs a LifecycleOwner. If the context is not one, nothing loads and the
            // dialog stays on the placeholder tab.
            val owner = getContext() as? LifecycleOwner ?: return
            EasyHttp.get(owner)
                .api(GetCityApi().setToken(UserSession.getToken()))
                .request(object : OnHttpListener<HttpData<List<AllOperateAreaInfoBean>>> {
                    override fun onSucceed(result: HttpData<List<AllOperateAreaInfoBean>>?) {
                        val list = result?.getData() ?: return
                        // The beans are serialized and parsed back so each area can be read by
                        // field name as a JSONObject. The whole object is also handed to AreaItem.
                        val array = JSON.parseArray(JSON.toJSONString(list))
                        adapter.addItem(List(array.size) {
                            val item = array.getJSONObject(it)
                            AreaItem(item.getString("locationName"), item.getString("id"), item.getString("isMunicipality"),
                                item.getInteger("operatorNum"), item.getInteger("seniorAgentNum"), item)
                        })
                        // Applies any presets that were set before the data arrived.
                        applyPresets()
                    }

                    override fun onFail(e: Exception?) {
                        Toast.makeText(getContext(), e?.message, Toast.LENGTH_SHORT).show()
                    }
                })
        }

        private fun applyPresets() {
            // Does nothing before data loads or once any province is chosen, whether by preset or
            // by hand, so a preset never overrides an earlier pick.
            if (adapter.count == 0 || province != null) return
            // Names must match exactly. A null or unknown preset leaves the picker on the province
            // page.
            val provinceIndex = adapter.getItem(0).indexOfFirst { it.name == presetProvince }
            if (provinceIndex < 0) return
            selectItem(0, provinceIndex, false)
            // Fewer than two pages means the province had no cities and selectItem has already
            // finished the dialog.
            if (adapter.count < 2) return
            val cityIndex = adapter.getItem(1).indexOfFirst { it.name == presetCity }
            // Only moves to the city's counties; the choice is still the user's to finish.
            if (cityIndex >= 0 && hasCounties(adapter.getItem(1)[cityIndex])) selectItem(1, cityIndex, false)
        }

        @SingleClick
        override fun onClick(view: View) {
            if (view == closeView) {
                dismiss()
                // Only the close button reports onCancel. A completed pick ends through finish
                // instead.
                listener?.onCancel(getDialog())
            }
        }

        /**
         * The first argument is the column, and the second is the row within it. User taps animate
         * the page change, whereas presets do not.
         */
        override fun onSelected(recyclerViewPosition: Int, clickItemPosition: Int) {
            selectItem(recyclerViewPosition, clickItemPosition, true)
        }

        /**
         * Returning true lets TabAdapter then mark the tapped tab as selected. Example with
         * province, city and county tabs: tapping tab 0 removes two tabs and two pages, resets tab
         * 0 to the hint and clears both province and city.
         */
        override fun onTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
            // Going back to a column drops the columns after it.
            while (tabAdapter.count > position + 1) {
                tabAdapter.removeItem(tabAdapter.count - 1)
                adapter.removeItem(adapter.count - 1)
            }
            tabAdapter.setItem(position, getString(R.string.address_hint))
            // Tapping the city tab keeps the province but still clears the city.
            if (position == 0) province = null
            city = null
            viewPagerView?.currentItem = position
            return true
        }

        /**
         * True only when the area's next object holds a non-empty countyInfoList. A missing next
         * object or a missing list counts as no counties.
         */
        private fun hasCounties(item: AreaItem): Boolean = !(item.next?.getJSONArray("countyInfoList").isNullOrEmpty())

        /**
         * Shared by user taps and presets. The item is read before trimming, and trimming removes
         * only later columns, never this one. Example: picking a city in column 1 while a county
         * page exists removes tab 2 and page 2 and renames tab 1 after the city. It then either
         * finishes or adds a fresh county page.
         */
        private fun selectItem(column: Int, index: Int, smooth: Boolean) {
            val item = adapter.getItem(column)[index]
            while (adapter.count > column + 1) {
                tabAdapter.removeItem(tabAdapter.count - 1)
                adapter.removeItem(adapter.count - 1)
            }
            tabAdapter.setItem(column, item.name.orEmpty())
            when (column) {
                0 -> {
                    province = item
                    val cities = AreaCache.parseCityList(item.next!!)
                    // A province with no cities finishes with that province passed as both
                    // province and city.
                    if (cities.isNullOrEmpty()) return finish(item, item, null)
                    tabAdapter.addItem(getString(R.string.address_hint))
                    // Setting the new tab directly bypasses the tab listener, so no trimming runs
                    // here.
                    tabAdapter.setSelectedPosition(1)
                    adapter.addItem(cities)
                    viewPagerView?.setCurrentItem(1, smooth)
                }
                1 -> {
                    city = item
                    // A city without counties finishes with an empty county name.
                    if (!hasCounties(item)) return finish(province!!, item, null)
                    tabAdapter.addItem(getString(R.string.address_hint))
                    tabAdapter.setSelectedPosition(2)
                    adapter.addItem(AreaCache.parseCountyList(item.next!!))
                    viewPagerView?.setCurrentItem(2, smooth)
                }
                else -> finish(province!!, city!!, item)
            }
        }

        /**
         * Ids go out for the province and city only. The county contributes just its name, which
         * is empty when there is none.
         */
        private fun finish(province: AreaItem, city: AreaItem, county: AreaItem?) {
            listener?.onSelected(getDialog(), province.name.orEmpty(), city.name.orEmpty(), county?.name.orEmpty(),
                province.id, city.id, city.isMunicipality)
            // The listener has already run by now; the dialog itself is dismissed 300 ms later.
            postDelayed({ dismiss() }, 300)
        }
    }
}
