/*
 * Handles the server reply to an order-refund request. onStart shows the activity's loading dialog
 * and onError reports a network failure. onComplete checks the reply status; if it passes, it
 * shows the refund success toast, drops the order at the stored position from the loader's list
 * and redraws, and on a server error it shows the error message instead.
 */
package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.user.R;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

class RefundOrderCallback implements OnRequestCallBack {
	final OrderFragment fragment;
	final int position;

	RefundOrderCallback(OrderFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onComplete(String return_str) {
		boolean error = false;
		try {
			// Throws ServerException when the reply's status marks a failure; its message becomes
			// the toast text.
			ApiResponse.checkStatus(return_str);
		} catch (ServerException e) {
			error = true;
			e.printStackTrace();
			DialogUtils.showToast(fragment.getActivity(), e.getMessage());
		}
		if (!error) {
			DialogUtils.showToastRes(fragment.getActivity(), R.string.order_refund_success);
			// Removes by index, so the stored position must still match the refunded order when
			// the reply arrives.
			fragment.loader.getData().remove(position);
			fragment.showOrders();
		}
		// Runs after both success and server error, so the dialog shown in onStart is closed
		// either way.
		if (fragment.getBaseActivity().mLoadDialog != null) {
			fragment.getBaseActivity().mLoadDialog.dismiss();
		}
	}

	@Override
	public void onError(VolleyError error) {
		if (fragment.getBaseActivity().mLoadDialog != null) {
			fragment.getBaseActivity().mLoadDialog.dismiss();
		}
		DialogUtils.showToastRes(fragment.getActivity(), R.string.network_error);
	}

	@Override
	public void onStart() {
		if (fragment.getBaseActivity().mLoadDialog != null) {
			fragment.getBaseActivity().mLoadDialog.show();
		}
	}
}
