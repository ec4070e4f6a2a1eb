/*
 * Covers the train screens after booking: the 12306 account and passenger screens, refused
 * payments, the issued-ticket screen, order detail, refund and change. setUp resets the demo user
 * in the shared store to a linked account, 20000 points, no orders and exactly one saved
 * passenger. Each test therefore starts from the same state and can read trainOrders[0] as the
 * order it made. Orders are created by server calls in order() and reached through the travel
 * screen's order list. Results are read back from the store or from toasts.
 */
package com.raltevex.mym

import android.content.Intent
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltevex.mym.ui.activity.main.travel.Edit_PeoPleActivity
import com.raltevex.mym.ui.activity.main.travel.People_InforActivity
import com.raltevex.mym.ui.activity.main.travel.Train_ListActivity
import com.raltevex.mym.ui.activity.main.travel.Train_Number_DetailsActivity
import com.raltevex.mym.ui.activity.main.travel.Train_OlderPayActivity
import com.raltevex.mym.ui.activity.main.travel.Train_Older_Pay_SuccessActivity
import com.raltevex.mym.ui.activity.main.travel.Train_older_DetailActivity
import com.raltevex.mym.ui.activity.main.travel.Train_older_listActivity
import com.raltevex.mym.ui.activity.main.travel.TravelActivity
import com.raltevex.mym.ui.activity.main.travel.Travel_Login_inforActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Train passengers deleted, issued tickets, refunds and changes, and the pay rules: through the screens the travel screen opens (booking and paying: TrainTest). */
class TrainTicketTest : AppTest() {
    /**
     * Both are getters, so each use reads the store afresh. The !! makes a missing token fail at
     * once with a NullPointerException.
     */
    private val user get() = server.store().user(PHONE)
    private val token get() = server.store().tokenFor(PHONE)!!
    /**
     * The same JSON saves the frequent passenger in setUp and is the passenger of every order that
     * order() creates.
     */
    private val passenger = """{"name":"李四","cardNo":"110101199001011234","cardType":1,"passengerType":1,"seatType":4,"mobile":"13811112222"}"""

    @Before
    fun setUp() {
        // EventBus hands sticky events to any subscriber that registers, so events left by an
        // earlier test are cleared before screens open.
        EventBus.getDefault().removeAllStickyEvents()
        user.trainAccount = "zhang12306"
        user.integral = 20000.0
        user.trainOrders.clear()
        user.passengers.clear()
        signedIn(PHONE)
        // This one saved passenger is the first row of every passenger list, and deletePassenger
        // expects the list to be empty once it is removed.
        serverCall("app/panhe/editFrequentPassenger", passenger, token)
    }

    /** The travel screen (train tab) once its dates have come; the location permission request it starts is dropped. */
    private fun travel(): TravelActivity {
        val t = launch(TravelActivity::class.java, Intent(app, TravelActivity::class.java).putExtra("Type", 1)).get()
        waitUntil("the travel dates") { t.select_data_list != null }
        // Each nextStartedActivity call removes one queued intent, so the loop empties the queue.
        // Later reads of it then start with intents that taps start.
        while (shadowOf(t).nextStartedActivity != null) Unit
        return t
    }

    /** An order of G1 for the passenger made on the server (set-up), paid with points when [paid]; its number. */
    private fun order(paid: Boolean): String {
        val env = com.google.gson.JsonParser.parseString(serverCall("app/panhe/createPanheTrainTicketOrderInfo", """{"trainCode":"G1",
            "fromDateTime":"2026-12-20 09:00","toDateTime":"2026-12-20 13:28","contactName":"李四","contactMobile":"13811112222",
            "passengers":[$passenger]}""", token)).asJsonObject
        // The response is a JSON envelope whose data object carries the new order's orderNumber.
        val no = env["data"].asJsonObject["orderNumber"].asString
        // A paid order is paid directly through the server, never through the pay screens.
        if (paid) serverCall("app/panhe/payPanheTrainTicketOrder", """{"orderNumber":"$no","buyType":1,"payType":0}""", token)
        return no
    }

    /** The order list as the travel screen's 订单 button opens it, with its first row. */
    private fun orderList(): Pair<Train_older_listActivity, android.view.View> {
        val travel = travel()
        tap(travel.findViewById(R.id.tv_order))
        val list = next(travel, Train_older_listActivity::class.java)
        // setUp cleared all orders and each test makes one, so the first row is that order.
        return list to row(list.findViewById(R.id.rv_list))
    }

    /** The pay screen of an unpaid order, opened from the order list's row; its order loaded. */
    private fun payScreen(): Train_OlderPayActivity {
        order(paid = false)
        val (list, first) = orderList()
        tap(first)
        val pay = next(list, Train_OlderPayActivity::class.java)
        waitUntil("the order to load") { pay.customerOrderNo.isNotEmpty() }
        return pay
    }

    /** The pay button: a first tap may only open the payment sheet. */
    /** The detail of a paid order, from the order list. */
    private fun paidDetail(): Train_older_DetailActivity {
        order(paid = true)
        val (list, first) = orderList()
        tap(first)
        return next(list, Train_older_DetailActivity::class.java)
    }

    @Test // the 12306 account screen shows the account and lists the passengers
    fun account12306() {
        val travel = travel()
        tap(travel.findViewById(R.id.tv_train_login))
        val info = next(travel, Travel_Login_inforActivity::class.java)
        assertEquals("zhang12306", info.findViewById<TextView>(R.id.edit_input_username).text.toString())
        tap(info.findViewById(R.id.tv_people))
        val people = next(info, People_InforActivity::class.java)
        // The first row is the passenger that setUp saved.
        assertTrue(texts(row(people.findViewById(R.id.rl_list_people_add))).contains("李四"))
    }

    @Test // delete a passenger from its edit screen
    fun deletePassenger() {
        val people = startedFrom(People_InforActivity::class.java) { People_InforActivity.startWithType(it, 1) }
        tap(row(people.findViewById(R.id.rl_list_people_add)).findViewById(R.id.iv_edit))
        val edit = next(people, Edit_PeoPleActivity::class.java)
        titleRight(edit)
        // The deletion is reached through titleRight on the edit screen and shows up as the 删除成功
        // toast.
        waitUntil("the passenger to be deleted") { lastToast() == "删除成功" }
        assertTrue(user.passengers.isEmpty())
    }

    @Test // gate: a wrong pay password pays nothing
    fun payPasswordGate() {
        val pay = payScreen()
        tap(pay.findViewById(R.id.tv_jf))
        confirmPay(pay)
        // Typing into et_view submits the password, and this value draws the 支付密码错误 toast.
        pay.findViewById<TextView>(R.id.et_view).text = "000000"
        waitUntil("the refusal") { lastToast() == "支付密码错误" }
        // The status is still 2, the value an order that was never paid has here.
        assertEquals(2, user.trainOrders[0]["orderStatus"])
    }

    @Test // rule: cash asks for a method; WeChat (absent) leaves the order unpaid
    fun cashPayStaysUnpaid() {
        val pay = payScreen()
        payByWeChat(pay)
        assertEquals(2, user.trainOrders[0]["orderStatus"])
        // generateSequence stops at the first null, so this drains every intent the pay screen
        // started and checks that none opens the success screen.
        assertTrue(generateSequence { shadowOf(pay).nextStartedActivity }.none { it.component?.className == Train_Older_Pay_SuccessActivity::class.java.name })
    }

    @Test // the issued screen, as the pay screen opens it, shows the tickets and leads to the orders
    fun ticketsIssued() {
        // The order is paid on the server first, so the screen has issued tickets to show.
        val no = order(paid = true)
        val done = startedFrom(Train_Older_Pay_SuccessActivity::class.java) { Train_Older_Pay_SuccessActivity.launchWithExtras(it, no, "", "04:28", 1) }
        waitUntil("the issued notice") { texts(done.window.decorView).contains("出票成功") }
        tap(done.findViewById(R.id.tv_ToOlder))
        next(done, Train_older_listActivity::class.java)
    }

    @Test // orders list; an issued order opens its detail, priced in points (member: ×6)
    fun orderDetail() {
        val detail = paidDetail()
        // 3318 is 553 × 6, the member multiplier the test comment names.
        assertTrue(texts(row(detail.findViewById(R.id.rv_list))).contains("3318积分"))
    }

    @Test // refund a passenger's ticket
    fun refundTicket() {
        val detail = paidDetail()
        // ll_return_ticket puts the detail into refund mode, and tv_return_older then submits the
        // ticked passengers.
        tap(detail.findViewById(R.id.ll_return_ticket))
        tap(detail.findViewById(R.id.tv_return_older))
        assertEquals("请选择需要退票的乘客", lastToast())
        row(detail.findViewById(R.id.rv_list)).findViewById<CheckBox>(R.id.check_add).isChecked = true
        tap(detail.findViewById(R.id.tv_return_older))
        waitUntil("the refund") { lastToast() == "退票成功" }
        // In the store, the refunded ticket's status becomes 21.
        assertEquals(21, (user.trainOrders[0]["trainTickets"] as List<Map<*, *>>)[0]["ticketStatus"])
    }

    @Test // change a ticket to another train: passengers → train list → booking screen 改签 → pay the change
    fun changeTicket() {
        val detail = paidDetail()
        // ll_change_ticket switches the same detail to change mode, and the same tv_return_older
        // now leads to a train list.
        tap(detail.findViewById(R.id.ll_change_ticket))
        row(detail.findViewById(R.id.rv_list)).findViewById<CheckBox>(R.id.check_add).isChecked = true
        tap(detail.findViewById(R.id.tv_return_older))
        // peekNextStartedActivity only looks, leaving the intent queued for next to take.
        waitUntil("the train list") { shadowOf(detail).peekNextStartedActivity() != null }
        val list = next(detail, Train_ListActivity::class.java)
        tap(row(list.findViewById<RecyclerView>(R.id.rl_list)))
        val book = next(list, Train_Number_DetailsActivity::class.java)
        assertEquals("改签", book.findViewById<TextView>(R.id.tv_add_older).text.toString())
        tap(book.findViewById(R.id.tv_add_older))
        waitUntil("the change's pay screen") { book.isFinishing }
        // getIntExtra falls back to 0, so a missing Type extra fails this check just as a wrong
        // value does.
        assertEquals(2, shadowOf(book).nextStartedActivity.getIntExtra("Type", 0))
        // The change is recorded as one entry in the order's trainChaOrder list.
        assertEquals(1, (user.trainOrders[0]["trainChaOrder"] as List<*>).size)
    }
}
