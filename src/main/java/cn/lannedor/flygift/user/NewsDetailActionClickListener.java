/*
 * Dispatches the bottom action bar of NewsDetailActivity by view id. Like and review require a
 * logged-in user and send everyone else to the login screen, while share runs for anyone.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;
import android.view.View;

class NewsDetailActionClickListener implements View.OnClickListener {
    final NewsDetailActivity activity;

    NewsDetailActionClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_btn_good:
                if (activity.isLogin()) {
                    activity.likeNews();
                } else {
                    activity.toLogin();
                }
                break;
            case R.id.ll_btn_share:
                activity.shareNews();
                break;
            case R.id.ll_btn_review:
                if (activity.isLogin()) {
                    // Review opens only after the news detail has loaded, since its id is passed
                    // to ReviewActivity; before that the tap is ignored.
                    if (activity.newsInfo != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("reviewactivity:id", activity.newsInfo.id);
                        activity.toActivity(ReviewActivity.class, bundle);
                    }
                } else {
                    activity.toLogin();
                }
                break;
        }
    }
}
