/*
 * Drives the shipping-address screens against the in-process server. Each test seeds or clears the
 * demo user's addresses directly in the server's store. It then opens the list the way the Mine
 * tab or an order form does, works the rows and forms through taps, and checks the store rather
 * than the screen. list() chooses between the two entry routes, firstRow() waits for the list's
 * data, and areaColumn() reaches into the region-picker dialog shown last. The order-form route is
 * checked through the sticky EventBus event the list posts when a row is picked.
 */
package com.raltevex.mym

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.raltevex.mym.ui.activity.mine.AddNewAddressActivity
import com.raltevex.mym.ui.activity.mine.EditShippingAddressActivity
import com.raltevex.mym.ui.activity.mine.ShippingAddressActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** Shipping addresses, from the Mine tab's 收货地址 row. */
class AddressTest : MineTabTest() {
    /**
     * The live address list of the demo user in the server's store; tests read it to see what the
     * app sent and clear it to start from nothing.
     */
    private fun addresses() = server.store().user(PHONE).addresses

    /** An address of the demo user, made on the server (set-up). */
    private fun seed(name: String) {
        // Cleared first, so the seeded address is the only one and lands in row 0, which the tests
        // tap.
        addresses().clear()
        // The address is created with a fresh login token rather than through the screens, so the
        // list later loads it from the server like any stored address.
        serverCall("app/createShippingAddress", """{"contactName":"$name","contactNumber":"13811112222","detailedAddress":"人民路1号",
            "provincName":"北京市","cityName":"北京市","areaName":"东城区","contactGender":0}""", server.store().loginAs(PHONE))
    }

    /** The list as the Mine tab's 收货地址 row opens it (from 0), or as an order form does (from 1). */
    private fun list(from: Int = 0): ShippingAddressActivity {
        // From 1 the list is started through its own launchFrom, as an order form would start it;
        // the default 0 goes through the Mine tab row.
        if (from == 1) {
            // Only a session is needed on this route, since no Mine tab is shown.
            signedIn(PHONE)
            return openedBy(ShippingAddressActivity::class.java) { ShippingAddressActivity.launchFrom(it, 1) }
        }
        mineTab()
        return openFromMine(R.id.tv_mine_address, ShippingAddressActivity::class.java)
    }

    /**
     * Row 0 of the address list, returned once row() has seen the adapter hold it.
     */
    private fun ShippingAddressActivity.firstRow() = row(findViewById<RecyclerView>(R.id.rv_address))

    /** Column [i] (provinces, cities, counties) of the region picker shown last. */
    private fun areaColumn(i: Int) =
        row(ShadowDialog.getLatestDialog().findViewById<ViewPager2>(R.id.vp_address_pager).getChildAt(0) as RecyclerView, i) as RecyclerView

    @Test
    fun deleteAddress() {
        seed("王五")
        val row = list().firstRow()
        assertTrue(texts(row).contains("王五"))
        tap(row.findViewById(R.id.ic_delete_address))
        // The deletion reaches the server asynchronously, so the test polls the store instead of
        // the screen.
        waitUntil("the address to be deleted") { addresses().isEmpty() }
    }

    @Test // the form checks none of its fields
    fun addAddress() {
        // Starting from an empty list lets single() below find exactly the address this test
        // saves.
        addresses().clear()
        val list = list()
        // The title bar's right button opens the new-address form.
        titleRight(list)
        val add = next(list, AddNewAddressActivity::class.java)
        add.findViewById<TextView>(R.id.edit_contact_name).text = "赵六"
        add.findViewById<TextView>(R.id.edit_contact_mobile).text = "13822223333"
        add.findViewById<TextView>(R.id.edit_address_detail).text = "中山路8号"
        tap(add.findViewById(R.id.tv_save_address_message))
        // The form finishes itself once the save is answered, which is the signal to read the
        // store.
        waitUntil("the address to be saved") { add.isFinishing }
        // single() also fails if the save created more than one address.
        assertEquals("赵六", addresses().single()["contactName"])
        assertEquals("中山路8号", addresses().single()["detailedAddress"])
    }

    @Test
    fun editAddress() {
        seed("钱七")
        val list = list()
        tap(list.firstRow().findViewById(R.id.img_update_address))
        val edit = next(list, EditShippingAddressActivity::class.java)
        assertEquals("钱七", edit.findViewById<TextView>(R.id.edit_contact_name).text.toString())
        edit.findViewById<TextView>(R.id.edit_contact_name).text = "孙八"
        // The picker needs its area data; tapping before City_list fills would open it with
        // nothing to pick.
        waitUntil("the areas") { edit.City_list.isNotEmpty() }
        tap(edit.findViewById(R.id.ll_address))
        tap(row(areaColumn(0)))  // 北京市, whose one city is picked with it
        tap(row(areaColumn(2)))  // 朝阳区
        tap(edit.findViewById(R.id.ll_address))  // opened again, the picker lists each province once
        // The province column must still hold two rows after a second opening; appending the
        // provinces again would raise the count.
        assertEquals(2, areaColumn(0).adapter!!.itemCount)
        // The picker is closed so the save button on the form underneath can be tapped.
        ShadowDialog.getLatestDialog().dismiss()
        tap(edit.findViewById(R.id.tv_save_address_message))
        waitUntil("the address to be saved") { edit.isFinishing }
        assertEquals("孙八", addresses().single()["contactName"])
        // The district picked in the third column is what the server stores as areaName.
        assertEquals("朝阳区", addresses().single()["areaName"])
    }

    @Test // from 1 (an order form picking its address): a tap returns the address and closes the list
    fun pickAddress() {
        seed("周九")
        val list = list(from = 1)
        // On this route a tap on the row itself, not on its edit or delete icon, picks the
        // address.
        tap(list.firstRow())
        assertTrue(list.isFinishing)
        // The pick is passed as a sticky EventBus event, so it can still be read after the list
        // has finished.
        val picked = EventBus.getDefault().getStickyEvent(ShippingAddressActivity.IntentAddressDataEvent::class.java)
        assertEquals("周九", picked.recordsList.contactName)
    }
}
