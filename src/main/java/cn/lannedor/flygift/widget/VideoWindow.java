/*
 * Plays a video in a floating system window laid over a list item's view, starting at that view's
 * on-screen bounds. The constructor records the view's position and size, builds the window
 * parameters and adds the inflated player layout to the WindowManager; the caller then sets the
 * URL and calls play. A background loop started by play or resume posts to mHandler twice a second
 * to refresh the seek bar and time labels, and a delayed message hides the controls. The owner
 * calls updatePosition as the list scrolls, which moves the window with its source view and closes
 * it once the item leaves the visible range.
 */
package cn.lannedor.flygift.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.VideoView;
import android.media.MediaPlayer;

import cn.lannedor.flygift.user.R;

import com.lannedor.kit.Logger;
import com.lannedor.kit.SystemBarTint;

public class VideoWindow {
	WindowManager mWindowManager = null;
	WindowManager.LayoutParams mParams = null;
	int mWidth = 0;
	int mHeight = 0;
	int mStartX = 0;
	int mStartY = 0;
	Context mCxt = null;
	private String mUrl = null;
	boolean isPlay = false;
	boolean isFullScrean = false;
	private View mSourceView = null;
	private boolean isClose = false;
	private SystemBarTint mTintBar = null;
	private int mPosition = -1;

	VideoView videoView = null;
	TextView tv_play_time = null;
	TextView tv_total_time = null;
	SeekBar sb_video = null;
	ImageButton btn_scale = null;
	ImageView iv_play_control = null;
	RelativeLayout rl_control = null;
	RelativeLayout rl_cover = null;
	View mView = null;
	ProgressBar mProgressBar = null;
	ImageButton btn_playAndPause = null;

	/**
	 * The context is cast to Activity, so it must be one. The stored position is offset by 2, and
	 * getPosition removes the offset again; updatePosition compares the offset value directly
	 * against first and last.
	 */
	public VideoWindow(Context cxt, View sourceView, int position) {
		isClose = false;
		mCxt = cxt;
		mSourceView = sourceView;
		this.mPosition = position + 2;
		int[] arr = new int[2];
		mSourceView.getLocationInWindow(arr);
		mTintBar = new SystemBarTint((Activity) mCxt);
		mStartX = arr[0];
		// The y coordinate is shifted up by the status bar height that SystemBarTint reports.
		mStartY = arr[1] - mTintBar.getConfig().getStatusBarHeight();

		mHeight = sourceView.getHeight();
		mWidth = sourceView.getWidth();
		initWindow();
		initWindowView();
	}

	/**
	 * Formats milliseconds as mm:ss, or hh:mm:ss when at least one hour is present. For example,
	 * 3,725,000 gives hour 1, minute 125000/60000 = 2 and second 5000/1000 = 5, so "01:02:05";
	 * 65,000 gives "01:05".
	 */
	final String getTimeText(long _time) {
		int hour = (int) _time / 1000 / 3600;
		int minute = (int) (_time % (3600 * 1000)) / 60000;
		int sc = ((int) _time % 60000) / 1000;
		String time = null;
		if (hour > 0)
			time = String.format("%02d:%02d:%02d", hour, minute, sc);
		else
			time = String.format("%02d:%02d", minute, sc);
		return time;
	}

	// Posts a progress update to the handler every 500 ms while playing
	Runnable palyingTask = new Runnable() {

		@Override
		public void run() {
			// The loop ends within about 500 ms of isPlay being cleared by pause or stop.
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

	// 0: refresh progress and time labels, 2: hide the playback controls
	Handler mHandler = new Handler() {
		// The Handler has no explicit Looper, so messages run on the thread that built this
		// object, where touching the views is allowed.
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The seek bar max is set to the duration each time, so progress and seekTo share
				// millisecond units.
				sb_video.setMax(videoView.getDuration());
				tv_play_time.setText(getTimeText(videoView.getCurrentPosition()) + "");
				sb_video.setProgress(videoView.getCurrentPosition());
				tv_total_time.setText(getTimeText(videoView.getDuration()) + "");
				break;
			case 2:
				rl_control.setVisibility(View.INVISIBLE);
				iv_play_control.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		};
	};

	private void initWindowView() {
		View view = LayoutInflater.from(mCxt).inflate(R.layout.layout_news_detail_video, null);
		mView = view;
		mProgressBar = (ProgressBar) view.findViewById(R.id.pb_video_load);
		rl_cover = (RelativeLayout) view.findViewById(R.id.rl_cover);
		rl_control = (RelativeLayout) view.findViewById(R.id.rl_video_contronl);
		videoView = (VideoView) view.findViewById(R.id.videoview);
		tv_play_time = (TextView) view.findViewById(R.id.tv_video_play_time);
		tv_total_time = (TextView) view.findViewById(R.id.tv_video_total_time);
		sb_video = (SeekBar) view.findViewById(R.id.seekbar_video);
		btn_scale = (ImageButton) view.findViewById(R.id.ibtn_video_scale);
		iv_play_control = (ImageView) view.findViewById(R.id.iv_video_play);
		btn_playAndPause = (ImageButton) view.findViewById(R.id.ibtn_video_control);
		// The window is attached before the listeners are set; later calls to updateViewLayout and
		// removeView rely on this view being attached.
		mWindowManager.addView(view, mParams);
		btn_scale.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isFullScrean) {
					mParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
					// Width and height are swapped because the display metrics are read in the
					// current portrait orientation, so the long side becomes the width once the
					// window turns landscape.
					mParams.width = mCxt.getResources().getDisplayMetrics().heightPixels;
					mParams.height = mCxt.getResources().getDisplayMetrics().widthPixels;
					mParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
					mParams.x = 0;
					mParams.y = 0;
					((Activity) mCxt).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					mWindowManager.updateViewLayout(mView, mParams);
					isFullScrean = true;
					btn_scale.setImageResource(R.drawable.ic_video_float);
				} else {
					mParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
					mParams.width = mWidth;
					mParams.height = mHeight;
					mParams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
					mParams.x = mStartX;
					mParams.y = mStartY;
					((Activity) mCxt).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					mWindowManager.updateViewLayout(mView, mParams);
					btn_scale.setImageResource(R.drawable.ic_video_full);
					isFullScrean = false;
				}
			}
		});
		sb_video.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeking happens only when the drag ends, not on every progress change.
				videoView.seekTo(seekBar.getProgress());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});

		rl_cover.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Controls are shown and the 3-second hide is scheduled only when they are hidden,
				// so repeated touches while visible add no extra hide messages.
				if (rl_control.getVisibility() != View.VISIBLE) {
					rl_control.setVisibility(View.VISIBLE);
					iv_play_control.setVisibility(View.VISIBLE);
					mHandler.sendEmptyMessageDelayed(2, 3000);
				}
				// Returning false leaves the touch unconsumed, so other views still receive it.
				return false;
			}
		});

		iv_play_control.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (VideoWindow.this.getFullScreen()) {
					VideoWindow.this.toBackFloating();
				}
				VideoWindow.this.close();
			}
		});

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				rl_cover.setBackgroundColor(Color.TRANSPARENT);
				mProgressBar.setVisibility(View.GONE);
				btn_playAndPause.setImageResource(R.drawable.ic_video_mini_stop);
			}
		});

		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				rl_cover.setBackgroundColor(Color.BLACK);
				// Finishing playback tears the window down rather than leaving it idle.
				VideoWindow.this.close();
			}
		});

		btn_playAndPause.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (videoView.isPlaying()) {
					pause();
					btn_playAndPause.setImageResource(R.drawable.ic_video_mini_play);
				} else {
					resume();
					btn_playAndPause.setImageResource(R.drawable.ic_video_mini_stop);
				}
			}
		});
	}

	public void close() {
		// The isClose guard makes repeated calls, for example from completion and from scrolling,
		// remove the view only once; removing a view that is no longer attached makes
		// WindowManager throw.
		if (!isClose) {
			isClose = true;
			if (isFullScrean) {
				toBackFloating();
			}
			stop();
			mWindowManager.removeView(mView);
		}
	}

	public boolean getFullScreen() {
		return isFullScrean;
	}

	public int getPosition() {
		return this.mPosition - 2;
	}

	public void initWindow() {
		mWindowManager = (WindowManager) mCxt.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		mParams = new WindowManager.LayoutParams();
		// TYPE_PHONE is an overlay window type and needs the system alert window permission.
		// FLAG_NOT_FOCUSABLE sends key input to the activity underneath, and FLAG_LAYOUT_NO_LIMITS
		// lets the window extend past the screen edge while its item is partly scrolled off.
		mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		mParams.format = PixelFormat.TRANSLUCENT;
		mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		mParams.gravity = Gravity.LEFT | Gravity.TOP;
		mParams.x = mStartX;
		mParams.y = mStartY;
		mParams.width = mWidth;
		mParams.height = mHeight;
	}

	public void pause() {
		isPlay = false;
		videoView.pause();
	}

	public void play() {
		// setUrl must be called first, because mUrl starts as null. The loading spinner stays up
		// until onPrepared hides it.
		videoView.setVideoURI(Uri.parse(mUrl));
		videoView.start();
		mProgressBar.setVisibility(View.VISIBLE);
		tv_play_time.setText("0");
		isPlay = true;
		// Each call starts a new polling thread, and the controls hide after 3 seconds.
		new Thread(palyingTask).start();
		mHandler.sendEmptyMessageDelayed(2, 3000);
	}

	public void resume() {
		// Unlike play, this continues the current stream without resetting the URI.
		videoView.start();
		isPlay = true;
		new Thread(palyingTask).start();
	}

	public void setSourceView(View _sourceView) {
		this.mSourceView = _sourceView;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

	public void stop() {
		rl_cover.setBackgroundColor(Color.BLACK);
		isPlay = false;
		videoView.stopPlayback();
	}

	/**
	 * Restores the recorded floating bounds and portrait orientation. An IllegalArgumentException
	 * from updateViewLayout, which is thrown when the view is not attached, is only logged.
	 */
	public void toBackFloating() {
		try {
			mParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			mParams.width = mWidth;
			mParams.height = mHeight;
			mParams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			mParams.x = mStartX;
			mParams.y = mStartY;
			((Activity) mCxt).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			mWindowManager.updateViewLayout(mView, mParams);
			isFullScrean = false;
		} catch (IllegalArgumentException e) {
			Logger.error(e.getMessage());
		}

	}

	public void updatePosition(int first, int last) {
		if (!isClose && !isFullScrean) {
			int[] arr = new int[2];
			mSourceView.getLocationInWindow(arr);
			// The window follows the source view only when its x location is greater than 5;
			// otherwise the last recorded position is kept.
			if (arr[0] > 5) {
				if (!isFullScrean) {
					mStartX = arr[0];
					mStartY = arr[1] - mTintBar.getConfig().getStatusBarHeight();
					mParams.x = mStartX;
					mParams.y = mStartY;
					mWindowManager.updateViewLayout(mView, mParams);
				}
			}
		}
		// first and last are compared against the offset position. For example, item 5 is stored
		// as 7, so first = 8 or last = 6 closes the window. This check runs even in full screen,
		// and close then restores the floating state first.
		if (first > mPosition || mPosition > last) {
			this.close();
		}
	}
}
