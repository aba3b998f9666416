/*
 * Controls toolbar visibility: message 0 hides it, and message 1 shows it and restarts a 3000 ms
 * countdown to hide it again.
 */
package cn.lannedor.flygift.user;

import android.os.Handler;
import android.os.Message;

class ScaleImageHandler extends Handler {
    final ScaleImageActivity activity;

    ScaleImageHandler(ScaleImageActivity paramScaleImageActivity) {
        this.activity = paramScaleImageActivity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
            case 0:
                activity.hideToolBar();
                break;
            case 1:
                activity.showToolBar();
                // Pending hide messages are removed first, so repeated taps extend the visible
                // time instead of stacking hides; taps at 0 s and 2 s hide the toolbar at 5 s.
                activity.hideHandler.removeMessages(0);
                activity.hideHandler.sendEmptyMessageDelayed(0, 3000L);
        }
    }
}
