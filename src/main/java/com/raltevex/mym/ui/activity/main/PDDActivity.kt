/*
 * Shows goods categories as tabs over swipeable pages, with a header row that opens the search
 * screen. initData starts an HTTP request for the category list. On success the list replaces
 * goodsTypeBean and goes to a FragmentStateAdapter, which builds one PDDCardWelfareFragment per
 * category on the ViewPager2. The TabLayout is then linked to the pager, both to label tabs with
 * each cartName and to apply the text scaling config. Until the response arrives the pager has no
 * adapter, so no pages or tabs appear.
 */
package com.raltevex.mym.ui.activity.main

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.hjq.base.FragmentPagerAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.app.AppFragment
import com.raltevex.mym.http.api.PDDGoodsCartInfoListApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.MymGoodsTypeBean
import com.raltevex.mym.other.setupScaledTabMediator
import com.raltevex.mym.other.setupTabMediator
import com.raltevex.mym.ui.fragment.home.PDDCardWelfareFragment
import com.raltevex.mym.other.dp
import com.raltevex.mym.other.TextScaleConfig
import app.ids.UserSession

class PDDActivity : AppActivity() {

    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null
    private val layoutSearchView: LinearLayoutCompat? by lazy { findViewById(R.id.layout_mall_header) }
    private val tabView: TabLayout? by lazy { findViewById(R.id.tab_mall_type) }
    private val viewPager: ViewPager2? by lazy { findViewById(R.id.vp_mall_fragment_pager) }
    /**
     * Starts empty and is replaced as a whole from the response; the tab label callback indexes it
     * by position, so it must stay the same list that the adapter was given.
     */
    var goodsTypeBean: List<MymGoodsTypeBean> = ArrayList()
    private var typeId: Int = 0
    /**
     * Handed to GoodsTypeTabConfig in loadGoodsType when the scaled tab mediator is set up.
     */
    val scaleConfig1 = TextScaleConfig(
        18.dp,
        16.dp,
        false
    )

    override fun getLayoutId(): Int {
        return R.layout.activity_mall_pdd
    }

    override fun initView() {
        // Keeps the default limit until the categories load and loadGoodsType widens it.
        viewPager?.apply { offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT }
        setOnClickListener(layoutSearchView)

        // 添加监听器
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Re-lays out the pager on every scroll callback, so it is measured again while pages
            // move.
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // 在页面滚动过程中调用
                viewPager?.requestLayout()
            }

            override fun onPageSelected(position: Int) {
                // 在新页面被选中时调用
                viewPager?.currentItem = position
            }

        })

        refreshLazyMode()
    }
    override fun initData() {
        loadGoodsType()
    }

    @SingleClick
    override fun onClick(view: View) {
        if(view == layoutSearchView){
            PddSearchActivity.start(this)
        }
    }
    private fun loadGoodsType(){
        EasyHttp.get(this)
            .api(PDDGoodsCartInfoListApi().apply {
                // The session token goes on the request before it is sent.
                setMayimaToken(UserSession.token)
            })
            .request(object : HttpCallback<HttpData<List<MymGoodsTypeBean>?>>(this) {
                override fun onSucceed(data: HttpData<List<MymGoodsTypeBean>?>?) {
                    // A null response or null data falls back to an empty list, so the adapter
                    // gets zero pages instead of failing on null.
                    goodsTypeBean = data?.data ?: ArrayList()
                    val viewPager = viewPager ?: return
                    // 设置适配器
                    viewPager.offscreenPageLimit = if (goodsTypeBean.isEmpty()) ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT else goodsTypeBean.size
                    // The adapter is set before the tab mediators below are attached, since they
                    // pair tabs with the pager's pages.
                    viewPager.adapter = FragmentAdapter(this@PDDActivity, goodsTypeBean)
                    tabView?.setupTabMediator(viewPager){ tab, position ->
                        // 可以在这里设置 tab 的文本或图标
                        tab.text = goodsTypeBean[position].cartName
                    }?.attach()
                    tabView?.setupScaledTabMediator(viewPager,GoodsTypeTabConfig(this@PDDActivity,scaleConfig1))?.attach()
                }

                override fun onFail(e: java.lang.Exception?) {
                    super.onFail(e)
                    // Shows the exception message; this is null when e is null.
                    toast(e?.message)
                }
            })
    }
    var Is_pdd = false
    companion object {
        var Is_pdd = false
        fun start(context: Context) {
            context.startActivity(Intent(context, PDDActivity::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Is_pdd = false
    }

    private fun refreshLazyMode() {
    }
    var goodsType : MymGoodsTypeBean?=null

    inner class FragmentAdapter(activity: AppActivity, private var goodsTypeBean: List<MymGoodsTypeBean>) :
        FragmentStateAdapter(activity) {
        /**
         * One page per category, so the page count follows the list given to the constructor.
         */
        override fun getItemCount(): Int {
            return goodsTypeBean.size
        }

        override fun createFragment(position: Int): Fragment {
            return if(position ==0){
                // cartId is asserted non-null, so a category without one throws when its page is
                // created; position 0 is built with the same arguments as every other position.
                PDDCardWelfareFragment.newInstance(goodsTypeBean[position].cartId!!,"")
            }else{
                PDDCardWelfareFragment.newInstance(goodsTypeBean[position].cartId!!,"")
            }

        }
    }


}
