/*
 * Draws a vertical column of index letters and, while touched, shows the touched letter in a
 * floating header and scrolls a sticky-header list to the matching section. onDraw splits the
 * height into equal rows and records the row height. Touch handling later maps the finger's y back
 * to a row with that height. Scrolling only happens after setListView supplies both the section
 * indexer and the list. The header TextView is looked up in the parent view on the first touch and
 * then kept.
 */
package cn.lannedor.flygift.widget.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.lannedor.flygift.user.R;

import com.lannedor.widget.stickylistheaders.StickyListHeadersListView;

public class QuickIndexBar extends View {

    private Paint paint;
    private String[] indexArr;
    private float height;

    private SectionIndexer mAdapter = null;
    private StickyListHeadersListView mListView = null;

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickIndexBar(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 28 entries; the row maths in onDraw and sectionForPoint depend on this length.
        indexArr = new String[]{"搜", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
                "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.textColor));
        // 设置文字居中
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(20);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2;
        // 计算高度
        height = getHeight() / (indexArr.length + 1);
        for (int i = indexArr.length - 1; i > -1; i--) {
            canvas.drawText(indexArr[i], x, (i + 1) * height, paint);
        }
    }

    private TextView header;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on ACTION_DOWN makes this view receive the following move, up and cancel
        // events.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 触摸到某个字母, 显示header
                if (header == null) {
                    View parent = (View) getParent();
                    // The parent must contain a TextView with id floating_header, or the lookup
                    // yields null.
                    header = (TextView) parent.findViewById(R.id.floating_header);
                }
                setHeaderTextAndScroll(event);
                header.setVisibility(View.VISIBLE);
                return true;
            case MotionEvent.ACTION_MOVE:
                setHeaderTextAndScroll(event);
                return true;
            case MotionEvent.ACTION_UP:
                // Up and cancel both only hide the header; the list keeps its last scroll
                // position.
                header.setVisibility(View.INVISIBLE);
                return true;
            case MotionEvent.ACTION_CANCEL:
                header.setVisibility(View.INVISIBLE);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void setHeaderTextAndScroll(MotionEvent event) {
        // Without a list view set, the header text is not updated either.
        if (mListView == null) {
            return;
        }
        String text = indexArr[sectionForPoint(event.getY())];
        header.setText(text);
        if (mAdapter == null) {
            return;
        }
        // The cast requires getSections to return a String array. Section names must equal the
        // index letters exactly, or no scroll happens.
        String[] sections = (String[]) mAdapter.getSections();
        for (int i = (sections.length - 1); i > -1; i--) {
            if (sections[i].equals(text)) {
                mListView.setSelection(mAdapter
                        .getPositionForSection(i));
                return;
            }
        }
    }

    private int sectionForPoint(float y) {
        // Uses the row height from the last onDraw, e.g. y = 45 with height 20 gives row 2, "B";
        // then clamped to 0..27.
        int index = (int) (y / height);
        index = index < 0 ? 0 : index;
        index = (index) > indexArr.length - 1 ? (indexArr.length - 1) : index;
        return index;
    }

    public void setListView(SectionIndexer adapter,
                            StickyListHeadersListView listView) {
        mAdapter = adapter;
        mListView = listView;
    }
}
