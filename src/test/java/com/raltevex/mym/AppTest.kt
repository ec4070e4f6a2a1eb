package com.raltevex.mym

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ids.UserSession
import com.bumptech.glide.Glide
import com.hjq.http.EasyConfig
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.StandInServer

/** Base of the app's tests: the real AppApplication, against an in-process stand-in server (system property mym.server). */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        lateinit var server: StandInServer
        const val PHONE = "13800000000"
        const val PASSWORD = "123456"

        @JvmStatic @BeforeClass
        fun startServer() {
            server = StandInServer()
            server.start(0)
            System.setProperty("mym.server", server.baseUrl())
        }

        @JvmStatic @AfterClass
        fun stopServer() = server.stop()
    }

    val app get() = RuntimeEnvironment.getApplication()

    /**
     * Lets the answers still on their way, the frames they ask for and the image loads' results land while this test's app is
     * alive, not in the next test's set-up (where Robolectric runs them before the next app exists).
     */
    @After
    fun settle() {
        waitUntil("the answers on their way") { EasyConfig.getInstance().client.dispatcher.runningCallsCount() == 0 }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        waitUntil("the image loads on their way") {
            EasyConfig.getInstance().client.dispatcher.runningCallsCount() == 0 && imagesLoaded() && shadowOf(Looper.getMainLooper()).isIdle
        }
    }

    /** Whether Glide's threads hold no image load; its executors are read by reflection, as Glide counts none publicly. */
    private fun imagesLoaded(): Boolean {
        fun field(o: Any, name: String): Any = o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o)
        val jobs = field(field(Glide.get(app), "engine"), "engineJobFactory")
        return listOf("diskCacheExecutor", "sourceExecutor", "sourceUnlimitedExecutor", "animationExecutor").all {
            val pool = field(field(jobs, it), "delegate") as java.util.concurrent.ThreadPoolExecutor
            pool.activeCount == 0 && pool.queue.isEmpty()
        }
    }

    /** Runs the main looper until [done] holds; HTTP answers arrive from OkHttp's threads in real time. */
    fun waitUntil(what: String = "condition", seconds: Int = 30, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    fun <A : Activity> launch(cls: Class<A>, intent: Intent? = null): ActivityController<A> =
        Robolectric.buildActivity(cls, intent ?: Intent(app, cls)).setup()

    /** Logs the demo user in through the server and stores the token in the app's session. */
    fun login(): String {
        val token = server.store().loginAs(PHONE)
        UserSession.setToken(token)
        return token
    }

    /** The next activity the app started, as a launched controller. */
    fun <A : Activity> next(from: Activity, cls: Class<A>): A {
        val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing started from ${from.javaClass.simpleName}")
        if (intent.component?.className != cls.name) throw AssertionError("started ${intent.component?.className}, not ${cls.name}")
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Every visible text in a view tree. */
    fun texts(v: View?): List<String> = when {
        v == null || v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    fun lastToast(): String? = org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.toString()

    /** Taps a view as a user does: the clock first moves on 2 s, so @SingleClick lets a repeated tap through. */
    fun tap(v: View?) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        (v ?: throw AssertionError("no such view")).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Calls the stand-in server directly (test set-up only); returns the envelope's JSON text. */
    fun serverCall(path: String, json: String, token: String? = null): String {
        val c = java.net.URL(server.baseUrl() + path.trimStart('/')).openConnection() as java.net.HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        token?.let { c.setRequestProperty(StandInServer.TOKEN_HEADER, it) }
        c.outputStream.use { it.write(json.toByteArray()) }
        return c.inputStream.use { String(it.readBytes()) }
    }

    /** Registers [phone] on the server (invited by the demo user) with [password]; returns its token. */
    fun newUser(phone: String, password: String? = "654321"): String {
        serverCall("public/sendAuthCode", """{"mobile":"$phone","codeType":0}""")
        serverCall("public/register", """{"mobile":"$phone","authCode":"${server.store().lastAuthCode(phone)}","inviteCode":"100001"}""")
        server.store().user(phone).password = password
        return server.store().tokenFor(phone)
    }

    /** Logs [phone] in and stores its profile in the session, as the login and the main screen's UserBaseInfoApi do. */
    fun signedIn(phone: String): String {
        val token = server.store().loginAs(phone)
        val env = com.google.gson.JsonParser.parseString(serverCall("app/getUserBaseInfo", "{}", token)).asJsonObject
        UserSession.setToken(token)
        UserSession.setUserInfo(com.google.gson.Gson().fromJson(env["data"], com.raltevex.mym.http.model.bean.UserBaseInfoBean::class.java))
        return token
    }

    /** The screen [start] (the app's own start function, as its calling screen runs it; here from a bare activity) opens, launched. */
    fun <A : Activity> openedBy(cls: Class<A>, start: (android.content.Context) -> Unit): A {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(caller)
        val intent = shadowOf(caller).nextStartedActivity ?: throw AssertionError("nothing started")
        if (intent.component?.className != cls.name) throw AssertionError("started ${intent.component?.className}, not ${cls.name}")
        return launch(cls, intent).get()
    }

    /** Row [pos] of a list once its data has come: lays the list out as a screen would and returns the row's view. */
    fun row(list: androidx.recyclerview.widget.RecyclerView?, pos: Int = 0): View {
        val rv = list ?: throw AssertionError("no such list")
        waitUntil("row $pos of the list") { (rv.adapter?.itemCount ?: 0) > pos }
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return rv.findViewHolderForAdapterPosition(pos)?.itemView ?: throw AssertionError("row $pos not laid out")
    }

    /** Lays a whole screen out (as a frame would), so pagers create their pages; then runs what that posted. */
    fun layOut(a: Activity) {
        val decor = a.window.decorView
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the right button of the screen's title bar (its TitleBar listener's onRightClick). */
    fun titleRight(a: Activity) {
        fun bar(v: View): com.hjq.bar.TitleBar? = when (v) {
            is com.hjq.bar.TitleBar -> v
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { bar(v.getChildAt(it)) }
            else -> null
        }
        tap((bar(a.window.decorView) ?: throw AssertionError("no title bar")).rightView)
    }

    /** The screen that the app's own start function [start] opens from a caller screen, launched. */
    fun <A : Activity> startedFrom(cls: Class<A>, start: (Activity) -> Unit): A {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(caller)
        return next(caller, cls)
    }

    /** Waits until [from] starts [cls] (passing over other intents, e.g. permission requests) and launches it. */
    fun <A : Activity> awaitNext(from: Activity, cls: Class<A>): A {
        var intent: Intent? = null
        waitUntil("${cls.simpleName} to start") { intent = shadowOf(from).nextStartedActivity?.takeIf { it.component?.className == cls.name } ?: intent; intent != null }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** On a train or air pay screen: confirms the payment (去支付 first where the screen shows it). */
    fun confirmPay(pay: Activity) {
        val b = pay.findViewById<TextView>(R.id.tv_train_pay)
        if (b.text.toString() == "去支付") tap(b)
        tap(b)
    }

    /** On a train or air pay screen: confirming without a method asks for one; then WeChat is chosen and confirmed. */
    fun payByWeChat(pay: Activity) {
        confirmPay(pay)
        assertEquals("请选择支付方式", lastToast())
        pay.findViewById<android.widget.CheckBox>(R.id.cb_wx).isChecked = true
        tap(pay.findViewById(R.id.tv_train_pay))
        Thread.sleep(1000); shadowOf(Looper.getMainLooper()).idle()
    }

    fun Activity.type(id: Int, text: String?) = findViewById<TextView>(id).setText(text)

    /** Picks the first airport the airport screen finds for [city] on the travel screen's field [field]. */
    fun pick(travel: com.raltevex.mym.ui.activity.main.travel.TravelActivity, field: Int, city: String) {
        tap(travel.findViewById(field))
        val select = next(travel, com.raltevex.mym.ui.activity.main.aircraft.Air_Select_stationActivity::class.java)
        select.findViewById<TextView>(R.id.edit_search).text = city
        tap(select.findViewById(R.id.tv_search))
        tap(row(select.findViewById(R.id.rl_list)))
        assertTrue(select.isFinishing)
    }

    /** In the image picker ([cls]) that [from] opened, once [from]'s upload token has come, the user picks a photo file holding [photo]; with [tokenExpired] the token has expired by then. */
    fun <A : Activity> pickPhoto(from: Activity, cls: Class<A>, photo: ByteArray, tokenExpired: Boolean = false) {
        waitUntil("the upload token") { synchronized(server.store()) { UserSession.getQiniuToken() in server.store().uploadTokens } }
        if (tokenExpired) synchronized(server.store()) { server.store().uploadTokens.clear() }
        val select = next(from, cls)
        val file = java.io.File.createTempFile("photo", ".jpg", app.cacheDir).apply { writeBytes(photo) }
        shadowOf(select).receiveResult(shadowOf(select).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(android.net.Uri.fromFile(file)))
    }
}
