package com.raltevex.mym

import android.widget.TextView
import app.ids.UserSession
import com.raltevex.mym.ui.activity.main.SplashActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 0.1's branches beside the Launcher's happy path: leaving at the privacy panel, and a version check that fails. */
class SplashTest : AppTest() {

    @Test
    fun exitAtPrivacyPanelFinishes() {
        val splash = launch(SplashActivity::class.java).get()
        tap(splash.findViewById<TextView>(R.id.tv_finsh))
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun failedVersionCheckToastsAndStays() {
        System.setProperty("mym.server", "http://127.0.0.1:1/")
        try {
            UserSession.setAgreeProtocol(false)   // agreed on an earlier start: the check runs at once
            val splash = launch(SplashActivity::class.java).get()
            waitUntil("the failure toast") { lastToast() != null }
            assertNull(shadowOf(splash).nextStartedActivity)
            assertNotNull(lastToast())
        } finally {
            System.setProperty("mym.server", server.baseUrl())
        }
    }
}
