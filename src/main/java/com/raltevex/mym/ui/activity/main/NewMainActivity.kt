/*
 * Runs the app's main screen: a bottom bar of tabs that swaps four fragments inside one container
 * by hiding and showing them, so each fragment is created once and then kept. initView registers
 * this activity on EventBus, wires the tab buttons through setupViews, registers the WeChat API
 * and sets which buttons are visible. initData then requests the user's base info, and only after
 * that succeeds does it bind the push registration ID to the account. The games and mine tabs are
 * gated on the token held in UserSession. Without a token they open LoginActivity and keep the
 * home tab.
 */
package com.raltevex.mym.ui.activity.main

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import cn.jpush.android.api.JPushInterface

import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.app.AppApplication
import com.raltevex.mym.http.api.SetJpushIdApi
import com.raltevex.mym.http.api.UserBaseInfoApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.UserBaseInfoBean
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.fragment.home.HomeFragment
import com.raltevex.mym.ui.fragment.mall.MallFragment
import com.raltevex.mym.ui.fragment.mine.MineFragment
import com.raltevex.mym.ui.fragment.singin.SingInFragment
import com.tb.mob.utils.RequestPermission
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import app.ids.UserSession

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.hjq.http.EasyHttp
import com.hjq.http.exception.TokenException
import com.hjq.http.listener.HttpCallback

class NewMainActivity : AppActivity() {

    /**
     * Each fragment stays null until its tab is first chosen or it is found already attached in
     * setupViews. After that it is shown and hidden rather than replaced, so its state survives
     * tab switches.
     */
    private var homeFragment: HomeFragment? = null
    private var mineFragment: MineFragment? = null
    private var mallFragment: MallFragment? = null
    private var schoolFragment: SingInFragment? = null

    /**
     * Lazy lookups resolve on first use, which is after the layout from getLayoutId is in place.
     */
    private val fragmentManager: FragmentManager by lazy { supportFragmentManager }
    private val btnHomePage by lazy { findViewById<LinearLayout>(R.id.btnHomePage) }
    private val btnMallPage by lazy { findViewById<LinearLayout>(R.id.btnMallPage) }
    private val btnReleasePage by lazy { findViewById<ImageView>(R.id.btnRelease) }
    private val btnGamesPage by lazy { findViewById<LinearLayout>(R.id.btnGames) }
    private val btnMinePage by lazy { findViewById<LinearLayout>(R.id.btnMine) }
    private val tvHomePage by lazy { findViewById<TextView>(R.id.tvHomePage) }
    private val tvMall by lazy { findViewById<TextView>(R.id.tvMall) }
    private val tvGames by lazy { findViewById<TextView>(R.id.tvGames) }
    private val tvMine by lazy { findViewById<TextView>(R.id.tvMine) }
    private val ivHomePage by lazy { findViewById<ImageView>(R.id.ivHomePage) }
    private val ivMallPage by lazy { findViewById<ImageView>(R.id.ivMall) }
    private val ivGamesPage by lazy { findViewById<ImageView>(R.id.ivGames) }
    private val ivMinePage by lazy { findViewById<ImageView>(R.id.ivMine) }

    /**
     * Created and registered in initView, and unregistered in onDestroy.
     */
    var api: IWXAPI? = null
    private var backPressTime: Long = 0

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, NewMainActivity::class.java))
        }
    }

    /**
     * Resets the highlight on every tab so that setTabSelection can then mark only the one it
     * picks.
     */
    private fun clearAllSelected() {
        ivHomePage?.isSelected = false
        tvHomePage?.isSelected = false

        ivMallPage?.isSelected = false
        tvMall?.isSelected = false

        ivGamesPage?.isSelected = false
        tvGames?.isSelected = false

        ivMinePage?.isSelected = false
        tvMine?.isSelected = false
    }

    /**
     * One listener serves all five buttons and tells them apart by view identity. A fresh
     * findViewById for the same id returns the same view object as the lazy fields, so the mixed
     * comparisons agree.
     */
    private fun setupViews() {
        //  在这一层统一配置点击事件
        setOnClickListener(
            arrayOf(
                btnHomePage,
                btnMallPage,
                btnReleasePage,
                btnGamesPage,
                btnMinePage
            )
        ) { view ->
            if (view == btnHomePage) {
                notificationUiRefresh(0)
                setTabSelection(0)
            } else if (view == btnMallPage) {
                notificationUiRefresh(1)
                setTabSelection(1)
            } else if (view == findViewById<ImageView>(R.id.btnRelease)) {
                // the release button has no action here
            } else if (view == findViewById<LinearLayout>(R.id.btnGames)) {
                notificationUiRefresh(2)
                // A null or empty token leaves the current tab and fragment as they are and opens
                // login with the stored account and password.
                val token = UserSession.getToken()
                if (token == null || token.isEmpty()) {
                    val context = view.context
                    if (context != null) {
                        LoginActivity.start(
                            context,
                            UserSession.getAccount(),
                            UserSession.getPassword()
                        )
                    }
                } else {
                    setTabSelection(2)
                }
            } else if (view == findViewById<LinearLayout>(R.id.btnMine)) {
                notificationUiRefresh(3)
                val token = UserSession.getToken()
                if (token == null || token.isEmpty()) {
                    val context = view.context
                    if (context != null) {
                        LoginActivity.start(
                            context,
                            UserSession.getAccount(),
                            UserSession.getPassword()
                        )
                    }
                } else {
                    setTabSelection(3)
                }
            }
        }
        // Fragments restored by the fragment manager, for example after the activity is recreated,
        // are adopted here. Otherwise setTabSelection would add a second copy into the container.
        homeFragment = fragmentManager.fragments.filterIsInstance<HomeFragment>().firstOrNull()
        mallFragment = fragmentManager.fragments.filterIsInstance<MallFragment>().firstOrNull()
        schoolFragment = fragmentManager.fragments.filterIsInstance<SingInFragment>().firstOrNull()
        mineFragment = fragmentManager.fragments.filterIsInstance<MineFragment>().firstOrNull()
        // Home is the starting tab on every setup.
        setTabSelection(0)
    }

    /**
     * Lets other screens switch tabs by posting HomeShowEvent. Only show_page 1, the mall, is
     * acted on, and any other value is ignored.
     */
    @Subscribe
    fun onEventMainThread(event: HomeShowEvent) {
        if (event.show_page == 1) {
            setTabSelection(1)
        }
    }

    /**
     * Null entries are skipped, and every non-null view receives the same listener instance, which
     * forwards the clicked view to block.
     */
    private fun setOnClickListener(
        v: Array<View?>,
        block: (View) -> Unit
    ) {
        val listener = View.OnClickListener { block(it) }
        for (i in v) {
            i?.setOnClickListener(listener)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_main
    }

    /**
     * Sends a GET with the current token. The user info is stored before the push ID is bound, so
     * SetJpushIdApi always runs after a successful info request and never after a failed one.
     */
    fun getUserBaseInfoAction() {
        EasyHttp.get(this)
            .api(UserBaseInfoApi().apply {
                token = UserSession.getToken()
            })
            .request(object : HttpCallback<HttpData<UserBaseInfoBean>>(this) {
                override fun onSucceed(data: HttpData<UserBaseInfoBean>?) {
                    // getData() may yield null when the response body is missing, and that null is
                    // passed to setUserInfo as is.
                    UserSession.setUserInfo(data?.getData())
                    //  拿到用户的基础信息,绑定一下JpushID
                    setJpushIdApi()
                }

                override fun onFail(e: Exception?) {
                    // A refused or expired token is cleared to "". The tab checks treat an empty
                    // token as logged out, so games and mine then lead to login.
                    if (e is TokenException) UserSession.setToken("")
                }

            })
    }

    /**
     * The registration ID is fetched here only to log it. setJpushIdApi reads it again when it
     * binds.
     */
    override fun initData() {
        getUserBaseInfoAction()
        val s = JPushInterface.getRegistrationID(AppApplication.getContext())
        Log.e("JPushInterface", "JPushInterface:$s")
    }

    /**
     * Posts the token together with the push registration ID. Both callbacks are empty, so a
     * failed binding leaves no trace and is not retried here.
     */
    private fun setJpushIdApi() {
        EasyHttp.post(this)
            .api(SetJpushIdApi().apply {
                token = UserSession.getToken()
                withJpushId(JPushInterface.getRegistrationID(AppApplication.getContext()))
            })
            .request(object : HttpCallback<HttpData<Void>>(this) {
                override fun onSucceed(data: HttpData<Void>?) {
                }

                override fun onFail(e: Exception?) {
                }

            })
    }


    /**
     * The isRegistered check means a repeated initView does not register the same subscriber
     * twice. EventBus throws on a duplicate registration.
     */
    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setupViews()
        api = WXAPIFactory.createWXAPI(context, UserSession.getWxAppId(), false)
        api?.registerApp(UserSession.getWxAppId())
        //  根据审核状态打开并审核功能
        val switchState = UserSession.getSwitchState()
        // Only a switch state of exactly 1 shows the release and games buttons. A null or any
        // other value hides them with GONE, so the bar closes up the gap.
        if (switchState != null && switchState == 1) {
            findViewById<ImageView>(R.id.btnRelease).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.btnGames).setVisibility(View.VISIBLE)
        } else {
            findViewById<ImageView>(R.id.btnRelease).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.btnGames).setVisibility(View.GONE)
        }
    }

    /**
     * Hides every fragment created so far, whether or not it is visible, so the fragment shown
     * afterwards in the same transaction is the only one left on screen.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        homeFragment?.let { transaction.hide(it) }
        mallFragment?.let { transaction.hide(it) }
        schoolFragment?.let { transaction.hide(it) }
        mineFragment?.let { transaction.hide(it) }
    }

    /**
     * Maps 0 to home, 1 to mall, 2 to the sign-in fragment and 3 to mine, and any other index
     * falls back to home. Example: the first tap on mine with token "abc" creates MineFragment,
     * adds it and posts nothing. The second tap shows the existing fragment and posts
     * UpdateMinEvent(true), so only a revisit asks the fragment to refresh.
     */
    private fun setTabSelection(index: Int) {
        clearAllSelected()
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        hideFragments(transaction)
        when (index) {
            0 -> {
                ivHomePage?.isSelected = true
                tvHomePage?.isSelected = true
                Log.d("homefragment", "1")
                if (homeFragment == null) {
                    homeFragment = HomeFragment.newInstance("home")
                    homeFragment?.let { transaction.add(R.id.homeActivityFragContainer, it) }
                } else {
                    transaction.show(homeFragment!!)
                }
            }
            1 -> {
                ivMallPage?.isSelected = true
                tvMall?.isSelected = true
                if (mallFragment == null) {
                    mallFragment = MallFragment.newInstance("mall")
                    mallFragment?.let { transaction.add(R.id.homeActivityFragContainer, it) }
                } else {
                    transaction.show(mallFragment!!)
                }
            }

            2 -> {
                val token = UserSession.getToken()
                // With no token, the highlight and the visible fragment fall back to home, because
                // hideFragments has already hidden everything in this transaction.
                if (token == null || token.isEmpty()) {
                    LoginActivity.start(
                        this,
                        UserSession.getAccount(),
                        UserSession.getPassword()
                    )
                    ivHomePage?.isSelected = true
                    tvHomePage?.isSelected = true
                    transaction.show(homeFragment!!)
                } else {
                    ivGamesPage?.isSelected = true
                    tvGames?.isSelected = true
                    if (schoolFragment == null) {
                        schoolFragment = SingInFragment.newInstance("singin")
                        schoolFragment?.let { transaction.add(R.id.homeActivityFragContainer, it) }
                    } else {
                        transaction.show(schoolFragment!!)
                        // A reshown sign-in fragment is told to refresh. A newly added one loads
                        // on its own creation instead.
                        EventBus.getDefault().post(SingInFragment.UpdateSinginEvent(true))
                    }
                }
            }

            3 -> {
                val token = UserSession.getToken()
                // Same login fallback as the games tab: login starts and home stays highlighted
                // and shown.
                if (token == null || token.isEmpty()) {
                    LoginActivity.start(
                        this,
                        UserSession.getAccount(),
                        UserSession.getPassword()
                    )
                    ivHomePage?.isSelected = true
                    tvHomePage?.isSelected = true
                    transaction.show(homeFragment!!)
                } else {
                    findViewById<ImageView>(R.id.ivMine)?.isSelected = true
                    tvMine?.isSelected = true
                    if (mineFragment == null) {
                        mineFragment = MineFragment.newInstance("mine")
                        mineFragment?.let { transaction.add(R.id.homeActivityFragContainer, it) }
                    } else {
                        transaction.show(mineFragment!!)
                        EventBus.getDefault().post(MineFragment.UpdateMinEvent(true))
                    }
                }
            }

            else -> {
                ivHomePage?.isSelected = true
                tvHomePage?.isSelected = true
                if (homeFragment == null) {
                    homeFragment = HomeFragment.newInstance("home")
                    homeFragment?.let { transaction.add(R.id.homeActivityFragContainer, it) }
                } else {
                    transaction.show(homeFragment!!)
                }
            }
        }
        // Commits even if the activity state has already been saved, where commit() would throw.
        // In that case this tab change can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss()
    }

    private fun requestPermissionIfNecessary() {
        RequestPermission.RequestPermissionIfNecessary(this)
    }

    private fun notificationUiRefresh(selectionIndex: Int) {
        // intentionally empty
    }

    data class PayInfoEvent(
        val payType: Boolean
    )

    /**
     * show_page uses the same numbering as setTabSelection.
     */
    data class HomeShowEvent(
        //  显示那个tab
        val show_page: Int
    )

    /**
     * EventBus holds registered subscribers, so unregistering stops events reaching a destroyed
     * activity. unregisterApp pairs with the registerApp done in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        api?.unregisterApp()
    }


}
