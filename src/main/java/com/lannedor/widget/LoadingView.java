/*
 * A full-size overlay that switches between states by toggling two child layouts: a progress
 * layout with a frame animation, and an icon-and-text layout whose retry button appears only for
 * errors. Every state method also makes this view visible, so callers just pick a state or
 * dismiss. The animation runs only in the loading state and is stopped when any other state is
 * shown or the view is dismissed.
 */
package com.lannedor.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannedor.resource.DrawableIds;
import com.lannedor.resource.LayoutIds;
import com.lannedor.resource.StringIds;
import com.lannedor.resource.ViewIds;

/**
 * 页面加载提示: 加载中 (帧动画)、加载失败 (图标 + 文字 + 重试按钮)、无数据 (图标 + 文字).
 */
public class LoadingView extends FrameLayout {

	private LinearLayout progressLayout;
	private LinearLayout imgWithDesLayout;
	private ImageView imageView;
	private TextView descriptionView;
	private Button retryButton;
	private OnClickListener retryListener;

	public LoadingView(Context context) {
		super(context);
		init(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Inflates into this FrameLayout. The layout must hold every id looked up below, with the
		// matching view types, for the casts to work.
		LayoutInflater.from(context).inflate(LayoutIds.layout_load_view, this, true);
		progressLayout = (LinearLayout) findViewById(ViewIds.ll_load_progress);
		imgWithDesLayout = (LinearLayout) findViewById(ViewIds.ll_load_imgwithdes);
		imageView = (ImageView) findViewById(ViewIds.iv_load_img);
		descriptionView = (TextView) findViewById(ViewIds.iv_load_description);
		retryButton = (Button) findViewById(ViewIds.btn_load_even);
		retryButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, tapping retry does nothing, not even a switch back to
				// loading.
				if (retryListener != null) {
					// Switches to loading before notifying, so the listener can start a new load
					// and later call showError, showEmpty or dismiss.
					showLoading();
					retryListener.onClick(v);
				}
			}
		});
	}

	/** 点击 "重试" 时调用 */
	public void setOnRetryListener(OnClickListener listener) {
		retryListener = listener;
	}

	/** 显示加载中 */
	public void showLoading() {
		setVisibility(View.VISIBLE);
		imgWithDesLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);
		startAnim();
	}

	/** 显示加载失败 */
	public void showError() {
		showState(DrawableIds.ic_load_error, getContext().getString(StringIds.load_error), true);
	}

	/** 显示无数据 */
	public void showEmpty() {
		showEmpty(getContext().getString(StringIds.load_empty));
	}

	/** 显示无数据, 自定义文字 */
	public void showEmpty(CharSequence text) {
		showState(DrawableIds.ic_load_empty, text, false);
	}

	/** 加载完成, 隐藏 */
	public void dismiss() {
		stopAnim();
		setVisibility(View.GONE);
	}

	/**
	 * Shared by the error and empty states. The animation is stopped first so it does not keep
	 * running while hidden.
	 */
	private void showState(int iconResId, CharSequence text, boolean retry) {
		stopAnim();
		setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.GONE);
		imgWithDesLayout.setVisibility(View.VISIBLE);
		imageView.setImageResource(iconResId);
		descriptionView.setText(text);
		retryButton.setVisibility(retry ? View.VISIBLE : View.GONE);
	}

	private AnimationDrawable findAnim() {
		// Requires the progress layout's first child to be an ImageView. If its drawable is not an
		// AnimationDrawable, start and stop do nothing.
		ImageView animView = (ImageView) progressLayout.getChildAt(0);
		Drawable d = animView.getDrawable();
		return d instanceof AnimationDrawable ? (AnimationDrawable) d : null;
	}

	private void startAnim() {
		AnimationDrawable anim = findAnim();
		if (anim != null) {
			anim.start();
		}
	}

	private void stopAnim() {
		AnimationDrawable anim = findAnim();
		if (anim != null) {
			anim.stop();
		}
	}
}
