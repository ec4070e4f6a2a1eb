package com.raltevex.mym

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltevex.mym.ui.activity.main.aircraft.Air_Select_stationActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Jobs 11.x: air tickets, from the screens the travel screen's air tab opens. */
class AirTest : AppTest() {

    @Test // 11.1: search an airport by city and pick it
    fun pickAirport() {
        signedIn(PHONE)
        val select = startedFrom(Air_Select_stationActivity::class.java) { Air_Select_stationActivity.start(it) }  // as the travel screen's from/to fields do on the air tab
        select.findViewById<TextView>(R.id.edit_search).text = "上海"
        tap(select.findViewById(R.id.tv_search))
        val airport = row(select.findViewById<RecyclerView>(R.id.rl_list))
        assertTrue(texts(airport).contains("虹桥国际机场"))
        tap(airport)
        assertTrue(select.isFinishing)
    }
}
