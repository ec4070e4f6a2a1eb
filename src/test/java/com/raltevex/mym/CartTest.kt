/*
 * Drives the shopping cart end to end against the test server, checking each result both on screen
 * and in the server's stored cart and orders. `cart` must open every test: it signs in, clears the
 * user's cart, resets the charger's stock to 3 and puts goods on the cart through the server API.
 * It then reaches the cart the way a user does, from a goods detail's cart icon. `line` digs the
 * first goods row out of the nested shop list, and the tests tap its quantity, tick, delete and
 * checkout controls.
 */
package com.raltevex.mym

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltevex.mym.ui.activity.mall.NewCarActivity
import com.raltevex.mym.ui.activity.mall.ProductDetailActivity
import com.raltevex.mym.ui.activity.mall.SubmitOrderActivity
import com.raltevex.mym.ui.activity.mine.ShippingAddressActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The cart, opened from a goods detail's cart icon, holding one charger (stock 3) and maybe more goods. */
class CartTest : AppTest() {

    /**
     * Puts goods 2 on the cart at [quantity] and each id in [more] at quantity 1, then returns the
     * cart screen the detail starts; the server state must be ready before the detail opens so the
     * cart loads it.
     */
    private fun cart(quantity: Int, vararg more: String): NewCarActivity {
        val token = signedIn(PHONE)
        server.store().cart(PHONE).clear()
        // Resetting the stock to 3 here gives every test the same cap, so cart(3) leaves no room
        // for one more.
        server.store().catalogue.getAsJsonArray("goods")[1].asJsonObject.addProperty("inventoryNumber", 3)   // an order takes stock
        serverCall("app/addShippingCart", """{"goodsId":"2","goodsNum":$quantity,"buyType":2}""", token)
        for (goodsId in more) serverCall("app/addShippingCart", """{"goodsId":"$goodsId","goodsNum":1,"buyType":2}""", token)
        // The detail is opened for goods 2, but only its cart icon is used; the screen that icon
        // starts is the cart under test.
        val detail = startedFrom(ProductDetailActivity::class.java) { ProductDetailActivity.start(it, 2, "") }
        tap(detail.findViewById(R.id.img_add_cart))
        return next(detail, NewCarActivity::class.java)
    }

    /** The first goods line of the first shop in the cart. */
    private fun line(cart: NewCarActivity): View = row(row(cart.findViewById<RecyclerView>(R.id.rv_cart)).findViewById<RecyclerView>(R.id.rl_shops))

    @Test // one more of a cart line
    fun editCartQuantity() {
        val cart = cart(1)
        val line = line(cart)
        // Confirms the first line is the charger (goods 2) before its quantity is changed.
        assertTrue(texts(line).contains("快充充电器"))
        tap(line.findViewById(R.id.img_car_add_goods_num))
        // The new quantity goes to the server over HTTP, so the stored goodsNum is polled until it
        // reads 1 + 1 = 2.
        waitUntil("the new quantity") { server.store().cart(PHONE)[0]["goodsNum"] == 2 }
    }

    @Test // rule: a cart line cannot go past the stock
    fun cartQuantityStopsAtStock() {
        // The line starts at the stock, 3, so one more tap would ask for 4.
        val cart = cart(3)
        tap(line(cart).findViewById(R.id.img_car_add_goods_num))
        assertEquals("商品数量不可超过库存值~", lastToast())
        // The refused tap must leave the server's stored quantity at 3.
        assertEquals(3, server.store().cart(PHONE)[0]["goodsNum"])
    }

    @Test // 结算 needs a selection, then opens the order confirmation: both shops' goods with their remarks, paid by WeChat
    fun checkOutCart() {
        // Goods 3 lands in a second shop, which is why shops 0 and 1 are ticked below.
        val cart = cart(1, "3")
        line(cart)
        tap(cart.findViewById(R.id.tv_commit_order))
        // With nothing ticked yet, 结算 answers with a toast and starts no screen.
        assertEquals("请选择需要的商品", lastToast())
        // Ticking a shop's box selects its goods, so both goods go into the order.
        for (shop in 0..1) tap(row(cart.findViewById<RecyclerView>(R.id.rv_cart), shop).findViewById(R.id.img_select_goods))
        tap(cart.findViewById(R.id.tv_commit_order))
        val order = next(cart, SubmitOrderActivity::class.java)
        val groups = order.findViewById<LinearLayout>(R.id.ll_order_groups)
        // The order screen shows one group per shop, in cart order, and text 1 of each group's
        // first goods row is its title.
        assertEquals(listOf("快充充电器", "西湖龙井"), (0..1).map { texts(row(groups.getChildAt(it).findViewById(R.id.rv_order_goods)))[1] })
        (0..1).forEach { groups.getChildAt(it).findViewById<TextView>(R.id.et_remark).text = "备注$it" }
        // An address must exist on the server before the address list opens, or the list has no
        // row to pick.
        serverCall("app/createShippingAddress", """{"contactName":"张三","contactNumber":"13811112222","detailedAddress":"人民路1号",
            "provincName":"北京市","cityName":"北京市","areaName":"东城区"}""", server.store().tokenFor(PHONE))
        tap(order.findViewById(R.id.cardView_address))
        tap(row(next(order, ShippingAddressActivity::class.java).findViewById<RecyclerView>(R.id.rv_address)))
        // This order shows the payment-method card, unlike the points-only buy-now in MallTest
        // where it is hidden.
        assertEquals(View.VISIBLE, order.findViewById<View>(R.id.cv_payment_method).visibility)
        order.findViewById<CheckBox>(R.id.cb_wx).isChecked = true
        tap(order.findViewById(R.id.tv_create_order))
        waitUntil("the order") { lastToast() == "订单已创建，请支付" }
        val placed = server.store().orders(PHONE)[0]
        // payType 1 follows from cb_wx being ticked; payAmount 247.0 is both goods at quantity 1;
        // the two remarks arrive joined by "；".
        assertEquals(listOf(1, 1, 247.0, "备注0；备注1"), listOf(placed["payType"], placed["orderStatus"], placed["payAmount"], placed["userRemark"]))
    }

    @Test // rule: delete sends the ticked lines only, not those whose quantity was changed
    fun deleteRemovesTickedOnly() {
        val cart = cart(1, "3")
        // The charger's quantity is changed first, so its line is altered but never ticked.
        tap(line(cart).findViewById(R.id.img_car_add_goods_num))
        waitUntil("the new quantity") { server.store().cart(PHONE)[0]["goodsNum"] == 2 }
        // Only shop 1's box is ticked, which selects goods 3 and nothing else.
        tap(row(cart.findViewById<RecyclerView>(R.id.rv_cart), 1).findViewById(R.id.img_select_goods))
        tap(cart.findViewById(R.id.tv_delete_item))
        waitUntil("the deletion") { lastToast() == "删除成功" }
        // Goods 3 is gone and the changed but unticked goods 2 remains.
        assertEquals(listOf("2"), server.store().cart(PHONE).map { it["goodsId"] })
    }
}
