/*
 * Routes taps on PayTypeActivity by view id. The two payment rows set payType to 0 or 1 and
 * refresh the selection, the confirm button creates the order, and the help row opens payment
 * help.
 */
package cn.lannedor.flygift.user;

import android.view.View;

class PayTypeClickListener implements View.OnClickListener {
    final PayTypeActivity activity;

    PayTypeClickListener(PayTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_paytype_alipay:
                activity.payType = 0;
                activity.updatePayTypeChoice();
                break;
            case R.id.rl_paytype_weixin:
                activity.payType = 1;
                activity.updatePayTypeChoice();
                break;
            case R.id.btn_paytype_confirm:
                activity.createOrder();
                break;
            case R.id.ll_paytype_help://支付帮助
                activity.openPayHelp();
                break;
        }
    }
}
