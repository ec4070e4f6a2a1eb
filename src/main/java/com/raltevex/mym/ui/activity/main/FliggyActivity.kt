/*
 * Shows goods categories fetched from a server as swipeable pages with tabs, one
 * FliggyCardWelfareFragment per category. initData sends the POST request, and onSucceed stores
 * the list, sets the pager's offscreen limit, installs a FragmentAdapter over that list and binds
 * the TabLayout with titles from each category's typeName. The adapter and the tab-title lambdas
 * read the same list by position, so page i and tab i describe the same category. Clicking the
 * header opens the search screen, and every onResume starts the trade SDK's asynchronous init.
 */
package com.raltevex.mym.ui.activity.main

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.baichuan.nb_trade.callback.AlibcTradeInitCallback
import com.baichuan.nb_trade.core.AlibcTradeSDK
import com.google.android.material.tabs.TabLayout
import com.hjq.base.FragmentPagerAdapter
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.app.AppFragment
import com.raltevex.mym.http.api.TaobaoGoodsTypeInfoListApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.MymGoodsTypeBean
import com.raltevex.mym.other.TextScaleTabViewConfig
import com.raltevex.mym.other.setupScaledTabMediator
import com.raltevex.mym.other.setupTabMediator
import com.raltevex.mym.ui.fragment.home.FliggyCardWelfareFragment
import com.raltevex.mym.other.dp
import com.raltevex.mym.other.TextScaleConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

class FliggyActivity : AppActivity() {
    private var typeId : Int = 0
    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null
    var goodsType: MymGoodsTypeBean? = null
    private val layoutSearchView: LinearLayoutCompat? by lazy { findViewById(R.id.layout_mall_header) }
    private val tabView: TabLayout? by lazy { findViewById(R.id.tab_mall_type) }
    private val viewPager: ViewPager2? by lazy { findViewById(R.id.vp_mall_fragment_pager) }
    // Tab text scaling between the selected (18dp) and unselected (16dp) sizes
    val scaleConfig1  = TextScaleConfig(18.dp, 16.dp, false)
    /**
     * The layout must contain the header, tab and pager ids that the lazy lookups above resolve,
     * or those properties come back null.
     */
    override fun getLayoutId(): Int = R.layout.activity_mall_fliggy
    override fun initData() {
        loadGoodsType()
    }

    override fun initView() {
        // This limit holds only until the category request succeeds, when onSucceed replaces it
        // with the list size.
        viewPager?.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        setOnClickListener(layoutSearchView)
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // 页面选中
            override fun onPageSelected(position: Int) {
                viewPager?.setCurrentItem(position)
            }
            // Requests a layout pass on every scroll callback, so it runs many times during a
            // single swipe.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { viewPager?.requestLayout() }
        })
        refreshLazyMode()
    }

    private fun refreshLazyMode() {
    }

    @SingleClick
    override fun onClick(view: View) {
        // The header is the only view registered with setOnClickListener in initView, so other
        // views never reach this branch.
        if (view == layoutSearchView) { FliggySearchActivity.start(this) }
    }

    override fun onResume() {
        super.onResume()
        // The map starts empty and 16 is only its initial capacity, so init receives no
        // parameters.
        val initMap: HashMap<String, Any> = HashMap(16)
        // This runs on every resume, not only on first creation, so returning to the screen starts
        // the SDK init again.
        AlibcTradeSDK.asyncInit(application, initMap, object : AlibcTradeInitCallback {
            override fun onSuccess() {
            }
            override fun onFailure(code: Int, msg: String) {
                toast("$code 初始化失败：$msg")
            }
        })

    }
    /**
     * onSucceed replaces this whole list rather than adding to it. The adapter keeps its own
     * reference to the list it was given.
     */
    private var goodsTypeBean: MutableList<MymGoodsTypeBean> = ArrayList()
    private fun loadGoodsType() {
        EasyHttp.post(this).api(TaobaoGoodsTypeInfoListApi().apply { withMaterialType(1) }).request(object : HttpCallback<HttpData<MutableList<MymGoodsTypeBean>>>(this) {
            override fun onSucceed(data: HttpData<MutableList<MymGoodsTypeBean>>?) {
                // Falls back to an empty list if the response carries no data, before any view is touched.
                goodsTypeBean = data?.data ?: ArrayList()
                // If the layout has no pager, the list is still stored but no adapter or tabs are
                // set up.
                if (viewPager == null) return
                // Keeps every type page alive once created. An empty list falls back to the default,
                // because ViewPager2 accepts only a positive limit or OFFSCREEN_PAGE_LIMIT_DEFAULT.
                viewPager?.offscreenPageLimit = if (goodsTypeBean.isEmpty()) ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT else (goodsTypeBean.size)
                viewPager?.adapter = FragmentAdapter(this@FliggyActivity, goodsTypeBean)
                // Each tab's title is the typeName at the same index, so the list [A, B] gives two
                // tabs titled A and B.
                viewPager?.let { tabView?.setupTabMediator(it) { tab, position -> tab.text = (goodsTypeBean[position].typeName) } }?.attach()

                // Attaches a second mediator that scales tab text with scaleConfig1. styleTabText
                // is left empty, so no extra styling is applied.
                val tabLayoutMediator = viewPager?.let { tabView?.let { it1 -> it1.setupScaledTabMediator(it, object : TextScaleTabViewConfig(scaleConfig1) {
                    override fun getTabText(position: Int): String { return goodsTypeBean[position].typeName.toString()
                    }
                    override fun styleTabText(tv: TextView) {
                    }
                }) } }?.attach()
            }
            override fun onFail(e: Exception?) {
                super.onFail(e)
                // Runs after the base callback's own failure handling and shows the exception
                // message, which may be null.
                toast(e?.message)
            }
        })
    }

    /**
     * The item count is the size of the list passed in, so the page count is fixed when the
     * adapter is created.
     */
    inner class FragmentAdapter(activity: AppActivity, private var goodsTypeBean: List<MymGoodsTypeBean>) : FragmentStateAdapter(activity) {
        /**
         * Both branches build the page from the category's materialId. The !! throws if a category
         * arrives without one.
         */
        override fun createFragment(position: Int): Fragment = if (position == 0) { FliggyCardWelfareFragment.create(goodsTypeBean[position].materialId!!, "")
        } else { FliggyCardWelfareFragment.create(goodsTypeBean[position].materialId!!, "") }
        override fun getItemCount(): Int = goodsTypeBean.size
    }


    /**
     * Starts the screen with a plain intent and no extras, so categories are always loaded from
     * the server.
     */
    companion object { fun start(context: Context) { val intent = Intent(context, FliggyActivity::class.java); context.startActivity(intent) } }
}
