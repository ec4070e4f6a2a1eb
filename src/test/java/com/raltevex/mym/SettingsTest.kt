/*
 * Robolectric tests for the Setting screen the Mine tab opens, and for each screen it leads to:
 * login and pay password changes, phone rebinding, logout, account deletion, notification
 * settings, about and the privacy page. Each test goes through settings(), which opens the Mine
 * tab signed in as a phone and then opens the Setting screen from its row. The login password
 * change and account deletion use users of their own, leaving PHONE's record as it was. Where a
 * screen starts the next one by intent, the test builds that activity from the started intent with
 * Robolectric, and server effects are read back from the store.
 */
package com.raltevex.mym

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ids.UserSession
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.activity.login.WebActivity
import com.raltevex.mym.ui.activity.mine.AboutActivity
import com.raltevex.mym.ui.activity.mine.BindNewMobileActivity
import com.raltevex.mym.ui.activity.mine.CancellationActivity
import com.raltevex.mym.ui.activity.mine.SetNewPasswordActivity
import com.raltevex.mym.ui.activity.mine.SetPayPasswordActivity
import com.raltevex.mym.ui.activity.mine.SetPayPassword_passwordActivity
import com.raltevex.mym.ui.activity.mine.SettingActivity
import com.raltevex.mym.ui.activity.mine.SettingMessageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The Setting screen the Mine tab opens, and what it leads to. */
class SettingsTest : MineTabTest() {
    /**
     * Signs in on the Mine tab as phone, PHONE by default, then opens the Setting screen from its
     * row.
     */
    private fun settings(phone: String = PHONE): SettingActivity {
        mineTab(phone)
        return openFromMine(R.id.tv_mine_setting, SettingActivity::class.java)
    }

    @Test
    fun changeLoginPassword() {
        newUser("13900000020")
        val set = settings("13900000020")
        tap(set.findViewById(R.id.sb_setting_password))
        val change = next(set, SetNewPasswordActivity::class.java)
        tap(change.findViewById(R.id.tv_get_set_password_code))
        // The code is requested on tap, and the code typed below is read back from the store.
        waitUntil("the code") { lastToast() == "验证码已发送" }
        change.type(R.id.edit_input_set_password_code, server.store().lastAuthCode("13900000020"))
        change.type(R.id.edit_input_new_password, "123123")
        change.type(R.id.edit_input_new_password_confirm, "123123")
        tap(change.findViewById(R.id.tv_commit_password))
        // After the change, the login screen is started with from set to 1; the 0 passed in is
        // only the fallback for a missing extra.
        val login = startedBy(change)
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals(1, login.getIntExtra("from", 0))
        // The store keeps the new login password as typed.
        assertEquals("123123", server.store().user("13900000020").password)
    }

    @Test // both codes are sent; the submit sends no bind request
    fun changeBoundPhone() {
        val set = settings()
        tap(set.findViewById(R.id.sb_setting_mobile))
        val bind = next(set, BindNewMobileActivity::class.java)
        tap(bind.findViewById(R.id.tv_get_old_code))
        // The hint names the bound phone, PHONE, once its code is sent.
        waitUntil("the old phone's code") { bind.findViewById<TextView>(R.id.tv_send_hint).text.toString() == "验证码已发送至： $PHONE" }
        bind.type(R.id.edit_input_phone_number, "13900000022")
        tap(bind.findViewById(R.id.tv_get_code))
        waitUntil("the new phone's code") { server.store().lastAuthCode("13900000022") != null }
        bind.type(R.id.edit_input_code, server.store().lastAuthCode("13900000022"))
        tap(bind.findViewById(R.id.tv_commit))
        // The store still holds PHONE and has no user under the new number, so submit rebound
        // nothing.
        assertNotNull(server.store().user(PHONE))
        assertNull(server.store().user("13900000022"))
    }

    @Test
    fun logOut() {
        val set = settings()
        tap(set.findViewById(R.id.tv_out_login))
        // Logout clears the token at once.
        assertEquals("", UserSession.getToken())
        val login = Robolectric.buildActivity(LoginActivity::class.java, startedBy(set)).setup().get()
        // Unlike the login screen opened from a logged-out tab in MineTest, this one hides the
        // finish button.
        assertEquals(View.GONE, login.findViewById<View>(R.id.tv_finish).visibility)
    }

    @Test
    fun deleteAccount() {
        newUser("13900000021")
        val set = settings("13900000021")
        tap(set.findViewById(R.id.sb_cancellation))
        val cancel = next(set, CancellationActivity::class.java)
        tap(cancel.findViewById(R.id.tv_get_code))
        waitUntil("the code") { lastToast() == "验证码已发送至： 13900000021" }
        cancel.type(R.id.edit_input_code, server.store().lastAuthCode("13900000021"))
        tap(cancel.findViewById(R.id.tv_cancellation))
        // Deletion goes through only after the dialog is confirmed.
        dialogButton(cancel, "确认")
        val login = startedBy(cancel)
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // The user is gone from the store and the local token is cleared.
        assertNull(server.store().user("13900000021"))
        assertEquals("", UserSession.getToken())
        assertTrue(cancel.isFinishing && set.isFinishing)  // only the login screen stays
    }

    @Test
    fun notificationSettings() {
        val set = settings()
        tap(set.findViewById(R.id.sb_setting_mesage))
        val msg = next(set, SettingMessageActivity::class.java)
        // The condition is always true, so this call gives pending work one turn before the tap.
        waitUntil("the settings to load") { true }
        tap(msg.findViewById(R.id.tv_set_xj))
        // Tapping tv_set_xj turns off cashSend only; sysSend stays true.
        waitUntil("the change to be saved") { server.store().user(PHONE).msgSettings["cashSend"] == false }
        assertEquals(true, server.store().user(PHONE).msgSettings["sysSend"])
    }

    @Test
    fun about() {
        val set = settings()
        tap(set.findViewById(R.id.sb_setting_about))
        val about = next(set, AboutActivity::class.java)
        assertEquals("版本 1.0.1", about.findViewById<TextView>(R.id.tv_about_version).text.toString())
    }

    @Test // 修改支付密码 -> code -> new 6 digits twice
    fun changePayPassword() {
        val set = settings()
        tap(set.findViewById(R.id.sb_setting_pay_password))
        val code = next(set, SetPayPasswordActivity::class.java)
        // Opening the pay-password screen sends a code without any tap.
        waitUntil("the code") { lastToast() == "验证码已发送" }
        code.type(R.id.et_view, server.store().lastAuthCode(PHONE))
        // The next screen is built from the intent the code screen started once the code was
        // accepted.
        val pay = Robolectric.buildActivity(SetPayPassword_passwordActivity::class.java, startedBy(code)).setup().get()
        pay.type(R.id.et_view, "246810")
        // After the first six digits, the hint asks for them again.
        assertEquals("请再次填写以正确", pay.findViewById<TextView>(R.id.tv_hint).text.toString())
        pay.type(R.id.et_view, "246810")
        // A matching second entry saves the password, and the screen finishes.
        waitUntil("the pay password to be saved") { pay.isFinishing }
        assertEquals("246810", server.store().user(PHONE).payPassword)
    }

    @Test
    fun settingsScreen() {
        val set = settings()
        // The labels are matched as texts anywhere in the window.
        assertTrue(texts(set.window.decorView).containsAll(listOf("通知权限", "修改支付密码", "修改登录密码", "关于我们", "隐私协议", "退出登录")))
        tap(set.findViewById(R.id.sb_setting_user_privacy_agreement))
        val web = next(set, WebActivity::class.java)
        // The privacy row loads a bundled asset page into the WebView.
        assertEquals("file:///android_asset/web/mym_yhysxy.html", shadowOf(web.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
    }

    // ---- rules ----

    @Test
    fun payPasswordsMustMatch() {
        val set = settings()
        tap(set.findViewById(R.id.sb_setting_pay_password))
        val code = next(set, SetPayPasswordActivity::class.java)
        waitUntil("the code") { lastToast() == "验证码已发送" }
        code.type(R.id.et_view, server.store().lastAuthCode(PHONE))
        val pay = Robolectric.buildActivity(SetPayPassword_passwordActivity::class.java, startedBy(code)).setup().get()
        // The pay password is read before the entries, so a mismatch can be shown to leave it
        // unchanged.
        val before = server.store().user(PHONE).payPassword
        pay.type(R.id.et_view, "111111")
        pay.type(R.id.et_view, "222222")
        assertEquals("两次输入的密码不一致", lastToast())
        assertFalse(pay.isFinishing)
        // After a mismatch, the screen stays open and the stored pay password is unchanged.
        assertEquals(before, server.store().user(PHONE).payPassword)
    }

    @Test // a save the server refuses starts the entry over, for a new pay password and for a changed one
    fun refusedPayPasswordStartsOver() {
        newUser("13900000024")
        // The new user covers setting a first pay password, and PHONE covers changing an existing
        // one.
        for (phone in listOf("13900000024", PHONE)) {
            val set = settings(phone)
            tap(set.findViewById(R.id.sb_setting_pay_password))
            val code = next(set, SetPayPasswordActivity::class.java)
            waitUntil("the code") { lastToast() == "验证码已发送" }
            code.type(R.id.et_view, server.store().lastAuthCode(phone))
            val pay = Robolectric.buildActivity(SetPayPassword_passwordActivity::class.java, startedBy(code)).setup().get()
            // Requesting another code makes the one typed on the code screen stale, so the save
            // below is refused.
            serverCall("app/sendUserAuthCode", "{}", server.store().tokenFor(phone))  // a newer code replaces the one given
            pay.type(R.id.et_view, "246810")
            pay.type(R.id.et_view, "246810")
            waitUntil("the refusal") { lastToast() == "验证码错误" }
            pay.type(R.id.et_view, "135790")
            assertEquals("验证码错误", lastToast())  // taken as a first entry, not compared with the refused one
        }
    }

    @Test
    fun payPasswordCodeIsChecked() {
        val set = settings()
        tap(set.findViewById(R.id.sb_setting_pay_password))
        val code = next(set, SetPayPasswordActivity::class.java)
        waitUntil("the code") { lastToast() == "验证码已发送" }
        // The six-digit code typed always differs from the one sent: 000001 if the real code is
        // 000000, else 000000.
        code.type(R.id.et_view, if (server.store().lastAuthCode(PHONE) == "000000") "000001" else "000000")
        waitUntil("the refusal") { lastToast() == "验证码错误" }
        // A refused code starts no next screen.
        assertNull(shadowOf(code).nextStartedActivity)
    }
}
