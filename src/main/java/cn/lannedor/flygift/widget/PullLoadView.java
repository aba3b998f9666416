/*
 * A vertical pull-to-load indicator made of a SpringView with a head and a foot point, plus a
 * small progress bar stacked in a FrameLayout. The child views are built on the first measure pass
 * with a nonzero width, because the point radii and positions depend on that width. The caller
 * feeds pull fractions to pull(), which moves the foot down. Once the gap passes the threshold,
 * isReady is latched and animCreate collapses the spring and shows the progress bar. On release,
 * load() either notifies the listener or resets through stopLoad. stopLoad clears both flags,
 * hides the bar and returns the spring to rest.
 */
package cn.lannedor.flygift.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.lannedor.flygift.user.R;

import com.lannedor.kit.DensityUtil;

/**
 * 弹跳回拉布局
 */
public class PullLoadView extends LinearLayout {

    private SpringView mSpringView = null;
    private ProgressBar mProgressBar = null;

    /**
     * 平滑插值器
     */
    private AccelerateDecelerateInterpolator mSmoothInterpolator = null;

    private OnLoadListener mOnLoadListener = null;

    private boolean isLoading = false;//是否开始加载
    private boolean isReady = false;//是否到达加载点
    private int mWidth = 0;
    private int mHeight = 0;

    public PullLoadView(Context context) {
        this(context, null);
    }

    public PullLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    private int getHeightSize(int hMeasureSpec) {
        return MeasureSpec.getSize(hMeasureSpec);
    }

    /**
     * Both points sit centred at (w/2, w/2), with the head radius w/2 and the foot radius 1 dp.
     * With a width of 100 px, the head is a 50 px circle at (50,50). The progress bar is a w-by-w
     * square in the same container.
     */
    private void initView() {
        FrameLayout mContainer = new FrameLayout(getContext());
        LinearLayoutCompat.LayoutParams lp_c = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        mContainer.setLayoutParams(lp_c);
        mSmoothInterpolator = new AccelerateDecelerateInterpolator();
        mSpringView = new SpringView(getContext());
        mSpringView.getHeadPoint().setRadius(mWidth / 2);
        mSpringView.getFootPoint().setRadius(DensityUtil.dp2px(getContext(), 1));
        mSpringView.getFootPoint().setY(mWidth / 2);
        mSpringView.getFootPoint().setX(mWidth / 2);
        mSpringView.getHeadPoint().setX(mWidth / 2);
        mSpringView.getHeadPoint().setY(mWidth / 2);
        mSpringView.setIndicatorColor(Color.WHITE);
        mContainer.addView(mSpringView);
        mProgressBar = (ProgressBar) LayoutInflater.from(getContext()).inflate(R.layout.layout_mini_progress, null);
        mProgressBar.setLayoutParams(new FrameLayout.LayoutParams(mWidth, mWidth));
        mContainer.addView(mProgressBar);
        mProgressBar.setVisibility(GONE);
        addView(mContainer);
    }

    /**
     * 达到判定点
     */
    private boolean isReady() {
        // The foot must be more than six head radii below the head. With a head radius of 50, the
        // gap has to exceed 300.
        return mSpringView.getFootPoint().getY() - mSpringView.getHeadPoint().getY() > (mSpringView.getHeadPoint().getRadius() * 6);
    }

    /**
     * 恢复弹跳布局
     */
    private void resetSpringView() {
        // Checks for null because the spring exists only after the first measure with a nonzero
        // width.
        if (mSpringView != null) {
            mSpringView.getFootPoint().setY(mWidth / 2);
            mSpringView.getFootPoint().setX(mWidth / 2);
            mSpringView.getHeadPoint().setX(mWidth / 2);
            mSpringView.getHeadPoint().setY(mWidth / 2);
            mSpringView.invalidate();
        }
    }

    /**
     * 隐藏弹跳布局,显示加载布局
     */
    public void animCreate() {
        // Moves the head onto the foot so the spring collapses into one spot, and places the
        // progress bar's top at the head's upper edge.
        mSpringView.getHeadPoint().setY(mSpringView.getFootPoint().getY());
        mProgressBar.setY(mSpringView.getHeadPoint().getY() - mSpringView.getHeadPoint().getRadius());
        mProgressBar.setVisibility(VISIBLE);
        mSpringView.invalidate();
    }

    /**
     * 开始加载数据
     */
    public void load() {
        // A release before the threshold just resets. Otherwise the bar stays visible, the spring
        // goes back to rest, and the bar is offset to the rested head's top edge before onLoad is
        // called.
        if (!isReady) {
            stopLoad();
            return;
        } else {
            mProgressBar.setVisibility(VISIBLE);
            resetSpringView();
            mProgressBar.setTranslationY(mSpringView.getHeadPoint().getY() - mSpringView.getHeadPoint().getRadius());
            if (mOnLoadListener != null) {
                mOnLoadListener.onLoad();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The sizes are recorded on every pass. The interpolator doubles as a built-once marker,
        // so initView runs a single time and waits for a pass that reports a nonzero width.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = getHeightSize(heightMeasureSpec);
        if (mSmoothInterpolator == null && mWidth > 0) {
            initView();
        }
    }

    /**
     * increase is a fraction of the view height: with a height of 1000 and an increase of 0.3, the
     * foot goes to y = 800. Calls are ignored once ready, so the stretch stays frozen until
     * stopLoad clears the flag.
     */
    public void pull(float increase) {
        if (!isLoading && !isReady) {
            mSpringView.getFootPoint().setY((0.5f + increase) * mHeight);
            mSpringView.invalidate();
            isReady = isReady();
            if (isReady) {
                animCreate();
            }
        }
    }

    public void setOnLoadListener(OnLoadListener l) {
        this.mOnLoadListener = l;
    }

    public void stopLoad() {
        // Skips everything before the views exist. Clearing both flags lets pull() move the spring
        // again.
        if (mProgressBar != null) {
            isLoading = false;
            isReady = false;
            mProgressBar.setTranslationY(0);
            mProgressBar.setVisibility(GONE);
            resetSpringView();
        }
    }

    public interface OnLoadListener {
        public void onLoad();
    }
}
