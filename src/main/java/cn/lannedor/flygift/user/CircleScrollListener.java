/*
 * Drives paging and title fading for the circle list. When scrolling stops near the end, it asks
 * for the next page unless one is already loading or all totalCount items are already shown. While
 * the first row is on screen, the title alpha follows the scroll offset.
 */
package cn.lannedor.flygift.user;

import android.widget.AbsListView;
import android.widget.ListView;

class CircleScrollListener implements AbsListView.OnScrollListener {

    final CircleActivity activity;

    CircleScrollListener(CircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                ) {
            // Fires when the last visible position reaches count - 2. isLoading blocks a
            // second request until a data callback resets it.
            if (((ListView) activity.statusView.getPullRootView()).getLastVisiblePosition() >= ((ListView) activity.statusView.getPullRootView())
                    .getCount() - 2 && activity.isLoading == false) {
                // load the next page (5 items each) while more remain on the server
                if (activity.pageNumber * 5 < activity.totalCount) {
                    // isLoading is set before the request, and both onComplete and onError in
                    // CircleDataCallBack clear it.
                    activity.isLoading = true;
                    activity.pageNumber++;
                    activity.loadMode = 1;
                    activity.loadingView.loading();
                    activity.loadData();
                }
            }
            // Once the first row has scrolled off screen, the alpha is fixed at 1 instead of being
            // computed from an offset.
            if (((ListView) activity.statusView.getPullRootView()).getFirstVisiblePosition() != 0) {
                float scrollY = 1f;
                activity.updateTitleAlpha(scrollY);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem < 1) {
            activity.updateTitleAlpha(activity.getScrollOffset());
        }
    }
}
