/*
 * Checks the review input before sending: empty text shows a toast, a logged-in user sends the
 * review, and anyone else is sent to log in first.
 */
package cn.lannedor.flygift.user;

import android.text.TextUtils;
import android.view.View;

import com.lannedor.kit.DialogUtils;

class ReviewSubmitClickListener implements View.OnClickListener {
	final ReviewActivity activity;

	ReviewSubmitClickListener(ReviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(activity.inputText.getText().toString())) {
			if (activity.isLogin())
				activity.sendReview();
			else
				activity.toLogin();
		} else
			DialogUtils.showToastRes(activity.getActivity(),R.string.review_no_null);
	}
}
