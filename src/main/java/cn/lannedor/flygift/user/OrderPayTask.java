/*
 * Runs a payment in the background for the order held by PayTypeActivity. The pre-step shows a
 * start toast. payOrder builds the order name from a resource prefix and orderInfo.orderId, then
 * calls the chosen provider. onPayResult reports success or failure to the listener, for Alipay
 * only.
 */
package cn.lannedor.flygift.user;

import android.os.AsyncTask;

import cn.lannedor.flygift.app.BaseActivity.PayListener;
import cn.lannedor.flygift.bitmap.AlipayOrderBuilder;
import cn.lannedor.flygift.bitmap.AlipayResult;
import cn.lannedor.flygift.bitmap.WeChatPay;

import com.alipay.sdk.app.PayTask;
import com.lannedor.kit.DialogUtils;
import com.lannedor.kit.Logger;

class OrderPayTask extends AsyncTask<String, Void, String> {
    final PayTypeActivity activity;
	final int payType;
	final float amount;
	final String orderNo;
	final PayListener payListener;
	
	OrderPayTask(PayTypeActivity context, int type,String order,float orderAmount,PayListener listener) {
		super();
		this.activity = context;
		this.payType = type;
		this.orderNo = order;
		this.amount = orderAmount;
		this.payListener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		return payOrder(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onPayResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		DialogUtils.showToast(activity, activity.getString(R.string.begin_pay));
	}

	protected String payOrder(String... params) {
		String result = null;
		// Without orderInfo nothing is paid, and null is passed on to onPayResult.
		if (activity.orderInfo == null) {
			return result;
		}
		String orderName = activity.getResources().getString(R.string.common_feili_order) + "："
				+ activity.orderInfo.orderId;
		// pay type 0 is Alipay, anything else goes through WeChat
		if (payType == 0) {
			result = new PayTask(activity)
					.pay(AlipayOrderBuilder.getInstance().getPayInfo(orderNo, orderName, null,
							amount));
		}else{
		    // WeChatPay's outcome is not kept, so this path returns null and onPayResult does
		    // nothing for it.
		    new WeChatPay(activity).pay(orderNo, amount, orderName);
		}
		return result;
	}

	protected void onPayResult(String result) {
		super.onPostExecute(result);
		if (payType == 0) {
			AlipayResult payResult = new AlipayResult(result);
			// Only result status "9000" counts as success; any other status calls payFaild.
			if ("9000".equals(payResult.getResultStatus())) {
				if(payListener!=null){
					payListener.paySuccess();
				}
			} else {
				if(payListener!=null)
				{
					payListener.payFaild();
				}
			}
			Logger.info("pay result = " + payResult.getResult());
			Logger.info("pay result status =" + payResult.getResultStatus());
		}
	}
}
