/*
 * Builds a "load more" footer entirely in code: a vertical outer layout holding a centred
 * horizontal row of a small progress spinner and a hint label. normal() and loading() set the
 * loading flag, toggle the spinner and swap the hint text. hide() and show() collapse the inner
 * row to zero height or restore wrap-content, while the outer layout stays attached.
 */
package com.lannedor.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部的“加载更多”条：normal 显示提示文字，loading 显示进度圈，hide / show 收起与展开。
 */
public class PullToListViewFooter extends LinearLayout {

    private LinearLayout mContentView;
    private ProgressBar mProgressBar;
    private TextView mHintView;
    private boolean mLoading = false;

    public PullToListViewFooter(Context context) {
        super(context);
        init();
    }

    public PullToListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Converts 12dp to pixels through the screen density; for example, 12 * 2.0 gives 24px on
        // a density-2 screen. Half of this value later separates the label from the spinner.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mContentView = new LinearLayout(getContext());
        mContentView.setOrientation(HORIZONTAL);
        mContentView.setGravity(Gravity.CENTER);
        mContentView.setPadding(0, padding, 0, padding);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        mProgressBar = new ProgressBar(getContext());
        // The spinner is 20dp square, scaled the same way as the padding.
        mContentView.addView(mProgressBar, new LinearLayout.LayoutParams(size, size));
        mHintView = new TextView(getContext());
        mHintView.setPadding(padding / 2, 0, 0, 0);
        mContentView.addView(mHintView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mContentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts in the normal state, so the spinner is hidden and the loading flag is false.
        normal();
    }

    /**
     * True from loading() until normal() is called; hide() and show() do not change it.
     */
    public boolean isLoading() {
        return mLoading;
    }

    /** 正在加载 */
    public void loading() {
        mLoading = true;
        mProgressBar.setVisibility(View.VISIBLE);
        mHintView.setText("正在加载…");
    }

    /** 普通状态 */
    public void normal() {
        mLoading = false;
        mProgressBar.setVisibility(View.GONE);
        mHintView.setText("上拉加载更多");
    }

    /** 收起（没有更多） */
    public void hide() {
        // The cast holds because init added mContentView with LinearLayout.LayoutParams.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        // Zero height collapses the row while the footer itself stays in its parent, so show() can
        // bring it back.
        lp.height = 0;
        mContentView.setLayoutParams(lp);
    }

    /** 展开 */
    public void show() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
    }
}
