/*
 * Base container for a pull-to-zoom view: a subclass builds the scrolling root view and decides
 * where the zoom and header views go. Construction runs createRootView, reads the layout
 * attributes, calls handleStyledAttributes (even with a null array), then adds the root view.
 * onInterceptTouchEvent starts a drag when isReadyForPullStart holds and the finger moves down
 * past the touch slop, more vertically than horizontally. onTouchEvent turns each move into a
 * non-positive value through pullEvent, which feeds pullHeaderToZoom and the listener; release
 * calls smoothScrollToTop and onPullZoomEnd. When zoom is disabled or the header is hidden, both
 * handlers return false.
 */
package com.lannedor.widget.pulltozoomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.lannedor.resource.StyleableIds;

/**
 * 下拉放大头部的容器基类：T 是真正滚动的视图（如 ListView）。
 * 属性 headerView / zoomView / contentView 指定布局，isHeaderParallax 是否视差。
 * 内容在顶部时下拉，头部随手指放大，并回调 OnPullZoomListener。
 */
public abstract class PullToZoomBase<T extends View> extends LinearLayout {

    public interface OnPullZoomListener {
        void onPullZooming(int newScrollValue);

        void onPullZoomEnd();
    }

    /**
     * Pull distance is divided by this value, so 150px of finger travel becomes a value of -75.
     */
    private static final float FRICTION = 2.0f;

    protected T mRootView;
    protected View mHeaderView;
    protected View mZoomView;

    protected int mScreenHeight;
    protected int mScreenWidth;

    private boolean isZoomEnabled = true;
    private boolean isParallax = true;
    private boolean isZooming = false;
    private boolean isHideHeader = false;

    /**
     * mInitialMotionY is where the zoom is measured from; the mLastMotion pair tracks the latest
     * point used by the slop test and by pullEvent.
     */
    private int mTouchSlop;
    private boolean mIsBeingDragged = false;
    private float mLastMotionY;
    private float mLastMotionX;
    private float mInitialMotionY;

    private OnPullZoomListener onPullZoomListener;

    public PullToZoomBase(Context context) {
        this(context, null);
    }

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setGravity(android.view.Gravity.CENTER);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // Runs inside the base constructor, so subclass overrides execute before the subclass's
        // own field initializers and constructor body. Any field they assign must not have an
        // initializer that would overwrite it.
        mRootView = createRootView(context, attrs);

        TypedArray a = null;
        if (attrs != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Read only when inflated from layout. A resource id of 0 means the attribute is
            // absent, and the matching view stays null.
            a = getContext().obtainStyledAttributes(attrs, StyleableIds.PullToZoomView);
            int zoomViewResId = a.getResourceId(StyleableIds.PullToZoomView_zoomView, 0);
            if (zoomViewResId > 0) {
                mZoomView = inflater.inflate(zoomViewResId, null, false);
            }
            int headerViewResId = a.getResourceId(StyleableIds.PullToZoomView_headerView, 0);
            if (headerViewResId > 0) {
                mHeaderView = inflater.inflate(headerViewResId, null, false);
            }
            // Parallax defaults to true when the attribute is missing.
            isParallax = a.getBoolean(StyleableIds.PullToZoomView_isHeaderParallax, true);
        }
        // 代码里创建时 a 为 null，子类照样建好头部容器
        handleStyledAttributes(a);
        // Recycled after the subclass has read it, so handleStyledAttributes must not keep the
        // array.
        if (a != null) {
            a.recycle();
        }
        // -1, -1 are MATCH_PARENT width and height. The root view is added after
        // handleStyledAttributes has placed the zoom and header views.
        addView(mRootView, -1, -1);
    }

    public void setOnPullZoomListener(OnPullZoomListener onPullZoomListener) {
        this.onPullZoomListener = onPullZoomListener;
    }

    public T getPullRootView() {
        return mRootView;
    }

    public View getZoomView() {
        return mZoomView;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public boolean isPullToZoomEnabled() {
        return isZoomEnabled;
    }

    public boolean isZooming() {
        return isZooming;
    }

    public boolean isParallax() {
        return isParallax;
    }

    public boolean isHideHeader() {
        return isHideHeader;
    }

    public void setZoomEnabled(boolean isZoomEnabled) {
        this.isZoomEnabled = isZoomEnabled;
    }

    public void setParallax(boolean isParallax) {
        this.isParallax = isParallax;
    }

    public void setHideHeader(boolean isHideHeader) {
        this.isHideHeader = isHideHeader;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToZoomEnabled() || isHideHeader()) {
            return false;
        }
        final int action = event.getActionMasked();
        // Up and cancel end any drag and are never intercepted.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        // Once a drag has started, every further move is stolen from the child.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (isReadyForPullStart()) {
                    final float y = event.getY(), x = event.getX();
                    final float diff = y - mLastMotionY;
                    final float oppositeDiff = x - mLastMotionX;
                    final float absDiff = Math.abs(diff);
                    // The drag needs downward travel beyond the slop that also outweighs
                    // horizontal travel. For example, 30px down and 10px sideways with a 16px slop
                    // starts a drag, while an upward move never does.
                    if (absDiff > mTouchSlop && absDiff > Math.abs(oppositeDiff) && diff >= 1f) {
                        // Only the last-motion pair moves here; mInitialMotionY stays at the down
                        // point, so the zoom includes the slop distance.
                        mLastMotionY = y;
                        mLastMotionX = x;
                        mIsBeingDragged = true;
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // The start point is recorded only when the content is at its top.
                if (isReadyForPullStart()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = event.getX();
                    mIsBeingDragged = false;
                }
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullToZoomEnabled() || isHideHeader()) {
            return false;
        }
        // A down touch flagged as starting at a screen edge is refused.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    // pullEvent reads the just-updated mLastMotionY.
                    pullEvent();
                    isZooming = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Claiming ACTION_DOWN here, when no child took it, routes the gesture's later
                // moves to this method.
                if (isReadyForPullStart()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // isZooming is set only after at least one dragged move, so a release without
                    // movement just ends the drag.
                    if (isZooming()) {
                        smoothScrollToTop();
                        if (onPullZoomListener != null) {
                            onPullZoomListener.onPullZoomEnd();
                        }
                        isZooming = false;
                        return true;
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void pullEvent() {
        // min(..., 0) keeps the value non-positive, and moving above the start gives 0. For
        // example, start 400 and current 550 give -150 / 2 = -75.
        int newScrollValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
        pullHeaderToZoom(newScrollValue);
        if (onPullZoomListener != null) {
            onPullZoomListener.onPullZooming(newScrollValue);
        }
    }

    /** newScrollValue 为负数，绝对值是下拉距离 */
    protected abstract void pullHeaderToZoom(int newScrollValue);

    public abstract void setHeaderView(View headerView);

    public abstract void setZoomView(View zoomView);

    protected abstract T createRootView(Context context, AttributeSet attrs);

    protected abstract void smoothScrollToTop();

    protected abstract boolean isReadyForPullStart();

    public abstract void handleStyledAttributes(TypedArray a);
}
