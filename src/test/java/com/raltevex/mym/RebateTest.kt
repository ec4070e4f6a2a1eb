package com.raltevex.mym

import android.widget.TextView
import com.raltevex.mym.ui.activity.main.JDDog_Add_sljfActivity
import com.raltevex.mym.ui.activity.main.JDDog_sljf_listActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Jobs 6.x (rebate shopping on outside platforms) and 7.x (online privileges). */
class RebateTest : AppTest() {

    @Test // 6.4: claim points for a JD order, from the JD rebate list's title button
    fun claimJdOrderRebate() {
        signedIn(PHONE)
        val list = startedFrom(JDDog_sljf_listActivity::class.java) { JDDog_sljf_listActivity.start(it) }  // as JDDogActivity's title button does
        titleRight(list)
        val add = next(list, JDDog_Add_sljfActivity::class.java)
        tap(add.findViewById(R.id.tv_submit))
        assertEquals("请输入订单号", lastToast())
        add.findViewById<TextView>(R.id.edit_orderId).text = "JD20240001"
        tap(add.findViewById(R.id.tv_submit))
        waitUntil("the claim to be sent") { add.isFinishing }
        assertEquals("提交成功，请等待审核", lastToast())
        assertEquals("JD20240001", server.store().user(PHONE).applications[0]["jdOrderNumber"])
    }
}
