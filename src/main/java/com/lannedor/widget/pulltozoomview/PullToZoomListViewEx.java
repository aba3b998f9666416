/*
 * Zoomable-header ListView: a FrameLayout holding the zoom view, then the header view, is added as
 * the list's header. Pulling at the top sets the container height to the base height plus the pull
 * amount. On release, ScalingRunnable posts itself each frame to shrink the container back over
 * 200 ms with a decelerate curve. While the list scrolls the header partly off screen, onScroll
 * offsets the container's content for a parallax effect.
 */
package com.lannedor.widget.pulltozoomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 头部可下拉放大的 ListView：头部容器（放大图 + 头部视图）作为 ListView 的 header。
 */
public class PullToZoomListViewEx extends PullToZoomBase<ListView> implements AbsListView.OnScrollListener {

    private FrameLayout mHeaderContainer;
    /**
     * Base height of the container. It stays 0 until setHeaderLayoutParams sets it or the first
     * layout or pull reads the real height.
     */
    private int mHeaderHeight;
    private ScalingRunnable mScalingRunnable;

    public PullToZoomListViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mRootView was built in the base constructor, so it exists here. mScalingRunnable is only
        // created after super returns, which is why pullHeaderToZoom checks it for null.
        mRootView.setOnScrollListener(this);
        mScalingRunnable = new ScalingRunnable();
    }

    @Override
    protected ListView createRootView(Context context, AttributeSet attrs) {
        // Passing the same attrs applies this view's layout attributes to the inner list as well.
        ListView lv = new ListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }

    @Override
    public void handleStyledAttributes(TypedArray a) {
        // Called from the base constructor. The zoom view is added first, so the header view draws
        // above it in the FrameLayout.
        mHeaderContainer = new FrameLayout(getContext());
        if (mZoomView != null) {
            mHeaderContainer.addView(mZoomView);
        }
        if (mHeaderView != null) {
            mHeaderContainer.addView(mHeaderView);
        }
        mRootView.addHeaderView(mHeaderContainer);
    }

    public FrameLayout getHeaderContainer() {
        return mHeaderContainer;
    }

    public void setAdapter(ListAdapter adapter) {
        mRootView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRootView.setOnItemClickListener(listener);
    }

    /** 设置头部容器的宽高（放大动画以这个高度为基准） */
    public void setHeaderLayoutParams(AbsListView.LayoutParams layoutParams) {
        if (mHeaderContainer != null) {
            mHeaderContainer.setLayoutParams(layoutParams);
            // This height becomes the zoom base. A non-positive value such as WRAP_CONTENT is
            // replaced by the measured height on the next pull.
            mHeaderHeight = layoutParams.height;
        }
    }

    @Override
    public void setHideHeader(boolean isHideHeader) {
        // Does nothing when the state is unchanged or the container does not exist; GONE removes
        // the header from view.
        if (isHideHeader != isHideHeader() && mHeaderContainer != null) {
            super.setHideHeader(isHideHeader);
            mHeaderContainer.setVisibility(isHideHeader ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setHeaderView(View headerView) {
        if (headerView != null) {
            mHeaderView = headerView;
            updateHeaderView();
        }
    }

    @Override
    public void setZoomView(View zoomView) {
        if (zoomView != null) {
            mZoomView = zoomView;
            updateHeaderView();
        }
    }

    /**
     * Detaches and re-adds the same container so the list shows its rebuilt children.
     */
    private void updateHeaderView() {
        if (mHeaderContainer != null) {
            mRootView.removeHeaderView(mHeaderContainer);
            mHeaderContainer.removeAllViews();
            if (mZoomView != null) {
                mHeaderContainer.addView(mZoomView);
            }
            if (mHeaderView != null) {
                mHeaderContainer.addView(mHeaderView);
            }
            mRootView.addHeaderView(mHeaderContainer);
        }
    }

    @Override
    protected void pullHeaderToZoom(int newScrollValue) {
        // A new pull cancels a running shrink. abortAnimation only sets the finished flag, so the
        // next posted run stops.
        if (mScalingRunnable != null && !mScalingRunnable.isFinished()) {
            mScalingRunnable.abortAnimation();
        }
        if (mHeaderHeight <= 0 && mHeaderContainer != null) {
            mHeaderHeight = mHeaderContainer.getHeight();
        }
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        // For example, a 300px base and a value of -75 give a 375px container.
        lp.height = Math.abs(newScrollValue) + mHeaderHeight;
        mHeaderContainer.setLayoutParams(lp);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isFirstItemVisible();
    }

    private boolean isFirstItemVisible() {
        final ListAdapter adapter = mRootView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // Position 0 is the header container, so a first visible position of 0 or 1 is checked
        // against the first child's top.
        if (mRootView.getFirstVisiblePosition() <= 1) {
            final View firstVisibleChild = mRootView.getChildAt(0);
            if (firstVisibleChild != null) {
                return firstVisibleChild.getTop() >= mRootView.getTop();
            }
        }
        return false;
    }

    @Override
    protected void smoothScrollToTop() {
        // Shrink back over 200 ms.
        mScalingRunnable.startAnimation(200L);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Captures the base height after the first layout when nothing has set it yet.
        if (mHeaderHeight == 0 && mHeaderContainer != null) {
            mHeaderHeight = mHeaderContainer.getHeight();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mZoomView != null && !isHideHeader() && isPullToZoomEnabled()) {
            // f is how far the container's bottom sits above the base height, which is the amount
            // scrolled off screen. For example, base 300 and bottom 200 give f = 100, and
            // scrollTo(0, -65) shifts the content down so it lags the list.
            float f = mHeaderHeight - mHeaderContainer.getBottom();
            if (isParallax()) {
                if (f > 0.0F && f < mHeaderHeight) {
                    mHeaderContainer.scrollTo(0, -(int) (0.65D * f));
                } else if (mHeaderContainer.getScrollY() != 0) {
                    mHeaderContainer.scrollTo(0, 0);
                }
            }
        }
    }

    /** 松手后头部高度回到原值 */
    class ScalingRunnable implements Runnable {
        protected long mDuration;
        protected boolean mIsFinished = true;
        /**
         * Ratio of the container's bottom to the base height when the shrink starts.
         */
        protected float mScale;
        protected long mStartTime;
        private final DecelerateInterpolator interpolator = new DecelerateInterpolator();

        public void abortAnimation() {
            mIsFinished = true;
        }

        public boolean isFinished() {
            return mIsFinished;
        }

        public void run() {
            if (mZoomView != null && !mIsFinished && mScale > 1.0D) {
                // Fraction of the duration elapsed, capped at 1 below before interpolation.
                float f1 = ((float) SystemClock.uptimeMillis() - (float) mStartTime) / (float) mDuration;
                // Moves the scale from mScale toward 1; for example, mScale 1.25 with an
                // interpolated 0.5 gives 1.125.
                float f2 = mScale - (mScale - 1.0F) * interpolator.getInterpolation(Math.min(1f, f1));
                ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
                // Keeps reposting until the scale reaches 1 or time runs out, then snaps to the
                // base height and marks the animation finished.
                if (f2 > 1.0F && f1 < 1.0F) {
                    lp.height = (int) (f2 * mHeaderHeight);
                    mHeaderContainer.setLayoutParams(lp);
                    post(this);
                    return;
                }
                lp.height = mHeaderHeight;
                mHeaderContainer.setLayoutParams(lp);
                mIsFinished = true;
            }
        }

        public void startAnimation(long duration) {
            // Needs a zoom view and a known base height. A starting scale of 1 or less makes run
            // do nothing.
            if (mZoomView != null && mHeaderHeight > 0) {
                mStartTime = SystemClock.uptimeMillis();
                mDuration = duration;
                // For example, bottom 375 over base 300 gives 1.25.
                mScale = ((float) mHeaderContainer.getBottom()) / mHeaderHeight;
                mIsFinished = false;
                post(this);
            }
        }
    }
}
