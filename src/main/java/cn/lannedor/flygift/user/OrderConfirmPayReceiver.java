/*
 * Listens for the weixin_pay broadcast on behalf of OrderConfirmActivity. When the integer "data"
 * extra is 0 it continues with goAfterPay; any other code is ignored.
 */
package cn.lannedor.flygift.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OrderConfirmPayReceiver extends BroadcastReceiver {
    final OrderConfirmActivity activity;

    OrderConfirmPayReceiver(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("cn.lannedor.flygift.user.weixin_pay".equals(intent.getAction())) {
            // If the extras lack a "data" key, getInt returns 0 here, the same as success.
            int code = intent.getExtras().getInt("data");
            switch (code) {
                case 0:
                    activity.goAfterPay();
                    break;
            }
        }

    }
}
