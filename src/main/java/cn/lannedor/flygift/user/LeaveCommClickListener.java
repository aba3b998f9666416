/*
 * Handles LeaveCommActivity clicks by view id. The begin area opens the record dialog and the
 * media icon toggles between pause and play. The close icon drops the recording and refreshes the
 * playback area.
 */
package cn.lannedor.flygift.user;

import android.view.View;

class LeaveCommClickListener implements View.OnClickListener {

    final LeaveCommActivity activity;

    LeaveCommClickListener(LeaveCommActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_leave_commonts_begin:
                activity.showRecordDialog();
                break;
            case R.id.iv_leave_commonts_media:
                // Acts only once playing is true, which is set when the player is prepared; taps
                // before that are ignored.
                if (activity.mediaPlayer != null && activity.playing) {
                    if (activity.mediaPlayer.isPlaying()) {
                        activity.mediaPlayer.pause();
                        // The icon shows the action the next tap will take: play while paused,
                        // pause while playing.
                        activity.mediaImage.setImageResource(R.drawable.ic_media_record_play);
                    } else {
                        activity.mediaPlayer.start();
                        activity.mediaImage.setImageResource(R.drawable.ic_media_record_pause);
                    }
                }
                break;
            case R.id.iv_leave_commonts_media_close:
                activity.recordPath = null;
                // receiverName is cleared together with recordPath.
                activity.receiverName = null;
                activity.updatePlayback();
                break;
        }
    }

}
