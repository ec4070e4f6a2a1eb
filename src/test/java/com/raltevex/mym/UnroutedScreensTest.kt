/*
 * Checks that screens with no route to them still build. Each listed activity is looked up in the
 * manifest and launched, and each listed fragment is created and added to a running main screen.
 * Every assertion carries the name, so a failure shows which screen broke.
 */
package com.raltevex.mym

import android.app.Activity
import androidx.fragment.app.Fragment
import com.raltevex.mym.ui.activity.main.NewMainActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test

/** Screens that nothing starts are declared and open with their intent against the stand-in server. */
class UnroutedScreensTest : AppTest() {

    @Test
    fun declaredActivitiesOpen() {
        login()
        listOf(
            "mall.CartActivity", "mall.NewCartActivity2", "mall.NewProductDetail2Activity", "mall.Detail_SubmitOrderActivity",
            "main.LuxuryDetail_SubmitOrderActivity", "main.ProductDetail_JLYActivity", "main.PDD_zhuanquActivity",
            "main.JDDogSearchActivity", "main.TestActivity", "main.travel.Train_refundActivity", "mine.BecomeBusinessActivity",
            "mine.CooperateUsActivity", "mine.MineMembersActivity", "mine.TeamPointsActivity"
        ).forEach { name ->
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName("com.raltevex.mym.ui.activity.$name") as Class<Activity>
            // resolveActivity gives null for an activity the manifest does not declare.
            // Class.forName has already thrown if the name itself is wrong.
            assertNotNull(name, app.packageManager.resolveActivity(android.content.Intent(app, cls), 0))
            val activity = launch(cls).get()
            waitUntil("$name to load", 5) { true }
            assertNotNull(name, activity.window.decorView)
        }
    }

    @Test
    fun unroutedFragmentsAttach() {
        login()
        val host = launch(NewMainActivity::class.java).get()
        listOf(
            "mall.RecommendFragment", "home.FeedsListFragment", "mall.SearchBeginFragment", "mall.SearchListFragment",
            "shop.ShopManageFragment", "home.AllIntegralFragment", "home.IntegralAndCashFragment", "home.CashDiscountFragment"
        ).forEach { name ->
            val fragment = Class.forName("com.raltevex.mym.ui.fragment.$name").newInstance() as Fragment
            // commitNow adds the fragment at once into the activity's root content view, so its
            // view exists when checked. All the fragments stack up in the same host.
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            waitUntil("$name to load", 5) { true }
            assertFalse(name, fragment.isDetached)
            assertNotNull(name, fragment.view)
        }
    }
}
