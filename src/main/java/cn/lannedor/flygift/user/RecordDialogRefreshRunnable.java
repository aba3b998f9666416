/*
 * Runnable that calls the dialog's updateTimer, so the timer refresh can be posted or scheduled as
 * a task.
 */
package cn.lannedor.flygift.user;

class RecordDialogRefreshRunnable implements Runnable {
	final RecordDialog recordDialog;

	RecordDialogRefreshRunnable(RecordDialog recordDialog) {
		this.recordDialog = recordDialog;
	}

	@Override
	public void run() {
		recordDialog.updateTimer();
	}
}
