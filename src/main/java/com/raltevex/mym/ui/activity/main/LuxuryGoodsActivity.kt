/*
 * Shows a tabbed pager of goods categories fetched from the server. initData starts the request.
 * On success the list gets a brand entry at index 0, the pager gets an adapter over that list, and
 * tab mediators are attached to the pager. The adapter, TabTextBinder and GoodsTypeTabConfig all
 * read the public category list by position, so it must be filled before they run.
 */
package com.raltevex.mym.ui.activity.main

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.hjq.base.FragmentPagerAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.app.AppFragment
import com.raltevex.mym.http.api.GetUniBuyCategoryInfoListApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.MYMUniBuyCategoryInfoBean
import com.raltevex.mym.other.setupScaledTabMediator
import com.raltevex.mym.other.setupTabMediator
import com.raltevex.mym.ui.fragment.home.SCPCardWelfareFragment
import com.raltevex.mym.ui.fragment.home.SCPRecommendFragment
import com.raltevex.mym.other.TextScaleConfig
import app.ids.UserSession
import com.raltevex.mym.other.dp

class LuxuryGoodsActivity : AppActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, LuxuryGoodsActivity::class.java))
        }
    }

    /**
     * These are nullable lookups: if the layout lacks either view, the ?. calls below skip pager
     * and tab setup instead of throwing.
     */
    private val tabView by lazy { findViewById<TabLayout?>(R.id.tab_mall_type) }
    private val viewPager by lazy { findViewById<ViewPager2?>(R.id.vp_mall_fragment_pager) }
    private var typeId = 0

    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null
    /**
     * This list is replaced wholesale on a successful load. Its indices must match the pager's
     * pages, since the adapter and both tab helpers index into it.
     */
    var goodsTypeBean: MutableList<MYMUniBuyCategoryInfoBean> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_luxurygoods
    }

    override fun initView() {
        viewPager?.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                viewPager?.requestLayout()
            }
            override fun onPageSelected(position: Int) {
                viewPager?.setCurrentItem(position)
            }
        })
        refreshLazyMode()
    }

    private fun refreshLazyMode() {
    }

    override fun initData() {
        getGoodsType()
    }

    override fun onResume() {
        super.onResume()
    }

    val scaleConfig1 = TextScaleConfig(16.dp, 15.dp, false)

    private fun getGoodsType() {
        // Attaches the current session token to the category request.
        var api = GetUniBuyCategoryInfoListApi()
        api.token = UserSession.token
        EasyHttp.get(this)
            .api(api)
            .request(object : HttpCallback<HttpData<MutableList<MYMUniBuyCategoryInfoBean>>>(this) {
                override fun onSucceed(data: HttpData<MutableList<MYMUniBuyCategoryInfoBean>>?) {
                    // Falls back to an empty list if the response or its list is null. The list is
                    // reused as-is, so the brand entry below is inserted into it.
                    goodsTypeBean = data?.data ?: ArrayList()
                    // 第一个标签固定为品牌推荐页
                    var bean = MYMUniBuyCategoryInfoBean()
                    bean.categoryName = "品牌"
                    // Inserting at 0 shifts every server category up by one. For example, three
                    // categories become pages 1 to 3, behind the brand page at 0.
                    goodsTypeBean.add(0,bean)
                    viewPager?.let { viewPager ->
                        viewPager.offscreenPageLimit = goodsTypeBean.size
                        // The adapter holds this same list instance, so its item count and the tab
                        // texts agree.
                        viewPager.adapter = FragmentAdapter(this@LuxuryGoodsActivity, goodsTypeBean)
                        tabView?.let { tabView ->
                            setupTabMediator(tabView, viewPager, TabTextBinder(this@LuxuryGoodsActivity))
                        }?.attach()

                        tabView?.let { tabView ->
                            setupScaledTabMediator(tabView, viewPager, GoodsTypeTabConfig(this@LuxuryGoodsActivity, scaleConfig1))
                        }?.attach()
                    }
                }

                // Shows the exception message as a toast. After a failed first load the pager has
                // no adapter.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }

            })
    }

    inner class FragmentAdapter(activity: AppActivity, private var goodsTypeBean: List<MYMUniBuyCategoryInfoBean>) : FragmentStateAdapter(activity) {
        override fun getItemCount() = goodsTypeBean.size
        /**
         * Position 0 is always the brand page and never reads its bean, so the inserted entry
         * needs no categoryNo. Later positions need a non-null categoryNo, or the !! throws.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> SCPRecommendFragment.newInstance()
                else -> SCPCardWelfareFragment.newInstance(goodsTypeBean[position].categoryNo!!.toString(), goodsTypeBean[position].categoryIcon.toString())
            }
        }

    }

}
