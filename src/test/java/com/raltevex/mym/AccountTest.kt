/*
 * Robolectric tests that drive the account screens through their real views. Each test opens the
 * login screen the way the app starts it, fills in fields, taps buttons and follows the activities
 * that get started. It then checks toasts, the session and the records in the test server's store.
 * Steps that depend on a server reply wait with waitUntil, while checks on input the screens
 * refuse themselves are asserted right after the tap. The later tests cover the refusals: a wrong
 * code, a short phone number, an unticked agreement, a wrong password and mismatched passwords.
 */
package com.raltevex.mym

import android.app.Activity
import android.content.Intent
import android.widget.CheckBox
import android.widget.TextView
import app.ids.UserSession
import com.raltevex.mym.ui.activity.login.BindMobileActivity
import com.raltevex.mym.ui.activity.login.ForgetPasswordActivity
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.activity.login.RegisterActivity
import com.raltevex.mym.ui.activity.login.ResetPasswordActivity
import com.raltevex.mym.ui.activity.login.SetPasswordActivity
import com.raltevex.mym.ui.activity.login.WebActivity
import com.raltevex.mym.ui.fragment.login.LoginForPasswordFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Logging in, registering, passwords, agreements, from the login screen the login gate opens. */
class AccountTest : AppTest() {
    /**
     * Compared with the component class name of started intents, so the tests need no reference to
     * that activity class.
     */
    private val main = "com.raltevex.mym.ui.activity.main.NewMainActivity"

    /** The login screen as the login gate opens it (LoginActivity.start with the saved account), or as Setting does (from 1). */
    private fun loginScreen(from: Int = 0): LoginActivity {
        // Starting only records an intent on the application's shadow. nextStartedActivity takes
        // that intent off, and buildActivity with setup runs the screen through create, start and
        // resume.
        if (from == 0) LoginActivity.start(app, UserSession.getAccount(), UserSession.getPassword())
        else LoginActivity.startWithFrom(app, "", "", from)
        return Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /**
     * Fails with a clear message instead of handing null to buildActivity.
     */
    private fun started(from: Activity): Intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing started")

    /** Code login (tab 0): asks a code for the phone, waits for it to be sent. */
    private fun codeLogin(phone: String, code: (() -> String)? = null, agree: Boolean = true): LoginActivity {
        val login = loginScreen()
        login.type(R.id.edit_input_phone_number, phone)
        tap(login.findViewById(R.id.tv_get_code))
        // Only 11-digit numbers get a code sent. Shorter ones are refused on the spot (see
        // phoneMustHaveElevenDigits), so there is nothing to wait for.
        if (phone.length == 11) waitUntil("the code to be sent") { lastToast() == "验证码已发送" }
        // The given code supplier wins, then the last code the server store issued for the phone,
        // then an empty string.
        login.type(R.id.edit_input_code, code?.invoke() ?: server.store().lastAuthCode(phone) ?: "")
        login.findViewById<CheckBox>(R.id.cb_login_protocol).isChecked = agree
        tap(login.findViewById(R.id.tv_login_login))
        return login
    }

    @Test
    fun logInWithSmsCode() {
        val login = codeLogin(PHONE)
        // The screen finishing is the sign that the code login succeeded.
        waitUntil("the login screen to close") { login.isFinishing }
        // The session must hold exactly the token the server issued for this phone.
        assertEquals(server.store().tokenFor(PHONE), UserSession.getToken())
        assertEquals("100001", UserSession.getUserInfo()!!.mymId.toString())
    }

    @Test // from Setting's log-out: the password tab, then the main screen
    fun logInWithPassword() {
        val login = loginScreen(from = 1)
        tap(login.findViewById(R.id.tv_login_password))
        // single() fails unless exactly one password-tab fragment exists, and requireView fails if
        // that fragment has no view yet.
        val tab = login.supportFragmentManager.fragments.single { it is LoginForPasswordFragment }.requireView()
        tab.findViewById<TextView>(R.id.edit_input_phone_number).text = PHONE
        tab.findViewById<TextView>(R.id.et_password).text = PASSWORD
        tab.findViewById<CheckBox>(R.id.aw_car_new).isChecked = true
        tap(tab.findViewById(R.id.btn_login))
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so the check keeps it in next instead
        // of asking again afterwards.
        waitUntil("the main screen") { next = shadowOf(login).nextStartedActivity; next != null }
        assertEquals(main, next!!.component!!.className)
        assertEquals(server.store().tokenFor(PHONE), UserSession.getToken())
    }

    @Test
    fun bindPhoneToVirtualAccount() {
        newUser("13900000003")
        // Marking the account as virtual makes password login lead to the bind screen instead of
        // the main screen.
        server.store().user("13900000003").virtual = true
        val login = loginScreen()
        tap(login.findViewById(R.id.tv_login_password))
        val tab = login.supportFragmentManager.fragments.single { it is LoginForPasswordFragment }.requireView()
        tab.findViewById<TextView>(R.id.edit_input_phone_number).text = "13900000003"
        tab.findViewById<TextView>(R.id.et_password).text = "654321"
        tab.findViewById<CheckBox>(R.id.aw_car_new).isChecked = true
        tap(tab.findViewById(R.id.btn_login))
        var next: Intent? = null
        waitUntil("the bind screen") { next = shadowOf(login).nextStartedActivity; next != null }
        val bind = Robolectric.buildActivity(BindMobileActivity::class.java, next).setup().get()
        bind.type(R.id.edit_input_phone_number, "13900000004")
        tap(bind.findViewById(R.id.tv_get_code))
        waitUntil("the code") { lastToast() == "验证码已发送" }
        bind.type(R.id.edit_input_code, server.store().lastAuthCode("13900000004"))
        bind.type(R.id.edit_password1, "777777")
        bind.type(R.id.edit_password2, "777777")
        tap(bind.findViewById(R.id.tv_register_next))
        waitUntil("the main screen") { next = shadowOf(bind).nextStartedActivity; next != null }
        assertEquals(main, next!!.component!!.className)
        val user = server.store().user("13900000004")
        // Binding must turn the new number's record into a real account holding the password typed
        // on the bind screen.
        assertFalse(user.virtual)
        assertEquals("777777", user.password)
    }

    /** Quick registration from the login screen up to the set-password screen it opens. */
    private fun register(phone: String): Intent {
        val login = loginScreen()
        tap(login.findViewById(R.id.tv_register))
        val reg = Robolectric.buildActivity(RegisterActivity::class.java, started(login)).setup().get()
        reg.type(R.id.edit_input_phone_number, phone)
        tap(reg.findViewById(R.id.tv_get_code))
        waitUntil("the code") { lastToast() == "验证码已发送" }
        reg.type(R.id.edit_input_code, server.store().lastAuthCode(phone))
        // The same value that logInWithSmsCode reads back as the user's id; the register test
        // checks it as inviterMymId.
        reg.type(R.id.edit_invite_code, "100001")
        reg.findViewById<CheckBox>(R.id.checkbox_protocol).isChecked = true
        tap(reg.findViewById(R.id.tv_register_next))
        var next: Intent? = null
        waitUntil("the set-password screen") { next = shadowOf(reg).nextStartedActivity; next != null }
        return next!!
    }

    @Test
    fun register() {
        val next = register("13900000005")
        assertEquals(SetPasswordActivity::class.java.name, next.component!!.className)
        assertEquals("100001", server.store().user("13900000005").inviterMymId)
        assertEquals(server.store().tokenFor("13900000005"), UserSession.getToken())
    }

    @Test
    fun setFirstPassword() {
        // Continues from the intent that register() returns, so the set-password screen opens
        // after a completed registration.
        val set = Robolectric.buildActivity(SetPasswordActivity::class.java, register("13900000006")).setup().get()
        set.type(R.id.edit_input_new_password, "888888")
        set.type(R.id.edit_confirm_new_password, "888888")
        tap(set.findViewById(R.id.tv_commit_password))
        var next: Intent? = null
        waitUntil("the main screen") { next = shadowOf(set).nextStartedActivity; next != null }
        assertEquals(main, next!!.component!!.className)
        assertEquals("888888", server.store().user("13900000006").password)
    }

    @Test
    fun forgotPassword() {
        newUser("13900000007")
        val login = loginScreen()
        tap(login.findViewById(R.id.tv_forget_password))
        val forget = Robolectric.buildActivity(ForgetPasswordActivity::class.java, started(login)).setup().get()
        forget.type(R.id.edit_input_phone_number, "13900000007")
        tap(forget.findViewById(R.id.tv_register_next))
        // started() is called right after the tap, so the forgot-password screen must open the
        // reset screen without waiting for the server.
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java, started(forget)).setup().get()
        tap(reset.findViewById(R.id.tv_get_code))
        waitUntil("the code") { lastToast() == "验证码已发送" }
        reset.type(R.id.edit_input_code, server.store().lastAuthCode("13900000007"))
        reset.type(R.id.edit_password1, "999999")
        reset.type(R.id.edit_password2, "999999")
        tap(reset.findViewById(R.id.tv_commit_password))
        // A successful reset closes the screen rather than starting another one.
        waitUntil("the reset screen to close") { reset.isFinishing }
        assertEquals("999999", server.store().user("13900000007").password)
    }

    @Test // the agreement link of the login screen opens the asset page
    fun readAgreement() {
        val login = loginScreen()
        // Right after launch, the login screen holds a single fragment, which takes link taps
        // through ITextListener. The link is fired directly rather than by tapping the span.
        val code = login.supportFragmentManager.fragments.single() as com.hjq.widget.view.ITextListener
        code.onClickText("file:///android_asset/web/mym_yhxy.html")
        val web = Robolectric.buildActivity(WebActivity::class.java, started(login)).setup().get()
        val view = web.findViewById<android.webkit.WebView>(R.id.webView)
        assertEquals("file:///android_asset/web/mym_yhxy.html", shadowOf(view).lastLoadedUrl)
    }

    // ---- rules the account jobs rest on ----

    @Test
    fun codeLoginRefusedWithWrongCode() {
        // Cleared first, so a token left over from an earlier test cannot pass the final check.
        UserSession.setToken("")
        // Picks a code that cannot be right: 000000, or 000001 when the issued code happens to be
        // 000000.
        val login = codeLogin(PHONE, code = { "000000".takeIf { it != server.store().lastAuthCode(PHONE) } ?: "000001" })
        waitUntil("the refusal") { lastToast() == "验证码错误" }
        assertFalse(login.isFinishing)
        // A null token counts as empty.
        assertEquals("", UserSession.getToken() ?: "")
    }

    @Test
    fun phoneMustHaveElevenDigits() {
        val login = loginScreen()
        login.type(R.id.edit_input_phone_number, "1380000000")
        tap(login.findViewById(R.id.tv_get_code))
        assertEquals("请输入正确的手机号", lastToast())
        // The get-code button staying enabled shows that no countdown began.
        assertTrue("no countdown, no code asked", login.findViewById<TextView>(R.id.tv_get_code).isEnabled)
    }

    @Test
    fun agreementMustBeTicked() {
        UserSession.setToken("")
        val login = codeLogin(PHONE, agree = false)
        assertEquals("请先同意协议", lastToast())
        // Runs the main looper two seconds ahead, so any delayed request or close would happen
        // before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertFalse(login.isFinishing)
        assertEquals("", UserSession.getToken() ?: "")
    }

    @Test
    fun passwordLoginRefusedWithWrongPassword() {
        val login = loginScreen()
        tap(login.findViewById(R.id.tv_login_password))
        val tab = login.supportFragmentManager.fragments.single { it is LoginForPasswordFragment }.requireView()
        tab.findViewById<TextView>(R.id.edit_input_phone_number).text = PHONE
        tab.findViewById<TextView>(R.id.et_password).text = "wrong!"
        tab.findViewById<CheckBox>(R.id.aw_car_new).isChecked = true
        tap(tab.findViewById(R.id.btn_login))
        waitUntil("the refusal") { lastToast() == "账号或密码错误" }
        assertFalse(login.isFinishing)
    }

    @Test
    fun firstPasswordsMustMatch() {
        // Built from a bare intent; the mismatch must be reported right after the tap, with no
        // server reply waited for.
        val set = Robolectric.buildActivity(SetPasswordActivity::class.java, Intent(app, SetPasswordActivity::class.java)).setup().get()
        set.type(R.id.edit_input_new_password, "888888")
        set.type(R.id.edit_confirm_new_password, "888889")
        tap(set.findViewById(R.id.tv_commit_password))
        assertEquals("两次输入的密码不一致", lastToast())
        assertTrue(shadowOf(set).nextStartedActivity == null)
    }

    @Test
    fun forgotPasswordNeedsElevenDigits() {
        val login = loginScreen()
        tap(login.findViewById(R.id.tv_forget_password))
        val forget = Robolectric.buildActivity(ForgetPasswordActivity::class.java, started(login)).setup().get()
        forget.type(R.id.edit_input_phone_number, "1390000000")
        tap(forget.findViewById(R.id.tv_register_next))
        assertEquals("请输入正确的手机号", lastToast())
        // No reset screen may open for a ten-digit number.
        assertNull(shadowOf(forget).nextStartedActivity)
    }
}
