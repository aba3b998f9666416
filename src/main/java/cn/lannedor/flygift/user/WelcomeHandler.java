/*
 * Handler for WelcomeActivity that calls enterNextScreen on any message, whatever its what or
 * contents.
 */
package cn.lannedor.flygift.user;

import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler
{
    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.enterNextScreen();
    }
}
