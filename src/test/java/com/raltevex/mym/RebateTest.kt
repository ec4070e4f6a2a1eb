/*
 * Checks rebate shopping on outside platforms. Each platform's screen is started directly, goods
 * are found by search or by the first category tab, and the buy button on their detail is tapped.
 * Since the platform app is missing, that tap ends in a toast, which is asserted. buyFromSearch
 * and openFromTab hold the shared steps. The JD test also files a points claim for an order number
 * and reads it back from the store and the claims list.
 */
package com.raltevex.mym

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltevex.mym.ui.activity.main.FliggyActivity
import com.raltevex.mym.ui.activity.main.FliggySearchActivity
import com.raltevex.mym.ui.activity.main.JDDogActivity
import com.raltevex.mym.ui.activity.main.JDDog_Add_sljfActivity
import com.raltevex.mym.ui.activity.main.ProductDetail_FliggyActivity
import com.raltevex.mym.ui.activity.main.ProductDetail_JDDogActivity
import com.raltevex.mym.ui.activity.main.JDDog_sljf_detailActivity
import com.raltevex.mym.ui.activity.main.JDDog_sljf_listActivity
import com.raltevex.mym.ui.activity.main.PDDActivity
import com.raltevex.mym.ui.activity.main.PddSearchActivity
import com.raltevex.mym.ui.activity.main.ProductDetail_PddActivity
import com.raltevex.mym.ui.activity.main.ProductDetail_TaobaoActivity
import com.raltevex.mym.ui.activity.main.TaoBaoActivity
import com.raltevex.mym.ui.activity.main.TaobaoSearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Rebate shopping on outside platforms (online privileges are in PrivilegeTest). */
class RebateTest : AppTest() {

    /**
     * From [host]'s search header: searches 好物 (in the field [edit], with the button [button]), opens the first goods
     * found, checks its [title] and taps its buy button (购买); returns the detail.
     */
    private fun <S : Activity, D : Activity> buyFromSearch(host: Activity, search: Class<S>, edit: Int, button: Int, detail: Class<D>, title: String): D {
        // The search screen opens from the host's layout_mall_header on every platform.
        tap(host.findViewById(R.id.layout_mall_header))
        val s = next(host, search)
        // The term goes into the platform's own field and button ids, which differ between search
        // screens.
        s.findViewById<TextView>(edit).text = "好物"
        tap(s.findViewById(button))
        // The first goods row found opens the detail.
        tap(row(s.findViewById<RecyclerView>(R.id.rl_goods)))
        val d = next(s, detail)
        assertEquals(title, d.findViewById<TextView>(R.id.tv_product_title).text.toString())
        // Tapping ll_exchange starts the purchase, and the callers check the toast it ends in.
        tap(d.findViewById(R.id.ll_exchange))
        return d
    }

    /**
     * The first category tab of [host]: its second goods is [second], since a tab lists its own category's goods;
     * its first opens [detail], titled [title], which is returned.
     */
    private fun <D : Activity> openFromTab(host: Activity, second: String, detail: Class<D>, title: String): D {
        // The host is laid out on each check so the category list binds its rows; more than one
        // item is needed for the row 1 read below.
        waitUntil("the goods") { layOut(host); (host.findViewById<RecyclerView>(R.id.rv_card_type)?.adapter?.itemCount ?: 0) > 1 }
        // Row 1 is the second goods, which shows the tab lists several goods of its category.
        assertTrue(texts(row(host.findViewById(R.id.rv_card_type), 1)).contains(second))
        tap(row(host.findViewById<RecyclerView>(R.id.rv_card_type)))
        val d = next(host, detail)
        assertEquals(title, d.findViewById<TextView>(R.id.tv_product_title).text.toString())
        return d
    }

    @Test // claim points for a JD order, from the JD rebate list's title button; the claim's detail from the list
    fun claimJdOrderRebate() {
        signedIn(PHONE)
        val list = startedFrom(JDDog_sljf_listActivity::class.java) { JDDog_sljf_listActivity.start(it) }  // as JDDogActivity's title button does
        titleRight(list)
        val add = next(list, JDDog_Add_sljfActivity::class.java)
        // An empty order id is refused with a toast.
        tap(add.findViewById(R.id.tv_submit))
        assertEquals("请输入订单号", lastToast())
        add.findViewById<TextView>(R.id.edit_orderId).text = "JD20240001"
        tap(add.findViewById(R.id.tv_submit))
        // The claim screen finishes after the server takes the claim, which stores the order
        // number in the user's first applications entry.
        waitUntil("the claim to be sent") { add.isFinishing }
        assertEquals("提交成功，请等待审核", lastToast())
        assertEquals("JD20240001", server.store().user(PHONE).applications[0]["jdOrderNumber"])
        // The list is laid out on each check so its adapter fills with the new claim.
        waitUntil("the list to show the claim") { layOut(list); (list.findViewById<RecyclerView>(R.id.rv_list).adapter?.itemCount ?: 0) > 0 }
        tap(row(list.findViewById<RecyclerView>(R.id.rv_list)))
        val detail = next(list, JDDog_sljf_detailActivity::class.java)
        assertEquals("JD20240001", detail.findViewById<TextView>(R.id.tv_orderId).text.toString())
    }

    @Test // Taobao search → goods → 购买 goes to Taobao login, which is absent here
    fun taobaoGoods() {
        signedIn(PHONE)
        val taobao = startedFrom(TaoBaoActivity::class.java) { TaoBaoActivity.start(it) }  // as the earn-points grid's 淘宝 does
        buyFromSearch(taobao, TaobaoSearchActivity::class.java, R.id.searchEdit, R.id.searchTv, ProductDetail_TaobaoActivity::class.java, "淘宝好物1")
        // The failed buy reaches the user as this toast, carrying a code and a message.
        assertEquals("-1, msg = 未安装淘宝客户端", lastToast())
    }

    @Test // Fliggy search → goods → 购买 goes to Taobao login, which is absent here
    fun fliggyGoods() {
        signedIn(PHONE)
        val fliggy = startedFrom(FliggyActivity::class.java) { FliggyActivity.start(it) }  // as the earn-points grid's 飞猪 does
        // Fliggy goods also buy through Taobao, so the same toast is expected.
        buyFromSearch(fliggy, FliggySearchActivity::class.java, R.id.searchEdit, R.id.tv_search, ProductDetail_FliggyActivity::class.java, "淘宝好物1")
        assertEquals("-1, msg = 未安装淘宝客户端", lastToast())
    }

    @Test // JD goods list → goods → buy opens JD through Kepler, which finds no JD app here
    fun jdGoods() {
        signedIn(PHONE)
        val jd = startedFrom(JDDogActivity::class.java) { JDDogActivity.start(it) }  // as the earn-points grid's 京东 does
        val detail = openFromTab(jd, "京东好物3", ProductDetail_JDDogActivity::class.java, "京东好物1")
        tap(detail.findViewById(R.id.ll_exchange))
        // With no JD app present, the buy ends in this toast.
        assertEquals("您未安装京东app ,code=4", lastToast())
    }

    @Test // Pinduoduo search → goods → buy asks for the PDD app, which is absent here
    fun pddGoods() {
        signedIn(PHONE)
        val pdd = startedFrom(PDDActivity::class.java) { PDDActivity.start(it) }  // as the earn-points grid's 拼多多 does
        val d = buyFromSearch(pdd, PddSearchActivity::class.java, R.id.search_edittext, R.id.search_tv, ProductDetail_PddActivity::class.java, "拼多多好物1")
        // The PDD answer comes after the tap, so the test waits for its toast.
        waitUntil("the PDD answer") { lastToast() == "请先安装拼多多APP" }
        assertEquals("¥16.9", d.findViewById<TextView>(R.id.tv_product_pay_points).text.toString())  // 1990 fen less a 300 fen coupon
    }

    @Test // as a guest: goods open from the Taobao, Fliggy and PDD category lists
    fun categoryGoodsAsGuest() {
        // Nothing signs in first, so all three category lists open as a guest, each with its own
        // second goods.
        openFromTab(startedFrom(TaoBaoActivity::class.java) { TaoBaoActivity.start(it) }, "淘宝好物3", ProductDetail_TaobaoActivity::class.java, "淘宝好物1")
        openFromTab(startedFrom(FliggyActivity::class.java) { FliggyActivity.start(it) }, "淘宝好物3", ProductDetail_FliggyActivity::class.java, "淘宝好物1")
        openFromTab(startedFrom(PDDActivity::class.java) { PDDActivity.start(it) }, "拼多多好物3", ProductDetail_PddActivity::class.java, "拼多多好物1")
    }
}
