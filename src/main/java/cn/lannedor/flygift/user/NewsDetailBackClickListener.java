/*
 * Leaves the news detail screen, first starting MainActivity when hasMainActivity reports it is
 * absent, so the main screen is there once this one finishes.
 */
package cn.lannedor.flygift.user;

import android.view.View;

class NewsDetailBackClickListener implements View.OnClickListener {
    final NewsDetailActivity activity;

    NewsDetailBackClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.hasMainActivity()) {
            activity.toActivity(MainActivity.class, null);
        }
        activity.finish();
    }
}
