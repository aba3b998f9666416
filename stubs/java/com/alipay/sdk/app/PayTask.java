// Stand-in for the Alipay SDK's PayTask: pay(orderInfo) runs the payment and returns Alipay's result
// string "resultStatus={..};memo={..};result={..}". No Alipay here, and billing never answers paid: an
// order string is answered as cancelled by the user (6001), an empty one as a failed order (4000).
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo) {
        String status;
        String memo;
        if (orderInfo == null || orderInfo.trim().length() == 0) {
            status = "4000";
            memo = "订单支付失败";
        } else {
            status = "6001";
            memo = "用户中途取消";
        }
        Log.i("AlipayStandIn", "pay from " + (activity == null ? "?" : activity.getClass().getSimpleName())
                + " -> " + status);
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }
}
