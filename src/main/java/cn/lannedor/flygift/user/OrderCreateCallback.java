/*
 * Creates an order for OrderConfirmActivity. It shows a toast on start and on network error, and
 * on completion stores the parsed OrderInfo and starts payment with submitPay.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.OrderInfo;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

class OrderCreateCallback implements OnRequestCallBack {
    final OrderConfirmActivity activity;
    OrderCreateCallback(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        DialogUtils.showToastRes(activity.getActivity(), R.string.creating_order);
    }

    @Override
    public void onError(VolleyError error) {
        DialogUtils.showToastRes(activity.getActivity(), R.string.network_error);
    }

    @Override
    public void onComplete(String response) {
        ApiResponse<OrderInfo> apiResp=new ApiResponse<OrderInfo>(new OrderInfoTypeToken(this).getType(),response);
        try {
            // orderInfo must be set before submitPay: PayAsyncTask.pay does nothing while it is
            // null, and the back button switches to the cancel dialog once it is set. A
            // ServerException only shows its message, so payment is not started.
            activity.orderInfo=apiResp.parseData();
            activity.submitPay();
        } catch (ServerException e) {
            DialogUtils.showToast(activity.getActivity(), e.getMessage());
        }
    }
}
