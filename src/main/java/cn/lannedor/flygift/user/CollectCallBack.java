/*
 * Drives the collect toggle on ProductDetailActivity. onStart sets likeInProgress and shows the
 * loading dialog. When the response passes checkStatus, onComplete flips product.is_like, swaps
 * the icon and label, changes the like count by one, and records or removes the favorite. Both
 * completion paths clear likeInProgress and dismiss the dialog.
 */
package cn.lannedor.flygift.user;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

class CollectCallBack implements OnRequestCallBack {
	final ProductDetailActivity activity;

	CollectCallBack(ProductDetailActivity ctx) {
		this.activity = ctx;
	}

	@Override
	public void onStart() {
		activity.likeInProgress = true;
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.show();
		}
	}

	@Override
	public void onComplete(String result) {
		try {
			ApiResponse.checkStatus(result);
			// The value before the request sets the direction: true means this request removed the
			// collect, so the count drops by one.
			if (activity.product.is_like) {
				activity.product.is_like = false;
				activity.collectIcon.setImageResource(R.drawable.ic_collect_gray_normal);
				activity.collectStatusText.setText(R.string.add_collect);
				activity.updateLikes(-1);
				activity.removeFavorite();
			} else {
				activity.product.is_like = true;
				activity.collectIcon.setImageResource(R.drawable.ic_collect_pressed);
				activity.collectStatusText.setText(R.string.has_collect);
				activity.updateLikes(1);
				activity.addFavorite();
			}
		} catch (ServerException e) {
			e.printStackTrace();
			DialogUtils.showToast(activity, e.getMessage());
		}
		activity.likeInProgress = false;
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.dismiss();
		}
	}

	@Override
	public void onError(VolleyError error) {
		activity.likeInProgress = false;
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.dismiss();
		}
	}

}
