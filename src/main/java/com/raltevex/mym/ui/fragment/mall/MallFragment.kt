/*
 * Builds the mall screen, whose content waits on a category request. initView sets up the pager,
 * the clicks for the search header and cart icon, and a page-change callback. initData then starts
 * the goods category request. On success the list is stored in goodsTypeBean, drives a ViewPager2
 * of CardWelfareFragment pages and is bound to the TabLayout through a plain and a text-scaling
 * mediator. The cart icon opens login when the session has no token, and the cart screen
 * otherwise.
 */
package com.raltevex.mym.ui.fragment.mall

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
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
import com.raltevex.mym.app.AppFragment
import com.raltevex.mym.http.api.CarApi
import com.raltevex.mym.http.api.MymGoodsTypeInfoApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.CarBean
import com.raltevex.mym.http.model.bean.MymGoodsTypeBean
import com.raltevex.mym.other.setupScaledTabMediator
import com.raltevex.mym.other.setupTabMediator
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.raltevex.mym.ui.activity.mall.NewCarActivity
import com.raltevex.mym.ui.activity.mall.SearchActivity
import com.raltevex.mym.other.dp
import com.raltevex.mym.other.TextScaleConfig
import app.ids.UserSession

class MallFragment : AppFragment<NewMainActivity>() {
    companion object {
        /**
         * Puts str into the arguments bundle under the key "str", so it is kept when the system
         * recreates the fragment.
         */
        fun newInstance(str: String): MallFragment {
            val fragment = MallFragment()
            val bundle = Bundle()
            bundle.putString("str", str)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var pagerAdapter:FragmentPagerAdapter<AppFragment<*>>?=null

    /**
     * Each view is looked up once, on first access, and later reads reuse that result, including a
     * null one.
     */
    private val layoutSearchView: LinearLayoutCompat? by lazy {
        findViewById(R.id.layout_mall_header)
    }

    private val tabView: TabLayout? by lazy {
        findViewById(R.id.tab_mall_type)
    }
    private val viewPager: ViewPager2? by lazy {
        findViewById(R.id.vp_mall_fragment_pager)
    }
    private val mCarView: ImageView? by lazy {
        findViewById(R.id.img_cart_bg)
    }
    private val tv_car_sum: TextView? by lazy {
        findViewById(R.id.tv_car_sum)
    }
    private var typeId=0

    /**
     * Sends the cart request with the session token. On success the badge shows how many valid
     * cart entries came back, so three entries show "3". A null list leaves the badge as it was,
     * and failures are ignored.
     */
    private fun getCarList() {
        EasyHttp.get(this)
            .api(CarApi().apply {
                token = UserSession.getToken()
            })
            .request(object : HttpCallback<HttpData<CarBean>>(this) {
                override fun onSucceed(data: HttpData<CarBean>?) {
                   if (data?.data?.validShippingCartInfoList!=null) {
                       tv_car_sum?.text = data?.data?.validShippingCartInfoList?.size.toString()
                   }
                }

                override fun onFail(e: Exception?) {
                }
            })
    }

    /**
     * On success goodsTypeBean is replaced before any view is touched, so the adapter, the tab
     * lambdas and GoodsTypeTabConfig all read the new list.
     */
    private fun getGoodsType() {
        EasyHttp.get(this)
            .api(MymGoodsTypeInfoApi())
            .request(object :HttpCallback<HttpData<List<MymGoodsTypeBean>>>(this){
                override fun onSucceed(data: HttpData<List<MymGoodsTypeBean>>?) {
                    goodsTypeBean= data?.data!!

                    // 如果 viewPager 没准备好，直接返回
                    if (viewPager == null) return

                    // Keeps every category page alive once created. ViewPager2 accepts only -1 or
                    // values from 1 up, so an empty list keeps the default.
                    viewPager?.setOffscreenPageLimit(if (goodsTypeBean.isEmpty()) ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT else goodsTypeBean.size)

                    // The adapter receives this same list, so its page count matches the number of
                    // tabs the mediators create.
                    viewPager?.adapter = FragmentAdapter(this@MallFragment, goodsTypeBean)

                    // 1. 绑定 Pager 和 TabLayout，并设置选项卡文字
                    viewPager?.let {
                        // The mediator asks for text only for positions the adapter reports, so
                        // position stays inside goodsTypeBean.
                        tabView?.setupTabMediator(it) { tab, position ->
                            tab.text = goodsTypeBean[position].typeName
                        }
                    }?.attach()

                    // 2. 绑定带文字缩放效果的 Mediator
                    viewPager?.let {
                        // Attached after the plain mediator. GoodsTypeTabConfig reads titles from
                        // goodsTypeBean by position, and scaleConfig1 gives the text sizes.
                        tabView?.setupScaledTabMediator(it, GoodsTypeTabConfig(this@MallFragment, scaleConfig1))
                    }?.attach()
                }

                // Shows the exception message as a toast after the base handling. goodsTypeBean
                // and the pager keep their previous state.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }



    @SingleClick
    override fun onClick(view: View) {
        // Compares the clicked view with the lazily found header and cart views.
        when(view){
            layoutSearchView->{
                context?.let { SearchActivity.start(it) }
            }
            mCarView->{
                val userSession = UserSession
                // A null or empty token counts as logged out. The login screen is then started
                // with the stored account and password.
                if (userSession.getToken().isNullOrEmpty()) {
                    context?.let {
                        LoginActivity.start(
                            it,
                            userSession.getAccount(),
                            userSession.getPassword()
                        )
                    }
                } else {
                    context?.let { NewCarActivity.start(it) }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mall
    }

    override fun initData() {
        getGoodsType()
    }

    /**
     * Runs before the category response arrives. The pager therefore starts with -1, which equals
     * OFFSCREEN_PAGE_LIMIT_DEFAULT. getGoodsType later raises the limit to the category count, so
     * 5 categories keep up to 5 pages on each side.
     */
    override fun initView() {
        // 使用默认的预加载页数
        viewPager?.setOffscreenPageLimit(-1)

        setOnClickListener(layoutSearchView,mCarView)

        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            // Fires many times during one swipe, so every scroll step requests a new layout pass.
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // 页面滑动时重新布局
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

    /**
     * Starts empty and is replaced as a whole on each successful category response. The adapter,
     * the tab lambdas and GoodsTypeTabConfig index into it by tab position.
     */
    var goodsTypeBean:List<MymGoodsTypeBean> = mutableListOf<MymGoodsTypeBean>()


    override fun onResume() {
        super.onResume()
    }

    /**
     * Keeps its own reference to the list it was built with. Replacing goodsTypeBean later doesn't
     * change this adapter's item count until a new adapter is set.
     */
    inner class FragmentAdapter(activity: Fragment, goodsTypeBean: List<MymGoodsTypeBean>) :
        FragmentStateAdapter(activity) {

        private var goodsTypeBean: List<MymGoodsTypeBean> = goodsTypeBean

        /**
         * Each page is built from its entry's id, which must be non-null or !! throws, and from
         * typeImg turned into a string.
         */
        override fun createFragment(position: Int): Fragment =
             if (position==0){ CardWelfareFragment.newInstance(
                 goodsTypeBean[position].id!!,
                 goodsTypeBean[position].typeImg.toString()
             )
        }else{
             CardWelfareFragment.newInstance(
                 goodsTypeBean[position].id!!,
                 goodsTypeBean[position].typeImg.toString()
             )
        }


        override fun getItemCount(): Int = goodsTypeBean.size

    }


    /**
     * Created with the fragment, so it exists before the category response passes it to
     * GoodsTypeTabConfig.
     */
    val scaleConfig1 = TextScaleConfig(16.dp, 15.dp, false)


}
