/*
 * Logs the success flag the WeChat SDK reports after sendReq hands over Singin_jddhActivity's
 * payment request.
 */
package com.raltevex.mym.ui.activity.singin

import android.util.Log
import com.tencent.mm.opensdk.openapi.SendReqCallback

class WechatSendCallback : SendReqCallback {
    override fun onSendFinish(success: Boolean) {
        // 记录微信支付请求是否发送成功
        Log.e("PayAgainApi----",success.toString())
    }
}
