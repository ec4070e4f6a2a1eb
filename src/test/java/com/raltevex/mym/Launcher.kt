/*
 * Starts the app the way a home screen does: it asks the package manager for the one activity that
 * answers ACTION_MAIN with CATEGORY_LAUNCHER, then builds it. If the privacy panel is shown it
 * taps agree, then waits for the splash to start its next screen and builds that one too. The
 * screen reached must be the main screen with its four tabs, and the splash must start nothing
 * more. Visible texts are printed along the way for reading.
 */
package com.raltevex.mym

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The program's start: launches the manifest's MAIN/LAUNCHER activity the way a home screen does, steps through what the
 * splash shows (privacy panel: agree; version check; splash ad) and prints the screen it reaches with its visible texts.
 * Run alone against a running stand-in server: mvn test -Dtest=Launcher -Dlauncher.server=http://127.0.0.1:18080/
 */
class Launcher : AppTest() {
    @Test
    fun start() {
        // When launcher.server is given it replaces mym.server; otherwise the app keeps the
        // address already set.
        System.getProperty("launcher.server")?.let { System.setProperty("mym.server", it) }
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails when the manifest declares no launcher activity or more than one.
        val info = app.packageManager.queryIntentActivities(main, 0).single().activityInfo
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<Activity>
        // setClassName makes the launch intent name its component explicitly, as a home screen's
        // launch does.
        val splash = Robolectric.buildActivity(cls, main.setClassName(app, info.name)).setup().get()
        println("started ${cls.simpleName}: ${texts(splash.window.decorView)}")
        // The panel may be absent or hidden, and then the chain skips the tap.
        splash.findViewById<TextView>(R.id.tv_aggress)?.takeIf { it.isShown }?.let {
            println("privacy panel shown; tapping ${it.text}")
            it.performClick()
        }
        var next: Intent? = null
        // The splash may wait on the version check and an ad, so this wait uses a longer limit of
        // 20.
        waitUntil("the splash to go on", 20) { next = shadowOf(splash).nextStartedActivity; next != null }
        @Suppress("UNCHECKED_CAST")
        val reached = Robolectric.buildActivity(Class.forName(next!!.component!!.className) as Class<Activity>, next).setup().get()
        waitUntil("the first screen to load") { true }
        println("reached ${reached.javaClass.simpleName}: ${texts(reached.window.decorView)}")
        assertEquals("NewMainActivity", reached.javaClass.simpleName)
        // The splash must have started only the one screen.
        assertNull(shadowOf(splash).nextStartedActivity)
        assertTrue(texts(reached.window.decorView).containsAll(listOf("首页", "商城", "签到", "我的")))
    }
}
