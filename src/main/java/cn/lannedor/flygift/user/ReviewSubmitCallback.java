/*
 * Handles the review post request: it shows the loading dialog on start and hides it on error or
 * completion. On a successful status it either adds the new review locally or reloads the list,
 * depending on the OS version.
 */
package cn.lannedor.flygift.user;

import android.os.Build;

import cn.lannedor.flygift.bean.ReviewInfo;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.net.OnRequestCallBack;

class ReviewSubmitCallback implements OnRequestCallBack {
	final ReviewActivity activity;
	ReviewSubmitCallback(ReviewActivity activity) {
		this.activity=activity;
	}

	public void onStart() {
		if (activity.mLoadDialog != null)
			activity.mLoadDialog.show();
	}

	/**
	 * Network failures only show a generic toast; the typed text stays in the input so the user
	 * can send again.
	 */
	public void onError(VolleyError error) {
		if (activity.mLoadDialog != null)
			activity.mLoadDialog.dismiss();
		DialogUtils.showToastRes(activity.getActivity(),R.string.network_error);
	}

	@Override
    public void onComplete(String json) {
        if (activity.mLoadDialog != null)
            activity.mLoadDialog.dismiss();
        try {
            // Throws ServerException for a failed status, which skips both update paths and shows
            // the server's message instead.
            ApiResponse.checkStatus(json);
            // On KitKat and later, the review is built locally from the current user and the typed
            // text and put at the top of the list. Older versions reset the review loader and load
            // it again instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ReviewInfo reviewInfo = new ReviewInfo();
                reviewInfo.article_id = activity.articleId;
                // add_time is whole seconds since the epoch as a string, so 12345678 ms becomes
                // "12345".
                reviewInfo.add_time = System.currentTimeMillis() / 1000 + "";
                reviewInfo.avatar = activity.getCurrentUser().avatar;
                reviewInfo.info = activity.inputText.getText().toString();
                reviewInfo.uname = activity.getCurrentUser().nickname;
                activity.addHeaderReview(reviewInfo);
                // The input is cleared only after its text has been copied into the review.
                activity.inputText.setText(null);
            } else {
                activity.inputText.setText(null);
                if (activity.reviewLoader != null) {
                    activity.reviewLoader.reset();
                    activity.reviewLoader.load();
                }
            }
            DialogUtils.showToastRes(activity.getActivity(), R.string.send_review_success);
        } catch (ServerException e) {
            e.printStackTrace();
            DialogUtils.showToast(activity.getActivity(), e.getMessage());
        }
    }

}
