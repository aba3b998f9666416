/*
 * Routes taps on the order confirmation screen by view id. The pay button creates the order, and
 * the address row opens address editing or selection. The two payment rows set payMethod to 0 or 1
 * and refresh their icons, and the help row opens payment help.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;
import android.view.View;

class OrderConfirmClickListener implements View.OnClickListener {
    final OrderConfirmActivity activity;

    OrderConfirmClickListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_order_confirm_pay://确认支付
                activity.createOrder();
                break;
            case R.id.ll_order_confirm_address:
                // The address can only be changed before an order exists and while giftMode is 0.
                // With no address yet the user edits a new one; otherwise they pick from a list
                // seeded with the current one, both under request code 20.
                if (activity.orderInfo == null && activity.giftMode == 0) {
                    if (activity.address == null) {
                        activity.toActivityForResult(EditAddressActivity.class, null, 20);
                    } else {
                        Bundle extra = new Bundle();
                        extra.putParcelable("Choice:extra_data", activity.address);
                        activity.toActivityForResult(ChoiceAddressActivity.class, extra, 20);
                    }
                }
                break;
            case R.id.rl_paytype_alipay://支付方式选择
                activity.payMethod = 0;
                activity.updatePayTypeIcons();
                break;
            case R.id.rl_paytype_weixin://支付方式选择
                activity.payMethod = 1;
                activity.updatePayTypeIcons();
                break;
            case R.id.ll_paytype_help://点击帮助
                activity.openPlayHelp();
                break;
        }

    }
}
