/*
 * Handler that sets MainActivity.exitPrompted back to false whenever a message arrives, whatever
 * the message holds.
 */
package cn.lannedor.flygift.user;

import android.os.Handler;
import android.os.Message;

/**
 * 两次返回退出：提示3秒后重置标志，需要重新按两次返回键
 */
class DelayedResetHandler extends Handler {
    final MainActivity activity;

    DelayedResetHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.exitPrompted = false;
    }
}
