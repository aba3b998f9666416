/*
 * Lets a ViewPager inside a scrolling parent keep its own gestures. While a parent is set, each
 * touch asks that parent not to intercept until the gesture ends.
 */
package com.lannedor.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * 嵌在列表里的 ViewPager：拖动时请求外层（setNestedpParent 指定的）不要拦截触摸事件。
 */
public class DecoratorViewPager extends ViewPager {

    private ViewGroup mNestedParent = null;

    public DecoratorViewPager(Context context) {
        super(context);
    }

    public DecoratorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNestedpParent(ViewGroup parent) {
        mNestedParent = parent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mNestedParent != null) {
            int action = ev.getActionMasked();
            // True for DOWN and MOVE keeps the parent from taking the swipe. UP and CANCEL pass
            // false so the parent can intercept the next gesture again.
            mNestedParent.requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
