/*
 * Checks the order list reached from the Mine tab's order row. Orders are made on the test server
 * by API call, and the list, its detail screens and the pay-again dialog are then driven. The
 * effects are read back from the same order records. mallOrder creates an order and forces its
 * status, payAgainDialog walks from the list to the open pay dialog, and the tests act on that
 * dialog.
 */
package com.raltevex.mym

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltevex.mym.ui.activity.main.PrivilegeOrderDetailActivity
import com.raltevex.mym.ui.activity.mine.MyOrderListActivity
import com.raltevex.mym.ui.activity.mine.OrderDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** My orders, from the Mine tab's 我的订单 row. */
class OrdersTest : MineTabTest() {
    /**
     * Reuses the demo user's token if the store has one and otherwise logs in, so set-up calls
     * work before or after the UI has signed in.
     */
    private val token get() = server.store().tokenFor(PHONE) ?: server.store().loginAs(PHONE)

    /** A mall order of the demo user made on the server (set-up): unpaid (cash) or paid with points, then put in [status]. */
    private fun mallOrder(status: Int): Map<String, Any?> {
        // A shipping address is created only when the user has none, since the order request needs
        // the id of addresses[0].
        val user = server.store().user(PHONE)
        if (user.addresses.isEmpty()) serverCall("app/createShippingAddress",
            """{"contactName":"张三","contactNumber":"13811112222","detailedAddress":"人民路1号"}""", token)
        // buyType follows status: status 1 gives buyType 2, and any other status gives 1.
        serverCall("app/createMyMOrderInfo", """{"goodsId":"1","goodsNum":1,"buyType":${if (status == 1) 2 else 1},"payType":0,
            "addressId":"${user.addresses[0]["id"]}"}""", token)
        // The store's own order map is returned after both status fields are overwritten, so later
        // reads of it see what the app's actions did to the order.
        return user.orders[0].also { it["orderStatus"] = status; it["status"] = status }
    }

    private fun orderList(): MyOrderListActivity {
        mineTab()
        val list = openFromMine(R.id.tv_mine_order, MyOrderListActivity::class.java)
        // The first row is fetched here so callers find at least one order in the list.
        row(list.findViewById<RecyclerView>(R.id.rv_my_order))
        return list
    }

    private fun MyOrderListActivity.order(i: Int) = row(findViewById<RecyclerView>(R.id.rv_my_order), i)

    @Test // a shipped order's 确认收货 button
    fun listAndConfirmReceipt() {
        val order = mallOrder(4)
        val list = orderList()
        assertEquals("已发货", list.order(0).findViewById<TextView>(R.id.tv_order_state).text.toString())
        tap(list.order(0).findViewById(R.id.tv_order_event))
        waitUntil("the receipt to be confirmed") { lastToast() == "已确认收货" }
        // Confirming receipt moves the shipped order from status 4 to 5 in the store.
        assertEquals(5, order["orderStatus"])
    }

    /** The first order of the list opened, once its detail shows [order]; its 去支付 tapped: the pay-method dialog. */
    private fun payAgainDialog(order: Map<String, Any?>): Dialog {
        val list = orderList()
        tap(list.order(0).findViewById(R.id.rl_item))
        val detail = next(list, OrderDetailActivity::class.java)
        // The detail fills after it opens; the order number showing marks it as loaded.
        waitUntil("the order detail") { texts(detail.window.decorView).any { it.contains(order["orderNumber"].toString()) } }
        assertEquals("去支付", detail.findViewById<TextView>(R.id.tv_pay_state).text.toString())
        tap(detail.findViewById(R.id.tv_pay_state))
        val pay = ShadowDialog.getLatestDialog() as Dialog
        // The dialog's first four texts name its buttons and choices in layout order.
        assertEquals(listOf("返回", "支付宝", "微信支付", "确认支付"), texts(pay.window!!.decorView).take(4))
        return pay
    }

    @Test // the detail of an unpaid order; 去支付 by WeChat asks the server to pay again (WeChat absent: stays unpaid)
    fun orderDetailPayAgain() {
        val order = mallOrder(1)
        val pay = payAgainDialog(order)
        pay.findViewById<CheckBox>(R.id.cb_pay_wechat).isChecked = true
        tap(pay.findViewById(R.id.tv_confirm_pay))
        // The pay-again request records payType 1 on the order, and the order stays at status 1,
        // unpaid.
        waitUntil("the pay-again request") { order["payType"] == 1 }
        assertEquals(1, order["orderStatus"])
    }

    @Test // a privilege order's card entry is copied
    fun privilegeOrderDetail() {
        serverCall("app/buyXGGoods", """{"goodsId":"1","goodsNum":1,"attachList":["CARD-8888"]}""", token)
        val list = orderList()
        // tv_type opens the order-type list; its second row switches to privilege orders.
        tap(list.findViewById(R.id.tv_type))
        val types = list.findViewById<RecyclerView>(R.id.rv_list_type)
        tap(row(types, 1))
        // The order bought through app/buyXGGoods is listed as already paid.
        waitUntil("the privilege orders") { list.order(0).findViewById<TextView>(R.id.tv_order_state).text.toString() == "已支付" }
        tap(list.order(0).findViewById(R.id.rl_item))
        val detail = next(list, PrivilegeOrderDetailActivity::class.java)
        val cards = detail.findViewById<RecyclerView>(R.id.rl_cards)
        // Tapping the card row copies its CARD-8888 entry.
        tap(row(cards))
        assertEquals("复制成功", lastToast())
        assertEquals("CARD-8888", (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString())
    }

    // ---- rules ----

    @Test // paying again needs a pay method
    fun payAgainNeedsPayMethod() {
        val order = mallOrder(1)
        val pay = payAgainDialog(order)
        // Both pay choices are cleared so none is selected; the dialog must stay open after the
        // refusal.
        pay.findViewById<CheckBox>(R.id.cb_pay_alipay).isChecked = false
        pay.findViewById<CheckBox>(R.id.cb_pay_wechat).isChecked = false
        tap(pay.findViewById(R.id.tv_confirm_pay))
        assertEquals("请选择支付方式", lastToast())
        assertTrue(pay.isShowing)
    }
}
