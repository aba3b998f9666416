/*
 * Wraps the target in a FrameLayout placed in the target's old slot in its parent, then layers
 * itself over the target inside that container. Wrapping happens once: in the constructor, or on
 * the first show() if the target had no parent yet. The badge starts hidden. Every setter rebuilds
 * its layout params, so changes to position, margin, size and dot-or-text take effect at once.
 */
package com.lannedor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 提示气泡：在目标视图上显示一个红点（或数字）。
 * 构造时把目标视图放进一个 FrameLayout，气泡叠在目标上面。
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;
    public static final int POSITION_CENTER_RIGHT = 6;

    private final Context mContext;
    private View mTarget;
    private FrameLayout mContainer = null;

    private int mPosition = POSITION_TOP_RIGHT;
    private int mMargin = 0;
    /** 气泡大小，dp；只显示红点时使用 */
    private int mBadgeSize = 8;

    public BadgeView(Context context, View target) {
        super(context);
        mContext = context;
        mTarget = target;
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.parseColor("#ff4258"));
        setBackgroundDrawable(bg);
        setVisibility(View.GONE);
        attach();
    }

    /** 把目标视图包进 FrameLayout；目标还没有父视图时推迟到 show() */
    private void attach() {
        // The container guard turns repeat calls from show() into no-ops once the target is
        // wrapped.
        if (mContainer != null || mTarget == null) {
            return;
        }
        ViewParent parent = mTarget.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        // Saving the index and layout params before removal lets the container take exactly the
        // target's former position and size; the target then fills the container.
        int index = group.indexOfChild(mTarget);
        ViewGroup.LayoutParams lp = mTarget.getLayoutParams();
        group.removeView(mTarget);
        FrameLayout container = new FrameLayout(mContext);
        group.addView(container, index, lp);
        container.addView(mTarget, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target, so the badge draws on top of it.
        container.addView(this);
        mContainer = container;
        applyLayout();
    }

    private int dp(int value) {
        // Rounds dp to pixels: 8dp at density 3.0 gives 24.5, which truncates to 24.
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void applyLayout() {
        int size = dp(mBadgeSize);
        // No text means a dot, drawn as a fixed square of mBadgeSize dp; any text makes the badge
        // wrap its content instead.
        boolean dot = getText() == null || getText().length() == 0;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                dot ? size : ViewGroup.LayoutParams.WRAP_CONTENT, dot ? size : ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (mPosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            case POSITION_CENTER_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
            case POSITION_TOP_RIGHT:
            // An unknown position constant falls back to top-right.
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        // mMargin is applied as raw pixels on all four sides, with no dp conversion.
        lp.setMargins(mMargin, mMargin, mMargin, mMargin);
        setLayoutParams(lp);
    }

    public void setBadgePosition(int position) {
        mPosition = position;
        applyLayout();
    }

    public int getBadgePosition() {
        return mPosition;
    }

    public void setBadgeMargin(int margin) {
        mMargin = margin;
        applyLayout();
    }

    public void setBadgeSize(int sizeDp) {
        mBadgeSize = sizeDp;
        applyLayout();
    }

    public View getTarget() {
        return mTarget;
    }

    public void show() {
        attach();
        // The layout is reapplied here because text set since the last setter call may have
        // switched between dot and text mode.
        applyLayout();
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void toggle() {
        if (getVisibility() == View.VISIBLE) {
            hide();
        } else {
            show();
        }
    }
}
