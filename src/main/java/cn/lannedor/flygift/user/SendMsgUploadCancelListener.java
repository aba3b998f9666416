/*
 * Cancelling the loading dialog cancels the upload task with interruption allowed, which leads to
 * the task's onCancelled path.
 */
package cn.lannedor.flygift.user;

import android.content.DialogInterface;

class SendMsgUploadCancelListener implements DialogInterface.OnCancelListener{
	final SendMsgUploadTask task;
	SendMsgUploadCancelListener(SendMsgUploadTask task) {
		this.task=task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel(true);			
	}	
}
