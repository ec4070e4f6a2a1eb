/*
 * Screen that shows a user's point totals and links to ways of earning more. initView registers
 * click handling on the back button and the entry rows, and picks one of two guide blocks from a
 * stored flag. initData requests the user's base info with the session token, stores it in
 * UserSession and fills three totals from the stored copy, then sets up a pager. Clicks open other
 * screens, post an event and close, or show a not-ready toast. A token failure clears the stored
 * token and opens login with the saved account and password.
 */
package com.raltevex.mym.ui.activity.main

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager2.widget.ViewPager2

import com.hjq.http.EasyHttp
import com.hjq.http.exception.TokenException
import com.hjq.http.listener.HttpCallback
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.UserBaseInfoApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.UserBaseInfoBean
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.activity.main.shop.Merchant_AllianceActivity
import com.raltevex.mym.ui.activity.mine.MineFirendsActivity
import com.raltevex.mym.ui.adapter.home.EarnPointsAdapter
import com.raltevex.mym.ui.adapter.home.TodayTaskAdapter
import com.raltevex.mym.ui.adapter.mall.MallViewPagerAdapter
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

import app.ids.UserSession
import app.util2.AppUtils2

import org.greenrobot.eventbus.EventBus

/**
 *  赚取积分
 */
class EarnPointsActivity : AppActivity(), IWXAPIEventHandler {

    companion object {
        /**
         * Launches the screen with no extras, so everything it shows comes from UserSession and
         * the network request.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, EarnPointsActivity::class.java))
        }
    }

    private var adapter: EarnPointsAdapter? = null

    private var taskAdapter: TodayTaskAdapter? = null

    //   可用积分
    private val tv_available_points: TextView? by lazy { findViewById(R.id.tv_available_points) }

    //    余额
    private val tv_balance_points: TextView? by lazy { findViewById(R.id.tv_balance_points) }

    //    累计积分
    private val tv_cumulative_points: TextView? by lazy { findViewById(R.id.tv_cumulative_points) }

    //  返回
    private val tvFinish: AppCompatImageView? by lazy { findViewById(R.id.img_earn_points_finish) }

    /**
     * ll_bsy and ll_bsy2 both open BSYActivity in onClick.
     */
    private val ll_bsy: LinearLayout? by lazy { findViewById(R.id.ll_bsy) }

    private val ll_bsy2: LinearLayout? by lazy { findViewById(R.id.ll_bsy2) }

    /**
     * ll_sszy and ll_xsgw only show a not-ready toast when tapped.
     */
    private val ll_sszy: LinearLayout? by lazy { findViewById(R.id.ll_sszy) }

    //  逛逛商城
    private val ll_zysc: LinearLayout? by lazy { findViewById(R.id.ll_zysc) }

    //  商家联盟
    private val ll_sjlm: LinearLayout? by lazy { findViewById(R.id.ll_sjlm) }

    private val ll_xsgw: LinearLayout? by lazy { findViewById(R.id.ll_xsgw) }

    //  邀请好友
    private val ll_yqhy: LinearLayout? by lazy { findViewById(R.id.ll_yqhy) }

    //  新手指引
    private val ll_ll1: LinearLayout? by lazy { findViewById(R.id.ll_ll1) }

    //  新手指引
    private val ll_ll2: LinearLayout? by lazy { findViewById(R.id.ll_ll2) }

    //  去逛逛
    private val ll_zysc2: LinearLayout? by lazy { findViewById(R.id.ll_zysc2) }

    //  邀请好友
    private val ll_yqhy2: LinearLayout? by lazy { findViewById(R.id.ll_yqhy2) }

    //  商家联盟
    private val ll_sjlm2: LinearLayout? by lazy { findViewById(R.id.ll_sjlm2) }

    //    ViewPager2
    private val menuViewPage: ViewPager2? by lazy { findViewById(R.id.mall_menu_viewpager) }

    /**
     * Every lazy lookup above searches this layout, so an id missing from it leaves that nullable
     * field null.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_earn_points
    }

    /**
     * 加载用户所有信息
     */
    private fun getUserBaseInfoAction() {
        // The token is read from UserSession when the request is built, so whatever value is
        // stored at that moment is sent.
        EasyHttp.get(this)
            .api(
                UserBaseInfoApi().apply {
                    setToken(UserSession.getToken())
                }
            )
            .request(object : HttpCallback<HttpData<UserBaseInfoBean>?>(this) {
                override fun onSucceed(data: HttpData<UserBaseInfoBean>?) {
                    // The totals are read back from the stored copy, not from data. If the payload
                    // is null, each ?. chain ends in null.toString(), so trimTrailingZeros
                    // receives the text "null".
                    UserSession.setUserInfo(data?.data)
                    //   可用积分
                    tv_available_points?.text =
                        AppUtils2.trimTrailingZeros(UserSession.getUserInfo()?.availableIntegral.toString())
                    //    余额
                    tv_balance_points?.text =
                        AppUtils2.trimTrailingZeros(UserSession.getUserInfo()?.remainingIntegral.toString())
                    //    累计积分
                    tv_cumulative_points?.text =
                        AppUtils2.trimTrailingZeros(UserSession.getUserInfo()?.totalIntegral.toString())
                }

                override fun onFail(e: Exception?) {
                    // A refused or expired token is cleared and login reopens with the saved phone
                    // and password. Any other failure only shows its message.
                    if (e !is TokenException) {
                        // A null exception is not a TokenException, so it also takes this branch
                        // and the toast gets a null message.
                        toast(e?.message)
                        return
                    }
                    // The token is cleared before login opens, so later requests that read
                    // UserSession do not resend the refused one.
                    UserSession.setToken("") // 清空Token
                    toast(e?.message)
                    LoginActivity.start(this@EarnPointsActivity, UserSession.getAccount(), UserSession.getPassword())
                }
            })
    }


    /**
     * The info request and the pager setup do not depend on each other; the pager is built while
     * the request is still running.
     */
    override fun initData() {
        // 加载用户基本信息
        getUserBaseInfoAction()
        // 设置ViewPager
        menuViewPage?.offscreenPageLimit = 3
        // offscreenPageLimit is set before the adapter, so up to three pages on each side of the
        // current one are kept once pages exist.
        menuViewPage?.adapter = MallViewPagerAdapter(this@EarnPointsActivity)

    }

    override fun initView() {
        // 设置点击事件监听
        setOnClickListener(
            tvFinish,
            ll_bsy,
            ll_bsy2,
            ll_sszy,
            ll_zysc,
            ll_sjlm,
            ll_xsgw,
            ll_yqhy,
            ll_zysc2,
            ll_yqhy2,
            ll_sjlm2
        )
        // 新手指引隐藏显示控制
        if (UserSession.getGuideFlag() == 0) {
            // A guide flag of 0 shows ll_ll1 and hides ll_ll2; any other value, such as 1, does
            // the reverse. The !! throws if either view is missing from the layout.
            ll_ll1!!.visibility = View.VISIBLE
            ll_ll2!!.visibility = View.GONE
        } else {
            ll_ll1!!.visibility = View.GONE
            ll_ll2!!.visibility = View.VISIBLE
        }
    }

    @SingleClick
    override fun onClick(view: View) {
        // Each branch compares the clicked view by equality with a lazy field. Paired rows such as
        // ll_sjlm and ll_sjlm2 run the same action, and a view that matches no branch does
        // nothing.
        when (view) {
            tvFinish -> {
                finish()
            }
            ll_bsy2, ll_bsy -> {
                BSYActivity.start(this)
            }

            ll_sszy -> {
                toast("正在努力开发中...敬请期待后续版本!")
            }

            // HomeShowEvent(1) goes to whatever subscribers EventBus currently holds. This screen
            // then closes instead of opening a screen itself.
            ll_zysc -> {
                //        点击了 逛逛商城
                // 发送事件，通知变更
                EventBus.getDefault().post(NewMainActivity.HomeShowEvent(1))
                finish()
            }
            // Same event and close as ll_zysc, for the second row.
            ll_zysc2 -> {
                //        点击了 逛逛商城
                // 发送事件，通知变更
                EventBus.getDefault().post(NewMainActivity.HomeShowEvent(1))
                finish()
            }
            ll_sjlm -> {
                //        点击了 商家联盟
                Merchant_AllianceActivity.start(this)
            }
            // Same action as ll_sjlm, for the second row.
            ll_sjlm2 -> {
                //        点击了 商家联盟
                Merchant_AllianceActivity.start(this)
            }

            ll_xsgw -> {
                toast("正在努力开发中...敬请期待后续版本!")
            }


            ll_yqhy -> {
                //        点击了 邀请好友
                MineFirendsActivity.start(this)
            }
            // Same action as ll_yqhy, for the second row.
            ll_yqhy2 -> {
                //        点击了 邀请好友
                MineFirendsActivity.start(this)
            }

        }
    }

    override fun onReq(p0: BaseReq?) {
        TODO("Not yet implemented")
    }

    override fun onResp(resp: BaseResp?) {
        // The cast to WXLaunchMiniProgram.Resp is reached only after the type check matches the
        // mini-program launch command, so other response types skip it.
        if (resp?.type == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            val extraData = (resp as WXLaunchMiniProgram.Resp).extMsg
        }
    }

}
