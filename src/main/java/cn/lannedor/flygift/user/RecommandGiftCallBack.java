/*
 * Shows the loading dialog when the recommendation request starts and passes the response to
 * fetchGiftTags. On a network error it dismisses the dialog and shows an error toast. It does not
 * dismiss the dialog on success.
 */
package cn.lannedor.flygift.user;

import com.android.volley.VolleyError;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

class RecommandGiftCallBack implements OnRequestCallBack{
	final RecommandGiftActivity activity;
	RecommandGiftCallBack(RecommandGiftActivity ctx)
	{
		this.activity = ctx;
	}
	@Override
	public void onStart() {
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.show();
		}
	}

	@Override
	public void onComplete(String result) {
		activity.fetchGiftTags(result);
	}

	@Override
	public void onError(VolleyError error) {
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.dismiss();
		}
		DialogUtils.showToastRes(activity.getActivity(), R.string.network_error);
	}

}
