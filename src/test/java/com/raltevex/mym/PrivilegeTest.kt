/*
 * Checks the online-privilege screens: browsing brand groups as a guest, and exchanging points for
 * goods 1 through the quantity dialog and the pay-password field. detail opens goods 1 for the
 * signed-in demo user and exchange fills the dialog. Each test then only types the pay password or
 * checks the refusal. Points are read from the test server's store before and after.
 */
package com.raltevex.mym

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.UserSession
import com.raltevex.mym.ui.activity.main.PrivilegeActivity
import com.raltevex.mym.ui.activity.main.PrivilegeDetailActivity
import com.raltevex.mym.ui.activity.main.PrivilegeGoodsActivity
import com.raltevex.mym.ui.activity.main.PrivilegeOrderDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** Online privileges (线上特权), from the home menu's entry (PrivilegeActivity.start). */
class PrivilegeTest : AppTest() {

    /** The detail of privilege goods 1 (视频会员月卡, 250 points, recharge field shown), as its list row opens it. */
    private fun detail(): PrivilegeDetailActivity {
        signedIn(PHONE)
        // The detail is started with goods id 1 directly and then waited on until the title shows
        // the loaded goods.
        val d = startedFrom(PrivilegeDetailActivity::class.java) { PrivilegeDetailActivity.start(it, "1") }
        waitUntil("the goods") { d.findViewById<TextView>(R.id.tv_privilege_goods_title).text.toString() == "视频会员月卡" }
        return d
    }

    /** 兑换, then 立即兑换 in the quantity dialog with [phone] in its recharge field; returns the dialog. */
    private fun exchange(d: PrivilegeDetailActivity, phone: String): Dialog {
        tap(d.findViewById(R.id.tv_goods_exchange))
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        // The phone goes into the recharge field before 立即兑换, because goods with that field need
        // it.
        dialog.findViewById<TextView>(R.id.edit_recharge).text = phone
        tap(dialog.findViewById(R.id.tv_buy))
        return dialog
    }

    @Test // brand groups -> a group's goods (guest list) -> goods detail
    fun browsePrivileges() {
        // An empty token browses as a guest.
        UserSession.setToken("")
        val brands = startedFrom(PrivilegeActivity::class.java) { PrivilegeActivity.start(it) }
        // The first goods row of the first brand group, found inside the group row's own list.
        val group = row(row(brands.findViewById<RecyclerView>(R.id.rv_goods_group)).findViewById(R.id.rv_goods_info))
        assertTrue(texts(group).contains("视频月卡"))
        val fold = brands.findViewById<TextView>(R.id.tv_fold)
        tap(fold.parent as View)  // a tap on the label lands on the row holding it
        assertEquals("收起", fold.text.toString())
        tap(group)
        val goods = next(brands, PrivilegeGoodsActivity::class.java)
        val item = row(goods.findViewById<RecyclerView>(R.id.rv_privilege_goods))
        assertTrue(texts(item).contains("视频会员月卡"))
        tap(item)
        val d = next(goods, PrivilegeDetailActivity::class.java)
        waitUntil("the goods detail") { d.findViewById<TextView>(R.id.tv_privilege_goods_title).text.toString() == "视频会员月卡" }
    }

    @Test // 兑换 -> recharge phone -> pay password -> order paid in points -> order detail
    fun buyWithPoints() {
        val points = server.store().points(PHONE)
        val d = detail()
        exchange(d, "13811112222")
        // Typing the pay password into et_view sends the payment; no confirm tap follows.
        d.et_view!!.setText(PASSWORD)
        waitUntil("the order") { lastToast() == "兑换成功" }
        next(d, PrivilegeOrderDetailActivity::class.java)
        // 250 is the goods' price in points, compared within 0.001.
        assertEquals(points - 250, server.store().points(PHONE), 0.001)
        // The recharge phone reaches the order's cardsInfo.
        assertTrue(server.store().orders(PHONE)[0]["cardsInfo"].toString().contains("13811112222"))
    }

    @Test // rule: a wrong pay password buys nothing
    fun wrongPayPasswordBuysNothing() {
        val points = server.store().points(PHONE)
        val d = detail()
        exchange(d, "13811112222")
        // Any password other than PASSWORD must be refused and leave the points unchanged.
        d.et_view!!.setText("000000")
        waitUntil("the refusal") { lastToast() == "支付密码错误" }
        assertEquals(points, server.store().points(PHONE), 0.001)
    }

    @Test // rule: goods with a recharge field need the phone number
    fun rechargeNeedsPhone() {
        val d = detail()
        // An empty phone is refused and the dialog stays open.
        val dialog = exchange(d, "")
        assertEquals("请输入手机号", lastToast())
        assertTrue(dialog.isShowing)
    }
}
