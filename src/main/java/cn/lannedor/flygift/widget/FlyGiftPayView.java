/*
 * A FrameLayout that inflates a pay screen, hides every part of it, and reveals the parts in
 * stages when show() is called. The title and horizontal line fade in first, then the vertical
 * line grows, then the center box scales up. If the view is still showing at that point, the rings
 * are made visible and enterViews() slides in the back and retry buttons and the intro text. When
 * that entry starts, a background thread begins posting a message every 4 seconds, and the handler
 * uses it to restart a three-ring pulse on the UI thread. Clicks are routed to PayListener, and
 * hide() resets everything and ends the pulse.
 */
package cn.lannedor.flygift.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannedor.flygift.user.R;

import com.lannedor.kit.DialogUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class FlyGiftPayView extends FrameLayout {

	/**
	 * Callbacks fired from the click handler: back and pay run directly, retry runs only after the
	 * dialog's positive button, and each is skipped when no listener is set.
	 */
	public static interface PayListener {
		void back();

		void pay();

		void retry();
	}

	private View mView = null;

	private TextView tv_gift_intr;
	private TextView tv_gift_title;
	private View v_line_v;
	private View v_line_h;
	private ImageButton ibtn_retry;
	private ImageButton ibtn_back;
	ImageView iv_gift_box_bg_1;
	ImageView iv_gift_box_bg_2;
	ImageView iv_gift_box_bg_3;
	ImageView iv_gift_box_center;
	/**
	 * Set by show() and cleared by hide(). It is read in show's end callback, so a hide() during
	 * the reveal stops the chain before the rings appear.
	 */
	private boolean isShowing = false;
	PayListener mListener = null;
	ColorIndicator mIndicator = null;

	public FlyGiftPayView(Context context) {
		this(context, null);
	}

	public FlyGiftPayView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlyGiftPayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mView = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_flygift_pay, null);
		// initView() must run after this addView, since findViewById searches this view's
		// children.
		addView(mView);
		initView();
	}

	/**
	 * Runs after a one-second delay, with all six animators playing together, and re-enables the
	 * indicator that show() disabled when it ends.
	 */
	final void enterViews() {
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator back_alpha = ObjectAnimator.ofFloat(ibtn_back, "alpha",
				0.0F, 1.0F);
		// A back button whose right edge sits at 120 px starts at translationX -120, shifted left
		// by its full right coordinate.
		ObjectAnimator back_tran_x = ObjectAnimator.ofFloat(ibtn_back,
				"translationX", -ibtn_back.getRight(), 0.0F);

		ObjectAnimator retry_alpha = ObjectAnimator.ofFloat(ibtn_retry,
				"alpha", 0.0F, 1.0F);
		int width = getResources().getDisplayMetrics().widthPixels;
		// On a 1080 px wide screen with a 96 px button, it starts 1176 px to the right of its
		// resting place.
		ObjectAnimator retry_tran_x = ObjectAnimator.ofFloat(ibtn_retry,
				"translationX", width + ibtn_retry.getWidth(), 0.0F);

		ObjectAnimator intr_alpha = ObjectAnimator.ofFloat(tv_gift_intr,
				"alpha", 0.0F, 1.0F);
		ObjectAnimator intr_tran_y = ObjectAnimator.ofFloat(tv_gift_intr,
				"translationY", 100, 0F);

		set.play(back_alpha).with(back_tran_x).with(retry_alpha)
				.with(retry_tran_x).with(intr_alpha).with(intr_tran_y);
		set.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (mIndicator != null)
					mIndicator.setEnable(true);
			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				// Each run starts a new pulse thread. It keeps looping until hide() clears
				// isHeartBeat or a newer pulse thread replaces it.
				isHeartBeat = true;
				mThread = new Thread(animTask);
				mThread.start();
			}

		});
		set.setStartDelay(1000);
		set.start();
	}

	private void initView() {
		tv_gift_intr = (TextView) findViewById(R.id.tv_flygift_pay_intro);
		tv_gift_title = (TextView) findViewById(R.id.tv_flygift_pay_title);
		v_line_v = findViewById(R.id.v_flygift_pay_v);
		v_line_h = findViewById(R.id.v_flygift_pay_h);
		ibtn_retry = (ImageButton) findViewById(R.id.ibtn_flygift_pay_refersh);
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_flygift_pay_back);
		iv_gift_box_bg_1 = (ImageView) findViewById(R.id.iv_flygift_pay_box_bg1);
		iv_gift_box_bg_2 = (ImageView) findViewById(R.id.iv_flygift_pay_box_bg2);
		iv_gift_box_bg_3 = (ImageView) findViewById(R.id.iv_flygift_pay_box_bg3);
		iv_gift_box_center = (ImageView) findViewById(R.id.iv_flygift_pay_box_center);
		
		// Everything starts transparent so show() can fade it in.
		ViewHelper.setAlpha(iv_gift_box_bg_1, 0f);
		ViewHelper.setAlpha(iv_gift_box_bg_2, 0f);
		ViewHelper.setAlpha(iv_gift_box_bg_3, 0f);
		ViewHelper.setAlpha(iv_gift_box_center, 0f);
		ViewHelper.setAlpha(tv_gift_intr, 0f);
		ViewHelper.setAlpha(tv_gift_title, 0f);
		ViewHelper.setAlpha(tv_gift_intr, 0f);
		ViewHelper.setAlpha(v_line_v, 0f);
		ViewHelper.setAlpha(v_line_h, 0f);
		ViewHelper.setAlpha(ibtn_retry, 0f);
		ViewHelper.setAlpha(ibtn_back, 0f);
		
		// The rings also stay invisible until the end of show's reveal.
		iv_gift_box_bg_1.setVisibility(View.INVISIBLE);
		iv_gift_box_bg_2.setVisibility(View.INVISIBLE);
		iv_gift_box_bg_3.setVisibility(View.INVISIBLE);
		
		// Built once and restarted by the handler. Each ring grows from 1x to 3x while fading out
		// over 4000 ms, and the second and third rings start 1333 and 2666 ms later, spacing them
		// about a third of a cycle apart.
		mHeartBeatAnima = new AnimatorSet();
		AnimatorSet set1 = new AnimatorSet();
		ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(iv_gift_box_bg_1, "scaleX", 1.0F, 3.0F);
		ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(iv_gift_box_bg_1, "scaleY", 1.0F, 3.0F);
		ObjectAnimator alpha1 = ObjectAnimator.ofFloat(iv_gift_box_bg_1, "alpha", 1.0F, 0.0F);
		set1.play(scaleX1).with(scaleY1).with(alpha1);
		set1.setDuration(4000);
		
		AnimatorSet set2 = new AnimatorSet();
		ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(iv_gift_box_bg_2, "scaleX", 1.0F, 3.0F);
		ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(iv_gift_box_bg_2, "scaleY", 1.0F, 3.0F);
		ObjectAnimator alpha2 = ObjectAnimator.ofFloat(iv_gift_box_bg_2, "alpha", 1.0F, 0.0F);
		set2.play(scaleX2).with(scaleY2).with(alpha2);
		set2.setDuration(4000);
		
		AnimatorSet set3 = new AnimatorSet();
		ObjectAnimator scaleX3 = ObjectAnimator.ofFloat(iv_gift_box_bg_3, "scaleX", 1.0F, 3.0F);
		ObjectAnimator scaleY3 = ObjectAnimator.ofFloat(iv_gift_box_bg_3, "scaleY", 1.0F, 3.0F);
		ObjectAnimator alpha3 = ObjectAnimator.ofFloat(iv_gift_box_bg_3, "alpha", 1.0F, 0.0F);
		set3.play(scaleX3).with(scaleY3).with(alpha3);
		set3.setDuration(4000);
		
		set2.setStartDelay(1333);
		set3.setStartDelay(2666);
		
		mHeartBeatAnima.play(set1).with(set2).with(set3);
	}

	/**
	 * Only the positive button acts: it hides this view, calls retry and records a count event.
	 * Any other button leaves the view as it is.
	 */
	final void resetQuestion() {
		DialogUtils.showDialog(getContext(),
				DialogInterface.BUTTON_POSITIVE, getResources().getString(
						R.string.waring), getResources().getString(
						R.string.cancel_tags),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							hide();
							if (mListener != null)
								mListener.retry();
							MiStatInterface.recordCountEvent("Button_Click",
									"reset_flygift");
						}
					}

				});
	}

	/**
	 * Shared by the center box and the two buttons. show() attaches it and hide() removes it, so
	 * clicks are handled only while showing.
	 */
	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ibtn_flygift_pay_back:
				hide();
				if (mListener != null)
					mListener.back();
				MiStatInterface.recordCountEvent("Button_Click", "back_flygift");
				break;
			case R.id.ibtn_flygift_pay_refersh:
				resetQuestion();
				break;
			case R.id.iv_flygift_pay_box_center:
				// Clearing the flag makes the pulse thread leave its loop after its current sleep,
				// and cancel stops the running cycle. The rest of the view stays on screen.
				isHeartBeat = false;
				if(mHeartBeatAnima != null){
					mHeartBeatAnima.cancel();
				}
				iv_gift_box_center.clearAnimation();
				if (mListener != null)
					mListener.pay();
				MiStatInterface.recordCountEvent("Button_Click", "pay_flygift");
				break;

			default:
				break;
			}
		}
	};

	/**
	 * isShowing is cleared first so a reveal still running sees it in its end callback. The pulse
	 * is cancelled, every part is made transparent, and the rings are hidden again.
	 */
	public void hide() {
		isShowing = false;
		
		mHeartBeatAnima.cancel();
		isHeartBeat = false;
		
		tv_gift_intr.clearAnimation();
		tv_gift_title.clearAnimation();
		v_line_h.clearAnimation();
		v_line_h.clearAnimation();
		ibtn_back.clearAnimation();
		ibtn_retry.clearAnimation();
		iv_gift_box_bg_1.clearAnimation();
		iv_gift_box_bg_2.clearAnimation();
		iv_gift_box_bg_3.clearAnimation();
		iv_gift_box_center.clearAnimation();
		
		ViewHelper.setAlpha(tv_gift_title, 0f);
		ViewHelper.setAlpha(tv_gift_intr, 0f);
		ViewHelper.setAlpha(v_line_v, 0f);
		ViewHelper.setAlpha(v_line_h, 0f);
		ViewHelper.setAlpha(ibtn_retry, 0f);
		ViewHelper.setAlpha(ibtn_back, 0f);
		
		ViewHelper.setAlpha(iv_gift_box_bg_1, 0f);
		ViewHelper.setAlpha(iv_gift_box_bg_2, 0f);
		ViewHelper.setAlpha(iv_gift_box_bg_3, 0f);
		ViewHelper.setAlpha(iv_gift_box_center, 0f);
		
		iv_gift_box_bg_1.setVisibility(View.INVISIBLE);
		iv_gift_box_bg_2.setVisibility(View.INVISIBLE);
		iv_gift_box_bg_3.setVisibility(View.INVISIBLE);
		
		// With the listeners removed, taps after hide() do nothing until the next show().
		iv_gift_box_center.setOnClickListener(null);
		ibtn_back.setOnClickListener(null);
		ibtn_retry.setOnClickListener(null);
		
		isHeartBeat = false;
	}

	public boolean isShowing() {
		return isShowing;
	}

	public void setColorIndicator(ColorIndicator colorIndicator) {
		this.mIndicator = colorIndicator;
	}

	public void setIntro(String intro) {
		tv_gift_intr.setText(intro);
	}

	public void setPayListener(PayListener listener) {
		mListener = listener;
	}

	/**
	 * Each stage lasts 500 ms and starts only after the one before it, so the box finishes about
	 * 1500 ms after the call. The indicator is disabled when the reveal starts.
	 */
	public void show() {
		isShowing = true;
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator title_alpha = ObjectAnimator.ofFloat(tv_gift_title,
				"alpha", 0.0F, 1.0F);
		ObjectAnimator h_alpha = ObjectAnimator.ofFloat(v_line_h, "alpha",
				0.0F, 1.0F);
		AnimatorSet s2 = new AnimatorSet();
		// With the pivot at the top, scaleY from 0 to 1 draws the line downward from its top edge.
		ViewHelper.setPivotY(v_line_v, 0.0F);
		ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(v_line_v, "scaleY",
				0.0F, 1.0F);
		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(v_line_v, "alpha",
				1.0F, 1.0F);
		s2.setDuration(500);

		AnimatorSet s3 = new AnimatorSet();
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(iv_gift_box_center,
				"scaleX", 0.1F, 1.0F);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(iv_gift_box_center,
				"scaleY", 0.1F, 1.0F);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(iv_gift_box_center,
				"alpha", 0.1F, 1.0F);
		s3.play(scaleX).with(scaleY).with(alpha);
		s3.setDuration(500);

		// The center box starts scaling only after the vertical line has finished.
		s2.play(alphaAnim).with(scaleYAnim).before(s3);
		set.play(title_alpha).with(h_alpha).before(s2);
		set.setDuration(500);

		set.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// If hide() ran during the reveal, the indicator is re-enabled and the chain
				// stops, so the rings stay invisible and enterViews() never runs.
				if (!isShowing) {
					if (mIndicator != null)
						mIndicator.setEnable(true);
					return;
				}
				iv_gift_box_bg_1.setVisibility(View.VISIBLE);
				iv_gift_box_bg_2.setVisibility(View.VISIBLE);
				iv_gift_box_bg_3.setVisibility(View.VISIBLE);
				enterViews();
			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				if (mIndicator != null)
					mIndicator.setEnable(false);
			}

		});
		set.start();
		// Listeners are attached at once, so taps already work while the reveal is playing.
		iv_gift_box_center.setOnClickListener(listener);
		ibtn_back.setOnClickListener(listener);
		ibtn_retry.setOnClickListener(listener);
	}
	
	AnimatorSet mHeartBeatAnima = null;
	/**
	 * Holds the current pulse thread. A loop whose thread no longer matches this field ends at its
	 * next check.
	 */
	Thread mThread = null;
	/**
	 * Written on the UI thread by enterViews(), the click handler and hide(), and read by the
	 * pulse thread's loop.
	 */
	boolean isHeartBeat = false;
	/**
	 * Created with no Looper argument, so it handles messages on the thread that built the view.
	 * That lets the pulse thread start the animation there.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(mHeartBeatAnima != null){
				mHeartBeatAnima.start();
			}
		}

	};

	// Restarts the pulse animation on the UI thread every 4 seconds while the heart beat is on
	Runnable animTask = new Runnable() {

		@Override
		public void run() {
			// The first message is sent before any sleep, so the pulse begins as soon as the
			// thread starts. It then restarts at 4000 ms, 8000 ms and so on, matching each ring's
			// 4000 ms duration.
			while (isHeartBeat && mThread == Thread.currentThread()) {
				try {
					mHandler.sendEmptyMessage(0);
					// An interrupt only stops the current sleep. The loop keeps running while
					// isHeartBeat stays true and this is still the current pulse thread.
					Thread.sleep(4000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
}
