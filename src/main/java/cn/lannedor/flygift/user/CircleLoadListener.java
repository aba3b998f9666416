/*
 * Starts a pull refresh on the circle screen with loadMode 2 and page 1, so CircleDataCallBack
 * replaces the list and stops the zoom loader.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.widget.PullLoadView.OnLoadListener;

class CircleLoadListener implements OnLoadListener {

    final CircleActivity activity;

    CircleLoadListener(CircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad() {
        activity.loadMode = 2;
        activity.pageNumber = 1;
        activity.loadData();
    }
}
