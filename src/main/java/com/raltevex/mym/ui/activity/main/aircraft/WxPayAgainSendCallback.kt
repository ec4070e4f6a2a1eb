/*
 * Logs whether the WeChat SDK sent payPanheAirTicketOrder's pay request, tagged PayAgainApi----.
 */
package com.raltevex.mym.ui.activity.main.aircraft

import android.util.Log

import com.tencent.mm.opensdk.openapi.SendReqCallback

class WxPayAgainSendCallback : SendReqCallback {
    /**
     * 记录微信支付请求的发送结果
     */
    override fun onSendFinish(isOk: Boolean) {
        Log.e("PayAgainApi----", "" + isOk)
    }
}
