/*
 * Logs whether a WeChat pay request was sent, for PayAgain's calls.
 */
package com.raltevex.mym.ui.activity.main

import android.util.Log
import com.tencent.mm.opensdk.openapi.SendReqCallback

class WxSendCallback : SendReqCallback {

    override fun onSendFinish(success: Boolean) {
        Log.e("PayAgainApi----", "$success")
    }



}
