/*
 * Runs the air-ticket flows through the app's own screens. flights() takes the travel screen's air
 * tab from two picked airports to the flight list. airOrder() creates an unpaid order directly on
 * the server, so the payment, order-list and cancel tests start from it. Each next screen is
 * reached with next() or awaitNext(), which take the intent the previous screen started and launch
 * it, so the steps must run in the app's order. Results are checked in the server's store (order
 * status, points) or in the toasts the app shows.
 */
package com.raltevex.mym

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltevex.mym.ui.activity.main.aircraft.Air_AddPeopleActivity
import com.raltevex.mym.ui.activity.main.aircraft.Air_ListActivity
import com.raltevex.mym.ui.activity.main.aircraft.Air_List_DetailActivity
import com.raltevex.mym.ui.activity.main.aircraft.Air_Select_ClassActivity
import com.raltevex.mym.ui.activity.main.aircraft.Air_OlderPayActivity
import com.raltevex.mym.ui.activity.main.aircraft.Air_Older_DetailActivity
import com.raltevex.mym.ui.activity.main.aircraft.Air_Older_ListActivity
import com.raltevex.mym.ui.activity.main.travel.TravelActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Air tickets, from the travel screen the home menu's 飞机票 opens (TravelActivity.start(ctx, 2)). */
class AirTest : AppTest() {

    /** 飞机票 → 北京 → 上海 → 搜索: the flight list. */
    private fun flights(): Air_ListActivity {
        // A signed-in session must exist before the travel screen loads anything for the user.
        signedIn(PHONE)
        // Type 2 opens the air tab, as the home menu's 飞机票 does.
        val travel = startedFrom(TravelActivity::class.java) { TravelActivity.start(it, 2) }
        // The bookable dates arrive from the server; searching before select_data_list is set
        // would leave no date to search.
        waitUntil("the bookable dates") { travel.select_data_list != null }
        pick(travel, R.id.tv_go, "北京")
        pick(travel, R.id.tv_destination, "上海")
        // Picking 上海 fills the destination with the first airport found for it, which must be
        // 虹桥国际机场.
        assertEquals("虹桥国际机场", travel.findViewById<TextView>(R.id.tv_destination).text.toString())
        tap(travel.findViewById(R.id.tv_search))
        // The search starts the flight list directly, so next() can take its intent at once.
        return next(travel, Air_ListActivity::class.java)
    }

    @Test
    fun searchFlights() {
        val list = flights()
        // row() waits for the first flight row to load before its texts are read.
        assertTrue(texts(row(list.findViewById<RecyclerView>(R.id.rl_list))).any { it.contains("CA1501") })
    }

    @Test // rule: there is no day before the first bookable day
    fun noFlightsBeforeFirstDay() {
        val list = flights()
        // tv_dayQ asks for the day before the one shown; on the first bookable day the app only
        // toasts.
        tap(list.findViewById(R.id.tv_dayQ))
        assertEquals("无班次信息", lastToast())
    }

    /** An unpaid CA1501 economy seat, booked on the server as the booking screen does; returns its order number. */
    private fun airOrder(): String {
        // Calls the booking screen's endpoint with the demo user's token, so the order is stored
        // under that user.
        serverCall("app/panhe/airticket/createPanheAirTicketOrder", """{"contactName":"张三","contactMobile":"$PHONE",
            "flights":[{"flightNo":"CA1501","cabinCode":"Y","fromDateTime":"2030-01-01 08:00","toDateTime":"2030-01-01 10:15"}],
            "passengers":[{"name":"张三","cardNo":"110101199001011234","mobile":"$PHONE"}]}""", server.store().tokenFor(PHONE))
        // Index 0 is taken as the order just made, so this expects the user to hold no earlier air
        // order in the store.
        return server.store().user(PHONE).airOrders[0]["orderNo"] as String
    }

    @Test // pay a flight with points behind the pay password → order detail
    fun payFlightWithPoints() {
        signedIn(PHONE)
        val no = airOrder()
        // Points are read before paying, to prove afterwards that the payment drew on them.
        val before = server.store().points(PHONE)
        val pay = startedFrom(Air_OlderPayActivity::class.java) { Air_OlderPayActivity.startWithOlderNo(it, no, 1) }  // as booking does
        // tv_jf selects paying with points.
        tap(pay.findViewById(R.id.tv_jf))
        // confirmPay taps 去支付 first when it is shown, then confirms; the pay password is entered
        // after that.
        confirmPay(pay)
        // Filling the password field is the last step before the detail screen is awaited; no
        // separate confirm tap follows.
        pay.findViewById<TextView>(R.id.et_view).text = PASSWORD
        awaitNext(pay, Air_Older_DetailActivity::class.java)
        // The status is read only after the detail screen has started, by which time the server
        // has handled the payment.
        assertEquals(2, server.store().user(PHONE).airOrders[0]["orderStatus"])  // 已出票
        assertTrue(server.store().points(PHONE) < before)
    }

    @Test // 订单 on the air tab → air orders; an unpaid one opens its payment
    fun airOrders() {
        signedIn(PHONE)
        val no = airOrder()
        val travel = startedFrom(TravelActivity::class.java) { TravelActivity.start(it, 2) }
        // tv_order on the air tab opens the list of air orders.
        tap(travel.findViewById(R.id.tv_order))
        val orders = next(travel, Air_Older_ListActivity::class.java)
        tap(row(orders.findViewById<RecyclerView>(R.id.rv_list)))
        // An unpaid order opens the pay screen, which receives the order number in the extra
        // OlderNo.
        assertEquals(no, next(orders, Air_OlderPayActivity::class.java).intent.getStringExtra("OlderNo"))
    }

    @Test // a flight → a cabin → a new passenger and a contact → order → its payment
    fun bookFlight() {
        val list = flights()
        tap(row(list.findViewById<RecyclerView>(R.id.rl_list)))
        val cabins = next(list, Air_Select_ClassActivity::class.java)
        // The first cabin's tv_predetermine books that cabin; the booking screen opens only after
        // a server answer, hence awaitNext below.
        tap(row(cabins.findViewById<RecyclerView>(R.id.rl_list_air)).findViewById(R.id.tv_predetermine))
        val book = awaitNext(cabins, Air_List_DetailActivity::class.java)
        // With no passenger added, the order button only toasts.
        tap(book.findViewById(R.id.tv_add_older))
        assertEquals("请添加乘客", lastToast())
        tap(book.findViewById(R.id.tv_add_People))
        val person = next(book, Air_AddPeopleActivity::class.java)
        // On an empty form the name is checked first.
        tap(person.findViewById(R.id.tv_add_next))
        assertEquals("请输入乘客姓名", lastToast())
        person.findViewById<TextView>(R.id.et_name).text = "张三"
        person.findViewById<TextView>(R.id.et_IdCard).text = "110101199001011234"
        person.findViewById<TextView>(R.id.et_phone).text = PHONE
        tap(person.findViewById(R.id.tv_add_next))
        // The passenger form finishes itself once the passenger is saved.
        waitUntil("the passenger to be added") { person.isFinishing }
        // The contact's name and phone on the booking screen are filled separately from the
        // passenger.
        book.findViewById<TextView>(R.id.et_name).text = "张三"
        book.findViewById<TextView>(R.id.et_phone).text = PHONE
        tap(book.findViewById(R.id.tv_add_older))
        // The order is created on the server before the pay screen starts, so the number it
        // carries must match the stored order.
        val no = awaitNext(book, Air_OlderPayActivity::class.java).intent.getStringExtra("OlderNo")
        assertEquals(server.store().user(PHONE).airOrders[0]["orderNo"], no)
    }

    @Test // cancel an unpaid flight from its payment screen
    fun cancelFlight() {
        signedIn(PHONE)
        // airOrder() runs inside the start lambda, after signedIn, so the order exists before the
        // pay screen loads it.
        val pay = startedFrom(Air_OlderPayActivity::class.java) { Air_OlderPayActivity.startWithOlderNo(it, airOrder(), 1) }
        tap(pay.findViewById(R.id.tv_close_older))
        // After the cancel tap the test polls the store until the order's status becomes 99.
        waitUntil("the cancellation") { server.store().user(PHONE).airOrders[0]["orderStatus"] == 99 }
    }
}
