/*
 * When the user swipes down on the list, starts a message refresh through
 * CircleMsgActivity.refreshData.
 */
package cn.lannedor.flygift.user;

import android.support.v4.widget.SwipeRefreshLayout;

class MsgRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final CircleMsgActivity activity;

    MsgRefreshListener(CircleMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshData();
    }
}
