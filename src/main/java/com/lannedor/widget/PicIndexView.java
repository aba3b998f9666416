/*
 * Draws a row of equal-size page dots centred in the view, with the current page in the selected
 * style. Colour drawables, whether from attributes or defaults, are drawn as filled circles, and
 * other drawables are stretched into square bounds. The page count sets the measured width, so
 * changing it triggers a new layout, while changing the current page only redraws.
 */
package com.lannedor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.lannedor.resource.StyleableIds;

/**
 * 图片页码指示器：画 n 个点，当前页的点用选中样式。
 * 属性：PIV_unselect_bg、PIV_select_bg（图片或颜色）、PIV_item_between_space、PIV_item_item_size。
 */
public class PicIndexView extends View {

    private Drawable mUnselect;
    private Drawable mSelect;
    private int mSpace;
    private int mItemSize;

    private int mTotalPage = 0;
    private int mCurrentPage = 0;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PicIndexView(Context context) {
        this(context, null);
    }

    public PicIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicIndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Size and gap both default to 6dp in pixels, and the attributes override them when
        // present.
        float density = context.getResources().getDisplayMetrics().density;
        mSpace = (int) (6 * density);
        mItemSize = (int) (6 * density);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.PicIndexView, defStyle, 0);
            mUnselect = a.getDrawable(StyleableIds.PicIndexView_PIV_unselect_bg);
            mSelect = a.getDrawable(StyleableIds.PicIndexView_PIV_select_bg);
            mSpace = a.getDimensionPixelSize(StyleableIds.PicIndexView_PIV_item_between_space, mSpace);
            mItemSize = a.getDimensionPixelSize(StyleableIds.PicIndexView_PIV_item_item_size, mItemSize);
            a.recycle();
        }
        // Missing attributes fall back to translucent white for unselected dots and opaque white
        // for the selected one.
        if (mUnselect == null) {
            mUnselect = new ColorDrawable(0x80FFFFFF);
        }
        if (mSelect == null) {
            mSelect = new ColorDrawable(Color.WHITE);
        }
    }

    public void setTotalPage(int total) {
        // Negative counts become 0. A current page outside the new count is reset to the first
        // page.
        mTotalPage = total < 0 ? 0 : total;
        if (mCurrentPage >= mTotalPage) {
            mCurrentPage = 0;
        }
        // Width depends on the page count, so a layout pass is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    public int getTotalPage() {
        return mTotalPage;
    }

    public void setCurrentPage(int page) {
        mCurrentPage = page;
        invalidate();
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 5 pages at density 2 with default sizes gives 5 * 12 + 4 * 12 = 108 px wide and
        // 12 px high, plus padding.
        int w = getPaddingLeft() + getPaddingRight() + mTotalPage * mItemSize + Math.max(0, mTotalPage - 1) * mSpace;
        int h = getPaddingTop() + getPaddingBottom() + mItemSize;
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTotalPage <= 0) {
            return;
        }
        int content = mTotalPage * mItemSize + (mTotalPage - 1) * mSpace;
        // Centres the row in the padded area. If the view is narrower than the row, the row starts
        // left of the padding edge.
        int left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - content) / 2;
        int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - mItemSize) / 2;
        for (int i = 0; i < mTotalPage; i++) {
            Drawable d = i == mCurrentPage ? mSelect : mUnselect;
            int l = left + i * (mItemSize + mSpace);
            if (d instanceof ColorDrawable) {
                // 纯色画成圆点
                mPaint.setColor(((ColorDrawable) d).getColor());
                // Circle inscribed in the item square, e.g. centre l + 6 and radius 6 for 12 px
                // items.
                canvas.drawCircle(l + mItemSize / 2f, top + mItemSize / 2f, mItemSize / 2f, mPaint);
            } else {
                d.setBounds(l, top, l + mItemSize, top + mItemSize);
                d.draw(canvas);
            }
        }
    }
}
