/*
 * An audio player widget that inflates a layout with a play/stop button, title, total-time label
 * and progress bar, and drives one MediaPlayer created at construction. The caller sets the source
 * and title. Tapping the button while idle prepares asynchronously, and the prepared listener
 * calls start(). start() launches a worker thread that posts a handler message every 500 ms, and
 * the handler refreshes the progress and total time on the main thread. Tapping while playing
 * stops playback. Completion and errors both reset the views, and completion also reloads the same
 * source so playback can begin again.
 */
package cn.lannedor.flygift.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lannedor.flygift.user.R;

import java.io.IOException;

/**
 * 媒体播放视图
 */
public class MediaView extends FrameLayout {

    ImageButton ibtn_control = null;
    TextView tv_title = null;
    TextView tv_all_time = null;
    ProgressBar sb_progress = null;

    MediaPlayer mMediaPlayer = null;
    private Thread mThread = null;

    String mPath = null;
    String mTitle = null;

    public MediaView(Context ctx) {
        this(ctx, null);
    }

    public MediaView(Context ctx, AttributeSet attr) {
        this(ctx, attr, 0);
    }

    public MediaView(Context ctx, AttributeSet attr, int defStyle) {
        super(ctx, attr, defStyle);
        initView();
    }

    /**
     * Toggles playback. While playing it stops and shows the play icon. Otherwise it shows an
     * indeterminate bar and the preparing text and calls prepareAsync; onPrepared then restores
     * the title and starts. A stopped MediaPlayer may be prepared again, so the next tap plays
     * from the start. An IllegalStateException from a call in the wrong player state resets the
     * views.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                if (mMediaPlayer != null) {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                        ibtn_control.setImageResource(R.drawable.ic_media_minu_play);
                    } else {
                        sb_progress.setIndeterminate(true);
                        tv_title.setText(R.string.prepared);
                        mMediaPlayer.prepareAsync();
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                resetViewState();
            }
        }
    };

    /**
     * Polls on a worker thread for as long as the player reports playing, sending message 0 twice
     * a second. An interrupt only breaks the sleep and is caught, so the loop ends only when
     * isPlaying turns false.
     */
    Runnable playingTask = new Runnable() {

        @Override
        public void run() {
            while (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mHandler.sendEmptyMessage(0);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Splits milliseconds into h:m:s and drops the hour field when it is zero. For 3,725,000 ms:
     * hour 1, min 125,000/60,000 = 2, sec 5,000/1,000 = 5, giving "01:02:05". For 125,000 ms it
     * gives "02:05".
     */
    final String getTimeText(long time) {
        int hour = (int) time / (1000 * 60 * 60);
        int min = (int) (time % (1000 * 60 * 60)) / (1000 * 60);
        int sec = (int) time % (1000 * 60) / 1000;
        return hour > 0 ? String.format("%02d:%02d:%02d", hour, min, sec) : String
                .format("%02d:%02d", min, sec);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so the
     * worker's messages update the views on the UI thread. Max and progress are both in
     * milliseconds from the player.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    sb_progress.setMax(mMediaPlayer.getDuration());
                    sb_progress.setProgress(mMediaPlayer.getCurrentPosition());
                    tv_all_time.setText(getTimeText(mMediaPlayer.getDuration()));
                    break;
                default:
                    break;
            }
        }
    };

    private void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_news_detail_media, null);
        ibtn_control = (ImageButton) v.findViewById(R.id.ibtn_media_control);
        tv_title = (TextView) v.findViewById(R.id.tv_media_play_title);
        tv_all_time = (TextView) v.findViewById(R.id.tv_media_total_time);
        sb_progress = (ProgressBar) v.findViewById(R.id.progress_media);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                sb_progress.setIndeterminate(false);
                tv_title.setText(mTitle);
                start();
            }
        });
        // reset() returns the player to idle, and setting the stored path again makes it ready for
        // another prepareAsync on the next tap.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                resetViewState();
                try {
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(mPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // Returning false makes MediaPlayer also invoke the completion listener, so an error also
        // resets the player and reloads the source.
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                resetViewState();
                return false;
            }
        });
        ibtn_control.setOnClickListener(listener);
        // -1 is MATCH_PARENT for both sides. This is needed because inflating with a null root
        // drops the layout's own root parameters.
        v.setLayoutParams(new LayoutParams(-1, -1));
        addView(v);
    }

    /**
     * A null or empty path is ignored. The path is kept in mPath so the completion listener can
     * load it again.
     */
    public void setMediaSource(String path) {
        if (!TextUtils.isEmpty(path) && mMediaPlayer != null)
            try {
                mPath = path;
                mMediaPlayer.setDataSource(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    public void setTitle(String s) {
        mTitle = s;
        tv_title.setText(s);
    }

    /**
     * Does nothing while already playing. Any older polling thread is interrupted before a new one
     * starts, which only cuts its sleep short.
     */
    public void start() {
        if (!mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            if (mThread != null) {
                mThread.interrupt();
            }
            mThread = new Thread(playingTask);
            mThread.start();
            ibtn_control.setImageResource(R.drawable.ic_media_minu_pause);
            sb_progress.setEnabled(true);
        }
    }

    public void stop() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            resetViewState();
        }
    }

    /**
     * Puts the views back in their idle look and replaces the preparing text with the stored
     * title.
     */
    final void resetViewState() {
        sb_progress.setEnabled(false);
        sb_progress.setIndeterminate(false);
        sb_progress.setProgress(0);
        tv_all_time.setText("00:00");
        tv_title.setText(mTitle);
        ibtn_control.setImageResource(R.drawable.ic_media_minu_play);
    }
}
