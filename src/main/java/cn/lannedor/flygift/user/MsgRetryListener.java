/*
 * When retry is pressed on the message screen's empty view, logs the tap and reloads messages
 * through refreshData.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.widget.EmptyView;

import com.lannedor.kit.Logger;

class MsgRetryListener implements EmptyView.onRetryListener {

    final CircleMsgActivity activity;

    MsgRetryListener(CircleMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        Logger.info("on click retry ....");
        activity.refreshData();
    }
}
