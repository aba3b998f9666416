/*
 * Cancels the AmrUploadTask, allowing interruption, when its load dialog is cancelled; the task
 * then gets onCancelled instead of onPostExecute.
 */
package cn.lannedor.flygift.user;

import android.content.DialogInterface;

class UploadCancelListener2 implements DialogInterface.OnCancelListener {

	final AmrUploadTask asyncTask;

	UploadCancelListener2(AmrUploadTask amrUploadTask) {
		asyncTask = amrUploadTask;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		asyncTask.cancel(true);
	}

}
