/*
 * Wraps the first AbsListView child declared in layout between a header bar and a footer bar that
 * are built in code and start at zero height. onInterceptTouchEvent takes the gesture once the
 * finger passes the touch slop downward while the list is at its top, or upward while it is at its
 * bottom. onTouchEvent then sizes that bar to half the finger travel. On release it either
 * collapses the bar or, past the 60dp trigger with a listener set, pins the bar at trigger height,
 * sets the refreshing flag and calls the listener. Both bars share that one flag, and while it is
 * set every touch passes through until onHeaderRefreshComplete or onFooterRefreshComplete clears
 * it.
 */
package com.lannedor.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新 / 上拉加载容器：包住一个 AbsListView（布局里的子视图）。
 * 列表在顶部时下拉超过头部高度即刷新，列表在底部时上拉超过尾部高度即加载更多。
 * 完成后调用 onHeaderRefreshComplete / onFooterRefreshComplete 收起。
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    /**
     * Tells which bar the current gesture drives. It is set by the intercept, read by
     * onTouchEvent, and reset on ACTION_DOWN and on release.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;

    private LinearLayout mHeaderView;
    private TextView mHeaderText;
    private ProgressBar mHeaderProgress;
    private LinearLayout mFooterView;
    private TextView mFooterText;
    private ProgressBar mFooterProgress;

    private AbsListView mAdapterView;
    private boolean mHeadEnabled = true;
    private boolean mFootEnabled = true;
    /**
     * One flag covers both bars. While it is true, both touch handlers return false, so no new
     * pull can start.
     */
    private boolean mRefreshing = false;

    /**
     * Pixel distance a bar must reach to trigger; it is also the height the bar is held at while
     * refreshing.
     */
    private int mTriggerHeight;
    private int mTouchSlop;
    /**
     * Y of ACTION_DOWN. Every pull distance is measured from this point.
     */
    private float mDownY;
    private float mLastY;
    private int mPullState = STATE_NONE;

    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // 60dp in pixels; for example, 120px at density 2.
        mTriggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        mHeaderView = makeBar();
        // makeBar adds the spinner first and the label second, so child indexes 0 and 1 depend on
        // that order.
        mHeaderProgress = (ProgressBar) mHeaderView.getChildAt(0);
        mHeaderText = (TextView) mHeaderView.getChildAt(1);
        mHeaderText.setText("下拉刷新");
        mFooterView = makeBar();
        mFooterProgress = (ProgressBar) mFooterView.getChildAt(0);
        mFooterText = (TextView) mFooterView.getChildAt(1);
        mFooterText.setText("上拉加载更多");
    }

    /**
     * Creates a centred row holding a hidden 24dp spinner followed by a label. init reads the
     * children back by index, so the add order must not change.
     */
    private LinearLayout makeBar() {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        ProgressBar progress = new ProgressBar(getContext());
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        bar.addView(progress, new LinearLayout.LayoutParams(size, size));
        progress.setVisibility(View.GONE);
        TextView text = new TextView(getContext());
        bar.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first AbsListView child is used. Without one, mAdapterView stays null and both
        // edge checks return false, so no pull ever starts.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AbsListView) {
                mAdapterView = (AbsListView) getChildAt(i);
                // 列表占去头、尾之外的全部高度，拉出尾部时尾部才看得见
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mAdapterView.getLayoutParams();
                lp.height = 0;
                lp.weight = 1;
                mAdapterView.setLayoutParams(lp);
                break;
            }
        }
        // The header goes in at index 0, above every layout child, and the footer is appended
        // last. Both start at zero height, so they are invisible until a pull resizes them.
        addView(mHeaderView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(mFooterView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /** 不要下拉刷新 */
    public void removeHeadView() {
        // Clearing the flag stops the intercept from starting a downward pull, and zero height
        // hides a bar that may already be open.
        mHeadEnabled = false;
        setBarHeight(mHeaderView, 0);
    }

    /** 不要上拉加载 */
    public void removeFootView() {
        mFootEnabled = false;
        setBarHeight(mFooterView, 0);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Clears the shared flag so touches can start pulls again, then resets the spinner and label
     * and collapses the bar.
     */
    public void onHeaderRefreshComplete() {
        mRefreshing = false;
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderText.setText("下拉刷新");
        setBarHeight(mHeaderView, 0);
    }

    public void onFooterRefreshComplete() {
        mRefreshing = false;
        mFooterProgress.setVisibility(View.GONE);
        mFooterText.setText("上拉加载更多");
        setBarHeight(mFooterView, 0);
    }

    /**
     * Heights are clamped at zero; for example, a footer passed -(+40) gets 0 when the finger
     * drifts back below its start. If the bar is not attached yet it has no LayoutParams and the
     * call does nothing.
     */
    private void setBarHeight(View bar, int height) {
        ViewGroup.LayoutParams lp = bar.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.height = Math.max(0, height);
        bar.setLayoutParams(lp);
    }

    /**
     * An empty list counts as at its top; otherwise item 0 must be visible with its top not above
     * the top padding.
     */
    private boolean isListAtTop() {
        if (mAdapterView == null) {
            return false;
        }
        if (mAdapterView.getChildCount() == 0) {
            return true;
        }
        View first = mAdapterView.getChildAt(0);
        return mAdapterView.getFirstVisiblePosition() == 0 && first.getTop() >= mAdapterView.getPaddingTop();
    }

    private boolean isListAtBottom() {
        // With no adapter or no visible rows, a pull-up is never allowed.
        if (mAdapterView == null || mAdapterView.getChildCount() == 0 || mAdapterView.getAdapter() == null) {
            return false;
        }
        View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
        // The adapter's last item must be visible with its bottom inside the bottom padding.
        return mAdapterView.getLastVisiblePosition() == mAdapterView.getAdapter().getCount() - 1
                && last.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                // Each new gesture starts with no pull, so a stale state cannot carry over.
                mPullState = STATE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive dy means the finger moved down from the ACTION_DOWN point. Returning
                // true below steals the gesture from the list, and later events go to
                // onTouchEvent.
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mHeadEnabled && isListAtTop()) {
                    mPullState = STATE_PULL_DOWN;
                    mLastY = ev.getY();
                    return true;
                }
                // The upward case mirrors the downward one, using negative dy and the bottom
                // check.
                if (dy < -mTouchSlop && mFootEnabled && isListAtBottom()) {
                    mPullState = STATE_PULL_UP;
                    mLastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A DOWN reaching here means no child consumed it; it is claimed only while a pull
                // is already active.
                return mPullState != STATE_NONE;
            case MotionEvent.ACTION_MOVE: {
                // Halving the travel gives resistance. With a 120px trigger, the finger must move
                // 240px from the down point, and the slop is included in that distance.
                int distance = (int) ((ev.getY() - mDownY) / 2);
                if (mPullState == STATE_PULL_DOWN) {
                    setBarHeight(mHeaderView, distance);
                    mHeaderText.setText(distance >= mTriggerHeight ? "松开刷新" : "下拉刷新");
                } else if (mPullState == STATE_PULL_UP) {
                    // Pulling up gives negative dy, so the value is negated; for example, dy -300
                    // gives distance -150 and a 150px footer.
                    setBarHeight(mFooterView, -distance);
                    mFooterText.setText(-distance >= mTriggerHeight ? "松开加载" : "上拉加载更多");
                }
                mLastY = ev.getY();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int distance = (int) ((ev.getY() - mDownY) / 2);
                if (mPullState == STATE_PULL_DOWN) {
                    // Triggering needs both the distance and a listener. Without a listener the
                    // bar collapses even after a long pull.
                    if (distance >= mTriggerHeight && mOnHeaderRefreshListener != null) {
                        mRefreshing = true;
                        setBarHeight(mHeaderView, mTriggerHeight);
                        mHeaderProgress.setVisibility(View.VISIBLE);
                        mHeaderText.setText("正在刷新…");
                        // The flag is set and the bar pinned before the callback, so the listener
                        // can call onHeaderRefreshComplete right away to collapse it again.
                        mOnHeaderRefreshListener.onHeaderRefresh(this);
                    } else {
                        setBarHeight(mHeaderView, 0);
                    }
                } else if (mPullState == STATE_PULL_UP) {
                    if (-distance >= mTriggerHeight && mOnFooterRefreshListener != null) {
                        mRefreshing = true;
                        setBarHeight(mFooterView, mTriggerHeight);
                        mFooterProgress.setVisibility(View.VISIBLE);
                        mFooterText.setText("正在加载…");
                        mOnFooterRefreshListener.onFooterRefresh(this);
                    } else {
                        setBarHeight(mFooterView, 0);
                    }
                }
                // Reset so that a later ACTION_DOWN is not claimed as part of this pull.
                mPullState = STATE_NONE;
                return true;
            }
            default:
                break;
        }
        // Other actions fall through to LinearLayout's default handling.
        return super.onTouchEvent(ev);
    }
}
