/*
 * Opens ReviewActivity for the current news with request code 67, so the result returns to
 * NewsDetailActivity. Users who are not logged in are sent to login instead.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;
import android.view.View;

class NewsReviewClickListener implements View.OnClickListener {
    final NewsDetailActivity activity;

    NewsReviewClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isLogin()) {
            Bundle bundle = new Bundle();
            bundle.putString("reviewactivity:id", activity.newsInfo.id);
            activity.toActivityForResult(ReviewActivity.class, bundle, 67);
        } else {
            activity.toLogin();
        }
    }
}
