/*
 * Takes the VIP purchase and renewal screens to their pay dialog and confirms it with Alipay. It
 * then checks that the store gained a VIP order (orderType 4) for the expected level, while the
 * user's own level stays at 1. Counting VIP orders before confirming lets vipOrder wait for the
 * new one.
 */
package com.raltevex.mym

import android.app.Activity
import android.app.Dialog
import android.widget.CheckBox
import android.widget.TextView
import com.raltevex.mym.ui.activity.main.VIPActivity
import com.raltevex.mym.ui.activity.main.VIP_RenewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Buying VIP; the Alipay hand-off answers unpaid, so the level stays and the order waits unpaid. */
class VipTest : AppTest() {

    /** Confirms the pay dialog the screen shows with Alipay ticked; returns the price it showed. */
    private fun payByAlipay(): String {
        // This is the latest dialog Robolectric saw shown; none means the screen never asked for
        // payment.
        val dialog: Dialog = ShadowDialog.getLatestDialog() ?: throw AssertionError("no pay dialog")
        // The price is read before confirming, while the dialog still shows it.
        val price = dialog.findViewById<TextView>(R.id.tv_pay).text.toString()
        dialog.findViewById<CheckBox>(R.id.cb_pay_alipay).isChecked = true
        tap(dialog.findViewById(R.id.tv_confirm_pay))
        return price
    }

    private fun vipOrder(level: Int, before: Int) {
        // Waits until the store holds more VIP orders than were counted before the confirm.
        waitUntil("the VIP order") { server.store().orders(PHONE).count { it["orderType"] == 4 } > before }
        val order = server.store().orders(PHONE).first { it["orderType"] == 4 }
        assertEquals(level, order["memberLevel"])
        assertEquals(1, order["orderStatus"])                       // unpaid
        assertEquals(1, server.store().user(PHONE).memberLevel)     // no level without payment
    }

    @Test // a VIP (level 1) previews the upgrade, then buys SVIP for ¥6000
    fun upgradeVip() {
        signedIn(PHONE)
        val vip: Activity = startedFrom(VIPActivity::class.java) { VIPActivity.start(it) }  // as the home VIP banner does
        val button = vip.findViewById<TextView>(R.id.tv_vip)
        // The button text is set once the member info arrives, and 升级权益 is what this level-1 user
        // sees.
        waitUntil("the member info") { button.text.toString() == "升级权益" }
        tap(button)
        // The first tap only switches the button to 立即升级, and the second tap opens the pay dialog.
        assertEquals("立即升级", button.text.toString())
        tap(button)
        // The count is taken before confirming, so the order the confirm creates is the one
        // vipOrder waits for.
        val before = server.store().orders(PHONE).count { it["orderType"] == 4 }
        assertEquals("¥6000", payByAlipay())
        vipOrder(2, before)
    }

    @Test // renewing the year VIP (¥680, level 1), from Mine's VIP-days row
    fun renewVip() {
        signedIn(PHONE)
        val renew: Activity = startedFrom(VIP_RenewActivity::class.java) { VIP_RenewActivity.start3(it) }
        waitUntil("the member info") { renew.findViewById<TextView>(R.id.tv_vip).text.toString() == "立即续费" }
        tap(renew.findViewById(R.id.tv_vip))
        val before = server.store().orders(PHONE).count { it["orderType"] == 4 }
        assertEquals("¥680", payByAlipay())
        vipOrder(1, before)
    }

    @Test // rule: an uncertified user is sent to identity verification, no order is made
    fun vipNeedsCertification() {
        // The store is shared, so certification is restored in the finally block even when an
        // assertion fails.
        server.store().user(PHONE).certification = false
        try {
            signedIn(PHONE)
            val orders = server.store().orders(PHONE).size
            val vip = launch(VIPActivity::class.java).get()
            tap(vip.findViewById(R.id.tv_vip))
            waitUntil("the certification notice") { texts(vip.window.decorView).any { it.contains("必须先进行身份认证") } }
            // The order count is unchanged, because the certification check stops the purchase
            // before any order is created.
            assertEquals(orders, server.store().orders(PHONE).size)
        } finally {
            server.store().user(PHONE).certification = true
        }
    }
}
