/*
 * Shows the searching title while a gift list request runs and hands the response to
 * fetchGiftDetail. On a network error it shows a toast and restores the default title.
 */
package cn.lannedor.flygift.user;

import com.android.volley.VolleyError;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

class GiftListCallBack implements OnRequestCallBack {
	final RecommandGiftActivity activity;

	GiftListCallBack(RecommandGiftActivity context) {
		this.activity = context;
	}

	@Override
	public void onStart() {
		activity.headView.tv_title.setText(R.string.search_gift);
	}

	@Override
	public void onComplete(String result) {
		activity.fetchGiftDetail(result);
	}

	@Override
	public void onError(VolleyError error) {
		DialogUtils.showToastRes(activity.getActivity(), R.string.network_error);
		activity.headView.tv_title.setText(R.string.super_send);
	}

}
