package com.raltevex.mym

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.ids.UserSession
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.raltevex.mym.ui.activity.singin.Singin_jddhActivity
import com.raltevex.mym.ui.activity.singin.Singin_jddh_listActivity
import com.raltevex.mym.ui.activity.singin.Singin_jdg_listActivity
import com.raltevex.mym.ui.fragment.singin.SingInFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The 签到 tab (golden beans). */
class SignInTest : AppTest() {
    lateinit var main: NewMainActivity
    lateinit var tab: SingInFragment

    private fun view(id: Int): TextView = tab.requireView().findViewById(id)

    /** Logged in, the 签到 tab shown (no version check marks this version as under review) and loaded. */
    private fun signInTab(): View {
        UserSession.setToken(server.store().loginAs(PHONE))
        main = Robolectric.buildActivity(NewMainActivity::class.java, Intent(app, NewMainActivity::class.java)).setup().get()
        val games = main.findViewById<View>(R.id.btnGames)
        assertEquals(View.VISIBLE, games.visibility)
        tap(games)
        tab = main.supportFragmentManager.fragments.first { it is SingInFragment } as SingInFragment
        waitUntil("the sign-in info") { view(R.id.tv_Myjd).text.toString() == fmt(server.store().goldenBeans(PHONE)) }
        return tab.requireView()
    }

    private fun fmt(v: Double) = if (v == Math.rint(v)) v.toLong().toString() else v.toString()

    /** Texts shown anywhere in the main screen's window, dialogs drawn into it included. */
    private fun shown(text: String) = texts(main.window.decorView).any { it.contains(text) }

    /** Signs in as the reward video's verification does (the ad SDK calls onRewardVerify once the video was watched). */
    private fun signInByVideo() {
        if (server.store().user(PHONE).lastSignIn == java.time.LocalDate.now().toString()) return
        SingInFragment.RewardLoadListener(false, tab).onRewardVerify()
        waitUntil("the sign-in") { server.store().user(PHONE).lastSignIn == java.time.LocalDate.now().toString() }
    }

    @Test
    fun overview() {
        signInTab()
        assertEquals(View.VISIBLE, tab.requireView().findViewById<View>(R.id.rl_jd).visibility)     // the demo user is a VIP
        assertEquals(View.GONE, tab.requireView().findViewById<View>(R.id.rl_point).visibility)
        assertEquals(fmt(server.store().points(PHONE)), view(R.id.tv_Point).text.toString())
        assertEquals(fmt(server.store().user(PHONE).goldenBeanPot), view(R.id.tv_Myjdg).text.toString())
    }

    @Test // 签到 loads a reward video; with no ad network the load fails and nothing is signed
    fun signInByVideoWithoutAds() {
        server.store().user(PHONE).lastSignIn = null
        signInTab()
        tap(view(R.id.tv_singin))
        waitUntil("the load failure") { shown("加载失败") }
        assertEquals(null, server.store().user(PHONE).lastSignIn)
    }

    @Test // once the video is verified the day is signed; 领取奖励 fills the bean pot
    fun signInAndClaimDailyReward() {
        signInTab()
        server.store().user(PHONE).dailyClaimed = null
        signInByVideo()
        val pot = server.store().user(PHONE).goldenBeanPot
        waitUntil("the claim button") { view(R.id.tv_singin_lq).text.toString() == "领取奖励" }
        tap(view(R.id.tv_singin_lq))
        waitUntil("the reward") { server.store().user(PHONE).goldenBeanPot > pot }
    }

    @Test
    fun emptyBeanPot() {
        server.store().user(PHONE).goldenBeanPot = 30.0
        val beans = server.store().goldenBeans(PHONE)
        signInTab()
        val dialog = tab.requireView().findViewById<View>(R.id.rl_dialog)
        assertEquals(View.GONE, dialog.visibility)
        tap(view(R.id.tv_jdg_out))
        assertEquals(View.VISIBLE, dialog.visibility)
        tap(view(R.id.tv_jdg_yes))
        waitUntil("the beans to move") { server.store().user(PHONE).goldenBeanPot == 0.0 }
        assertEquals(beans + 30, server.store().goldenBeans(PHONE), 0.001)
    }

    @Test // the bean-pot history opened from the tab shows the pot's latest entry
    fun histories() {
        val token = server.store().loginAs(PHONE)
        serverCall("app/signInByVideo", "{}", token)
        serverCall("app/receiveAwardBySignIn", """{"rewardsType":1}""", token)
        val latest = server.store().user(PHONE).ledger.first { it["kind"] == "pot" }["goldenBeanPotBody"].toString()
        signInTab()
        tap(view(R.id.tv_jdg_detail))
        val list = next(main, Singin_jdg_listActivity::class.java)
        assertTrue(texts(row(list.findViewById(R.id.rv_list))).contains(latest))
    }

    /** 兑换 -> the exchange choice -> the exchange screen of [type] (0 year VIP, 1 points). */
    private fun exchange(type: Int): Singin_jddhActivity {
        signInTab()
        tap(view(R.id.tv_jd_dh))
        val choice = next(main, Singin_jddh_listActivity::class.java)
        waitUntil("the rate") { choice.findViewById<TextView>(R.id.tv_3).text.startsWith("1金豆=") }
        tap(choice.findViewById(if (type == 0) R.id.tv_vip_dh else R.id.tv_jf_dh))
        return next(choice, Singin_jddhActivity::class.java)
    }

    @Test // 100 beans -> points, after the pay password
    fun beansToPoints() {
        val beans = server.store().goldenBeans(PHONE)
        val points = server.store().points(PHONE)
        val ex = exchange(1)
        ex.findViewById<EditText>(R.id.ed_sum).setText("100")
        val quoted = ex.findViewById<TextView>(R.id.tv_jf).text.toString()
        tap(ex.findViewById(R.id.tv_exchange))
        ex.findViewById<EditText>(R.id.et_view).setText("123456")
        waitUntil("the exchange") { server.store().goldenBeans(PHONE) == beans - 100 }
        assertEquals(quoted, fmt(server.store().points(PHONE) - points) + "积分")
    }

    @Test // fewer than 680 beans: the rest is paid (WeChat here, absent: the order stays unpaid)
    fun beansToYearVip() {
        server.store().user(PHONE).goldenBean += 0.5   // a part of a bean is shown, and 兑换 takes the whole ones
        val orders = server.store().orders(PHONE).size
        val ex = exchange(0)
        assertEquals("¥" + (680 - server.store().goldenBeans(PHONE).toInt()), ex.findViewById<TextView>(R.id.tv_total).text.toString())
        ex.findViewById<EditText>(R.id.ed_sum).setText("600")  // more beans than the user holds: the whole balance is taken
        assertEquals("¥" + (680 - server.store().goldenBeans(PHONE).toInt()), ex.findViewById<TextView>(R.id.tv_total).text.toString())
        ex.findViewById<android.widget.CheckBox>(R.id.cb_wx).isChecked = true
        tap(ex.findViewById(R.id.tv_exchange))
        ex.findViewById<EditText>(R.id.et_view).setText("123456")
        waitUntil("the VIP order") { server.store().orders(PHONE).size == orders + 1 }
        assertEquals("金豆兑换年卡会员", server.store().orders(PHONE)[0]["orderSubject"])
        assertEquals(1, server.store().orders(PHONE)[0]["orderStatus"])
    }

    // ---- rules ----

    @Test
    fun emptyPotCannotBeEmptied() {
        server.store().user(PHONE).goldenBeanPot = 0.0
        signInTab()
        tap(view(R.id.tv_jdg_out))
        waitUntil("the warning") { shown("金豆罐中没有金豆～") }
    }

    @Test
    fun exchangeNeedsBeans() {
        val ex = exchange(1)
        tap(ex.findViewById(R.id.tv_exchange))
        assertEquals("兑换数量不能为0", lastToast())
    }

    @Test
    fun wrongPayPasswordIsRefused() {
        val beans = server.store().goldenBeans(PHONE)
        val ex = exchange(1)
        ex.findViewById<EditText>(R.id.ed_sum).setText("100")
        tap(ex.findViewById(R.id.tv_exchange))
        ex.findViewById<EditText>(R.id.et_view).setText("654321")
        waitUntil("the refusal") { lastToast() == "支付密码错误" }
        assertEquals(beans, server.store().goldenBeans(PHONE), 0.001)
    }

    @Test // the 签到 tab needs a login: logged out it opens the login screen
    fun signInTabNeedsLogin() {
        UserSession.setToken("")
        main = Robolectric.buildActivity(NewMainActivity::class.java, Intent(app, NewMainActivity::class.java)).setup().get()
        tap(main.findViewById(R.id.btnGames))
        assertEquals("com.raltevex.mym.ui.activity.login.LoginActivity", shadowOf(main).nextStartedActivity.component!!.className)
    }
}
