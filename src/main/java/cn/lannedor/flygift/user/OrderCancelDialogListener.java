/*
 * Handles the cancel-purchase dialog of OrderConfirmActivity. Only the positive button acts: it
 * broadcasts the "_FINISH_OTHER" action and then closes the order confirmation.
 */
package cn.lannedor.flygift.user;

import android.content.DialogInterface;
import android.content.Intent;

class OrderCancelDialogListener implements DialogInterface.OnClickListener {
    final OrderConfirmActivity activity;

    OrderCancelDialogListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {//取消购买
            Intent intent = new Intent("_FINISH_OTHER");
            activity.sendBroadcast(intent);
            activity.finish();
        }
    }
}
