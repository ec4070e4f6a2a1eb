package com.raltevex.mym

import android.app.Dialog
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.UserSession
import com.raltevex.mym.ui.activity.mall.ProductDetailActivity
import com.raltevex.mym.ui.activity.mall.SearchActivity
import com.raltevex.mym.ui.activity.mall.SubmitOrderActivity
import com.raltevex.mym.ui.activity.mine.ShippingAddressActivity
import com.raltevex.mym.ui.activity.main.JLYSpecial_areaActivity
import com.raltevex.mym.ui.activity.main.LuxuryGoodsDataActivity
import com.raltevex.mym.ui.activity.main.LuxuryProductDetailActivity
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.raltevex.mym.ui.activity.main.ProductDetail_JxscActivity
import com.raltevex.mym.ui.activity.main.SelectedMallActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Mall tab, search, goods detail, add to cart, buy now, selected mall and brand goods. The cart is CartTest. */
class MallTest : AppTest() {

    /** The main screen on its 商城 tab. */
    private fun mall(): NewMainActivity {
        val main = startedFrom(NewMainActivity::class.java) { NewMainActivity.start(it) }
        tap(main.findViewById(R.id.btnMallPage))
        return main
    }

    /** The shown category's goods list, once it holds goods. */
    private fun categoryGoods(main: NewMainActivity): RecyclerView {
        waitUntil("the category goods") { layOut(main); (main.findViewById<RecyclerView>(R.id.rv_card_type)?.adapter?.itemCount ?: 0) > 0 }
        return main.findViewById(R.id.rv_card_type)
    }

    /** The goods-detail screen as a goods list opens it (ProductDetailActivity.start(ctx, gid, "")), once loaded. */
    private fun detail(gid: Int, title: String): ProductDetailActivity {
        val detail = startedFrom(ProductDetailActivity::class.java) { ProductDetailActivity.start(it, gid, "") }
        waitUntil("the goods detail") { detail.findViewById<TextView>(R.id.tv_product_title).text.toString() == title }
        return detail
    }

    /** The size/quantity dialog the detail's 加入购物车 opens. */
    private fun specDialog(detail: ProductDetailActivity): Dialog {
        tap(detail.findViewById(R.id.tv_add_cart))
        return ShadowDialog.getLatestDialog() ?: throw AssertionError("no goods dialog")
    }

    /** On the order screen: an address of the demo user (made on the server), picked through the address list. */
    private fun pickAddress(order: SubmitOrderActivity, token: String) {
        serverCall("app/createShippingAddress", """{"contactName":"张三","contactNumber":"13811112222","detailedAddress":"人民路1号",
            "provincName":"北京市","cityName":"北京市","areaName":"东城区"}""", token)
        tap(order.findViewById(R.id.cardView_address))
        tap(row(next(order, ShippingAddressActivity::class.java).findViewById<RecyclerView>(R.id.rv_address)))
    }

    @Test // 商城 tab → a category's goods → goods detail
    fun browseCategories() {
        UserSession.setToken("")
        val main = mall()
        tap(row(categoryGoods(main)))
        val detail = next(main, ProductDetailActivity::class.java)
        waitUntil("the goods detail") { detail.findViewById<TextView>(R.id.tv_product_title).text.isNotEmpty() }
    }

    @Test // rule: 价格 lists a category's goods cheapest first; 销量 next (the other way) lists the best seller first
    fun sortByPriceAndSales() {
        UserSession.setToken("")
        val main = mall()
        val list = categoryGoods(main)
        var page: View = list
        while (page.findViewById<View>(R.id.tv_price) == null) page = page.parent as View
        tap(page.findViewById(R.id.tv_price))
        waitUntil("the price order") { texts(row(list)).contains("快充充电器") }
        tap(page.findViewById(R.id.tv_sales))
        Thread.sleep(1000); shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(texts(row(list)).contains("快充充电器"))
    }

    @Test // rule: when a category's sub-type menu fails to load, its goods are still listed
    fun categoryGoodsWithoutMenu() {
        UserSession.setToken("")
        val subTypes = server.store().catalogue.getAsJsonArray("goodsSubTypes")
        subTypes.add("unreadable") // the server fails on it
        try {
            categoryGoods(mall())
        } finally {
            subTypes.remove(subTypes.size() - 1)
        }
    }

    @Test // mall header → search → result → goods detail; Enter on an empty box asks for input
    fun searchGoods() {
        UserSession.setToken("")
        val main = mall()
        tap(main.findViewById(R.id.layout_mall_header))
        val search = next(main, SearchActivity::class.java)
        val box = search.findViewById<TextView>(R.id.user_search_edit)
        box.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        assertEquals("请输入搜索内容", lastToast())
        box.text = "耳机"
        tap(search.findViewById(R.id.tv_user_search))
        val found = row(search.findViewById<RecyclerView>(R.id.rl_goods))
        assertTrue(texts(found).contains("蓝牙耳机"))
        assertFalse(texts(found).contains("已下架"))
        tap(found)
        next(search, ProductDetailActivity::class.java)
    }

    @Test // goods detail, collect it
    fun goodsDetailAndFavourite() {
        signedIn(PHONE)
        val detail = detail(1, "蓝牙耳机")
        tap(detail.findViewById(R.id.img_product_collecion))
        waitUntil("the favourite") { server.store().user(PHONE).collections.contains("0:1") }
    }

    @Test // 加入购物车 with quantity 2
    fun addToCart() {
        signedIn(PHONE)
        val dialog = specDialog(detail(2, "快充充电器"))
        tap(dialog.findViewById(R.id.tv_add_amount))
        tap(dialog.findViewById(R.id.tv_add_cart))
        waitUntil("the answer") { lastToast() == "已加入购物车" }
        assertEquals(2, server.store().cart(PHONE).first { it["goodsId"] == "2" }["goodsNum"])
    }

    @Test // rule: the goods dialog keeps the quantity between 1 and the stock (3)
    fun quantityLimits() {
        signedIn(PHONE)
        val dialog = specDialog(detail(2, "快充充电器"))
        tap(dialog.findViewById(R.id.tv_reduce_amount))
        assertEquals("无法再减少了！", lastToast())
        repeat(3) { tap(dialog.findViewById(R.id.tv_add_amount)) }
        assertEquals("无法再增加了！", lastToast())
        assertEquals("3", dialog.findViewById<TextView>(R.id.tv_product_amount).text.toString())
    }

    @Test // buy now (goods payable both ways start on points) → order confirmation, no pay boxes → points order with its remark
    fun buyNow() {
        val token = signedIn(PHONE)
        server.store().catalogue.getAsJsonArray("goods")[0].asJsonObject.addProperty("supportType", 0)
        val detail = detail(1, "蓝牙耳机")
        tap(specDialog(detail).findViewById(R.id.tv_confirm_exchange))
        val order = next(detail, SubmitOrderActivity::class.java)
        val group = order.findViewById<LinearLayout>(R.id.ll_order_groups).getChildAt(0)
        assertEquals(listOf("x1", "蓝牙耳机", "1990积分"), texts(row(group.findViewById(R.id.rv_order_goods))).take(3))
        assertEquals(View.GONE, order.findViewById<View>(R.id.cv_payment_method).visibility)
        group.findViewById<TextView>(R.id.et_remark).text = "周末送"
        pickAddress(order, token)
        tap(order.findViewById(R.id.tv_create_order))
        waitUntil("the order") { lastToast() == "兑换成功" }
        assertEquals("周末送", server.store().orders(PHONE)[0]["userRemark"])
    }

    @Test // rule: a guest's tap on the detail opens login
    fun guestDetailGoesToLogin() {
        UserSession.setToken("")
        val detail = detail(1, "蓝牙耳机")
        tap(detail.findViewById(R.id.tv_add_cart))
        assertEquals("com.raltevex.mym.ui.activity.login.LoginActivity", shadowOf(detail).nextStartedActivity?.component?.className)
    }

    @Test // selected mall (home module card) → a brand zone → a goods with its own detail page
    fun selectedMallBrandZone() {
        signedIn(PHONE)
        val mall = startedFrom(SelectedMallActivity::class.java) { SelectedMallActivity.start(it) }
        tap(row(mall.findViewById<RecyclerView>(R.id.RecyclerList)))
        val zone = next(mall, JLYSpecial_areaActivity::class.java)
        val goods = row(zone.findViewById<RecyclerView>(R.id.rv_goods_list))
        val title = goods.findViewById<TextView>(R.id.rv_home_product_name).text.toString()
        tap(goods)
        val detail = next(zone, ProductDetail_JxscActivity::class.java)
        waitUntil("the brand goods") { detail.findViewById<TextView>(R.id.tv_product_title).text.toString() == title }
    }

    @Test // brand goods detail → 加入购物车
    fun brandGoodsToCart() {
        signedIn(PHONE)
        val detail = startedFrom(ProductDetail_JxscActivity::class.java) { ProductDetail_JxscActivity.start(it, 3, "山野") }
        waitUntil("the brand goods") { detail.findViewById<TextView>(R.id.tv_product_title).text.toString() == "西湖龙井" }
        tap(detail.findViewById(R.id.tv_add_cart))
        tap((ShadowDialog.getLatestDialog() ?: throw AssertionError("no goods dialog")).findViewById(R.id.tv_add_cart))
        waitUntil("the cart line") { server.store().cart(PHONE).any { it["goodsId"] == "3" } }
    }

    @Test // a luxury sub-category's goods (as its category grid opens them) → goods detail
    fun luxuryGoods() {
        val list = startedFrom(LuxuryGoodsDataActivity::class.java) { LuxuryGoodsDataActivity.start(it, "C11", "") }
        val goods = row(list.findViewById<RecyclerView>(R.id.rl_view))
        assertTrue(texts(goods).contains("经典手提包"))
        tap(goods)
        val detail = next(list, LuxuryProductDetailActivity::class.java)
        waitUntil("the luxury goods") { detail.findViewById<TextView>(R.id.tv_product_title).text.toString() == "经典手提包" }
    }

    @Test // luxury buy-now is ordered at the points it shows (59990); with too few it leaves no order
    fun luxuryBuyNow() {
        val token = signedIn(PHONE)
        val detail = startedFrom(LuxuryProductDetailActivity::class.java) { LuxuryProductDetailActivity.start(it, "SKU1", "") }
        tap(row(detail.findViewById<RecyclerView>(R.id.rl_view)).findViewById(R.id.tv_buy))
        tap((ShadowDialog.getLatestDialog() ?: throw AssertionError("no goods dialog")).findViewById(R.id.tv_confirm_exchange))
        val order = next(detail, SubmitOrderActivity::class.java)
        assertTrue(texts(order.window.decorView).contains("59990积分"))
        pickAddress(order, token)
        val orders = server.store().orders(PHONE).size
        tap(order.findViewById(R.id.tv_create_order))
        waitUntil("the refusal") { lastToast() == "积分不足" }
        assertEquals(orders, server.store().orders(PHONE).size)
        server.store().user(PHONE).integral = 60000.0
        tap(order.findViewById(R.id.tv_create_order))
        waitUntil("the order") { lastToast() == "兑换成功" }
        assertEquals(59990.0, server.store().orders(PHONE)[0]["payIntegral"])
        assertEquals(10.0, server.store().points(PHONE), 0.0)
    }
}
