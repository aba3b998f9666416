/*
 * Opens the payment help of OrderConfirmActivity on any click, whichever view it is attached to.
 */
package cn.lannedor.flygift.user;

import android.view.View;

class OrderConfirmRefreshClickListener implements View.OnClickListener {
    final OrderConfirmActivity activity;

    OrderConfirmRefreshClickListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openPlayHelp();
    }
}
