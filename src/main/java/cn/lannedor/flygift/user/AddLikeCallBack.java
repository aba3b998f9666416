/*
 * Keeps the like mark on one product in sync with a like request. The mark is set when the request
 * starts and is rolled back with cancelLike on a failed status or a network error.
 */
package cn.lannedor.flygift.user;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.net.OnRequestCallBack;

class AddLikeCallBack implements OnRequestCallBack {
	final RecommandGiftActivity activity;
	final String productId;
	AddLikeCallBack(RecommandGiftActivity ctx, String id)
	{
		this.activity = ctx;
		this.productId = id;
	}
	@Override
	public void onStart() {
		if (activity.singleView != null) {
			activity.singleView.addLike(productId);
		}
	}

	@Override
	public void onComplete(String result) {
		try {
			// A ServerException from checkStatus is the only way onComplete undoes the like.
			ApiResponse.checkStatus(result);
		} catch (ServerException e) {
			e.printStackTrace();
			if (activity.singleView != null) {
				activity.singleView.cancelLike(productId);
			}
		}
	}

	@Override
	public void onError(VolleyError error) {
		if (activity.singleView != null) {
			activity.singleView.cancelLike(productId);
		}
	}

}
