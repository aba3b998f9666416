/*
 * Once the player is prepared, this posts a what=0 message to the activity's handler carrying the
 * duration in milliseconds, then sets playing so the play/pause toggle starts working.
 */
package cn.lannedor.flygift.user;

import android.media.MediaPlayer;
import android.os.Message;

class LeaveCommPreparedListener implements MediaPlayer.OnPreparedListener {

    final LeaveCommActivity activity;

    LeaveCommPreparedListener(LeaveCommActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Message message = activity.handler.obtainMessage();
        message.what = 0;
        message.obj = mediaPlayer.getDuration();
        activity.handler.sendMessage(message);
        activity.playing = true;
    }
}
