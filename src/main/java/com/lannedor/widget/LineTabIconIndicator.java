/*
 * A horizontally scrolling tab strip bound to a ViewPager. setViewPager installs a PageListener
 * and builds one TabView per adapter page, reading icon ids through FadingTab, which the adapter
 * must implement. PageListener writes currentPosition and currentPositionOffset, then calls
 * scrollToChild and invalidate. onDraw uses those fields to paint an underline, an indicator bar
 * interpolated between neighbouring tabs, and optional dividers. Tab clicks reach setCurrentItem
 * through TabClickListener, which moves the pager and marks the chosen tab.
 */
package com.lannedor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.lannedor.resource.StyleableIds;

public class LineTabIconIndicator extends HorizontalScrollView {
    /**
     * Number of tab views, set in notifyDataSetChanged and refreshed in tabSelect. While it is
     * zero, scrollToChild and onDraw do nothing.
     */
    private int tabCount;

    /**
     * 当前Page的位置
     */
    int currentPosition = 0;

    /**
     * Fraction in 0..1 of the swipe from currentPosition toward the next page, as reported by the
     * pager.
     */
    float currentPositionOffset = 0f;

    private Paint linePaint;

    private Paint diviPaint;

    /**
     * 滚动条颜色
     */
    private int indicatorColor = 0XFFFFD823;

    /**
     * 底部线颜色
     */
    private int underlineColor = 0X1AB1B1B2;

    /**
     * Divider 颜色
     */
    private int dividerColor = 0X1A000000;

    /**
     * tab选中的字体颜色
     */
    private int textSelectedColor = 0XFFFFD823;

    /**
     * tab未选中的字体颜色
     */
    private int textUnselectColor = 0XFFB1B1B2;

    /**
     * 是否显示 divider
     */
    private boolean enableDivider = false;

    /**
     * 滚动条是否显示在头部
     */
    private boolean indicatorOnTop = false;

    /**
     * 点击Tab的值传递给ViewPager时，是否带动画
     */
    private boolean viewPagerScrollWithAnimation = false;

    /**
     * 字体大小
     */
    private int tabTextSize = 14;

    /**
     * This value and the sizes below start in dp and are turned into pixels in the constructor.
     * scrollToChild keeps the active tab this far from the left edge.
     */
    private int scrollOffset = 52;

    private float indicatorHeight = 2.5f;

    private float underlineHeight = 1f;

    private int dividerPadding = 12;

    private int tabPadding = 24;

    private int dividerWidth = 1;

    /**
     * Last scroll applied, so that a repeat of the same position skips scrollTo.
     */
    private int lastScrollX = 0;

    /**
     * Recomputed in onDraw as 20% of the indicator width before each use.
     */
    private int padding = 20;

    /**
     * Shared by every tab: width 0 with weight 1 splits the container equally among the tabs.
     */
    private LinearLayout.LayoutParams tabLayoutParams;

    LinearLayout mTabsContainer;

    ViewPager mPager;

    public OnPageChangeListener mPageChangeListener;

    private OnTabSelectedListener mTabSelectedListener;

    public LineTabIconIndicator(Context context) {
        this(context, null);
    }

    public LineTabIconIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineTabIconIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // setFillViewport stretches the container to this view's width so the weighted tabs fill
        // it; setWillNotDraw(false) lets onDraw run for this ViewGroup.
        setFillViewport(true);
        setWillNotDraw(false);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );

        mTabsContainer.setLayoutParams(params);

        addView(mTabsContainer);

        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);
        indicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        underlineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.line_tab_inicator);
        if (a != null) {
            tabTextSize = (int) a.getDimension(0, tabTextSize);
            // getDimension returns pixels, and dividing by density turns them back into dp: for
            // example, 42 px at density 3 gives 14.
            tabTextSize = (int) (tabTextSize / getResources().getDisplayMetrics().density);
            // Styleable indices: 0 text size, 1 indicator colour, 2 underline, 3 divider, 4
            // selected text, 5 unselected text.
            underlineColor = a.getColor(2, underlineColor);
            indicatorColor = a.getColor(1, indicatorColor);
            dividerColor = a.getColor(3, dividerColor);

            textSelectedColor = a.getColor(4, textSelectedColor);
            textUnselectColor = a.getColor(5, textUnselectColor);
            a.recycle();
        }

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);

        diviPaint = new Paint();
        diviPaint.setAntiAlias(true);
        diviPaint.setStrokeWidth(dividerWidth);

        // Only tabLayoutParams here gets a weight; each tab added shares this one instance.
        tabLayoutParams = new LinearLayout.LayoutParams(0,
                ViewPager.LayoutParams.MATCH_PARENT, 1.0f
        );
    }

    /**
     * Add a tab
     *
     * @param position
     */
    private void addTab(int position, String title, int normalIconResId,
                        int selectIconResId, int normalTextColorResId, int selecTextColorResId)
    {
        TabView tabView = new TabView(this, getContext(), title, normalIconResId, selectIconResId,
                normalTextColorResId, selecTextColorResId);
        tabView.setOnClickListener(new TabClickListener(this, position));
        mTabsContainer.addView(tabView, position, tabLayoutParams);
    }

    /**
     * 指针跟随ViewPager滚动而滚动
     *
     * @param position
     * @param offset
     */
    final void scrollToChild(int position, int offset) {
        if (tabCount == 0) {
            return;
        }

        // offset is pixels into the tab. Example: tab left 300, offset 50, scrollOffset 156 (52 dp
        // at density 3) gives 194.
        int newScrollX = mTabsContainer.getChildAt(position).getLeft() + offset;

        // Only the first tab at rest stays flush left; every other state keeps the scrollOffset
        // margin.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }

        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /**
     * active当前选中的Tab
     *
     * @param position
     */
    final void tabSelect(int position) {
        tabCount = mTabsContainer.getChildCount();
        for (int i = 0; i < tabCount; ++i) {
            View tabView = mTabsContainer.getChildAt(i);
            tabView.setSelected(i == position);
        }
    }

    public void notifyDataSetChanged() {

        // Clears and rebuilds every tab from the adapter, so it must be called again when the page
        // count changes.
        mTabsContainer.removeAllViews();
        tabCount = mPager.getAdapter().getCount();
        // The cast throws ClassCastException unless the adapter implements FadingTab.
        FadingTab tab = (FadingTab) mPager.getAdapter();
        for (int i = 0; i < tabCount; i++) {

            // toString is called on each page title, so the adapter must return a non-null title
            // for every page.
            addTab(i, mPager.getAdapter().getPageTitle(i).toString(), tab.getTabNormalIconResId(i),
                    tab.getTabSelectIconResId(i), tab.getTabNormalTextColorResId(i), tab.getTabSelectTextColorResId(i));
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipped in the layout editor and before any tabs exist, since the code below reads child
        // views.
        if (isInEditMode() || tabCount == 0) {
            return;
        }

        final int height = getHeight();

        // 底部线
        linePaint.setColor(underlineColor);
        if (indicatorOnTop) {
            canvas.drawRect(0, 0, mTabsContainer.getWidth(), underlineHeight, linePaint);
        } else {
            canvas.drawRect(0, height - underlineHeight, mTabsContainer.getWidth(), height, linePaint);
        }

        // 滚动条
        linePaint.setColor(indicatorColor);
        View currentTab = mTabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Example: current tab spans 0..200, next 200..400, offset 0.25, giving a bar from 50 to
        // 250.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {

            View nextTab = mTabsContainer.getChildAt(currentPosition + 1);
            final float nextTabLeft = nextTab.getLeft();
            final float nextTabRight = nextTab.getRight();

            lineLeft = (currentPositionOffset * nextTabLeft + (1f - currentPositionOffset) * lineLeft);
            lineRight = (currentPositionOffset * nextTabRight + (1f - currentPositionOffset) * lineRight);
        }
        if (indicatorOnTop) {
            canvas.drawRect(lineLeft, 0, lineRight, indicatorHeight, linePaint);
        } else {
            // With the 50..250 example, padding is 40, so the bar is drawn from 90 to 210.
            padding = (int) ((lineRight - lineLeft) * 0.2f);
            canvas.drawRect(lineLeft + padding, height - indicatorHeight, lineRight - padding, height, linePaint);
        }

        // draw divider
        if (enableDivider) {
            diviPaint.setColor(dividerColor);
            // One divider at the right edge of each tab except the last, inset by dividerPadding
            // at top and bottom.
            for (int i = 0; i < tabCount - 1; i++) {
                View tab = mTabsContainer.getChildAt(i);
                canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, diviPaint);
            }
        }
    }

    public void setCurrentItem(int item) {
        // The tab is selected here directly as well as in PageListener.onPageSelected.
        mPager.setCurrentItem(item, viewPagerScrollWithAnimation);

        tabSelect(item);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public void setOnTabReselectedListener(OnTabSelectedListener listener) {
        mTabSelectedListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        this.mPager = pager;

        // mPager is assigned before this check, so a failed call still leaves the field set.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // This replaces the pager's listener. Outside code must register through
        // setOnPageChangeListener to keep receiving events.
        pager.setOnPageChangeListener(new PageListener(this));
        notifyDataSetChanged();
    }

    /**
     * The ViewPager's adapter must implement this; notifyDataSetChanged reads each page's icon and
     * text colour resource ids from it.
     */
    public interface FadingTab {

        public int getTabNormalIconResId(int position);

        public int getTabSelectIconResId(int position);

        public int getTabNormalTextColorResId(int position);

        public int getTabSelectTextColorResId(int position);

    }

    public interface OnTabSelectedListener {
        public void onTabSelected(int position);
    }

}
