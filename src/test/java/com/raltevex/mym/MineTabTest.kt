/*
 * Serves as the base for tests that start on the Mine tab. `mineTab` signs the user in through the
 * server store, builds the main screen, taps 我的, and waits until the profile shows the user's id.
 * It fills the `main` and `mine` fields that `openFromMine` and `dialogButton` rely on, so it must
 * run first. The other helpers wait for a started intent, find a visible dialog button by its text
 * anywhere in a window, and repeat a submit tap until the screen stops refusing it.
 */
package com.raltevex.mym

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ids.UserSession
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.raltevex.mym.ui.fragment.mine.MineFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Base of the tests that start on the Mine tab: logged in, the main screen, 我的 tapped, the profile loaded. */
abstract class MineTabTest : AppTest() {
    /**
     * Set by mineTab; reading either before it runs throws UninitializedPropertyAccessException.
     */
    lateinit var main: NewMainActivity
    lateinit var mine: View

    fun mineTab(phone: String = PHONE): View {
        UserSession.setToken(server.store().loginAs(phone))
        main = Robolectric.buildActivity(NewMainActivity::class.java, Intent(app, NewMainActivity::class.java)).setup().get()
        tap(main.findViewById(R.id.btnMine))
        // first() throws if no MineFragment is attached, which fails the test at once.
        mine = main.supportFragmentManager.fragments.first { it is MineFragment }.requireView()
        // The id label reads "ID: " plus the user's mymId only once the profile request has
        // answered.
        waitUntil("the profile") { mine.findViewById<TextView>(R.id.tv_member_address_id).text.toString() == "ID: " + server.store().user(phone).mymId }
        return mine
    }

    /** Taps a row of the Mine tab and builds the screen it starts. */
    fun <A : Activity> openFromMine(id: Int, cls: Class<A>): A {
        tap(mine.findViewById(id))
        return next(main, cls)
    }

    /** The intent [from] started, waiting for it while HTTP answers arrive. */
    fun startedBy(from: Activity): Intent {
        var next: Intent? = null
        // Polls because the tap may start the screen only after an HTTP answer.
        waitUntil("a screen to start from ${from.javaClass.simpleName}") { next = shadowOf(from).nextStartedActivity; next != null }
        return next!!
    }

    /** Taps the button with [text] of the dialog shown over [on] (DialogX draws into the activity's window). */
    fun dialogButton(on: Activity, text: String) {
        var button: View? = null
        // Walks the whole view tree depth-first; when several visible views match, the last one
        // visited is kept.
        fun find(v: View) {
            if (v is TextView && v.text.toString() == text && v.isShown) button = v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))
        }
        // The window is searched again on each poll, since the dialog may appear only after a
        // request answers.
        waitUntil("the dialog button $text") { find(on.window.decorView); button != null }
        tap(button)
    }

    /** Taps [submit] until the screen no longer answers it with [refusal] (its uploads have answered), as a user tries again. */
    fun tapUntilTaken(submit: View?, refusal: String) = waitUntil("the screen to take the submit") {
        // A tap counts as taken when it raised no new toast or raised a different one; for
        // example, 4 toasts before and 5 after, the last being [refusal], means another try.
        val toasts = ShadowToast.shownToastCount()
        tap(submit)
        ShadowToast.shownToastCount() == toasts || lastToast() != refusal
    }
}
