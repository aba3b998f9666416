/*
 * Wraps a VideoView with a play/pause overlay, a seek bar, time labels and a full-screen toggle
 * that changes the hosting Activity's window and orientation. play loads the URL and starts from
 * the beginning, while resume continues; both start a background thread that, while isPlay holds,
 * asks mHandler every 500 ms to copy duration and position into the seek bar and labels on the
 * main thread. pause and stop clear isPlay, which ends that thread. The full-screen toggle and
 * backPrimaryState need mActivity, set only by the Activity constructor.
 */
package cn.lannedor.flygift.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import cn.lannedor.flygift.user.R;

public class VideoPlayView extends FrameLayout {
    /**
     * Assigned after the chained constructors finish; every window and orientation call goes
     * through it.
     */
    Activity mActivity = null;
    private String mUrl = null;
    boolean isPlay = false;
    boolean isFullScrean = false;
    /**
     * Window attributes captured on the first full-screen click; leaving full screen writes them
     * back, which drops the flags added on entry.
     */
    WindowManager.LayoutParams mOldParams = null;

    VideoView videoView = null;
    TextView tv_play_time = null;
    TextView tv_total_time = null;
    SeekBar sb_video = null;
    private ImageButton btn_scale = null;
    private ImageView iv_play_control = null;
    private RelativeLayout rl_control = null;
    private RelativeLayout rl_cover = null;

    public VideoPlayView(Activity context) {
        this(context, null);
        mActivity = context;
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    // ========================== function ==========================
    private void init() {
        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_news_detail_video, null);
        rl_cover = (RelativeLayout) contentView.findViewById(R.id.rl_cover);
        rl_control = (RelativeLayout) contentView
                .findViewById(R.id.rl_video_contronl);
        videoView = (VideoView) contentView.findViewById(R.id.videoview);
        tv_play_time = (TextView) contentView
                .findViewById(R.id.tv_video_play_time);
        tv_total_time = (TextView) contentView
                .findViewById(R.id.tv_video_total_time);
        sb_video = (SeekBar) contentView.findViewById(R.id.seekbar_video);
        btn_scale = (ImageButton) contentView.findViewById(R.id.ibtn_video_scale);
        iv_play_control = (ImageView) contentView.findViewById(R.id.iv_video_play);

        iv_play_control.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles by the VideoView's own playing state, not by isPlay.
                if (!videoView.isPlaying()) {
                    resume();
                } else {
                    pause();
                }
            }
        });

        btn_scale.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The snapshot is taken before any flag changes, so it records the window as it
                // was before full screen, and it is kept for every later toggle.
                if (mOldParams == null) {
                    mOldParams = new WindowManager.LayoutParams();
                    mOldParams.copyFrom(mActivity.getWindow().getAttributes());
                }

                // Entering hides the status bar, keeps the screen on, forces landscape and fills
                // the parent; leaving restores the snapshot and forces portrait. Both paths set
                // MATCH_PARENT params, so only window and orientation differ.
                if (!isFullScrean) {
                    // Full screen
                    mActivity.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mActivity.getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    mActivity
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    setLayoutParams(layoutParams);
                    isFullScrean = true;

                } else {

                    if (mOldParams == null) {
                        mOldParams = new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT);
                    }
                    mActivity.getWindow().setAttributes(mOldParams);
                    mActivity
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    setLayoutParams(layoutParams);
                    isFullScrean = false;
                }
            }
        });

        sb_video.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the thumb is released; progress is in milliseconds because the
                // handler sets the max to the video duration.
                videoView.seekTo(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        addView(contentView);

    }

    /**
     * Repeats the steps of leaving full screen through the button, for callers that restore the
     * window themselves; without a snapshot a new MATCH_PARENT attribute set is applied instead.
     */
    public void backPrimaryState() {
        if (mOldParams == null) {
            mOldParams = new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }
        mActivity.getWindow().setAttributes(mOldParams);
        mActivity
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        isFullScrean = false;
    }

    /**
     * Created on the constructing thread, so its messages run on that thread's looper; message 0
     * refreshes seek bar and labels, which show raw milliseconds.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    sb_video.setMax(videoView.getDuration());
                    tv_play_time.setText(videoView.getCurrentPosition() + "");
                    sb_video.setProgress(videoView.getCurrentPosition());
                    tv_total_time.setText(videoView.getDuration() + "");
                    break;
            }
        }

    };

    public boolean getFullScreen() {
        return isFullScrean;
    }

    /**
     * Runs on its own thread and sends one refresh message every 500 ms while isPlay is true;
     * after pause or stop it exits within one sleep. Each play or resume starts a new thread.
     */
    Runnable palyingTask = new Runnable() {

        @Override
        public void run() {
            while (isPlay) {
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
     * Clears isPlay first so the polling loop ends, and shows the play icon so a tap resumes.
     */
    public void pause() {
        isPlay = false;
        iv_play_control.setVisibility(View.VISIBLE);
        iv_play_control.setImageResource(R.drawable.ic_video_play);
        videoView.pause();
    }

    /**
     * Needs setUrl first. Setting the URI again restarts from the beginning, and the cover's
     * background becomes transparent (0) so the video shows.
     */
    public void play() {
        videoView.setVideoURI(Uri.parse(mUrl));
        iv_play_control.setVisibility(View.GONE);
        videoView.start();
        rl_cover.setBackgroundColor(0);
        tv_play_time.setText(0 + "");
        isPlay = true;
        new Thread(palyingTask).start();
    }

    /**
     * Continues the loaded video from its current position without setting the URI again.
     */
    public void resume() {
        iv_play_control.setVisibility(View.GONE);
        videoView.start();
        isPlay = true;
        new Thread(palyingTask).start();
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    /**
     * Paints the cover black, ends polling and stops playback.
     */
    public void stop() {
        iv_play_control.setVisibility(View.VISIBLE);
        iv_play_control.setImageResource(R.drawable.ic_video_play);
        rl_cover.setBackgroundColor(Color.BLACK);
        isPlay = false;
        videoView.stopPlayback();
    }
}
