/*
 * Handles the exit-confirmation dialog: only the positive button finishes the message screen, and
 * any other button leaves it open.
 */
package cn.lannedor.flygift.user;

import android.content.DialogInterface;

class SendMsgExitDialogListener implements DialogInterface.OnClickListener {
	final SendMsgActivity activity;
	SendMsgExitDialogListener(SendMsgActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			activity.finish();
		}
	}
}
