package com.raltevex.mym

import android.app.Dialog
import android.view.KeyEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.UserSession
import com.raltevex.mym.ui.activity.mall.ProductDetailActivity
import com.raltevex.mym.ui.activity.mall.SearchActivity
import com.raltevex.mym.ui.activity.main.JLYSpecial_areaActivity
import com.raltevex.mym.ui.activity.main.LuxuryGoodsDataActivity
import com.raltevex.mym.ui.activity.main.LuxuryProductDetailActivity
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.raltevex.mym.ui.activity.main.ProductDetail_JxscActivity
import com.raltevex.mym.ui.activity.main.SelectedMallActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs 3.1–3.5 and 3.8–3.11: mall tab, search, goods detail, add to cart, buy now, selected mall and brand goods. The cart is CartTest. */
class MallTest : AppTest() {

    /** The main screen on its 商城 tab. */
    private fun mall(): NewMainActivity {
        val main = startedFrom(NewMainActivity::class.java) { NewMainActivity.start(it) }
        tap(main.findViewById(R.id.btnMallPage))
        return main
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

    @Test // 3.1: 商城 tab → a category's goods → goods detail
    fun browseCategories() {
        UserSession.setToken("")
        val main = mall()
        waitUntil("the category goods") { layOut(main); (main.findViewById<RecyclerView>(R.id.rv_card_type)?.adapter?.itemCount ?: 0) > 0 }
        tap(row(main.findViewById<RecyclerView>(R.id.rv_card_type)))
        val detail = next(main, ProductDetailActivity::class.java)
        waitUntil("the goods detail") { detail.findViewById<TextView>(R.id.tv_product_title).text.isNotEmpty() }
    }

    @Test // 3.2: mall header → search → result → goods detail; Enter on an empty box asks for input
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
        tap(found)
        next(search, ProductDetailActivity::class.java)
    }

    @Test // 3.3: goods detail, collect it
    fun goodsDetailAndFavourite() {
        signedIn(PHONE)
        val detail = detail(1, "蓝牙耳机")
        tap(detail.findViewById(R.id.img_product_collecion))
        waitUntil("the favourite") { server.store().user(PHONE).collections.contains("0:1") }
    }

    @Test // 3.4: 加入购物车 with quantity 2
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

    @Test // 3.5: buy now → order confirmation
    fun buyNow() {
        signedIn(PHONE)
        val detail = detail(2, "快充充电器")
        tap(specDialog(detail).findViewById(R.id.tv_confirm_exchange))
        assertEquals("com.raltevex.mym.ui.activity.mall.SubmitOrderActivity", shadowOf(detail).nextStartedActivity?.component?.className)
    }

    @Test // rule: a guest's tap on the detail opens login
    fun guestDetailGoesToLogin() {
        UserSession.setToken("")
        val detail = detail(1, "蓝牙耳机")
        tap(detail.findViewById(R.id.tv_add_cart))
        assertEquals("com.raltevex.mym.ui.activity.login.LoginActivity", shadowOf(detail).nextStartedActivity?.component?.className)
    }

    @Test // 3.8 + 3.9: selected mall (home module card) → a brand zone → a goods with its own detail page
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

    @Test // 3.10: brand goods detail → 加入购物车
    fun brandGoodsToCart() {
        signedIn(PHONE)
        val detail = startedFrom(ProductDetail_JxscActivity::class.java) { ProductDetail_JxscActivity.start(it, 3, "山野") }
        waitUntil("the brand goods") { detail.findViewById<TextView>(R.id.tv_product_title).text.toString() == "西湖龙井" }
        tap(detail.findViewById(R.id.tv_add_cart))
        tap((ShadowDialog.getLatestDialog() ?: throw AssertionError("no goods dialog")).findViewById(R.id.tv_add_cart))
        waitUntil("the cart line") { server.store().cart(PHONE).any { it["goodsId"] == "3" } }
    }

    @Test // 3.11: a luxury sub-category's goods (as its category grid opens them) → goods detail
    fun luxuryGoods() {
        val list = startedFrom(LuxuryGoodsDataActivity::class.java) { LuxuryGoodsDataActivity.start(it, "C11", "") }
        val goods = row(list.findViewById<RecyclerView>(R.id.rl_view))
        assertTrue(texts(goods).contains("经典手提包"))
        tap(goods)
        val detail = next(list, LuxuryProductDetailActivity::class.java)
        waitUntil("the luxury goods") { detail.findViewById<TextView>(R.id.tv_product_title).text.toString() == "经典手提包" }
    }
}
