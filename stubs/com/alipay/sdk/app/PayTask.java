// Stand-in for the Alipay app-payment SDK's com.alipay.sdk.app.PayTask (not served by Maven
// Central). Billing stand-in: no cashier can be shown here, so every order comes back unpaid, as
// when the user leaves the cashier without paying (resultStatus 6001); an empty order string comes
// back as a parameter error (4001). Called members only.
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Result in the v1 form "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo, boolean showPayLoading) {
        Map<String, String> r = payV2(orderInfo, showPayLoading);
        return "resultStatus={" + r.get("resultStatus") + "};memo={" + r.get("memo")
                + "};result={" + r.get("result") + "}";
    }

    /** Result as the map of resultStatus, memo and result. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> r = new HashMap<>();
        if (orderInfo == null || orderInfo.isEmpty()) {
            r.put("resultStatus", "4001");
            r.put("memo", "订单参数错误");
        } else {
            r.put("resultStatus", "6001");
            r.put("memo", "用户中途取消");
        }
        r.put("result", "");
        return r;
    }
}
