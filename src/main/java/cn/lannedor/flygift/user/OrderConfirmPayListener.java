/*
 * Forwards a successful payment result to OrderConfirmActivity.goAfterPay; a failed payment is
 * ignored and leaves the screen as it is.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.app.BaseActivity;

class OrderConfirmPayListener implements BaseActivity.PayListener {
    final OrderConfirmActivity activity;

    OrderConfirmPayListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void paySuccess() {
        activity.goAfterPay();//支付成功
    }

    @Override
    public void payFaild() {

    }
}
