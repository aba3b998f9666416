/*
 * Shows one question as a collapsible panel: a coloured header with title, chosen answer and a
 * tinted icon, above a list of options whose height is animated between zero and a fixed content
 * height. AnimaRunable drives each open or close frame by frame, blending header and text colours,
 * and on finishing attaches or removes the list's item click listener, so through the animation
 * options respond only once a panel has fully opened. A pick stores the answer, refreshes the
 * header through setTitleInfo, reports to OnAnswerCallBack and redraws rows through AnserAdapter.
 * setOptionList must run before the list shows anything, and setReady(false) clears the answer and
 * fades in a cover view.
 */
package cn.lannedor.flygift.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.lannedor.flygift.bean.QuestenInfo;
import cn.lannedor.flygift.bean.QuestenOptions;
import cn.lannedor.flygift.bitmap.BitmapTintUtils;
import cn.lannedor.flygift.user.R;

import com.lannedor.kit.ColorUtils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class SubFlyGiftView extends FrameLayout {

    // data
    private QuestenInfo mInfo = null;
    /**
     * Own copy of the options shown; setOptionList refills it and AnserAdapter reads it directly
     * by position.
     */
    List<QuestenOptions> mOptionList = new ArrayList<QuestenOptions>();
    private AnserAdapter mAdapter = null;
    /**
     * Full height of the open list in pixels; the animation scales it by the elapsed ratio and the
     * adapter divides it into row heights.
     */
    int mContentHeight = 0;
    OnAnswerCallBack mCallBack = null;
    /**
     * Created once in the constructor and reused for every open and close, so its timing state
     * belongs to this view.
     */
    private AnimaRunable mAnimaRunable = null;
    OnAnimaListener mAnimaListener = null;

    // view
    int SELECT_BG_COLOR = 0xFFFFFFFF;
    /**
     * Replaced in initView by the colour parsed from the question data; it is the closed header
     * colour and also the text colour that marks the chosen option in the list.
     */
    int DEFAULT_BG_COLOR = 0xFFFFFFFF;
    /**
     * Header text colour while closed; opening blends it towards SELECT_TEXT_COLOR, and the
     * closed-state icon bitmap is tinted with it.
     */
    int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;
    int SELECT_TEXT_COLOR = 0xFF12171F;
    LinearLayout ll_head;
    TextView tv_title;
    TextView tv_asnwer;
    ImageView iv_icon;
    View v_grap;
    ListView lv_content;

    // state
    private boolean isReady = true;
    // 遮罩
    private View v_conver;

    /**
     * Chosen option, or null until one is picked; setReady(false) clears it again.
     */
    QuestenOptions mAnswer = null;

    /**
     * Null until the icon image loads; then index 0 holds the icon tinted for a closed header and
     * index 1 for an open one.
     */
    Bitmap[] mStateBitmap = null;

    /**
     * @param context
     * @param height
     *            content view height
     */
    public SubFlyGiftView(Context context, QuestenInfo data, int height) {
        super(context);
        // data must not be null, since initView reads its colour and image at once, and
        // Color.parseColor throws on an unparsable colour string.
        mInfo = data;
        this.mContentHeight = height;
        // The runnable has to exist before any switchAnima call; height is only stored here, so
        // the list keeps its layout height until an animation sets one.
        mAnimaRunable = new AnimaRunable(this);
        initView();
    }

    // ================== function===================

    private void initView() {
        View v = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_flygift_title, null);
        ll_head = (LinearLayout) v.findViewById(R.id.ll_flygift_head);
        tv_title = (TextView) v.findViewById(R.id.tv_flygift_title);
        tv_asnwer = (TextView) v.findViewById(R.id.tv_flygift_answer);
        iv_icon = (ImageView) v.findViewById(R.id.iv_flygift_icon);
        v_grap = v.findViewById(R.id.view_flygift_gap);
        lv_content = (ListView) v.findViewById(R.id.lv_flygift_content);
        v_conver = v.findViewById(R.id.view_flygift_cover);
        // The cover starts fully transparent; setReady fades it in and out.
        ViewHelper.setAlpha(v_conver, 0);

        DEFAULT_BG_COLOR = Color.parseColor(mInfo.color);
        ll_head.setBackgroundColor(DEFAULT_BG_COLOR);

        // init drawable
        if (mStateBitmap == null) {
            // The image loads asynchronously, so the header first shows no icon bitmap; on
            // completion the bitmap is tinted twice and setTitleInfo picks the right copy. If no
            // bitmap arrives, mStateBitmap stays null and the icon is never set.
            ImageLoader.getInstance().loadImage(mInfo.img,
                    getDisplayImageOptions(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap bitmap) {
                            super.onLoadingComplete(imageUri, view, bitmap);

                            if (bitmap != null) {
                                mStateBitmap = new Bitmap[2];
                                mStateBitmap[0] = BitmapTintUtils.tint(bitmap,
                                        DEFAULT_TEXT_COLOR);
                                mStateBitmap[1] = BitmapTintUtils.tint(bitmap,
                                        SELECT_TEXT_COLOR);
                                setTitleInfo();
                            }

                        }
                    });
        }
        addView(v);
    }

    /**
     * The first call creates the adapter, which fixes row heights from the option count and
     * mContentHeight at that moment; later calls only redraw rows, so row heights are not
     * recomputed for a new list or height.
     */
    final void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new AnserAdapter(this);
            lv_content.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setHeadAlpha(float alpha) {
        ViewHelper.setAlpha(tv_asnwer, alpha);
        ViewHelper.setAlpha(tv_title, alpha);
        ViewHelper.setAlpha(iv_icon, alpha);
    }

    /**
     * With an answer, the answer text shows and the header is fully opaque; without one, full
     * opacity holds only while the list is more than half open, else 0.6. The icon uses the same
     * test: with mContentHeight 400, a list taller than 200 pixels gets bitmap [1], otherwise [0].
     * The test reads the list's laid-out height, not params the animation has just set.
     */
    final void setTitleInfo() {
        tv_title.setText(mInfo.name);
        if (mAnswer != null) { // answer
            tv_asnwer.setVisibility(View.VISIBLE);
            tv_asnwer.setText(mAnswer.name);
            setHeadAlpha(1.0f);
        } else {
            tv_asnwer.setVisibility(View.GONE);
            if (lv_content.getHeight() > mContentHeight * 0.5f) {
                setHeadAlpha(1.0f);
            } else {
                setHeadAlpha(0.6f);
            }
        }

        if (lv_content.getHeight() > mContentHeight * 0.5f) {
            if (mStateBitmap != null) {
                iv_icon.setImageBitmap(mStateBitmap[1]);
            }
        } else {
            if (mStateBitmap != null) {
                iv_icon.setImageBitmap(mStateBitmap[0]);
            }
        }
        ll_head.invalidate();
    }

    /**
     * Animates two panels at once over 500 ms: the first argument runs type 1, growing its list to
     * full height, and receives the listener; the second runs type 0, shrinking to zero, with its
     * listener cleared so only one onStar/onFinish pair reaches the caller. Either argument may be
     * null.
     */
    public static void switchAnima(SubFlyGiftView oldView,
                                   SubFlyGiftView newView, OnAnimaListener listener) {
        if (oldView != null) {
            oldView.setAnimaListener(listener);
            oldView.getAnimaRunable().startAnima(500, 1);
        }

        if (newView != null) {
            newView.setAnimaListener(null);
            newView.getAnimaRunable().startAnima(500, 0);
        }
    }

    // ================= getter setter===================

    public AnimaRunable getAnimaRunable() {
        return mAnimaRunable;
    }

    public QuestenOptions getAnswer() {
        return mAnswer;
    }

    public View getContentView() {
        return lv_content;
    }

    /**
     * Caches the icon in memory and on disk, honours EXIF orientation, downsamples by an integer
     * factor and decodes as RGB_565 at two bytes per pixel.
     */
    public DisplayImageOptions getDisplayImageOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);// 图片采样类型
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        return builder.build();
    }

    public boolean getReady() {
        return isReady;
    }

    public void removeItemClickListener() {
        lv_content.setOnItemClickListener(null);
    }

    public void setAnimaListener(OnAnimaListener mAnimaListener) {
        this.mAnimaListener = mAnimaListener;
    }

    public void setAnswer(QuestenOptions mAnswer) {
        this.mAnswer = mAnswer;
    }

    public void setAnswerCallBack(OnAnswerCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public void setHeight(int height) {
        this.mContentHeight = height;
    }

    public void setItemClickListener() {
        lv_content.setOnItemClickListener(listener);
    }

    /**
     * Copies the elements, so later changes to the caller's list do not reach the view; null is
     * ignored and keeps the current options. An empty list still creates the adapter, with zero
     * row height.
     */
    public void setOptionList(List<QuestenOptions> optionList) {
        if (optionList != null) {
            mOptionList.clear();
            for (QuestenOptions anser : optionList) {
                mOptionList.add(anser);
            }
            setAdapter();
        }
    }

    /**
     * false clears the answer, resets the header and fades the cover in over 500 ms; true fades it
     * out. The alpha checks skip a fade when the cover is already at its target, since the
     * animator would otherwise first jump to the opposite start value.
     */
    public void setReady(boolean isReady) {
        this.isReady = isReady;

        // 设置遮罩
        // 清除遮罩
        v_conver.clearAnimation();

        if (!this.isReady) {
            mAnswer = null;
            setTitleInfo(); // reset title
            if (v_conver.getAlpha() != 1f) {
                ObjectAnimator.ofFloat(v_conver, "alpha", 0f, 1f)
                        .setDuration(500).start();
            }

        } else {
            if (v_conver.getAlpha() != 0f) {
                ObjectAnimator.ofFloat(v_conver, "alpha", 1f, 0f)
                        .setDuration(500).start();
            }
        }
    }

    /**
     * Attached when an open animation finishes and removed when a close finishes. Without an
     * OnAnswerCallBack, clicks change nothing. The answer is stored first so setTitleInfo shows it
     * and setAdapter highlights its row; the callback gets this view's id and the chosen option's
     * options list.
     */
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            QuestenOptions data = (QuestenOptions) parent.getAdapter()
                    .getItem(position);

            if (mCallBack != null && data != null) {
                mAnswer = data;
                // update view
                setTitleInfo();
                // callback
                mCallBack.callBack(getId(), data.options);
                // update list;
                setAdapter();
            }

        }
    };

    /**
     * Manager animations that the {@link SubFlyGiftView} to do
     */
    static class AnimaRunable implements Runnable {
        /**
         * Set once ratio reaches 1; run returns at once while it is set, and startAnima clears it.
         */
        private boolean isFinish = false;
        // 0 collapses the content
        // 1 expands the content
        private int mType = 0;
        /**
         * Duration in milliseconds; with zero the ratio becomes infinite or NaN, neither below 1,
         * so run goes straight to the final state.
         */
        private long mDura = 0l;
        private long mStartTime = 0l;
        final SubFlyGiftView owner;
        private AccelerateDecelerateInterpolator mInterpolator = null;

        public AnimaRunable(SubFlyGiftView view) {
            owner = view;
            this.mDura = 0;
            this.mStartTime = 0;
            isFinish = false;
            this.mType = 0;
            mInterpolator = null;
            mInterpolator = new AccelerateDecelerateInterpolator();
        }

        public boolean isFinish() {
            return isFinish;
        }

        @Override
        public void run() {

            if (isFinish) {
                return;
            }

            // Fraction of the duration elapsed by wall clock: with 500 ms and 250 ms gone it is
            // 0.5, so an opening list with mContentHeight 400 gets height 200. It can pass 1
            // between frames; the finish branch then sets the exact end state.
            float ratio = (System.currentTimeMillis() - mStartTime)
                    / (mDura * 1.0f);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) owner.lv_content
                    .getLayoutParams();

            // A list without params gets a full-width, wrap-content default, which the explicit
            // height below then overrides.
            if (params == null) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }

            if (ratio < 1) {

                // Opening moves height, text and header colours and icon opacity from closed to
                // open values in step with ratio.
                if (mType == 1) {
                    // start up;
                    params.height = (int) (owner.mContentHeight * ratio);

                    owner.tv_asnwer.setTextColor(ColorUtils.blendColors(
                            owner.DEFAULT_TEXT_COLOR, owner.SELECT_TEXT_COLOR,
                            ratio));
                    owner.tv_title.setTextColor(ColorUtils.blendColors(
                            owner.DEFAULT_TEXT_COLOR, owner.SELECT_TEXT_COLOR,
                            ratio));

                    owner.ll_head.setBackgroundColor(ColorUtils.blendColors(
                            owner.DEFAULT_BG_COLOR, owner.SELECT_BG_COLOR, ratio));

                    ViewHelper.setAlpha(owner.iv_icon, ratio);

                    // Near the end the header is refreshed so icon bitmap and opacity switch to
                    // the open state; the gap view appears once the list is past halfway.
                    if (ratio > 0.9f) {
                        owner.setTitleInfo();
                    }
                    if (ratio > 0.5f) {
                        owner.v_grap.setVisibility(View.VISIBLE);
                    }
                } else {
                    // shut down;
                    params.height = (int) (owner.mContentHeight * (1.0f - ratio));

                    owner.ll_head.setBackgroundColor(ColorUtils.blendColors(
                            owner.SELECT_BG_COLOR, owner.DEFAULT_BG_COLOR, ratio));
                    owner.tv_asnwer.setTextColor(ColorUtils.blendColors(
                            owner.SELECT_TEXT_COLOR, owner.DEFAULT_TEXT_COLOR,
                            ratio));
                    owner.tv_title.setTextColor(ColorUtils.blendColors(
                            owner.SELECT_TEXT_COLOR, owner.DEFAULT_TEXT_COLOR,
                            ratio));

                    ViewHelper.setAlpha(owner.iv_icon, 1.0f - ratio);

                    // In the last tenth of a close the header is refreshed for the closed state;
                    // the gap hides during the first half, so at ratio 0.3 it is already
                    // invisible.
                    if (1.0f - ratio < 0.1f) {
                        owner.setTitleInfo();
                    }

                    if (ratio < 0.5f) {
                        owner.v_grap.setVisibility(View.INVISIBLE);
                    }
                }
                // The runnable reposts itself after applying the params, so one step runs per
                // main-thread message until the time is up.
                owner.lv_content.setLayoutParams(params);
                // post again
                owner.post(this);
            } else { // finish
                // Final state: exact full or zero height and the plain header colour; the click
                // listener is attached only after opening and removed after closing. The
                // listener's onFinish fires last, after the layout change.
                isFinish = true;
                if (mType == 1) { // finish start up
                    // set item click listener
                    params.height = owner.mContentHeight;
                    owner.ll_head.setBackgroundColor(owner.SELECT_BG_COLOR);
                    owner.setItemClickListener();
                } else {
                    params.height = 0;
                    owner.ll_head.setBackgroundColor(owner.DEFAULT_BG_COLOR);
                    owner.removeItemClickListener();
                }
                owner.lv_content.setLayoutParams(params);

                if (owner.mAnimaListener != null) {
                    owner.mAnimaListener.onFinish();
                }
            }
        }

        /**
         * Restarts timing from the current time; onStar fires synchronously, before the first
         * frame is posted.
         */
        public void startAnima(long dura, int type) {
            mDura = dura;
            mStartTime = System.currentTimeMillis();
            mType = type;
            isFinish = false;
            if (owner.mAnimaListener != null) {
                owner.mAnimaListener.onStar();
            }
            owner.post(this);
        }
    }

    /**
     * The adapter on {@link SubFlyGiftView} ListView Content
     *
     */
    static class AnserAdapter extends BaseAdapter {
        final SubFlyGiftView owner;

        /**
         * Row height in pixels, computed once in the constructor.
         */
        private int mItemHeight = 0;

        public AnserAdapter(SubFlyGiftView view) {
            super();
            owner = view;
            // Up to five options share the full height evenly; more get mContentHeight / 5.5 each,
            // so five and a half rows show at once. With 400 pixels, 4 options give 100 each and 8
            // give 72. A zero mContentHeight or empty list leaves 0.
            if (owner.mOptionList != null && owner.mContentHeight != 0) {
                int count = owner.mOptionList.size();
                if (count == 0) {
                    mItemHeight = 0;
                } else if (count <= 5) {
                    mItemHeight = owner.mContentHeight / count;
                } else {
                    mItemHeight = (int) (owner.mContentHeight / 5.5);
                }
            }
        }

        @Override
        public int getCount() {
            return (owner.mOptionList == null ? 0 : owner.mOptionList.size());
        }

        @Override
        public QuestenOptions getItem(int position) {
            return owner.mOptionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener looks items up by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView v = null;
            // New rows get the fixed height and default style; the TextView is stored as its own
            // tag, so a recycled row is reused as is.
            if (convertView == null) {
                v = new TextView(owner.getContext());
                v.setLayoutParams(new ListView.LayoutParams(
                        ListView.LayoutParams.MATCH_PARENT, mItemHeight));
                v.setGravity(Gravity.CENTER);

                v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                v.setTextColor(Color.parseColor("#333333"));
                v.setTag(v);
            } else {
                v = (TextView) convertView.getTag();
            }

            // Rows alternate grey and white by position.
            if (position % 2 == 0) {
                v.setBackgroundColor(Color.parseColor("#e6e6e6"));
            } else {
                v.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            v.setText(getItem(position).name);

            // The chosen option is matched by name, so options with equal names are all
            // highlighted; the highlight is the header's closed colour from the question data.
            if (owner.mAnswer != null
                    && getItem(position).name.equals(owner.mAnswer.name)) {
                v.setTextColor(owner.DEFAULT_BG_COLOR);
            } else {
                v.setTextColor(Color.parseColor("#333333"));
            }

            return v;
        }

    }

    /**
     * Listsen the animation start
     *
     */
    public interface OnAnimaListener {
        /**
         * Called when animation is start
         */
        void onStar();

        /**
         * Called when animation is finish
         */
        void onFinish();
    }

    /**
     * Will be called after a
     * {@link android.widget.AdapterView.OnItemClickListener} on
     * {@link SubFlyGiftView}'s ListView
     * 
     */
    public interface OnAnswerCallBack {
        /**
         * @param id
         *            {@link SubFlyGiftView}'s Id
         * @param options
         *            {@link SubFlyGiftView}'s option
         */
        void callBack(int id, List<QuestenOptions> options);
    }
}
