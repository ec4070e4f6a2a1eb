/*
 * Drives the train-ticket screens under Robolectric against the test server's store. Helpers open
 * the travel screen, pick stations, search trains and make or open orders, and each test chains
 * them through taps and started activities. The store is shared state: tests set the user's 12306
 * account before signing in and create orders through server calls. They then read statuses,
 * points and passengers back from the store to check what the screens did. Every screen that loads
 * data is waited on before it is tapped.
 */
package com.raltevex.mym

import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltevex.mym.ui.activity.main.travel.Edit_PeoPleActivity
import com.raltevex.mym.ui.activity.main.travel.People_InforActivity
import com.raltevex.mym.ui.activity.main.travel.TrainSMSVerificationActivity
import com.raltevex.mym.ui.activity.main.travel.Train_ListActivity
import com.raltevex.mym.ui.activity.main.travel.Train_Number_DetailsActivity
import com.raltevex.mym.ui.activity.main.travel.Train_OlderPayActivity
import com.raltevex.mym.ui.activity.main.travel.Train_Older_Pay_SuccessActivity
import com.raltevex.mym.ui.activity.main.travel.Train_older_listActivity
import com.raltevex.mym.ui.activity.main.travel.TravelActivity
import com.raltevex.mym.ui.activity.main.travel.Travel_LoginActivity
import com.raltevex.mym.ui.activity.main.travel.Travel_Select_stationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Train tickets, from the travel screen the home menu's 火车票 opens (TravelActivity.start(ctx, 1)). */
class TrainTest : MineTabTest() {

    /** 火车票, for a user with or without a linked 12306 account, once the bookable dates have come. */
    private fun travel(account: String? = null): TravelActivity {
        // Null, the default, leaves the user with no linked 12306 account. searchTrains relies on
        // that to get the login question, and bookTrain passes an account to avoid it.
        server.store().user(PHONE).trainAccount = account
        signedIn(PHONE)
        val travel = startedFrom(TravelActivity::class.java) { TravelActivity.start(it, 1) }
        // The dates arrive after the screen opens, so the screen is only handed back once
        // select_data_list is filled.
        waitUntil("the bookable dates") { travel.select_data_list != null }
        return travel
    }

    /** Picks the first station found for [query] in the travel screen's field [field]. */
    private fun station(travel: TravelActivity, field: Int, query: String): Travel_Select_stationActivity {
        // The field itself opens the station picker, so field is a view id on the travel screen,
        // such as R.id.tv_go or R.id.tv_destination.
        tap(travel.findViewById(field))
        val select = next(travel, Travel_Select_stationActivity::class.java)
        select.findViewById<TextView>(R.id.edit_search).text = query
        tap(select.findViewById(R.id.tv_search))
        // Only the first result is taken, so the chosen station is whatever the server lists first
        // for query. For 上海 that is 上海虹桥, as planTrip checks.
        tap(row(select.findViewById<RecyclerView>(R.id.rl_list)))
        return select
    }

    /** 北京 → 上海 → 搜索: the train list. */
    private fun trains(travel: TravelActivity): Train_ListActivity {
        station(travel, R.id.tv_go, "北京")
        station(travel, R.id.tv_destination, "上海")
        tap(travel.findViewById(R.id.tv_search))
        return next(travel, Train_ListActivity::class.java)
    }

    /** An unpaid G1 seat for the demo user, booked on the server as the booking screen does; returns its order number. */
    private fun trainOrder(): String {
        // The body follows what the booking screen sends: one passenger with seatType 1 and a
        // contact. The 09:00 to 13:28 times span the "04:28" that payScreen passes.
        serverCall("app/panhe/createPanheTrainTicketOrderInfo", """{"trainCode":"G1","fromDateTime":"2030-01-01 09:00","toDateTime":"2030-01-01 13:28",
            "contactName":"张三","contactMobile":"$PHONE","passengers":[{"name":"张三","cardNo":"110101199001011234","seatType":1}]}""", server.store().tokenFor(PHONE))
        // The number is read back from the store, not from the response, and index 0 assumes this
        // is the user's only train order.
        return server.store().user(PHONE).trainOrders[0]["orderNo"] as String
    }

    /** The payment screen of [no], as booking and the order list open it, once the order has come. */
    private fun payScreen(no: String): Train_OlderPayActivity {
        val pay = startedFrom(Train_OlderPayActivity::class.java) { Train_OlderPayActivity.launchWithExtras(it, no, "", "04:28", 1) }
        // customerOrderNo is filled once the screen has fetched the order, so paying or cancelling
        // waits for it.
        waitUntil("the order") { pay.customerOrderNo.isNotEmpty() }
        return pay
    }

    @Test // pick a station, then search
    fun planTrip() {
        val travel = travel()
        val select = station(travel, R.id.tv_destination, "上海")
        // Picking a row closes the picker, and the travel screen then shows the first result's
        // name in the destination field.
        assertTrue(select.isFinishing)
        assertEquals("上海虹桥", travel.findViewById<TextView>(R.id.tv_destination).text.toString())
        // The departure was never picked in this test, yet search still opens the train list.
        tap(travel.findViewById(R.id.tv_search))
        next(travel, Train_ListActivity::class.java)
    }

    @Test // rule: an empty station search asks for input
    fun emptyStationSearch() {
        val travel = travel()
        tap(travel.findViewById(R.id.tv_go))
        val select = next(travel, Travel_Select_stationActivity::class.java)
        // Nothing was typed into the search box, so the tap only raises the toast asking for
        // search content.
        tap(select.findViewById(R.id.tv_search))
        assertEquals("请输入搜索内容", lastToast())
    }

    @Test // trains between the picked stations; without a 12306 account a train asks to log in
    fun searchTrains() {
        val list = trains(travel())
        val train = row(list.findViewById<RecyclerView>(R.id.rl_list))
        assertTrue(texts(train).contains("G1"))
        tap(train)
        // travel() left the account null, so instead of booking, the tap brings up the dialog
        // asking whether to log in to 12306.
        waitUntil("the 12306 question") { texts(list.window.decorView).contains("未登录12306账号，是否登录？") }
    }

    @Test // link a 12306 account, from the travel screen's 12306 button
    fun link12306Account() {
        val login = loginScreen("zhang12306")
        // This first tap is made with the agreement box unticked and must be refused. Only the
        // second tap, after ticking, logs in.
        tap(login.findViewById(R.id.tv_login))
        assertEquals("请先同意协议", lastToast())
        login.findViewById<CheckBox>(R.id.checkbox_protocol).isChecked = true
        tap(login.findViewById(R.id.tv_login))
        waitUntil("the login screen to close") { login.isFinishing }
        assertEquals("zhang12306", server.store().user(PHONE).trainAccount)
    }

    @Test // an account that is a mobile number passes 12306's SMS check first, with the code the server printed
    fun link12306AccountBySms() {
        // Unlike zhang12306, this account has the shape of a mobile number, and that sends the
        // login through the confirm dialog and the SMS screen.
        val login = loginScreen("13900001234")
        login.findViewById<CheckBox>(R.id.checkbox_protocol).isChecked = true
        tap(login.findViewById(R.id.tv_login))
        dialogButton(login, "确认")
        val sms = next(login, TrainSMSVerificationActivity::class.java)
        // The code is looked up under "12306:" plus the account, so no real SMS is needed.
        sms.findViewById<TextView>(R.id.edit_input_verification_code).text = server.store().lastAuthCode("12306:13900001234")
        tap(sms.findViewById(R.id.tv_verification))
        waitUntil("the account to be linked") { sms.isFinishing }
        assertEquals("13900001234", server.store().user(PHONE).trainAccount)
    }

    /** The travel screen's 12306 button, then the login screen with [account] and a password typed in. */
    private fun loginScreen(account: String): Travel_LoginActivity {
        // With no linked account, tv_train_login opens the login screen. With one, it opens the
        // account info screen instead, as account12306 in TrainTicketTest shows.
        val travel = travel()
        tap(travel.findViewById(R.id.tv_train_login))
        val login = next(travel, Travel_LoginActivity::class.java)
        login.findViewById<TextView>(R.id.edit_input_zh).text = account
        login.findViewById<TextView>(R.id.edit_input_password).text = "pw12306"
        return login
    }

    @Test // a train → a saved passenger and a contact → seat booked → its payment
    fun bookTrain() {
        // The account is linked so that tapping a train opens booking rather than the login
        // question.
        val travel = travel(account = "zhang12306")
        // The passenger is saved on the server before the screens open, so the passenger list has
        // a row to tick.
        serverCall("app/panhe/editFrequentPassenger", """{"name":"张三","cardNo":"110101199001011234","cardType":1,"passengerType":1,"mobile":"$PHONE"}""", server.store().tokenFor(PHONE))
        val list = trains(travel)
        tap(row(list.findViewById<RecyclerView>(R.id.rl_list)))
        val book = next(list, Train_Number_DetailsActivity::class.java)
        tap(book.findViewById(R.id.tv_add_older))
        // Booking before any passenger is chosen must fail with this toast.
        assertEquals("请选择乘车人", lastToast())
        tap(book.findViewById(R.id.tv_add_People))
        val people = next(book, People_InforActivity::class.java)
        row(people.findViewById<RecyclerView>(R.id.rl_list_people_add)).findViewById<CheckBox>(R.id.check_add).isChecked = true
        titleRight(people)
        book.findViewById<TextView>(R.id.et_name).text = "张三"
        book.findViewById<TextView>(R.id.et_phone).text = PHONE
        tap(book.findViewById(R.id.tv_add_older))
        // The payment screen gets the new order number in the OlderNo extra, and it must equal the
        // one stored for the user's first train order.
        val no = awaitNext(book, Train_OlderPayActivity::class.java).intent.getStringExtra("OlderNo")
        assertEquals(server.store().user(PHONE).trainOrders[0]["orderNo"], no)
    }

    @Test // pay a seat with points behind the pay password → ticket issued
    fun payTrainOrderWithPoints() {
        signedIn(PHONE)
        val pay = payScreen(trainOrder())
        val before = server.store().points(PHONE)
        tap(pay.findViewById(R.id.tv_jf))
        confirmPay(pay)
        // Typing the pay password into et_view completes the payment with no further tap.
        pay.findViewById<TextView>(R.id.et_view).text = PASSWORD
        awaitNext(pay, Train_Older_Pay_SuccessActivity::class.java)
        // After paying with points, the stored status is 8 and the user's points must have gone
        // down. The exact amount is not checked.
        assertEquals(8, server.store().user(PHONE).trainOrders[0]["orderStatus"])
        assertTrue(server.store().points(PHONE) < before)
    }

    @Test // cancel an unpaid seat from its payment screen
    fun cancelTrainOrder() {
        signedIn(PHONE)
        val pay = payScreen(trainOrder())
        tap(pay.findViewById(R.id.tv_close_older))
        // The status is polled because the cancellation reaches the store asynchronously.
        waitUntil("the cancellation") { server.store().user(PHONE).trainOrders[0]["orderStatus"] == 5 }  // 已取消
    }

    @Test // 订单 → train orders; an unpaid one opens its payment
    fun trainOrders() {
        val travel = travel()
        // The order is made after the travel screen is up but before 订单 is tapped, so the list
        // finds it when it opens.
        val no = trainOrder()
        tap(travel.findViewById(R.id.tv_order))
        val orders = next(travel, Train_older_listActivity::class.java)
        val order = row(orders.findViewById<RecyclerView>(R.id.rv_list))
        // An unpaid order's row shows its train code, the 待支付 state and the order number after its
        // 订单号： label.
        assertTrue(texts(order).containsAll(listOf("G1", "待支付", "订单号：$no")))
        tap(order)
        assertEquals(no, next(orders, Train_OlderPayActivity::class.java).intent.getStringExtra("OlderNo"))
    }

    @Test // passengers (12306 account → 乘车人) → add one
    fun addPassenger() {
        signedIn(PHONE)
        val people = startedFrom(People_InforActivity::class.java) { People_InforActivity.startWithType(it, 1) }
        tap(people.findViewById(R.id.rl_addpeople))
        val edit = next(people, Edit_PeoPleActivity::class.java)
        edit.findViewById<TextView>(R.id.et_name).text = "李四"
        edit.findViewById<TextView>(R.id.et_IdCard).text = "110101199202021234"
        edit.findViewById<TextView>(R.id.et_phone).text = "13900000009"
        tap(edit.findViewById(R.id.tv_add_next))
        // The server saves the passenger asynchronously, so the store is polled until one named 李四
        // appears.
        waitUntil("the new passenger") { server.store().user(PHONE).passengers.any { it["name"] == "李四" } }
    }
}
