/*
 * Logs the boolean result the WeChat SDK reports once a request send finishes.
 */
package com.raltevex.mym.ui.activity.main

import android.util.Log

import com.tencent.mm.opensdk.openapi.SendReqCallback

class PayAgainCallback : SendReqCallback {
    override fun onSendFinish(p0: Boolean) {
        Log.e("PayAgainApi----",p0.toString())
    }
}
