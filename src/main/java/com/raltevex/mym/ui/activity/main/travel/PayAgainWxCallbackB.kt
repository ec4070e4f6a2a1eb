/*
 * Logs the boolean the WeChat SDK passes back once a payment request from PayOrderDetail has been
 * sent.
 */
package com.raltevex.mym.ui.activity.main.travel

import android.util.Log
import com.tencent.mm.opensdk.openapi.SendReqCallback

class PayAgainWxCallbackB: SendReqCallback {
    override fun onSendFinish(p0: Boolean) {
        Log.e("PayAgainApi----", p0.toString())
    }

}
