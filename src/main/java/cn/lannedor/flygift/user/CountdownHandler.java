/*
 * Turns elapsed media time into the mm:ss text of LeaveCommActivity's time label; only message
 * code 0 is handled.
 */
package cn.lannedor.flygift.user;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {

	final LeaveCommActivity activity;

	CountdownHandler(LeaveCommActivity leaveCommActivity) {
		activity = leaveCommActivity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0: {
			// msg.obj holds the elapsed time in milliseconds
			int duration = (Integer) msg.obj;
			// For example 125000 ms gives m = 2 and s = 5, shown as 02:05; minutes are not capped
			// at 59.
			int m = duration / 60000;
			int s = (duration % 60000) / 1000;
			activity.mediaTimeText.setText(String.format("%02d:%02d", m, s));
		}
			break;

		default:
			break;
		}
	}
}
