package com.raltevex.mym.ui.activity.main

import android.util.Log
import com.tencent.mm.opensdk.openapi.SendReqCallback

class WxSendCallback: SendReqCallback {
    /**
     * Only logs the flag. Nothing else reacts to it.
     */
    override fun onSendFinish(success: Boolean) {
        Log.e("PayAgainApi----", success.toString())
    }

}
