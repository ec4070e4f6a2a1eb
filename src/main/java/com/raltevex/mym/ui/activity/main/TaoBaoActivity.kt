/*
 * Shows goods categories as swipeable tabs, with one page per category. When data loads, a POST
 * request for the category list with material type 0 fills goodsTypeBean. The activity then gives
 * the pager a fresh adapter that builds one fragment per category from its materialId, and
 * attaches tab mediators that label each tab with the category's typeName. Tapping the header
 * opens the search screen, and each resume starts async initialisation of the trade SDK. Tab
 * labels and pages both index the same list by position, so they stay aligned only while that list
 * is not replaced after attachment.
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
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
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
import com.raltevex.mym.ui.fragment.home.TaoBaoCardWelfareFragment
import com.raltevex.mym.other.dp
import com.raltevex.mym.other.TextScaleConfig

class TaoBaoActivity : AppActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    TaoBaoActivity::class.java
                )
            )
        }
    }

    /**
     * These lookups run lazily on first access, after the layout is set. They yield null if the id
     * is absent, so every use goes through a safe call.
     */
    private val layoutSearchView: LinearLayoutCompat? by lazy { findViewById(R.id.layout_mall_header) }
    private val tabView: TabLayout? by lazy { findViewById(R.id.tab_mall_type) }
    private val viewPager: ViewPager2? by lazy { findViewById(R.id.vp_mall_fragment_pager) }
    var goodsType: MymGoodsTypeBean? = null
    private var typeId = 0
    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null
    /**
     * A successful fetch replaces this list wholesale, and the tab-text callbacks read it by page
     * position.
     */
    internal var goodsTypeBean: MutableList<MymGoodsTypeBean> = ArrayList()
    /**
     * This is handed to the scaled tab mediator's config, with sizes of 18 dp and 16 dp.
     */
    val scaleConfig1 = TextScaleConfig(
        18.dp,
        16.dp,
        false
    )

    override fun getLayoutId() = R.layout.activity_mall_taobao

    override fun initView() {
        // -1 equals ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT, so the default offscreen behaviour
        // applies until categories arrive.
        viewPager?.offscreenPageLimit = -1
        setOnClickListener(layoutSearchView)
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Asks for a new layout pass on every scroll callback while the pager moves
                // between pages.
                viewPager?.requestLayout()
            }

            override fun onPageSelected(position: Int) {
                viewPager?.setCurrentItem(position)
            }
        })
        refreshLazyMode()
    }

    override fun initData() {
        fetchGoodsType()
    }

    @SingleClick
    override fun onClick(view: View) {
        // Only the header view is handled here, and clicks on any other view are ignored.
        if (view == layoutSearchView) {
            TaobaoSearchActivity.start(this@TaoBaoActivity)
        }
    }

    override fun onResume() {
        super.onResume()
        val map = HashMap<String, Any>(16)
        // This runs on every resume rather than once, and it passes an empty map with initial
        // capacity 16.
        AlibcTradeSDK.asyncInit(application, map, object : AlibcTradeInitCallback {
            override fun onSuccess() {

            }

            override fun onFailure(code: Int, msg: String) {
                // The toast shows the failure code followed by the SDK's message.
                this@TaoBaoActivity.toast("$code 初始化失败：$msg")
            }
        })
    }


    private fun fetchGoodsType() {
        val request = EasyHttp.post(this)
            .api(TaobaoGoodsTypeInfoListApi().apply { withMaterialType(0) })
        request.request(object : HttpCallback<HttpData<MutableList<MymGoodsTypeBean>>>(this) {
            override fun onSucceed(data: HttpData<MutableList<MymGoodsTypeBean>>?) {
                // A null response or null data becomes an empty list, which gives zero pages.
                this@TaoBaoActivity.goodsTypeBean = data?.getData() ?: ArrayList()
                // Without a pager, the method stops before any adapter or tab is set.
                if (viewPager == null) return

                // The limit is set to the category count so every page stays alive, for example 5
                // categories gives a limit of 5. For an empty list it falls back to the default,
                // because ViewPager2 rejects a limit of 0.
                viewPager?.offscreenPageLimit = if (goodsTypeBean.isEmpty()) ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT else goodsTypeBean.size
                viewPager?.adapter = FragmentAdapter(this@TaoBaoActivity,goodsTypeBean)
                viewPager?.let { vp ->
                    tabView?.let {tabLayout->
                        setupTabMediator(tabLayout,vp,transform = {tab, position ->
                            tab.text = goodsTypeBean[position].typeName
                        })?.attach()
                    }
                }
                viewPager?.let { vp ->
                    tabView?.let { tabLayout ->
                        setupScaledTabMediator(tabLayout, vp, textScaleTabViewConfig = object : TextScaleTabViewConfig(scaleConfig1){
                            override fun getTabText(position: Int): String {
                                // A null typeName is shown as the text "null" because of
                                // toString().
                                return goodsTypeBean[position].typeName.toString()
                            }
                            // Left empty, so tabs get no styling beyond the scale config.
                            override fun styleTabText(tv: TextView) {

                            }
                        })
                    }
                }?.attach()
            }

            override fun onFail(e: Exception?) {
                // The super handler runs first, then the exception message is toasted; a null
                // exception gives null text.
                super.onFail(e)
                toast(e?.message)
            }
        })
    }


    private fun refreshLazyMode() {
    }

    /**
     * Keeps the list reference it was built with, so the page count follows that list's size.
     */
    inner class FragmentAdapter(activity: AppActivity,private var goodsTypeBean: MutableList<MymGoodsTypeBean>) : FragmentStateAdapter(activity) {
        override fun createFragment(position: Int): Fragment {
            val fragment = when(position){
                0->{
                    // The !! throws NullPointerException if a category has no materialId, and the
                    // second argument is always an empty string. The else branch builds the same
                    // fragment.
                    TaoBaoCardWelfareFragment.newInstance(goodsTypeBean[position].materialId!!, "")
                }
                else-> {
                    TaoBaoCardWelfareFragment.newInstance(goodsTypeBean[position].materialId!!, "")
                }
            }
            return fragment
        }

        override fun getItemCount(): Int {
            return goodsTypeBean.size
        }
    }

}
