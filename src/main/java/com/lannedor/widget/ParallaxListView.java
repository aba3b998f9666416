/*
 * Reports scroll direction by comparing the first visible position and the first child's top
 * between scroll callbacks. It puts its own listener on the base ListView and overrides
 * setOnScrollListener to only store the caller's listener. The internal listener is therefore
 * never replaced, and it forwards both callbacks to the stored one.
 */
package com.lannedor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 能报告滚动方向的 ListView，供列表图片做视差移动。
 * 外部用 setOnScrollListener 设置的监听照常收到回调。
 */
public class ParallaxListView extends ListView {

    private OnDetectScrollListener mDetectListener = null;
    private AbsListView.OnScrollListener mUserScrollListener = null;

    /**
     * -1 means no scroll has been seen yet, so the first callback only records the position.
     */
    private int mLastFirstVisible = -1;
    private int mLastTop = 0;

    public ParallaxListView(Context context) {
        super(context);
        init();
    }

    public ParallaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ParallaxListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Calls super directly because this class's own setOnScrollListener only stores the
        // caller's listener.
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mUserScrollListener != null) {
                    mUserScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs even with no direction listener set, so the stored position is already
                // current when one is added.
                detect(firstVisibleItem);
                if (mUserScrollListener != null) {
                    mUserScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    private void detect(int firstVisibleItem) {
        View first = getChildAt(0);
        int top = first == null ? 0 : first.getTop();
        if (mDetectListener != null && mLastFirstVisible >= 0) {
            // Content moved down if an earlier item is now first, or the same item's top grew,
            // e.g. item 3 going from top -50 to -20.
            if (firstVisibleItem < mLastFirstVisible || (firstVisibleItem == mLastFirstVisible && top > mLastTop)) {
                mDetectListener.onDownScrolling();
            } else if (firstVisibleItem > mLastFirstVisible || (firstVisibleItem == mLastFirstVisible && top < mLastTop)) {
                mDetectListener.onUpScrolling();
            }
        }
        mLastFirstVisible = firstVisibleItem;
        mLastTop = top;
    }

    public void setOnDetectScrollListener(OnDetectScrollListener listener) {
        mDetectListener = listener;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mUserScrollListener = l;
    }
}
