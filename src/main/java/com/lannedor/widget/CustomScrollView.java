package com.lannedor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that takes over touch events only for mostly vertical gestures, leaving horizontal
 * drags to its children, with the fading edge turned off.
 */
public class CustomScrollView extends ScrollView {
	private GestureDetector mGestureDetector;
	View.OnTouchListener mGestureListener;

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context,new CustomScrollView$YScrollDetector(this));
		setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Because && short-circuits, the detector only sees events that ScrollView would already
		// intercept.
		return super.onInterceptTouchEvent(ev)&&mGestureDetector.onTouchEvent(ev);
	}

}
