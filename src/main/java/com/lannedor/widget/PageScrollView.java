/*
 * Lays its children side by side, each as wide as this view, and shows one page at a time by
 * scrolling horizontally. mCurrentPage is the target page. Layout snaps to it when no animation
 * runs, and the page methods animate toward it through the Scroller, which computeScroll steps
 * each frame.
 */
package com.lannedor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页容器：每个子视图占满一页，scrollToNext / scrollToLast 平滑翻到下一页 / 上一页。
 */
public class PageScrollView extends ViewGroup {

    private final Scroller mScroller;
    private int mCurrentPage = 0;

    public PageScrollView(Context context) {
        this(context, null);
    }

    public PageScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = 0;
        // Every child is forced to this view's full width, and only its height follows its own
        // layout params.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, childWidthSpec, heightMeasureSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Without an exact height the view is as tall as its tallest child.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : maxHeight;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // Ignores padding and margins. A child without LayoutParams is measured as WRAP_CONTENT in
        // height.
        LayoutParams lp = child.getLayoutParams();
        int heightSpec = getChildMeasureSpec(parentHeightMeasureSpec, 0,
                lp == null ? LayoutParams.WRAP_CONTENT : lp.height);
        child.measure(parentWidthMeasureSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Page i starts at x = i * width. For example, with width 720, page 2 spans 1440 to
            // 2160.
            child.layout(i * width, 0, i * width + width, child.getMeasuredHeight());
        }
        // Snapping only when idle leaves a running animation alone, while a width change re-aligns
        // to the current page.
        if (mScroller.isFinished()) {
            scrollTo(mCurrentPage * width, 0);
        }
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    private void scrollToPage(int page) {
        // Out-of-range pages are ignored, so going next on the last page or back on the first does
        // nothing.
        if (page < 0 || page >= getChildCount()) {
            return;
        }
        mCurrentPage = page;
        // Measured from the current offset, so a call during an animation continues from where it
        // is. For example, at width 720, going from page 1 to page 2 gives dx 720 over 400 ms.
        int dx = page * getWidth() - getScrollX();
        mScroller.startScroll(getScrollX(), 0, dx, 0, 400);
        invalidate();
    }

    /** 翻到下一页 */
    public void scrollToNext() {
        scrollToPage(mCurrentPage + 1);
    }

    /** 回到上一页 */
    public void scrollToLast() {
        scrollToPage(mCurrentPage - 1);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // Keeps redrawing until the Scroller reports the animation is finished.
            postInvalidate();
        }
    }
}
