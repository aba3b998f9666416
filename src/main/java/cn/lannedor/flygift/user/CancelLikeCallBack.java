/*
 * Mirrors the like callback for un-liking. The product's like mark is cleared when the request
 * starts and restored with addLike if onComplete catches a ServerException or the request fails.
 * Every view update is skipped while singleView is null.
 */
package cn.lannedor.flygift.user;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.net.OnRequestCallBack;

class CancelLikeCallBack implements OnRequestCallBack {
	final RecommandGiftActivity activity;
	final String productId;

	CancelLikeCallBack(RecommandGiftActivity ctx, String id) {
		this.activity = ctx;
		this.productId = id;
	}

	@Override
	public void onStart() {
		if (activity.singleView != null) {
			activity.singleView.cancelLike(productId);
		}
	}

	@Override
	public void onComplete(String result) {
		try {
			ApiResponse.checkStatus(result);
		} catch (ServerException e) {
			e.printStackTrace();
			if (activity.singleView != null) {
				activity.singleView.addLike(productId);
			}
		}
	}

	@Override
	public void onError(VolleyError error) {
		if (activity.singleView != null) {
			activity.singleView.addLike(productId);
		}
	}

}
