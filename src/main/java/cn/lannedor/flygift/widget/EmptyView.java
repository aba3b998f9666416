/*
 * Wraps a target view in a frame that takes the target's place in its parent and stacks a hidden
 * cover layout above it. showEmpty and showError reveal the cover with a message, an image and a
 * click handler, while dimiss hides it and drops the handler. The constructor does the wrapping,
 * so the target must already be attached to a parent.
 */
package cn.lannedor.flygift.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannedor.flygift.user.R;

public class EmptyView extends FrameLayout {

	private View mTagetView = null;
	/**
	 * -1 means no icon was given, and showEmpty then keeps whatever image the cover already shows.
	 */
	private int mIconResId = -1;
	private CharSequence mText = null;
	private View mCoverView = null;
	private TextView tv_msg = null;
	private ImageView iv_img = null;

	onRetryListener mRetryListener = null;

	public interface onRetryListener {

		void onRetry();

	}

	public EmptyView(Context context, View targetView, CharSequence text,
			int iconResId, onRetryListener mRetryListener) {
		super(context);
		this.mTagetView = targetView;
		applyParams();
		this.mIconResId = iconResId;
		this.mText = text;
		this.mRetryListener = mRetryListener;
	}

	/**
	 * A target without a parent throws IllegalArgumentException. A null target skips all of this
	 * and leaves no cover, so the show and dismiss methods do nothing.
	 */
	private void applyParams() {
		if (mTagetView != null) {
			ViewGroup parent = (ViewGroup) mTagetView.getParent();
			if (parent == null) {
				throw new IllegalArgumentException(
						"targetView parent must not be null!");
			} else {
				ViewGroup.LayoutParams params = mTagetView.getLayoutParams();
				int index = 0;
				for (int i = 0; i < parent.getChildCount(); i++) {
					if (parent.getChildAt(i).equals(mTagetView)) {
						index = i;
						break;
					}
				}
				// The target is detached first because a view may have only one parent. The
				// wrapper then takes the target's original layout params and index, so its
				// siblings keep their order, while the target fills the wrapper.
				parent.removeView(mTagetView);
				LayoutParams coverParams = new FrameLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				addView(mTagetView, coverParams);
				setLayoutParams(params);
				parent.addView(this, index);
				initView();
			}

		}

	}

	private void initView() {
		mCoverView = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_load_empty, null);
		tv_msg = (TextView) mCoverView.findViewById(R.id.tv_load_empty_msg);
		iv_img = (ImageView) mCoverView.findViewById(R.id.iv_load_empty_img);
		LayoutParams coverParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Added after the target, the cover draws over it; it starts hidden.
		addView(mCoverView, coverParams);
		mCoverView.setVisibility(View.GONE);
	}

	private boolean isShow = false;

	public void dimiss() {
		if (mCoverView != null) {
			isShow = false;
			mCoverView.setVisibility(View.GONE);
			mCoverView.setOnClickListener(null);
		}
	}

	public boolean isShow() {
		return isShow;
	}

	private OnClickListener mEmptryListener = null;

	public void setEmptyIcon(int iconResId) {
		this.mIconResId = iconResId;
	}

	public void setEmptyText(CharSequence text) {
		this.mText = text;
	}

	public void setOnEmptyClickListener(OnClickListener l) {
		this.mEmptryListener = l;
	}

	/**
	 * Text and icon are read when the cover is shown, so the setters take effect on the next call.
	 */
	public void showEmpty() {
		if (mCoverView != null) {
			isShow = true;
			tv_msg.setText(mText);
			if(mIconResId != -1){
				iv_img.setImageResource(mIconResId);
			}
			mCoverView.setVisibility(View.VISIBLE);
			mCoverView.setOnClickListener(mEmptryListener);
		}
	}

	public void showError() {
		if (mCoverView != null) {
			isShow = true;
			// Replaces text and image with fixed error resources, so a later showEmpty with no
			// icon set keeps the error image. A tap on the cover calls the retry listener if one
			// was given.
			tv_msg.setText(R.string.load_error);
			iv_img.setImageResource(R.drawable.ic_network_error);
			mCoverView.setVisibility(View.VISIBLE);
			mCoverView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mRetryListener != null)
						mRetryListener.onRetry();
				}
			});
		}
	}

}
