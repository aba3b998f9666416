/*
 * On a successful payment, PayTypeActivity moves on with finishToCard; failures are ignored and
 * leave the screen open.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.app.BaseActivity;

class PayTypePayListener implements BaseActivity.PayListener {
    final PayTypeActivity activity;

    PayTypePayListener(PayTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void paySuccess() {
        activity.finishToCard();
    }

    @Override
    public void payFaild() {

    }
}
