/*
 * ListView whose section headers stay at the top. The caller's adapter is wrapped so that each row
 * becomes a WrapperView holding the delegate's row view, plus the delegate's header view above it
 * when the row starts a section (its headerId differs from the previous row's). After the rows
 * draw, dispatchDraw measures the header of the first visible row's section and paints it at the
 * top padding, pushing it up when the next row begins a new section. Only the setAdapter overload
 * that takes a StickyListHeadersAdapter installs the wrapper.
 */
package com.lannedor.widget.stickylistheaders;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lannedor.resource.StyleableIds;

/**
 * 分组头会“粘”在顶部的 ListView。
 * 每组第一行上方显示组头；滚动时当前组的组头画在列表顶部，下一组的组头把它顶上去。
 */
public class StickyListHeadersListView extends ListView {

    /**
     * mAdapter is the caller's adapter, and mWrapper is the one actually given to ListView.
     */
    private StickyListHeadersAdapter mAdapter = null;
    private boolean mHasStickyHeaders = true;

    /**
     * The header drawn last frame, passed back to the delegate as its convertView.
     */
    private View mStickyHeader = null;
    private long mStickyHeaderId = Long.MIN_VALUE;
    private WrapperAdapter mWrapper = null;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        // Defaults to the theme's list view style.
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.StickyListHeadersListView, 0, 0);
            // Sticky drawing is on unless the layout turns it off.
            mHasStickyHeaders = a.getBoolean(StyleableIds.StickyListHeadersListView_hasStickyHeaders, true);
            a.recycle();
        }
    }

    /**
     * Overloads ListView.setAdapter. A plain ListAdapter goes to the inherited method and gets no
     * section headers.
     */
    public void setAdapter(StickyListHeadersAdapter adapter) {
        mAdapter = adapter;
        mStickyHeader = null;
        mStickyHeaderId = Long.MIN_VALUE;
        if (mWrapper != null) {
            // Detaches the old wrapper's observer so changes to the old adapter no longer notify
            // the list.
            mWrapper.delegate.unregisterDataSetObserver(mWrapper.observer);
        }
        // A null adapter clears the list without creating a wrapper.
        mWrapper = adapter == null ? null : new WrapperAdapter(adapter);
        super.setAdapter(mWrapper);
    }

    /** 调用方设置的适配器 */
    public StickyListHeadersAdapter getWrappedAdapter() {
        return mAdapter;
    }

    public void setAreHeadersSticky(boolean sticky) {
        mHasStickyHeaders = sticky;
        invalidate();
    }

    public boolean areHeadersSticky() {
        return mHasStickyHeaders;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The rows are drawn first, so the sticky header is painted over them.
        super.dispatchDraw(canvas);
        if (!mHasStickyHeaders || mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        // Subtracting the list's own header views maps to an adapter position; for example, one
        // header and first visible 3 give position 2.
        int firstPos = getFirstVisiblePosition() - getHeaderViewsCount();
        if (firstPos < 0 || firstPos >= mAdapter.getCount()) {
            return;
        }
        // 第一个可见行在列表头部视图之后
        if (getFirstVisiblePosition() < getHeaderViewsCount()) {
            return;
        }
        long headerId = mAdapter.getHeaderId(firstPos);
        // Reuses the previously drawn header as convertView.
        View header = mAdapter.getHeaderView(firstPos, mStickyHeader, this);
        mStickyHeader = header;
        mStickyHeaderId = headerId;
        if (header == null) {
            return;
        }
        // The header is laid out within the horizontal padding.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A positive fixed height is measured exactly; otherwise the header takes its natural
        // height.
        int hSpec = header.getLayoutParams().height > 0
                ? MeasureSpec.makeMeasureSpec(header.getLayoutParams().height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), hSpec);
        // Laid out at the origin; the final position comes from the canvas translate.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

        int top = getPaddingTop();
        // 下一组的第一行顶上来时把当前组头推上去
        int nextPos = firstPos + 1;
        // Child 1 is the second visible row. If it opens a new section and overlaps the header,
        // the header moves up: a 40px header, top 0 and next row top 25 give top -15.
        if (nextPos < mAdapter.getCount() && mAdapter.getHeaderId(nextPos) != headerId && getChildCount() > 1) {
            View next = getChildAt(1);
            if (next != null && next.getTop() < top + header.getMeasuredHeight()) {
                top = next.getTop() - header.getMeasuredHeight();
            }
        }
        canvas.save();
        // Clipping at the top padding keeps a pushed-up header from drawing over the padding.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getHeight());
        canvas.translate(getPaddingLeft(), top);
        header.draw(canvas);
        canvas.restore();
    }

    /** 行视图：组头（每组第一行才显示）+ 行内容 */
    static class WrapperView extends LinearLayout {
        /**
         * header is null for rows that do not start a section; item is the delegate's row view.
         */
        View header;
        View item;

        WrapperView(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        void update(View newHeader, View newItem) {
            // The item is swapped only when the delegate returned a different view.
            if (item != newItem) {
                if (item != null) {
                    removeView(item);
                }
                // A view can have only one parent, so it is removed from any previous one first.
                if (newItem.getParent() instanceof ViewGroup) {
                    ((ViewGroup) newItem.getParent()).removeView(newItem);
                }
                // A positive fixed height from the item is kept; anything else wraps content.
                addView(newItem, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        newItem.getLayoutParams() != null && newItem.getLayoutParams().height > 0
                                ? newItem.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT));
                item = newItem;
            }
            if (header != newHeader) {
                if (header != null) {
                    removeView(header);
                }
                // Passing null leaves the row without a header.
                if (newHeader != null) {
                    if (newHeader.getParent() instanceof ViewGroup) {
                        ((ViewGroup) newHeader.getParent()).removeView(newHeader);
                    }
                    // Index 0 places the header above the item.
                    addView(newHeader, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            newHeader.getLayoutParams() != null && newHeader.getLayoutParams().height > 0
                                    ? newHeader.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                header = newHeader;
            }
        }
    }

    /** 把调用方的适配器包起来，给每组第一行加上组头 */
    class WrapperAdapter extends BaseAdapter {
        /**
         * delegate is the caller's adapter; every count, id and type query forwards to it.
         */
        private final StickyListHeadersAdapter delegate;
        /** 被移下来的组头，留着复用 */
        private View spareHeader = null;
        /**
         * Kept so setAdapter can unregister it when the adapter is replaced.
         */
        private final DataSetObserver observer;

        WrapperAdapter(StickyListHeadersAdapter delegate) {
            this.delegate = delegate;
            // Forwards the delegate's change and invalidate events so the list refreshes.
            delegate.registerDataSetObserver(observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return delegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return delegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return delegate.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return delegate.hasStableIds();
        }

        @Override
        public boolean isEnabled(int position) {
            return delegate.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return delegate.areAllItemsEnabled();
        }

        /**
         * View types are forwarded, so a recycled wrapper came from a row of the same delegate
         * type.
         */
        @Override
        public int getItemViewType(int position) {
            return delegate.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return delegate.getViewTypeCount();
        }

        private boolean isFirstInSection(int position) {
            // A section starts at row 0 or where the id changes; ids A, A, B start sections at
            // rows 0 and 2.
            return position == 0 || delegate.getHeaderId(position) != delegate.getHeaderId(position - 1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WrapperView wrapper = convertView instanceof WrapperView ? (WrapperView) convertView
                    : new WrapperView(getContext());
            // A fresh wrapper has no item, so the delegate receives a null convertView.
            View item = delegate.getView(position, wrapper.item, wrapper);
            View header = null;
            if (isFirstInSection(position)) {
                // Prefers the header this wrapper already holds; otherwise it takes the spare.
                View old = wrapper.header != null ? wrapper.header : spareHeader;
                // Once taken, the spare is cleared so two rows cannot share one header view.
                if (old == spareHeader) {
                    spareHeader = null;
                }
                header = delegate.getHeaderView(position, old, wrapper);
            } else if (wrapper.header != null) {
                // A non-first row drops its header, which is kept as the spare for the next
                // section start.
                spareHeader = wrapper.header;
            }
            // A null header removes any header the wrapper still holds.
            wrapper.update(header, item);
            return wrapper;
        }
    }
}
