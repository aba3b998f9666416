/*
 * Once an order has been created, back on the order confirmation shows the cancel dialog to
 * confirm; otherwise it simply closes the screen.
 */
package cn.lannedor.flygift.user;

import android.view.View;

class OrderConfirmBackClickListener implements View.OnClickListener {
    final OrderConfirmActivity activity;

    OrderConfirmBackClickListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.orderInfo != null) {
            activity.showCancelDialog();
        } else {
            activity.finish();
        }
    }
}
