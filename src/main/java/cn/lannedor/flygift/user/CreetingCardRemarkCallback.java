/*
 * Callback for the request that adds a remark to a greeting card. The loading dialog is shown at
 * start and dismissed after any outcome. A network error also shows the network_error toast.
 */
package cn.lannedor.flygift.user;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

/**
 * 贺卡添加备注请求回调类
 * 
 * 
 */
class CreetingCardRemarkCallback implements OnRequestCallBack {
	final CreetingCardActivity activity;

	CreetingCardRemarkCallback(CreetingCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.show();
		}
	}

	@Override
	public void onComplete(String s) {
		try {
			ApiResponse.checkStatus(s);
			// Only after checkStatus passes is the activity's message copied into cardInfo.remark
			// and the editor reopened through editCard, so a rejected request leaves the remark
			// unchanged.
			activity.cardInfo.remark = activity.message;
			activity.editCard();
		} catch (ServerException e) {
			e.printStackTrace();
			DialogUtils.showToast(activity.getActivity(), e.getMessage());
		}
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.dismiss();
		}
	}

	@Override
	public void onError(VolleyError volleyError) {
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.dismiss();
		}
		DialogUtils.showToastRes(activity.getActivity(), R.string.network_error);
	}

} // end class
