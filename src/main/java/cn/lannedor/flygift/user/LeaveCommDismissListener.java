/*
 * Runs when the record dialog closes. A recording that is long enough, with a recorder present,
 * becomes the new recordPath; receiverName is cleared and playback is refreshed. A recording that
 * is too short leaves the earlier state, and with no dialog the begin layout is shown and the
 * audio layout hidden.
 */
package cn.lannedor.flygift.user;

import android.content.DialogInterface;
import android.view.View;

class LeaveCommDismissListener implements DialogInterface.OnDismissListener {

    final LeaveCommActivity activity;

    LeaveCommDismissListener(LeaveCommActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        //录音完成
        if (activity.recordDialog != null) {
            if (activity.recordDialog.hasRecordedEnough() && activity.recordDialog.getRecorder() != null) {
                activity.receiverName = null;
                activity.recordPath = activity.recordDialog.getRecorder().getFilePath();
                activity.updatePlayback();
            }
        } else {
            activity.beginLayout.setVisibility(View.VISIBLE);
            activity.audioLayout.setVisibility(View.GONE);
        }
    }
}
