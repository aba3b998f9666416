/*
 * When a view is tapped while the user is logged out, sends them to the login screen. When they
 * are logged in, the tap does nothing.
 */
package cn.lannedor.flygift.user;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final CircleMsgActivity activity;

    LoginClickListener(CircleMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isLogin()) {
            activity.toLogin();
        }
    }
}
