/*
 * Updates the message screen on app broadcasts. A timeline update reloads through refreshData. A
 * remark edit or a logout only reloads the local messages with loadLocalMsgs. Other actions are
 * ignored.
 */
package cn.lannedor.flygift.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MsgUpdateReceiver extends BroadcastReceiver {

    final CircleMsgActivity activity;

    MsgUpdateReceiver(CircleMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("cn.lannedor.feili.user.update.timeline")) {
            activity.refreshData();
        } else if (intent.getAction().equals("cn.lannedor.feili.user.edit_remark")) {
            activity.loadLocalMsgs();
        } else if (intent.getAction().equals("cn.lannedor.flygift.logout")) {
            activity.loadLocalMsgs();
        }
    }
}
