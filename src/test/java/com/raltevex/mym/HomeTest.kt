/*
 * Exercises the home tab of the main screen: the guess-you-like feed, the banner, module cards,
 * the service menu and the points hubs, both as a guest and signed in. `home` sets the session
 * before the activity starts, so the first screen is built under it. Where the target screen
 * needn't run, `started` only reads the class name of the intent the screen fired. `detail` builds
 * the goods detail and waits until its title has come from the server. One test points the app at
 * an unreachable address through the mym.server property and restores it in a finally block, so
 * later tests still reach the server.
 */
package com.raltevex.mym

import android.app.Activity
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.UserSession
import cn.bingoogolapple.bgabanner.BGABanner
import com.raltevex.mym.ui.activity.login.WebActivity
import com.raltevex.mym.ui.activity.mall.ProductDetailActivity
import com.raltevex.mym.ui.activity.main.ConsumptionPointsActivity
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.raltevex.mym.ui.activity.main.VIPActivity
import com.raltevex.mym.ui.activity.main.travel.TravelActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The home tab of the main screen, as the splash opens it (NewMainActivity.start). */
class HomeTest : AppTest() {

    /**
     * An empty token stands for a guest; a signed-in run gets its token from `signedIn`.
     */
    private fun home(loggedIn: Boolean): NewMainActivity {
        if (loggedIn) signedIn(PHONE) else UserSession.setToken("")
        return startedFrom(NewMainActivity::class.java) { NewMainActivity.start(it) }
    }

    /** Class name of the screen [from] started last. */
    private fun started(from: Activity): String =
        shadowOf(from).nextStartedActivity?.component?.className ?: throw AssertionError("nothing started")

    /** The goods-detail screen [from] started, once its goods have come. */
    private fun detail(from: Activity, title: String) {
        // Builds the detail the tapped view started, then polls, because its title arrives only
        // after the goods request answers.
        val detail = next(from, ProductDetailActivity::class.java)
        waitUntil("the goods detail") { detail.findViewById<TextView>(R.id.tv_product_title).text.toString() == title }
    }

    @Test // guess-you-like goods, tap → goods detail
    fun browseHomeFeed() {
        val main = home(loggedIn = false)
        // The feed's first row is the goods the banner test also expects.
        val goods = row(main.findViewById<RecyclerView>(R.id.rv_goods_list))
        assertTrue(texts(goods).contains("蓝牙耳机"))
        tap(goods)
        detail(main, "蓝牙耳机")
    }

    @Test // a goods banner (jumpStatus 1, jumpType 0) opens the goods even for a guest
    fun tapGoodsBanner() {
        val main = home(loggedIn = false)
        val banner = main.findViewById<BGABanner>(R.id.banner_guide_content)
        // Banner pages appear only after the adverts have loaded, so the banner is polled until it
        // has a child.
        waitUntil("the banner") { banner.childCount > 0 }
        tap(banner.getChildAt(0))
        detail(main, "蓝牙耳机")
    }

    @Test // a page banner (jumpStatus 1, jumpType 2) opens its page for a signed-in user
    fun tapPageBanner() {
        // The advert added below points at this URL on the test server, so the WebView's loaded
        // URL can be compared with it.
        val page = server.baseUrl() + "standin/ad-page"
        val adverts = server.store().catalogue.getAsJsonArray("adverts")
        // A copy of the first advert with jumpType 2 is appended, making it the last banner page,
        // at index adverts.size() - 1.
        adverts.add(adverts[0].deepCopy().asJsonObject.apply { addProperty("jumpType", 2); addProperty("jumpUrl", page) })
        val main = home(loggedIn = true)
        val banner = main.findViewById<BGABanner>(R.id.banner_guide_content)
        // Waiting for a page per advert makes sure the appended one has been drawn before it is
        // tapped.
        waitUntil("the banner") { banner.childCount == adverts.size() }
        tap(banner.getChildAt(adverts.size() - 1))
        val web = next(main, WebActivity::class.java)
        // The web screen must load exactly the advert's jumpUrl.
        assertEquals(page, shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test // module card of type 1 → selected mall
    fun moduleCard() {
        val main = home(loggedIn = false)
        // Only the started class name is checked, so SelectedMallActivity is never built.
        tap(row(main.findViewById<RecyclerView>(R.id.rv_list)))
        assertEquals("com.raltevex.mym.ui.activity.main.SelectedMallActivity", started(main))
    }

    @Test // service menu 火车票 → travel screen on the train tab
    fun serviceMenu() {
        val main = home(loggedIn = true)
        // The menu's RecyclerView can only be found after layout, so each poll lays the screen out
        // first.
        waitUntil("the menu") { layOut(main); main.findViewById<RecyclerView>(R.id.menu_recyclerview) != null }
        val menu = main.findViewById<RecyclerView>(R.id.menu_recyclerview)
        // The row is found by its text rather than a fixed index, so the menu's order may change.
        val train = (0 until menu.adapter!!.itemCount).map { row(menu, it) }.first { texts(it).contains("火车票") }
        tap(train)
        // The train tab is chosen through the Type extra; the default of 0 would fail this check.
        assertEquals(1, next(main, TravelActivity::class.java).intent.getIntExtra("Type", 0))
    }

    @Test // 赚积分 → earn-points hub
    fun earnPointsHub() {
        val main = home(loggedIn = true)
        tap(main.findViewById(R.id.tv_earn_points))
        assertEquals("com.raltevex.mym.ui.activity.main.EarnPointsActivity", started(main))
    }

    @Test // 花积分 → spend-points hub → 商家联盟
    fun spendPointsHub() {
        val main = home(loggedIn = true)
        tap(main.findViewById(R.id.tv_consumption_points))
        val hub = next(main, ConsumptionPointsActivity::class.java)
        tap(hub.findViewById(R.id.ll_sjlm))
        assertEquals("com.raltevex.mym.ui.activity.main.shop.Merchant_AllianceActivity", started(hub))
    }

    @Test // with the server out of reach the hub shows the failure and the session stays
    fun spendPointsHubOffline() {
        val main = home(loggedIn = true)
        // The token and toast count are taken before the server address changes, so both checks
        // below compare against them.
        val token = UserSession.getToken()
        val toasts = ShadowToast.shownToastCount()
        System.setProperty("mym.server", "http://127.0.0.1:1/")
        try {
            tap(main.findViewById(R.id.tv_consumption_points))
            next(main, ConsumptionPointsActivity::class.java)
            // Any toast after the count taken above counts as the failure message.
            waitUntil("the failure message") { ShadowToast.shownToastCount() > toasts }
            // A failed request must leave the session's token as it was.
            assertEquals(token, UserSession.getToken())
        } finally {
            // Restores the test server's address even when an assertion above fails.
            System.setProperty("mym.server", server.baseUrl())
        }
    }

    @Test // VIP banner → VIP screen
    fun vipBanner() {
        val main = home(loggedIn = true)
        tap(main.findViewById(R.id.appCompatTextView))
        next(main, VIPActivity::class.java)
    }

    @Test // rule: the home hubs are behind the login gate
    fun guestGoesToLogin() {
        // A guest's tap on a hub starts the login screen instead of the hub.
        val main = home(loggedIn = false)
        tap(main.findViewById(R.id.tv_consumption_points))
        assertEquals("com.raltevex.mym.ui.activity.login.LoginActivity", started(main))
    }
}
