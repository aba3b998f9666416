/*
 * Drives the collapsing header of NewsDetailActivity from the list scroll. The header follows the
 * scroll offset up to scrollThreshold, and the resulting fraction fades in the toolbar title and
 * shrinks the header image. Any video window is kept in step with the visible rows.
 */
package cn.lannedor.flygift.user;

import android.widget.AbsListView;

class NewsDetailScrollListener implements AbsListView.OnScrollListener {
    final NewsDetailActivity activity;

    NewsDetailScrollListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int scrollHeight = activity.getScrollOffset();
        activity.headView.setTranslationY(Math.max(-scrollHeight, activity.scrollThreshold));
        //Scroll up,title will show
        float translation = activity.headView.getTranslationY();
        // r is the fraction of the way to the threshold; if scrollThreshold were -300, a 270 px
        // offset gives a translation of -270 and r = 0.9.
        float translationScaleY = NewsDetailActivity.clamp(translation / activity.scrollThreshold, 0f, 1f);
        // The title stays hidden until r reaches 0.8, then fades in fully by r = 1; r = 0.9 gives
        // alpha 0.5.
        float titleAlpha = NewsDetailActivity.clamp(5 * translationScaleY - 4, 0f, 1f);
        activity.applyToolbarAlpha(titleAlpha);
        //Scaling effect for transforming image
        float scale = Math.max(1.2f - (1.0f * translationScaleY), 1.0f);
        activity.newsImage.setScaleY(scale);
        activity.newsImage.setScaleX(scale);
        if (activity.adapter != null && activity.adapter.getVideoWindow() != null) {
            activity.adapter.getVideoWindow().updatePosition(activity.listView.getFirstVisiblePosition(), activity.listView.getLastVisiblePosition());
        }
    }
}
