/*
 * When the loading dialog is cancelled, this cancels the theme upload task with interruption
 * allowed, so onCancelled runs instead of onPostExecute.
 */
package cn.lannedor.flygift.user;

import android.content.DialogInterface;

class UploadCancelListener implements DialogInterface.OnCancelListener {

    final EditThemeUploadTask task;
    UploadCancelListener(EditThemeUploadTask task){
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        task.cancel(true);
    }
}
