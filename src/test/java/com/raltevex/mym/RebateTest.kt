package com.raltevex.mym

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltevex.mym.ui.activity.main.JDDogActivity
import com.raltevex.mym.ui.activity.main.JDDog_Add_sljfActivity
import com.raltevex.mym.ui.activity.main.ProductDetail_JDDogActivity
import com.raltevex.mym.ui.activity.main.JDDog_sljf_listActivity
import com.raltevex.mym.ui.activity.main.PDDActivity
import com.raltevex.mym.ui.activity.main.PddSearchActivity
import com.raltevex.mym.ui.activity.main.PrivilegeActivity
import com.raltevex.mym.ui.activity.main.ProductDetail_PddActivity
import com.raltevex.mym.ui.activity.main.PrivilegeDetailActivity
import com.raltevex.mym.ui.activity.main.PrivilegeGoodsActivity
import com.raltevex.mym.ui.activity.main.ProductDetail_TaobaoActivity
import com.raltevex.mym.ui.activity.main.TaoBaoActivity
import com.raltevex.mym.ui.activity.main.TaobaoSearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs 6.x (rebate shopping on outside platforms) and 7.x (online privileges). */
class RebateTest : AppTest() {

    @Test // 7.1: brands → a goods group → its goods → a goods' detail (guest)
    fun browsePrivileges() {
        val brands = startedFrom(PrivilegeActivity::class.java) { PrivilegeActivity.start(it) }  // as the home menu's 线上特权 does
        val brand = row(brands.findViewById<RecyclerView>(R.id.rv_goods_group))
        tap(row(brand.findViewById<RecyclerView>(R.id.rv_goods_info)))
        val goods = next(brands, PrivilegeGoodsActivity::class.java)
        val first = row(goods.findViewById<RecyclerView>(R.id.rv_privilege_goods))
        assertTrue(texts(first).contains("视频会员月卡"))
        tap(first)
        val detail = shadowOf(goods).nextStartedActivity
        assertEquals("com.raltevex.mym.ui.activity.main.PrivilegeDetailActivity", detail.component!!.className)
    }

    @Test // 6.4: claim points for a JD order, from the JD rebate list's title button
    fun claimJdOrderRebate() {
        signedIn(PHONE)
        val list = startedFrom(JDDog_sljf_listActivity::class.java) { JDDog_sljf_listActivity.start(it) }  // as JDDogActivity's title button does
        titleRight(list)
        val add = next(list, JDDog_Add_sljfActivity::class.java)
        tap(add.findViewById(R.id.tv_submit))
        assertEquals("请输入订单号", lastToast())
        add.findViewById<TextView>(R.id.edit_orderId).text = "JD20240001"
        tap(add.findViewById(R.id.tv_submit))
        waitUntil("the claim to be sent") { add.isFinishing }
        assertEquals("提交成功，请等待审核", lastToast())
        assertEquals("JD20240001", server.store().user(PHONE).applications[0]["jdOrderNumber"])
    }

    @Test // 7.2: 兑换 → quantity and recharge account → pay password → privilege order
    fun buyPrivilegeWithPoints() {
        signedIn(PHONE)
        val detail = startedFrom(PrivilegeDetailActivity::class.java) { PrivilegeDetailActivity.start(it, "1") }  // as the privilege goods list does
        waitUntil("the goods") { detail.findViewById<TextView>(R.id.tv_privilege_goods_title).text.toString() == "视频会员月卡" }
        val before = server.store().points(PHONE)
        tap(detail.findViewById(R.id.tv_goods_exchange))
        val dialog = ShadowDialog.getLatestDialog() ?: throw AssertionError("no quantity dialog")
        tap(dialog.findViewById(R.id.tv_buy))
        assertEquals("请输入手机号", lastToast())
        dialog.findViewById<TextView>(R.id.edit_recharge).text = PHONE
        tap(dialog.findViewById(R.id.tv_buy))
        detail.findViewById<TextView>(R.id.content).text = PASSWORD
        waitUntil("the privilege order") { shadowOf(detail).peekNextStartedActivity() != null }
        assertEquals("com.raltevex.mym.ui.activity.main.PrivilegeOrderDetailActivity", shadowOf(detail).nextStartedActivity.component!!.className)
        assertEquals(before - 250, server.store().points(PHONE), 0.001)
    }

    @Test // 6.1: Taobao search → goods → 购买 goes to Taobao login, which is absent here
    fun taobaoGoods() {
        signedIn(PHONE)
        val taobao = startedFrom(TaoBaoActivity::class.java) { TaoBaoActivity.start(it) }  // as the earn-points grid's 淘宝 does
        tap(taobao.findViewById(R.id.layout_mall_header))
        val search = next(taobao, TaobaoSearchActivity::class.java)
        search.findViewById<TextView>(R.id.searchEdit).text = "好物"
        tap(search.findViewById(R.id.searchTv))
        tap(row(search.findViewById<RecyclerView>(R.id.rl_goods)))
        val detail = next(search, ProductDetail_TaobaoActivity::class.java)
        assertEquals("淘宝好物1", detail.findViewById<TextView>(R.id.tv_product_title).text.toString())
        tap(detail.findViewById(R.id.ll_exchange))
        assertEquals("-1, msg = 未安装淘宝客户端", lastToast())
    }

    @Test // 6.3: JD goods list → goods → buy opens JD through Kepler, which finds no JD app here
    fun jdGoods() {
        signedIn(PHONE)
        val jd = startedFrom(JDDogActivity::class.java) { JDDogActivity.start(it) }  // as the earn-points grid's 京东 does
        waitUntil("the JD goods") { layOut(jd); (jd.findViewById<RecyclerView>(R.id.rv_card_type)?.adapter?.itemCount ?: 0) > 0 }
        tap(row(jd.findViewById<RecyclerView>(R.id.rv_card_type)))
        val detail = next(jd, ProductDetail_JDDogActivity::class.java)
        assertEquals("京东好物1", detail.findViewById<TextView>(R.id.tv_product_title).text.toString())
        tap(detail.findViewById(R.id.ll_exchange))
        assertEquals("您未安装京东app ,code=4", lastToast())
    }

    @Test // 6.5: Pinduoduo search → goods → buy asks for the PDD app, which is absent here
    fun pddGoods() {
        signedIn(PHONE)
        val pdd = startedFrom(PDDActivity::class.java) { PDDActivity.start(it) }  // as the earn-points grid's 拼多多 does
        tap(pdd.findViewById(R.id.layout_mall_header))
        val search = next(pdd, PddSearchActivity::class.java)
        search.findViewById<TextView>(R.id.search_edittext).text = "好物"
        tap(search.findViewById(R.id.search_tv))
        tap(row(search.findViewById<RecyclerView>(R.id.rl_goods)))
        val detail = next(search, ProductDetail_PddActivity::class.java)
        assertEquals("拼多多好物1", detail.findViewById<TextView>(R.id.tv_product_title).text.toString())
        tap(detail.findViewById(R.id.ll_exchange))
        waitUntil("the PDD answer") { lastToast() == "请先安装拼多多APP" }
    }
}
