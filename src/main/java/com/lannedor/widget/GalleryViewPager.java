/*
 * Wraps ViewPager so that paging happens only when the current TouchImageView allows it, or when
 * the image sits at an edge and the finger drags toward the neighbouring page. Both touch entry
 * points compute the drag since the last press and apply the same test before passing the event to
 * ViewPager. mCurrentView is read on every event, so it must be set before any touch arrives.
 */
package com.lannedor.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GalleryViewPager extends ViewPager {
	/**
	 * Press position recorded on ACTION_DOWN; deltas are measured from it.
	 */
	PointF last;
	public TouchImageView mCurrentView;
	public GalleryViewPager(Context context) {
		super(context);
	}
	public GalleryViewPager(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	/**
	 * Returns null for down and other actions, else the drag from the press: down at x=100 and
	 * move to x=60 gives xDelta -40.
	 */
	private float[] handleMotionEvent(MotionEvent event){
		switch(event.getAction() & MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_DOWN:
			last = new PointF(event.getX(0), event.getY(0));
			return null;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			PointF curr = new PointF(event.getX(0), event.getY(0));
			float xDelta = curr.x - last.x;
			float yDelta = curr.y - last.y;
			float[] deltas = {xDelta, yDelta};
			return deltas;
		default:
			return null;
		}
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		boolean b = false;
		// Release events always reach ViewPager, whatever the test below decides.
		if(( event.getAction()&MotionEvent.ACTION_MASK)==MotionEvent.ACTION_UP){    
            super.onInterceptTouchEvent(event);   
        } 
		float[] delta = handleMotionEvent(event);
		if(mCurrentView.pagerCanScroll()){
			b = super.onInterceptTouchEvent(event);
		}else
			if(delta!=null&&mCurrentView.onRightSide&&delta[0]<0){
				b = super.onInterceptTouchEvent(event);
			}else
				if(delta!=null&&mCurrentView.onLeftSide&&delta[0]>0){
					b = super.onInterceptTouchEvent(event);
				}else
					if(delta==null&&(mCurrentView.onLeftSide||mCurrentView.onRightSide)){
						b = super.onInterceptTouchEvent(event);
					}
		return b;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean b = false;
		if(( event.getAction()&MotionEvent.ACTION_MASK)==MotionEvent.ACTION_UP){
			super.onTouchEvent(event);   
        } 
		float[] delta = handleMotionEvent(event);
		if(mCurrentView.pagerCanScroll())
		{
			b = super.onTouchEvent(event);
		}
		else
			if(delta!=null&&mCurrentView.onRightSide&&delta[0]<0){
				b = super.onTouchEvent(event);
			}else
				if(delta!=null&&mCurrentView.onLeftSide&&delta[0]>0){
					b = super.onTouchEvent(event);
				}else
					if(delta==null&&(mCurrentView.onLeftSide||mCurrentView.onRightSide)){
						b = super.onTouchEvent(event);
					}
		return b;
	}

}
