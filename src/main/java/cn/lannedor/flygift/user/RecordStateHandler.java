/*
 * Handler that maps message codes 0 through 5 to the matching recording-level drawable on the
 * dialog's state icon. It runs on the Looper of the thread that created it, so icon updates sent
 * from recorder callbacks are applied there.
 */
package cn.lannedor.flygift.user;

import android.os.Handler;
import android.os.Message;

class RecordStateHandler extends Handler {
	final RecordDialog recordDialog;

	RecordStateHandler(RecordDialog recordDialog) {
		this.recordDialog = recordDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any other code, such as 6 from a loud volume reading, leaves the icon unchanged.
		switch (msg.what) {
		case 0:
			recordDialog.stateIcon.setImageResource(R.drawable.ic_record_state_0);
			break;
		case 1:
			recordDialog.stateIcon.setImageResource(R.drawable.ic_record_state_1);
			break;
		case 2:
			recordDialog.stateIcon.setImageResource(R.drawable.ic_record_state_2);
			break;
		case 3:
			recordDialog.stateIcon.setImageResource(R.drawable.ic_record_state_3);
			break;
		case 4:
			recordDialog.stateIcon.setImageResource(R.drawable.ic_record_state_4);
			break;
		case 5:
			recordDialog.stateIcon.setImageResource(R.drawable.ic_record_state_5);
			break;
		}
	}
}
