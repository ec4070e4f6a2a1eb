/*
 * Covers SplashActivity's outcomes other than the normal start: leaving at the privacy panel, a
 * failed version check, a forced update that downloads or fails, a version under review, and
 * consent stored apart from the login checkbox. withVersion changes the "version" object in the
 * server store's catalogue for a single test. A failed check is produced by pointing the
 * mym.server system property at a local port where the test expects the connection to fail. Each
 * test then looks at the Intents started, through Robolectric's shadow, or at toasts and window
 * texts.
 */
package com.raltevex.mym

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.ids.UserSession
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.raltevex.mym.ui.activity.main.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The splash's branches beside the Launcher's happy path: leaving at the privacy panel, a version check that fails, a forced
 * update, a version under review; the consent kept apart from the login box.
 */
class SplashTest : MineTabTest() {

    /** Runs [block] with fields of the stand-in server's version answer changed, then puts the answer back. */
    private fun withVersion(vararg fields: Pair<String, Any>, block: () -> Unit) {
        // The saved object itself is never edited; changes go into a deep copy, which replaces it
        // for the block.
        val saved = server.store().catalogue.getAsJsonObject("version")
        val changed = saved.deepCopy()
        // Numbers are added as JSON numbers and every other value as its string form.
        fields.forEach { (k, v) -> if (v is Number) changed.addProperty(k, v) else changed.addProperty(k, v.toString()) }
        server.store().catalogue.add("version", changed)
        // The finally restores the original answer even when the block's assertions throw.
        try { block() } finally { server.store().catalogue.add("version", saved) }
    }

    @Test
    fun exitAtPrivacyPanelFinishes() {
        val splash = launch(SplashActivity::class.java).get()
        tap(splash.findViewById<TextView>(R.id.tv_finsh))
        assertTrue(splash.isFinishing)
        // Leaving finishes the splash without starting another screen.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun failedVersionCheckToastsAndStays() {
        // The finally puts back the real server address so that later tests reach the server
        // again.
        System.setProperty("mym.server", "http://127.0.0.1:1/")
        try {
            UserSession.setAgreementAccepted(false)   // agreed on an earlier start: the check runs at once
            val splash = launch(SplashActivity::class.java).get()
            // Any toast ends the wait; its text is not checked.
            waitUntil("the failure toast") { lastToast() != null }
            assertNull(shadowOf(splash).nextStartedActivity)
            assertNotNull(lastToast())
        } finally {
            System.setProperty("mym.server", server.baseUrl())
        }
    }

    /**
     * In this answer, "title" carries the APK's download address.
     */
    @Test // agreeing starts the ad SDK and checks the version: a forced update downloads the APK and starts the installer, once
    fun forcedUpdateStartsInstaller() = withVersion("latestVersionCode" to 34, "updateType" to 1,
            "title" to server.baseUrl() + "web/mym-34.apk", "content" to "34") {
        shadowOf(app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE")
        val splash = launch(SplashActivity::class.java).get()
        tap(splash.findViewById(R.id.tv_aggress))
        dialogButton(splash, "确定")
        // The splash finishing marks the end of the download.
        waitUntil("the download") { splash.isFinishing }
        val install = shadowOf(splash).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // A second read that returns null proves the installer Intent was started only once.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test // a forced update whose download fails says so and offers the update again, without opening the app
    fun failedUpdateDownloadIsOfferedAgain() = withVersion("latestVersionCode" to 34, "updateType" to 1,
            "title" to "http://127.0.0.1:1/mym-34.apk", "content" to "34") {
        shadowOf(app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE")
        val splash = launch(SplashActivity::class.java).get()
        tap(splash.findViewById(R.id.tv_aggress))
        dialogButton(splash, "确定")
        waitUntil("the failure message") { lastToast() != null }
        // "更新提示" still in the window means the update dialog is offered again.
        assertTrue(texts(splash.window.decorView).contains("更新提示"))
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test // a version answer that marks this version as under review (审核中) hides the 签到 tab
    fun versionUnderReviewHidesSignIn() = withVersion("currentVersionCode" to 33) {
        UserSession.setAgreementAccepted(false)
        val splash = launch(SplashActivity::class.java).get()
        // The main screen is built from the Intent the splash started, so it sees the result of
        // the check.
        val main = Robolectric.buildActivity(NewMainActivity::class.java, startedBy(splash)).setup().get()
        assertEquals(View.GONE, main.findViewById<View>(R.id.btnGames).visibility)
    }

    @Test // the splash's consent and the login screen's agreement box are stored apart
    fun consentAndLoginBoxKeptApart() {
        // Consent is given on one splash instance, and fresh instances are launched afterwards.
        tap(launch(SplashActivity::class.java).get().findViewById(R.id.tv_aggress))
        val box = launch(LoginActivity::class.java).get().findViewById<CheckBox>(R.id.cb_login_protocol)
        assertFalse(box.isChecked)
        box.isChecked = true
        // The consent button is not shown on the next start: the earlier consent was kept, even
        // though the checkbox was changed in between.
        assertFalse(launch(SplashActivity::class.java).get().findViewById<View>(R.id.tv_aggress).isShown)
    }
}
