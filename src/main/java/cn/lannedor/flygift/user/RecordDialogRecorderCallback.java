/*
 * Passes recorder events on to the dialog. Start and stop results set its recording flag, and a
 * successful start stamps startTime and begins the timer. Volume changes become handler messages
 * that select a level icon.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bitmap.RecordCallback;

class RecordDialogRecorderCallback implements RecordCallback {
	final RecordDialog recordDialog;

	RecordDialogRecorderCallback(RecordDialog recordDialog) {
		this.recordDialog = recordDialog;
	}

	@Override
	public void onRecordStop() {
		recordDialog.recording = false;

	}

	@Override
	public void onVolumeChanged(double volume) {
		if (recordDialog.recording) {
			if (volume > 0)
				recordDialog.handler.sendEmptyMessage((int) (volume / 6));
			else
				recordDialog.handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onRecordResult(boolean recording) {
		recordDialog.recording = recording;
		if (recordDialog.recording) {
			recordDialog.startTime = System.currentTimeMillis();
			recordDialog.updateTimer();
		}
	}
}
