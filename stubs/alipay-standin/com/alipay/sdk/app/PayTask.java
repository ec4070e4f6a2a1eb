// Stand-in for the Alipay SDK (com.alipay.sdk:alipaysdk-android), used only if the real AAR cannot be built in: no Alipay
// app or cashier here, so every payment ends unpaid as if the user cancelled (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Never pays: the result map the real SDK gives when the user backs out of the cashier. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
