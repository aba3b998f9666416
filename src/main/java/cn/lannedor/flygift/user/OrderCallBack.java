/*
 * Handles the order-creation request for PayTypeActivity. It shows a toast on start, then parses
 * the response into activity.orderInfo and starts payment through payOrder. A ServerException
 * shows its message and skips payment. A network error shows the generic error toast.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.OrderInfo;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

class OrderCallBack implements OnRequestCallBack{
    final PayTypeActivity activity;
	OrderCallBack(PayTypeActivity ctx)
	{
		this.activity = ctx;
	}
	@Override
	public void onStart() {
		DialogUtils.showToastRes(activity, R.string.creating_order);
	}

	@Override
	public void onComplete(String result) {
		ApiResponse response = new ApiResponse<OrderInfo>(new OrderTypeToken(this).getType(),result);
		try{
			activity.orderInfo = (OrderInfo) response.parseData();
			activity.payOrder();
		}catch(ServerException e){
			DialogUtils.showToast(activity, e.getMessage());
		}
	}

	@Override
	public void onError(VolleyError error) {
		DialogUtils.showToastRes(activity, R.string.network_error);
	}

}
