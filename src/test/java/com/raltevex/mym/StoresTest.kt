/*
 * Walks from the spend-points hub, ConsumptionPointsActivity, to the 别怂鸭 store list and to the
 * merchant alliance, opening the first store of each. It checks the Intents and screens along the
 * way against the server store's data. bsyShop and merchant are the shared paths: both sign the
 * demo user in, launch the hub, tap one entry and go through the list's first row with next.
 * payWithPoints enters an amount, picks points and types a pay password, after which tests compare
 * the points balance and orders before and after. Search and merchant orders are started directly
 * through their activities' starters.
 */
package com.raltevex.mym

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltevex.mym.ui.activity.main.BSYActivity
import com.raltevex.mym.ui.activity.main.BSY_Purchase_Order_RecordActivity
import com.raltevex.mym.ui.activity.main.BSY_ShopDetailActivity
import com.raltevex.mym.ui.activity.main.ConsumptionPointsActivity
import com.raltevex.mym.ui.activity.main.shop.MearchSearchActivity
import com.raltevex.mym.ui.activity.main.shop.Merch_ProductDetailActivity
import com.raltevex.mym.ui.activity.main.shop.Merchant_AllianceActivity
import com.raltevex.mym.ui.activity.main.shop.Merchant_Order_listActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** 别怂鸭 stores and the merchant alliance, from the spend-points hub and the screens it opens. */
class StoresTest : AppTest() {

    /** 花积分 → 别怂鸭 → first store. */
    private fun bsyShop(): BSY_ShopDetailActivity {
        signedIn(PHONE)
        val hub = launch(ConsumptionPointsActivity::class.java).get()
        tap(hub.findViewById(R.id.ll_bsy))
        val list = next(hub, BSYActivity::class.java)
        tap(row(list.findViewById<RecyclerView>(R.id.rv_list)))
        return next(list, BSY_ShopDetailActivity::class.java)
    }

    /** Pays [amount] yuan with points at the store, entering [payPassword] on the pad. */
    private fun payWithPoints(shop: BSY_ShopDetailActivity, amount: String, payPassword: String) {
        // The pad must still be hidden while the amount is typed.
        shop.findViewById<TextView>(R.id.et_moeny).text = amount
        assertEquals(View.GONE, shop.findViewById<View>(R.id.rl_pay_password).visibility)
        tap(shop.findViewById(R.id.tv_jf))
        tap(shop.findViewById(R.id.tv_define))
        // Choosing points and confirming brings up the pay-password pad.
        assertEquals(View.VISIBLE, shop.findViewById<View>(R.id.rl_pay_password).visibility)
        // Typing the last digit is what submits the payment; no further tap follows.
        shop.findViewById<TextView>(R.id.et_view).text = payPassword
    }

    @Test
    fun bsyStoreListOpensStore() {
        val shop = bsyShop()
        // The BSY store receives its id as the extra "shopId".
        assertEquals("1", shop.intent.getStringExtra("shopId"))
        assertEquals("示例自提点", shop.findViewById<TextView>(R.id.tv_name).text.toString())
    }

    @Test // points pay behind the pay password, then the purchase records
    fun payAtBsyStoreWithPoints() {
        val shop = bsyShop()
        val before = server.store().points(PHONE)
        payWithPoints(shop, "10", PASSWORD)
        val records = awaitNext(shop, BSY_Purchase_Order_RecordActivity::class.java)
        // 10 yuan at the rate of 10 points per yuan costs 100 points.
        assertEquals(before - 100, server.store().points(PHONE), 0.001)
        val record = texts(row(records.findViewById<RecyclerView>(R.id.rv_list)))
        assertTrue(record.contains("积分抵扣"))
        assertTrue(record.contains("消费总额: 10元"))
    }

    @Test // rule: a wrong pay password stops a points payment
    fun wrongPayPasswordPaysNothing() {
        val shop = bsyShop()
        val before = server.store().points(PHONE)
        val orders = server.store().orders(PHONE).size
        payWithPoints(shop, "10", "000000")
        waitUntil("the refusal") { lastToast() == "支付密码错误" }
        assertEquals(before, server.store().points(PHONE), 0.001)
        // A refused password leaves both the points and the order count as they were.
        assertEquals(orders, server.store().orders(PHONE).size)
    }

    @Test // with the intent the merchant-alliance search box sends before a location fix
    fun searchMerchants() {
        // The text "null" for both coordinates and an empty third argument are what the search box
        // passes when there is no location fix.
        val search = startedFrom(MearchSearchActivity::class.java) { MearchSearchActivity.startWithLocation(it, "null", "null", "") }
        tap(search.findViewById(R.id.tv_confirm_write_off))
        // An empty query is refused with a toast before any search runs.
        assertEquals("请输入搜索内容", lastToast())
        search.findViewById<TextView>(R.id.et_address_search).text = "咖啡"
        tap(search.findViewById(R.id.tv_confirm_write_off))
        assertTrue(texts(row(search.findViewById<RecyclerView>(R.id.rl_list))).contains("示例咖啡馆"))
    }

    @Test // a merchant order (bought through the server as the shop-pay screen would) in the merchant order list
    fun merchantOrders() {
        val token = signedIn(PHONE)
        // A merchant order made directly through the server, which the list must then show as
        // "待支付".
        serverCall("app/createMerchantOrderInfo", """{"merchantStoreId":"1","cashValue":"20","buyType":2,"payType":0}""", token)
        // Started with an empty shop id.
        val orders = startedFrom(Merchant_Order_listActivity::class.java) { Merchant_Order_listActivity.startWithShopId(it, "") }
        assertTrue(texts(row(orders.findViewById<RecyclerView>(R.id.rv_list))).contains("待支付"))
    }

    /** 花积分 → 商家联盟 → first store's detail. */
    private fun merchant(): Merch_ProductDetailActivity {
        signedIn(PHONE)
        // Granted before the hub launches, so the alliance screen starts with location allowed.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)  // the user allows location
        val hub = launch(ConsumptionPointsActivity::class.java).get()
        tap(hub.findViewById(R.id.ll_sjlm))
        val alliance = next(hub, Merchant_AllianceActivity::class.java)
        val store = row(alliance.findViewById<RecyclerView>(R.id.rv_list))
        assertTrue(texts(store).contains("示例咖啡馆"))
        tap(store)
        return next(alliance, Merch_ProductDetailActivity::class.java)
    }

    @Test // nearby merchants (no location fix here) → a store
    fun nearbyMerchants() {
        // The merchant detail receives its id as "ShopId", with a capital S, unlike the BSY
        // store's "shopId".
        assertEquals("1", merchant().intent.getStringExtra("ShopId"))
    }

    @Test // store detail → 到店付款
    fun merchantStoreDetail() {
        val detail = merchant()
        waitUntil("the store") { detail.findViewById<TextView>(R.id.tv_name).text.toString() == "示例咖啡馆" }
        tap(detail.findViewById(R.id.ll_md))
        // Only the started Intent's target is checked; the pay screen itself is not built here.
        assertEquals("com.raltevex.mym.ui.activity.main.shop.Merchant_ShopPayActivity", shadowOf(detail).nextStartedActivity?.component?.className)
    }
}
