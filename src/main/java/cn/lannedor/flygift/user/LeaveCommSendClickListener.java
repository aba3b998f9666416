/*
 * Send handler: when recordPath is set and differs from getRecordPath() it uploads the audio
 * first; otherwise, including when there is no recording, it submits the result directly.
 */
package cn.lannedor.flygift.user;

import android.text.TextUtils;
import android.view.View;

class LeaveCommSendClickListener implements View.OnClickListener {

    final LeaveCommActivity activity;

    LeaveCommSendClickListener(LeaveCommActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(activity.recordPath) && !activity.recordPath.equals(activity.getRecordPath())) {
            activity.uploadAudio();
        } else {
            //直接提交
            activity.submitResult();
        }
    }
}
