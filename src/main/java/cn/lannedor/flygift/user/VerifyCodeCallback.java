/*
 * Handles the SMS code request. The load dialog stays up for the request, and a successful status
 * starts a 60-second countdown on a new thread running LoginActivity's countdownTask. Server and
 * network errors close the dialog and show a toast.
 */
package cn.lannedor.flygift.user;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

class VerifyCodeCallback implements OnRequestCallBack {

	final LoginActivity activity;

	VerifyCodeCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.show();
		}
	}

	@Override
	public void onComplete(String result) {
		try {
			ApiResponse.checkStatus(result);

			if (activity.mLoadDialog != null) {
				activity.mLoadDialog.dismiss();
			}

			// Set before the thread starts so the countdown begins from 60 rather than from a
			// leftover value.
			activity.countdownSeconds = 60;
			new Thread(activity.countdownTask).start();
		} catch (ServerException e) {
			e.printStackTrace();
			if (activity.mLoadDialog != null) {
				activity.mLoadDialog.dismiss();
			}

			DialogUtils.showToast(activity.getActivity(), e.getMessage());
		}
	}

	@Override
	public void onError(VolleyError error) {
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.dismiss();
		}

		DialogUtils.showToastRes(activity.getActivity(), R.string.network_error);
	}

}
