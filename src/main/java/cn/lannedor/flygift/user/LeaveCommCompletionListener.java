/*
 * When playback of the recorded message ends, this resets LeaveCommActivity's media icon to play,
 * so the next tap starts playback again.
 */
package cn.lannedor.flygift.user;

import android.media.MediaPlayer;

class LeaveCommCompletionListener implements MediaPlayer.OnCompletionListener {

    final LeaveCommActivity activity;
    LeaveCommCompletionListener(LeaveCommActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.mediaImage.setImageResource(R.drawable.ic_media_record_play);
    }
}
