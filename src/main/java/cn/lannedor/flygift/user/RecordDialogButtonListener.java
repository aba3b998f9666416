/*
 * Handles the recording dialog's close and stop buttons. Each one stops a running recorder, if
 * there is one, and dismisses the dialog; the close button also resets startTime to zero.
 */
package cn.lannedor.flygift.user;

import android.view.View;

class RecordDialogButtonListener implements View.OnClickListener {
	final RecordDialog recordDialog;

	RecordDialogButtonListener(RecordDialog dialog) {
		recordDialog = dialog;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_record_close:
			// The recorder may not have been created yet, so it is checked for null before
			// stopping.
			if (recordDialog.recorder != null)
				recordDialog.recorder.stopRecording();
			recordDialog.startTime = 0L;
			recordDialog.dismiss();
			recordDialog.startTime = 0L;
			break;
		case R.id.btn_record_stop:
			if (recordDialog.recorder != null)
				recordDialog.recorder.stopRecording();
			recordDialog.dismiss();
			break;
		}
	}

}
