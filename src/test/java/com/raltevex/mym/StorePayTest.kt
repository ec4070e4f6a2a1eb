/*
 * Tests paying at 别怂鸭 stores and merchant-alliance stores: their order records and details, the
 * merchant pay screen, and the refusals that guard an order. Screens are started through their own
 * static starters via startedFrom, and later screens are taken with next or awaitNext.
 * paidStoreOrder makes an 8-yuan points order through a direct server call and returns the newest
 * order, which the detail tests compare with what the screen shows. Amounts are checked against
 * the rate of 10 points to 1 yuan that the BSY pay screen shows.
 */
package com.raltevex.mym

import android.Manifest
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.UserSession
import com.raltevex.mym.ui.activity.main.BSY_Order_infoActivity
import com.raltevex.mym.ui.activity.main.BSY_Purchase_Order_RecordActivity
import com.raltevex.mym.ui.activity.main.BSY_ShopDetailActivity
import com.raltevex.mym.ui.activity.main.shop.Merch_ProductDetailActivity
import com.raltevex.mym.ui.activity.main.shop.Merchant_AllianceActivity
import com.raltevex.mym.ui.activity.main.shop.Merchant_Order_infoActivity
import com.raltevex.mym.ui.activity.main.shop.Merchant_Order_listActivity
import com.raltevex.mym.ui.activity.main.shop.Merchant_ShopPayActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Paying at stores beyond StoresTest: order details, the merchant pay screen, and the rules they rest on. */
class StorePayTest : AppTest() {

    /** The pay screen of BSY store 1, as the store list's row opens it, with the points rate loaded. */
    private fun bsyShop(): BSY_ShopDetailActivity {
        signedIn(PHONE)
        // Uses the activity's own start2 with store id "1", so the Intent carries what the store
        // list's row would put in it.
        val shop = startedFrom(BSY_ShopDetailActivity::class.java) { BSY_ShopDetailActivity.start2(it, "1") }
        // At 10 points to 1 yuan, the 8 yuan below costs 80 points and 10 yuan costs 100.
        waitUntil("the points rate") { shop.findViewById<TextView>(R.id.tv_mf).text.toString() == "积分：人民币=10.0:1" }
        return shop
    }

    /** A points order of the demo user made on the server (set-up): at BSY store 1, or at merchant store 1. */
    private fun paidStoreOrder(bsy: Boolean): Map<String, Any?> {
        // Reuses a token the store already holds for the user, and logs in only when there is
        // none.
        val token = server.store().tokenFor(PHONE) ?: server.store().loginAs(PHONE)
        // The two request bodies differ only in the store-id key.
        if (bsy) serverCall("app/createBsyOrderInfo", """{"bsyStoreId":"1","cashValue":"8","buyType":1,"payType":0}""", token)
        else serverCall("app/createMerchantOrderInfo", """{"merchantStoreId":"1","cashValue":"8","buyType":1,"payType":0}""", token)
        // Index 0 is the order just created.
        return server.store().orders(PHONE)[0]
    }

    /** The merchant alliance screen (the user allows location). */
    private fun alliance(loggedIn: Boolean): Merchant_AllianceActivity {
        // Location is granted before the screen starts; the empty token makes the user a guest.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        if (loggedIn) signedIn(PHONE) else UserSession.setToken("")
        return startedFrom(Merchant_AllianceActivity::class.java) { Merchant_AllianceActivity.start(it) }
    }

    @Test // the records (title bar's right button) -> a paid order's detail
    fun bsyOrderDetail() {
        val order = paidStoreOrder(bsy = true)
        val shop = bsyShop()
        titleRight(shop)
        val records = next(shop, BSY_Purchase_Order_RecordActivity::class.java)
        tap(row(records.findViewById<RecyclerView>(R.id.rv_list)))
        val info = next(records, BSY_Order_infoActivity::class.java)
        assertEquals(order["orderNumber"], info.findViewById<TextView>(R.id.tv_order_number).text.toString())
        assertEquals("已付款", info.findViewById<TextView>(R.id.tv_type).text.toString())
        // The 8 yuan from paidStoreOrder, with its 80 points at the shown rate.
        assertEquals("¥8", info.findViewById<TextView>(R.id.tv_money).text.toString())
        assertEquals("积分", info.findViewById<TextView>(R.id.tv_get_type).text.toString())
        assertEquals("80积分", info.findViewById<TextView>(R.id.tv_point_dk).text.toString())
    }

    @Test // rule: no amount, no order
    fun bsyNeedsAmount() {
        val shop = bsyShop()
        tap(shop.findViewById(R.id.tv_define))
        // Confirming with no amount stops at this toast.
        assertEquals("请输入有效金额", lastToast())
    }

    @Test // rule: cash needs a pay method; by Alipay it ends unpaid (cashier cancelled), then the records open
    fun bsyCashStaysUnpaid() {
        val orders = server.store().orders(PHONE).size
        val shop = bsyShop()
        shop.findViewById<TextView>(R.id.et_moeny).text = "10"
        tap(shop.findViewById(R.id.tv_define))
        // Without a checked pay method, the cash order is refused before anything is created.
        assertEquals("请选择支付方式", lastToast())
        shop.findViewById<CheckBox>(R.id.cb_zfb).isChecked = true
        tap(shop.findViewById(R.id.tv_define))
        // A longer limit of 30 is used because the payment result comes back through the cashier.
        waitUntil("the payment result", 30) { lastToast() == "订单支付失败" }
        awaitNext(shop, BSY_Purchase_Order_RecordActivity::class.java)
        assertEquals(orders + 1, server.store().orders(PHONE).size)
        // The new order is recorded but keeps status 1.
        assertEquals(1, server.store().orders(PHONE)[0]["orderStatus"])
    }

    @Test // 到店付款 on a store's detail, 10 yuan in points after the pay password -> the merchant orders
    fun payAtMerchant() {
        val points = server.store().points(PHONE)
        signedIn(PHONE)
        val detail = startedFrom(Merch_ProductDetailActivity::class.java) { Merch_ProductDetailActivity.start(it, "1") }
        waitUntil("the store detail") { detail.findViewById<TextView>(R.id.tv_name).text.toString() == "示例咖啡馆" }
        tap(detail.findViewById(R.id.ll_md))
        val pay = next(detail, Merchant_ShopPayActivity::class.java)
        assertEquals("示例咖啡馆", pay.findViewById<TextView>(R.id.tv_name).text.toString())
        // tv_jf selects payment by points.
        tap(pay.findViewById(R.id.tv_jf))
        pay.findViewById<TextView>(R.id.et_moeny).text = "10"
        tap(pay.findViewById(R.id.tv_define))
        // Typing the pay password on the pad completes the payment.
        pay.findViewById<TextView>(R.id.et_view).text = PASSWORD
        awaitNext(pay, Merchant_Order_listActivity::class.java)
        // 10 yuan at 10 points per yuan takes 100 points.
        assertEquals(points - 100, server.store().points(PHONE), 0.001)
        assertEquals("示例咖啡馆", server.store().orders(PHONE)[0]["merchantStoreName"])
    }

    @Test // the alliance's title-bar button -> merchant orders -> a paid order's detail
    fun merchantOrderDetail() {
        val order = paidStoreOrder(bsy = false)
        val a = alliance(loggedIn = true)
        titleRight(a)
        val list = next(a, Merchant_Order_listActivity::class.java)
        tap(row(list.findViewById<RecyclerView>(R.id.rv_list)))
        val info = next(list, Merchant_Order_infoActivity::class.java)
        assertEquals(order["orderNumber"], info.findViewById<TextView>(R.id.tv_order_number).text.toString())
    }

    @Test // rule: a guest tapping a store is sent to the login screen
    fun merchantStoreNeedsLogin() {
        val a = alliance(loggedIn = false)
        tap(row(a.findViewById<RecyclerView>(R.id.rv_list)))
        // The safe calls turn a missing Intent into a failed comparison with null instead of a
        // NullPointerException.
        assertEquals("com.raltevex.mym.ui.activity.login.LoginActivity", shadowOf(a).nextStartedActivity?.component?.className)
    }
}
