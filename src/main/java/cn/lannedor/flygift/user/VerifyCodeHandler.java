/*
 * Updates the code button on each countdown message. While countdownSeconds is nonzero, the button
 * is disabled and shows the seconds left; at zero it is enabled again with the get_verify_code
 * text.
 */
package cn.lannedor.flygift.user;

import android.os.Handler;
import android.os.Message;

class VerifyCodeHandler extends Handler {

	final LoginActivity activity;

	VerifyCodeHandler(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.codeButton != null) {
			if (activity.countdownSeconds == 0) {
				activity.codeButton.setEnabled(true);
				activity.codeButton.setText(R.string.get_verify_code);
			} else {
				activity.codeButton.setEnabled(false);
				activity.codeButton.setText(activity.countdownSeconds + "秒");
			}
		}
	}

}
