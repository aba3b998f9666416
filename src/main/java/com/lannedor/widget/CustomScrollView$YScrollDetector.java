/*
 * A gesture listener that answers true only when vertical motion outweighs horizontal, judged by
 * velocity for flings and by distance for scrolls. Equal magnitudes give false.
 */
package com.lannedor.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class CustomScrollView$YScrollDetector extends GestureDetector.SimpleOnGestureListener {

	final CustomScrollView scrollView;
	CustomScrollView$YScrollDetector(CustomScrollView scroll){
		scrollView = scroll;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
		if(Math.abs(velocityY)>Math.abs(velocityX)){
			return true;
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// For example, distanceX 10 and distanceY 4 give false, marking the gesture as horizontal.
		if(Math.abs(distanceY)>Math.abs(distanceX)){
			return true;
		}
		return false;
	}

	

	
}
