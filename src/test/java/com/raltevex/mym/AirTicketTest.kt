package com.raltevex.mym

import android.content.Intent
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltevex.mym.ui.activity.image.ImageSelect3_5Activity
import com.raltevex.mym.ui.activity.main.aircraft.Air_AddPeopleActivity
import com.raltevex.mym.ui.activity.main.aircraft.Air_ListActivity
import com.raltevex.mym.ui.activity.main.aircraft.Air_List_DetailActivity
import com.raltevex.mym.ui.activity.main.aircraft.Air_OlderPayActivity
import com.raltevex.mym.ui.activity.main.aircraft.Air_Older_DetailActivity
import com.raltevex.mym.ui.activity.main.aircraft.Air_Older_ListActivity
import com.raltevex.mym.ui.activity.main.aircraft.Air_Select_ClassActivity
import com.raltevex.mym.ui.activity.main.travel.TravelActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Issued air tickets, refunds and changes, and the booking and pay rules: through the screens the travel screen's air tab opens (booking and paying: AirTest). */
class AirTicketTest : AppTest() {
    private val user get() = server.store().user(PHONE)
    private val token get() = server.store().tokenFor(PHONE)!!

    @Before
    fun setUp() {
        EventBus.getDefault().removeAllStickyEvents()
        user.airOrders.clear()
        user.integral = 20000.0
        signedIn(PHONE)
    }

    /** The travel screen on its air tab once its dates have come; the location permission request it starts is dropped. */
    private fun travel(): TravelActivity {
        val t = launch(TravelActivity::class.java, Intent(app, TravelActivity::class.java).putExtra("Type", 2)).get()
        waitUntil("the travel dates") { t.select_data_list != null }
        while (shadowOf(t).nextStartedActivity != null) Unit
        return t
    }

    /** 北京 → 上海 searched; CA1501 tapped: its cabins. */
    private fun cabins(): Air_Select_ClassActivity {
        val travel = travel()
        pick(travel, R.id.tv_go, "北京")
        pick(travel, R.id.tv_destination, "上海")
        tap(travel.findViewById(R.id.tv_search))
        val list = next(travel, Air_ListActivity::class.java)
        val flight = row(list.findViewById<RecyclerView>(R.id.rl_list))
        assertTrue(texts(flight).any { it.contains("CA1501") })
        tap(flight)
        return next(list, Air_Select_ClassActivity::class.java)
    }

    /** An order of CA1501 economy for one passenger (of [ticketType]) made on the server (set-up), paid with points when [paid]; its number. */
    private fun order(paid: Boolean, ticketType: Int = 1): String {
        val env = com.google.gson.JsonParser.parseString(serverCall("app/panhe/airticket/createPanheAirTicketOrder", """{
            "contactName":"李四","contactMobile":"13811112222","flights":[{"flightNo":"CA1501","cabinCode":"Y",
            "fromDateTime":"2026-12-20 08:00:00","toDateTime":"2026-12-20 10:15:00"}],
            "passengers":[{"name":"李四","cardNo":"110101199001011234","cardType":1,"ticketType":$ticketType,"mobile":"13811112222"}]}""", token)).asJsonObject
        val no = env["data"].asJsonObject["orderNumber"].asString
        if (paid) serverCall("app/panhe/airticket/payPanheAirTicketOrder", """{"orderNumber":"$no","buyType":1,"payType":0}""", token)
        return no
    }

    /** The first order row of the list the travel screen's 订单 button opens, tapped: the screen it starts. */
    private fun <A : android.app.Activity> fromOrderList(cls: Class<A>): A {
        val travel = travel()
        tap(travel.findViewById(R.id.tv_order))
        val list = next(travel, Air_Older_ListActivity::class.java)
        tap(row(list.findViewById(R.id.rv_list)))
        return next(list, cls)
    }

    private fun payScreen(): Air_OlderPayActivity {
        order(paid = false)
        val pay = fromOrderList(Air_OlderPayActivity::class.java)
        waitUntil("the order to load") { pay.CustomerOrderNo.isNotEmpty() }
        return pay
    }

    @Test // rule: the passenger form wants an ID number, then a phone
    fun passengerFieldChecks() {
        val add = startedFrom(Air_AddPeopleActivity::class.java) { Air_AddPeopleActivity.start(it, "添加乘客") }  // as the booking screen's 添加乘客 does
        add.findViewById<TextView>(R.id.et_name).text = "李四"
        tap(add.findViewById(R.id.tv_add_next))
        assertEquals("请输入身份证号码", lastToast())
        add.findViewById<TextView>(R.id.et_IdCard).text = "110101199001011234"
        tap(add.findViewById(R.id.tv_add_next))
        assertEquals("请填写乘车人手机号", lastToast())
        assertTrue(!add.isFinishing)
    }

    @Test // rule: a cabin without seats left gives the not-enough-seats notice, not the booking screen
    fun cabinSoldOut() {
        val cabin = server.store().catalogue["flights"].asJsonArray[0].asJsonObject["cabins"].asJsonArray[0].asJsonObject
        cabin.addProperty("seatLeftNum", 0)
        try {
            val cabins = cabins()
            tap(row(cabins.findViewById(R.id.rl_list_air)).findViewById(R.id.tv_predetermine))
            waitUntil("the notice") { texts(cabins.window.decorView).any { it.contains("该舱位余票不足") } }
            assertTrue(generateSequence { shadowOf(cabins).nextStartedActivity }.none { it.component?.className == Air_List_DetailActivity::class.java.name })
        } finally {
            cabin.addProperty("seatLeftNum", 9)
        }
    }

    @Test // rule: a fare changed since the flight list gives the price-changed notice
    fun cabinPriceChanged() {
        val price = server.store().catalogue["flights"].asJsonArray[0].asJsonObject["cabins"].asJsonArray[0].asJsonObject["cabinPrice"].asJsonObject
        val cabins = cabins()
        price.addProperty("adultFarePrice", 1090.0)
        try {
            tap(row(cabins.findViewById(R.id.rl_list_air)).findViewById(R.id.tv_predetermine))
            waitUntil("the notice") { texts(cabins.window.decorView).any { it.contains("该舱位价格发生变动") } }
        } finally {
            price.addProperty("adultFarePrice", 990.0)
        }
    }

    @Test // rule: cash asks for a method; WeChat (absent) leaves the order unpaid
    fun cashPayStaysUnpaid() {
        val pay = payScreen()
        payByWeChat(pay)
        assertEquals(1, user.airOrders[0]["orderStatus"])
        assertTrue(generateSequence { shadowOf(pay).nextStartedActivity }.none { it.component?.className == Air_Older_DetailActivity::class.java.name })
    }

    @Test // rule: a child passenger pays the catalogue's child fare (CA1501 economy: 500, no tax)
    fun childFare() {
        order(paid = false, ticketType = 2)
        val pay = fromOrderList(Air_OlderPayActivity::class.java)
        waitUntil("the order's amount") { pay.findViewById<TextView>(R.id.tv_money).text.toString() == "¥500" }
    }

    @Test // orders list; an issued order opens its detail
    fun orderDetail() {
        order(paid = true)
        val detail = fromOrderList(Air_Older_DetailActivity::class.java)
        assertTrue(texts(row(detail.findViewById(R.id.rv_list_air))).any { it.contains("CA1501") && it.contains("准点率95%") })  // with the flight's remark
    }

    /** An issued order's [detail] with its refund panel open and its passenger ticked. */
    private fun refundPanel(detail: Air_Older_DetailActivity = run { order(paid = true); fromOrderList(Air_Older_DetailActivity::class.java) }): Air_Older_DetailActivity {
        tap(row(detail.findViewById(R.id.rv_list_air)).findViewById(R.id.tv_return_ticket))
        row(detail.findViewById(R.id.rv_list)).findViewById<CheckBox>(R.id.cb_check).isChecked = true
        return detail
    }

    @Test // refund a passenger's ticket (voluntary); a reason is required
    fun refundTicket() {
        val detail = refundPanel()
        detail.findViewById<CheckBox>(R.id.cb_check1).isChecked = true
        tap(detail.findViewById(R.id.tv_air_button))
        assertEquals("请填写退票原因", lastToast())
        detail.findViewById<TextView>(R.id.et_message).text = "行程取消"
        tap(detail.findViewById(R.id.tv_air_button))
        waitUntil("the refund") { lastToast() == "退票申请已提交" }
        val passenger = (user.airOrders[0]["passengers"] as List<Map<*, *>>)[0]
        assertEquals(31, passenger["psgStatus"])
        assertEquals(941.0, passenger["refundAmount"])  // 990 fare + 50 tax, less the voluntary fee of 10 % of the fare
    }

    @Test // an involuntary refund wants proof photos before anything is sent; the uploaded proof goes with it
    fun involuntaryRefundNeedsProof() {
        val detail = refundPanel()
        detail.findViewById<CheckBox>(R.id.cb_check2).isChecked = true
        detail.findViewById<TextView>(R.id.et_message).text = "航班取消"
        tap(detail.findViewById(R.id.tv_air_button))
        assertEquals("请上传非自愿退票证明", lastToast())
        assertEquals(1, (user.airOrders[0]["passengers"] as List<Map<*, *>>)[0]["psgStatus"])  // still 已出票
        tap(row(detail.findViewById(R.id.rv_list_pic)))
        pickPhoto(detail, ImageSelect3_5Activity::class.java, "proof".toByteArray())
        waitUntil("the proof upload") { detail.Image_product_list.size == 1 }
        val key = detail.Image_product_list[0].substringAfter(".example/")
        assertEquals("proof", String(server.store().uploads[key]!!))
        tap(detail.findViewById(R.id.tv_air_button))
        waitUntil("the refund") { lastToast() == "退票申请已提交" }
        assertEquals(31, (user.airOrders[0]["passengers"] as List<Map<*, *>>)[0]["psgStatus"])
    }

    @Test // a proof photo whose upload fails leaves the grid again, so the grid keeps matching the uploaded proofs
    fun failedProofUploadLeavesGrid() {
        val detail = refundPanel()
        tap(row(detail.findViewById(R.id.rv_list_pic)))
        pickPhoto(detail, ImageSelect3_5Activity::class.java, "proof".toByteArray(), tokenExpired = true)
        waitUntil("the failed upload") { lastToast() == "图片上传失败：invalid token" }
        assertEquals(listOf(""), detail.Image_product_list_show)
    }

    @Test // the refund panel lists the refundable passengers, each with its own fare
    fun refundPanelFares() {
        order(paid = true)
        val passengers = user.airOrders[0]["passengers"] as MutableList<MutableMap<String, Any?>>
        passengers.add(0, LinkedHashMap(passengers[0]).apply { put("name", "张三"); put("farePrice", 1980.0); put("psgStatus", 31) })  // refunded already
        val detail = fromOrderList(Air_Older_DetailActivity::class.java)
        tap(row(detail.findViewById(R.id.rv_list_air)).findViewById(R.id.tv_return_ticket))
        val only = row(detail.findViewById(R.id.rv_list))
        assertEquals(1, detail.findViewById<RecyclerView>(R.id.rv_list).adapter!!.itemCount)
        assertEquals("李四", only.findViewById<TextView>(R.id.tv_user).text.toString())
        assertEquals("6240积分", only.findViewById<TextView>(R.id.tv_price).text.toString())  // (990 fare + 50 tax) × 6 for a member
    }

    @Test // a refund made after the change options were opened still refreshes the order's passengers
    fun refundAfterChangeOptions() {
        val detail = refundPanel(changePicked())
        detail.findViewById<CheckBox>(R.id.cb_check1).isChecked = true
        detail.findViewById<TextView>(R.id.et_message).text = "行程取消"
        tap(detail.findViewById(R.id.tv_air_button))
        waitUntil("the refund") { lastToast() == "退票申请已提交" }
        waitUntil("the passenger shown as refunded") { "已退票" in texts(row(detail.findViewById(R.id.rv_list_air))) }
    }

    /** An issued order's detail with 改签 picked from its change options. */
    private fun changePicked(): Air_Older_DetailActivity {
        order(paid = true)
        val detail = fromOrderList(Air_Older_DetailActivity::class.java)
        tap(row(detail.findViewById(R.id.rv_list_air)).findViewById(R.id.tv_change_ticket))
        waitUntil("the change options") { detail.window.decorView.findViewById<RecyclerView>(R.id.recycleView) != null }
        tap(row(detail.window.decorView.findViewById(R.id.recycleView)))
        return detail
    }

    @Test // change a ticket: 改签 → passenger → that day's flights → cabin → booking screen → change order → paid with points
    fun changeTicket() {
        val detail = changePicked()
        row(detail.findViewById(R.id.rv_list)).findViewById<CheckBox>(R.id.cb_check).isChecked = true
        tap(detail.findViewById(R.id.tv_air_button))
        waitUntil("the flight list") { shadowOf(detail).peekNextStartedActivity() != null }
        val list = next(detail, Air_ListActivity::class.java)
        tap(row(list.findViewById<RecyclerView>(R.id.rl_list)))
        val cabins = next(list, Air_Select_ClassActivity::class.java)
        tap(row(cabins.findViewById(R.id.rl_list_air)).findViewById(R.id.tv_predetermine))
        waitUntil("the booking screen") { shadowOf(cabins).peekNextStartedActivity() != null }
        val book = next(cabins, Air_List_DetailActivity::class.java)
        tap(book.findViewById(R.id.tv_add_older))
        waitUntil("the change's pay screen") { book.isFinishing }
        val pay = awaitNext(book, Air_OlderPayActivity::class.java)
        val change = (user.airOrders[0]["changes"] as List<Map<*, *>>).single()
        assertEquals(change["chaNo"], pay.intent.getStringExtra("airChangeOrderNo"))
        waitUntil("the change to load") { pay.CustomerOrderNo.isNotEmpty() }
        tap(pay.findViewById(R.id.tv_jf))
        confirmPay(pay)
        pay.findViewById<TextView>(R.id.et_view).text = PASSWORD
        awaitNext(pay, Air_Older_DetailActivity::class.java)
        assertEquals(2, change["chaOrderStatus"])  // 已改签
        assertTrue(change["chaFlights"] === user.airOrders[0]["flights"])  // the order moved to the new flight
    }
}
