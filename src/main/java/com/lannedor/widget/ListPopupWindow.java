/*
 * Shows a full-screen, dimmed popup holding a list, dropped down from an indicator view that is
 * rotated half a turn when the popup opens and rotated back when it closes. The constructor stores
 * the context, indicator, adapter and item listener, then builds the animations, content view and
 * touch handling. The isShow flag, set in showPopupWindow and cleared in dimissAnimation, keeps
 * repeated show calls from restarting the animation or showing twice.
 */
package com.lannedor.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lannedor.kit.Logger;
import com.lannedor.resource.LayoutIds;
import com.lannedor.resource.ViewIds;

/**
 * 上拉列表菜单
 */
@SuppressWarnings("deprecation")
public class ListPopupWindow extends PopupWindow {

	private Context mCxt = null;
	private View mIndicator = null;
	private View mView = null;
	private BaseAdapter mAdapter = null;
	private Animation mStartAnimation = null;
	private Animation mEndAnimation = null;
	private AdapterView.OnItemClickListener mListener = null;
	private ListView mListView = null;
	/**
	 * True from showPopupWindow until a dismiss succeeds; while true, showPopupWindow does
	 * nothing.
	 */
	private boolean isShow = false;

	public ListPopupWindow(Context context, View indicator, BaseAdapter adapter, AdapterView.OnItemClickListener lst) {
		this.mListener = lst;
		this.mCxt = context;
		this.mIndicator = indicator;
		this.mAdapter = adapter;
		initPopupWindow();
	}

	/**
	 * Clears isShow even when there is no indicator or end animation, so the popup can be shown
	 * again.
	 */
	private void dimissAnimation() {
		isShow = false;
		if (mIndicator != null && mEndAnimation != null) {
			Logger.info("dimiss popup window !");
			mIndicator.clearAnimation();
			mIndicator.startAnimation(mEndAnimation);
		}
	}

	/**
	 * 设置列表菜单
	 */
	private void initPopupWindow() {
		// Turns the indicator 0 to 180 degrees about its own centre in 300 ms; fillAfter keeps it
		// flipped until the end animation turns it back.
		mStartAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mStartAnimation.setDuration(300);
		mStartAnimation.setRepeatCount(0);
		mStartAnimation.setFillAfter(true);

		mEndAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mEndAnimation.setDuration(300);
		mEndAnimation.setRepeatCount(0);
		mEndAnimation.setFillAfter(true);

		// Fills the window and uses a black background with 0x99 alpha, so the screen behind is
		// dimmed.
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setBackgroundDrawable(new ColorDrawable(0x99000000));
		mView = LayoutInflater.from(mCxt).inflate(LayoutIds.layout_list_popupwindow, null);
		mListView = (ListView) mView.findViewById(ViewIds.lv_list_popup_window);
		setContentView(mView);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mListener);
		/**
		 * 点击窗口外部消失
		 */
		mView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch on the root view; the popup closes on the
				// release.
				int act = event.getAction();
				if (MotionEvent.ACTION_UP == act) {
					dismiss();
				}
				return true;
			}
		});
	}

	@Override
	public void dismiss() {
		// If super.dismiss throws, the error is printed and dimissAnimation is skipped, so isShow
		// stays true.
		try {
			super.dismiss();
			dimissAnimation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 指示标尺 结束动画
	 */
	public ListPopupWindow setIndEndAnim(Animation end) {
		// Replaces the rotation built in initPopupWindow; passing null turns off the closing
		// animation. Returns this for chaining.
		this.mEndAnimation = end;
		return this;
	}

	/**
	 * 指示标尺 开始动画
	 */
	public ListPopupWindow setIndStartAnim(Animation start) {
		this.mStartAnimation = start;
		return this;
	}

	public void showPopupWindow() {
		if (!isShow) {
			Logger.info("show popup window !");
			if (mAdapter != null) {
				// Refreshes the list so current adapter data shows each time it opens.
				mAdapter.notifyDataSetChanged();
			}
			if (mIndicator != null && mStartAnimation != null) {
				mIndicator.clearAnimation();
				mIndicator.startAnimation(mStartAnimation);
			}
			isShow = true;
			showAsDropDown(mIndicator);
		}
	}
}
