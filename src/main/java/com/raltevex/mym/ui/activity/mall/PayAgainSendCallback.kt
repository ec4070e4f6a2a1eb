/*
 * Logs at error level whether the WeChat SDK finished sending a request.
 */
package com.raltevex.mym.ui.activity.mall

import android.util.Log
import com.tencent.mm.opensdk.openapi.SendReqCallback

class PayAgainSendCallback : SendReqCallback {
    override fun onSendFinish(success: Boolean) {
        Log.e("PayAgainApi----", success.toString())
    }

}
