/*
 * Shows JD elite product categories as tabs over a ViewPager2, one JDDogCardWelfareFragment page
 * per category. initData requests the category list with EasyHttp and the user's token. On success
 * the list replaces goodsTypeBean, then the pager gets a new FragmentAdapter and the tabs are
 * bound to it, with titles taken from each category's eliteName. initView wires the header click,
 * starts the Kepler SDK asynchronously and registers a page-change callback.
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
import com.google.android.material.tabs.TabLayout
import com.hjq.base.FragmentPagerAdapter
import com.kepler.jd.Listener.AsyncInitListener
import com.kepler.jd.login.KeplerApiManager
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.app.AppFragment
import com.raltevex.mym.http.api.JDEliteInfoListApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.MymGoodsTypeBean
import com.raltevex.mym.other.TextScaleTabViewConfig
import com.raltevex.mym.other.setupTabMediator
import com.raltevex.mym.other.setupScaledTabMediator
import com.raltevex.mym.ui.fragment.home.JDDogCardWelfareFragment
import com.raltevex.mym.other.dp
import com.raltevex.mym.other.TextScaleConfig
import app.ids.UserSession
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

class JDDogActivity : AppActivity() {

    companion object {

        /**
         * Starts the screen with no extras, so the categories always come from the network
         * request.
         */
        fun start(context: Context) {
            val intent = Intent(context, JDDogActivity::class.java)
            context.startActivity(intent)
        }
    }

    // 商品分类
    var goodsType: MymGoodsTypeBean? = null

    /**
     * Lazy lookups run on first access, so reading these before the layout is set would cache null
     * for good.
     */
    private val layoutSearchView: LinearLayoutCompat? by lazy { findViewById(R.id.layout_mall_header) }
    private val tabView: TabLayout? by lazy { findViewById(R.id.tab_mall_type) }
    private val viewPager: ViewPager2? by lazy { findViewById(R.id.vp_mall_fragment_pager) }
    private var typeId = 0

    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null


    override fun getLayoutId(): Int = R.layout.activity_mall_jddog




    /**
     * Only starts the category request; the pager gets its adapter later, inside the success
     * callback.
     */
    override fun initData() {
        requestGoodsType()

    }


    /**
     * Replaced as a whole on each successful response. The tab-title lambdas read this field by
     * position when the tabs are bound.
     */
    var goodsTypeBean: List<MymGoodsTypeBean> = ArrayList()

    /**
     * Holds the 18 dp and 16 dp text sizes handed to the scaled tab mediator below.
     */
    val scaleConfig1 = TextScaleConfig(18.dp, 16.dp, false);


    override fun initView() {
        // Keeps the default limit until a non-empty response raises it to the category count.
        viewPager?.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT

        // onClick has an empty body, so this registration alone does nothing visible.
        setOnClickListener(layoutSearchView);

        //初始化京东sdk
        KeplerApiManager.asyncInitSdk(
            application,
            "YOUR_KEPLER_APP_KEY",
            "YOUR_KEPLER_APP_SECRET",
            "YOUR_KEPLER_APP_ID",
            object : AsyncInitListener {
                // On failure a toast is shown; onSuccess does nothing, so init has no visible
                // effect when it succeeds.
                override fun onFailure() {
                    toast("京东  onFailure")

                }

                override fun onSuccess() {
                }
            })


        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                viewPager?.requestLayout();
            }

            override fun onPageSelected(position: Int) {
                viewPager?.setCurrentItem(position);
            }
        })

    }


    override fun onResume() {
        super.onResume()
    }

    /**
     * Holds its own reference to the list it was built with, so reassigning the activity field
     * does not change its item count. For example, 3 categories give pages 0 to 2.
     */
    inner class FragmentAdapter(activity: AppActivity, private var goodsTypeBean: List<MymGoodsTypeBean>)
        : FragmentStateAdapter(activity) {

        override fun getItemCount(): Int {
            return goodsTypeBean.size
        }

        override fun createFragment(position: Int): Fragment {
            return if (position == 0) {
                // The !! throws NullPointerException if a category has no eliteId. Both branches
                // build the same fragment with an empty second argument.
                JDDogCardWelfareFragment.newInstance(goodsTypeBean[position].eliteId!!, "")
            } else {
                JDDogCardWelfareFragment.newInstance(goodsTypeBean[position].eliteId!!, "");
            }
        }
    }

    @SingleClick
    override fun onClick(view: View) {
    }


    /**
     * The right title-bar action opens JDDog_sljf_listActivity.
     */
    override fun onRightClick(view: View) {
        JDDog_sljf_listActivity.start(this);

    }


    private fun requestGoodsType() {
        EasyHttp.get(this)
            .api(JDEliteInfoListApi().apply {
                // Sends the current session token with the request.
                mayimaToken = UserSession.getToken();
            })
            .request(object : HttpCallback<HttpData<List<MymGoodsTypeBean>>>(this@JDDogActivity) {
                override fun onSucceed(data: HttpData<List<MymGoodsTypeBean>>?) {
                    // A null body becomes an empty list, which gives an adapter with zero pages
                    // and no tabs.
                    goodsTypeBean = data?.data ?: ArrayList();

                    // If the pager view is absent, the list is still stored but no tabs or pages
                    // are built.
                    if (viewPager == null) {
                        return;
                    }

                    // ViewPager2 rejects a limit of 0
                    if (goodsTypeBean.isNotEmpty()) {
                        // For example, 5 categories set the limit to 5, which keeps every page
                        // alive off-screen.
                        viewPager?.offscreenPageLimit = goodsTypeBean.size;
                    }
                    viewPager?.adapter = FragmentAdapter(this@JDDogActivity, goodsTypeBean);

                    viewPager?.let { pager ->
                        tabView?.setupTabMediator(pager) { tab, position ->
                            tab.text = goodsTypeBean[position].eliteName
                        }
                    }?.attach();

                    // A second mediator, built with scaleConfig1, is attached to the same pager.
                    // Its getTabText calls toString, so a null eliteName appears as "null".
                    // styleTabText is left empty and adds no styling.
                    viewPager?.let { pager ->
                        tabView?.setupScaledTabMediator(pager, object : TextScaleTabViewConfig(scaleConfig1) {
                            public override fun getTabText(position: Int): String {
                                return goodsTypeBean[position].eliteName.toString()
                            }

                            public override fun styleTabText(tv: TextView) {}
                        })
                    }?.attach();
                }

                // Runs the base failure handling, then shows the exception message; a null
                // exception gives a null message.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })

    }


}
