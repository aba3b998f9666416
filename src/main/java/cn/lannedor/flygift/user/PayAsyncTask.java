/*
 * Runs a payment for an order off the UI thread. onPreExecute shows a start toast, doInBackground
 * calls pay, and onPostExecute hands the returned string to feedback, which reports success or
 * failure to the PayListener. payType 0 goes through the Alipay PayTask and returns its result
 * string; any other value starts WeChatPay and returns null. Only the Alipay path reports back
 * here.
 */
package cn.lannedor.flygift.user;

import android.content.res.Resources;
import android.os.AsyncTask;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bitmap.AlipayOrderBuilder;
import cn.lannedor.flygift.bitmap.AlipayResult;
import cn.lannedor.flygift.bitmap.WeChatPay;

import com.alipay.sdk.app.PayTask;
import com.lannedor.kit.DialogUtils;
import com.lannedor.kit.Logger;

/**
 * 支付异步任务
 */
class PayAsyncTask extends AsyncTask<String, Void, String> {
    final OrderConfirmActivity activity;
    /**
     * 0 selects Alipay; every other value takes the WeChatPay branch.
     */
    final int payType;
    final String orderNo;
    final float amount;
    /**
     * May be null, in which case the outcome is only logged.
     */
    final BaseActivity.PayListener payListener;

    PayAsyncTask(OrderConfirmActivity activity, int payType, String orderNo, float amount, BaseActivity.PayListener payListener) {
        this.activity = activity;
        this.payType = payType;
        this.orderNo = orderNo;
        this.amount = amount;
        this.payListener = payListener;
    }

    /**
     * 支付
     */
    protected String pay(String... params) {
        // Returns null without paying when the activity has no orderInfo yet.
        String result = null;
        if (activity.orderInfo != null) {
            Resources res = activity.getResources();
            // The subject is the localised order label, a full-width colon and the activity's
            // order id, not orderNo.
            String subject = res.getString(R.string.common_feili_order) + "：" + activity.orderInfo.orderId;
            String orderInfo = null;
            switch (payType) {
                case 0:
                    // 完整的符合支付宝参数规范的订单信息
                    orderInfo = AlipayOrderBuilder.getInstance().buildOrderInfo(orderNo, subject, null, amount);
                    PayTask alipay = new PayTask(activity.getActivity());
                    // 调用支付接口
                    result = alipay.pay(orderInfo);
                    break;
                default:
                    WeChatPay pay = new WeChatPay(activity.getActivity());
                    // This branch leaves result null, and its outcome is not returned to feedback.
                    pay.pay(orderNo, amount, subject);
                    break;
            }
        }
        return result;
    }

    protected void feedback(String result) {
        super.onPostExecute(result);
        switch (payType) {
            case 0:
                AlipayResult alipayResult = new AlipayResult(result);
                String code = alipayResult.getResultStatus();
                // Only status "9000" counts as success; every other status calls payFaild.
                if ("9000".equals(code)) {//付款成功
                    if (payListener != null) {
                        payListener.paySuccess();
                    }
                } else {
                    if (payListener != null) {
                        payListener.payFaild();
                    }
                }
                Logger.info("pay result = " + alipayResult.getResult());
                Logger.info("pay result status =" + alipayResult.getResultStatus());
                break;
            // Case 1 reports nothing, and values other than 0 and 1 match no case at all.
            case 1:

                break;
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return pay(params);
    }

    @Override
    protected void onPostExecute(String result) {
        feedback(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        DialogUtils.showToast(activity.getActivity(), activity.getString(R.string.begin_pay));
    }
}
