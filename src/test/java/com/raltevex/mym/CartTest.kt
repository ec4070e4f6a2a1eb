package com.raltevex.mym

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.raltevex.mym.ui.activity.mall.NewCarActivity
import com.raltevex.mym.ui.activity.mall.ProductDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Jobs 3.6–3.7: the cart, opened from a goods detail's cart icon, holding one charger (stock 3). */
class CartTest : AppTest() {

    private fun cart(quantity: Int): NewCarActivity {
        val token = signedIn(PHONE)
        server.store().cart(PHONE).clear()
        serverCall("app/addShippingCart", """{"goodsId":"2","goodsNum":$quantity,"buyType":2}""", token)
        val detail = startedFrom(ProductDetailActivity::class.java) { ProductDetailActivity.start(it, 2, "") }
        tap(detail.findViewById(R.id.img_add_cart))
        return next(detail, NewCarActivity::class.java)
    }

    /** The first goods line of the first shop in the cart. */
    private fun line(cart: NewCarActivity): View = row(row(cart.findViewById<RecyclerView>(R.id.rv_cart)).findViewById<RecyclerView>(R.id.rl_shops))

    @Test // 3.6: one more of a cart line
    fun editCartQuantity() {
        val cart = cart(1)
        val line = line(cart)
        assertTrue(texts(line).contains("快充充电器"))
        tap(line.findViewById(R.id.img_car_add_goods_num))
        waitUntil("the new quantity") { server.store().cart(PHONE)[0]["goodsNum"] == 2 }
    }

    @Test // rule: a cart line cannot go past the stock
    fun cartQuantityStopsAtStock() {
        val cart = cart(3)
        tap(line(cart).findViewById(R.id.img_car_add_goods_num))
        assertEquals("商品数量不可超过库存值~", lastToast())
        assertEquals(3, server.store().cart(PHONE)[0]["goodsNum"])
    }

    @Test // 3.7: 结算 needs a selection, then opens the order confirmation
    fun checkOutCart() {
        val cart = cart(1)
        line(cart)
        tap(cart.findViewById(R.id.tv_commit_order))
        assertEquals("请选择需要的商品", lastToast())
        tap(row(cart.findViewById<RecyclerView>(R.id.rv_cart)).findViewById(R.id.img_select_goods))
        tap(cart.findViewById(R.id.tv_commit_order))
        assertEquals("com.raltevex.mym.ui.activity.mall.SubmitOrderActivity", shadowOf(cart).nextStartedActivity?.component?.className)
    }
}
