/*
 * A vertical, scrollable strip of coloured bars built from a ColorBarAdapter. setAdapter fills an
 * inner container with one view per item and prebuilds an enter and an exit animation for each.
 * playEnterAnim scrolls toward the adapter's selection and starts the enter animations, staggered
 * by position. A click restyles the old and new selected bars, runs every exit animation and then
 * notifies the listener. setAdapter must run before the play methods or any click, and
 * setAnimatorLister must run before setAdapter.
 */
package cn.lannedor.flygift.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.lannedor.flygift.adapter.ColorBarAdapter;
import cn.lannedor.flygift.user.R;

import com.lannedor.kit.DensityUtil;
import com.lannedor.kit.Logger;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class ColorBarView extends ScrollView {

	private static final int EXTRA_SIZE = 15;
	/**
	 * Durations are in milliseconds: each bar enters over 400 ms and leaves over 200 ms.
	 */
	private static final int ENTER_DURATION = 400;
	private static final int EXIT_DURATION = 200;

	/**
	 * Delay in milliseconds between the starts of neighbouring bars' enter animations, so bar 3
	 * starts 390 ms after bar 0.
	 */
	private static final int SPACE_ITEM = 130;
	/**
	 * Stays null until setAdapter gets a non-null adapter. The play methods and the click handler
	 * read it without a check.
	 */
	ColorBarAdapter mAdapter = null;
	private AnimatorSet[] mEnterSet = null;
	private AnimatorSet[] mExitSet = null;
	private AnimatorSet mChoiceSet = null;
	private AnimatorListener mAnimatorLister = null;

	LinearLayout mContainer = null;

	onItemClickListener mItemClickListener = null;

	public interface onItemClickListener {

		void onItemClickListener(ColorBarView view, int position);

	}

	public void setOnItemClickListener(onItemClickListener listener) {
		this.mItemClickListener = listener;
	}

	public ColorBarView(Context context) {
		this(context, null);
	}

	public ColorBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ColorBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.VERTICAL);
		// A ScrollView holds a single child, so every bar goes into this vertical container.
		addView(mContainer, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	/**
	 * Runs five animators together for 400 ms. The bar fades from 0.1 to 1, slides right from 0 to
	 * endPointer dp, rises from 100 dp below to 0, and shrinks from 2.5 times to normal size.
	 */
	private AnimatorSet getEnterAnimSet(View target, int endPointer) {
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(target, "alpha",
				0.1f, 1f);
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(
				target,
				"translationX",
				0,
				DensityUtil.dpToPx(getContext(), endPointer));
		ObjectAnimator animator4 = ObjectAnimator.ofFloat(target, "scaleX",
				2.5f, 1);
		ObjectAnimator animator5 = ObjectAnimator.ofFloat(target, "scaleY",
				2.5f, 1);
		ObjectAnimator animator3 = ObjectAnimator.ofFloat(target,
				"translationY", DensityUtil.dpToPx(getContext(), 100), 0f);

		set.play(animator1).with(animator2).with(animator3).with(animator4)
				.with(animator5);
		set.setDuration(ENTER_DURATION);
		return set;
	}

	/**
	 * Reverses the slide in 200 ms, fading out while moving from endPointer dp back to 0. There is
	 * no start delay, so all bars leave together.
	 */
	private AnimatorSet getExitAnimSet(View target, int endPointer) {
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(target, "alpha", 1f,
				0);
		ObjectAnimator animator2 = ObjectAnimator
				.ofFloat(target, "translationX",
						DensityUtil.dpToPx(getContext(), endPointer), 0);
		set.play(animator1).with(animator2);
		set.setDuration(EXIT_DURATION);
		return set;
	}

	private void initAnim() {
		// Both arrays are sized by the container, which setAdapter has just filled with one child
		// per item. Index i therefore matches adapter position i.
		mEnterSet = new AnimatorSet[mContainer.getChildCount()];
		mExitSet = new AnimatorSet[mContainer.getChildCount()];
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			// A hardware layer lets alpha, scale and translation changes redraw from a cached
			// texture.
			mContainer.getChildAt(i)
					.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			mEnterSet[i] = getEnterAnimSet(mContainer.getChildAt(i), mAdapter
					.getItem(i).width);
			mEnterSet[i].setStartDelay(i * SPACE_ITEM);
		}

		for (int i = mContainer.getChildCount() - 1; i >= 0; i--) {
			mContainer.getChildAt(i)
					.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			mExitSet[i] = getExitAnimSet(mContainer.getChildAt(i), mAdapter
					.getItem(i).width);

			// The shared listener goes only on the last bar's exit set, so it fires when that set
			// ends.
			if (i == mAdapter.getCount() - 1 && mAnimatorLister != null) {
				mExitSet[i].addListener(mAnimatorLister);
			}
		}

	}

	private void stopEnterAnim() {
		// Cancelling first stops enter animators from writing translationX and alpha while the
		// exit sets run.
		for (int i = 0; i < mEnterSet.length; i++) {
			mEnterSet[i].cancel();
		}
	}

	public ColorBarAdapter getAdapter() {
		return mAdapter;
	}

	public void playEnterAnim() {
		// A selection of -1 means none is selected, so the strip scrolls to the top.
		if(mAdapter.getSelectPosition() > -1){
			View targetView = mContainer.getChildAt(mAdapter.getSelectPosition());
			if (targetView != null) {
				Rect outRect = new Rect();
				targetView.getGlobalVisibleRect(outRect);
				// Scrolls to 64 dp per position before the selection, so position 3 scrolls to 192 dp.
				// The measured rect is only logged.
				scrollTo(0, (int) (mAdapter.getSelectPosition()* DensityUtil.dpToPx(getContext(), 64)));
				Logger.info("view top : "+outRect.top);
			}
		}else{
			scrollTo(0,0);
		}
	
		// Each set's start delay was fixed in initAnim, so starting them all in one pass still
		// staggers them.
		for (int i = 0; i < mEnterSet.length; i++) {
			View targetView = mContainer.getChildAt(i);
			if (targetView != null) {
				targetView.clearAnimation();
			}
			mEnterSet[i].start();
		}
	}

	public void playExitAnim() {
		stopEnterAnim();
		for (int i = 0; i < mExitSet.length; i++) {
			mExitSet[i].start();
		}
	}

	public void setAdapter(ColorBarAdapter adapter) {
		// A null adapter is ignored and the current bars stay.
		if (adapter == null) {
			return;
		}
		this.mAdapter = adapter;
		mContainer.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = adapter.getView(i, null, this);
			// The id is the position; the click listener reads it back to index both the container
			// and the adapter.
			view.setId(i);
			view.setOnClickListener(listener);
			mContainer.addView(view);
		}
		initAnim();
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Adapter views must be TextViews for these casts. A previous selection other than the
			// clicked bar is reset to the normal text colour on white.
			if(id != mAdapter.getSelectPosition() && mAdapter.getSelectPosition() != -1){
				TextView selectView = (TextView) mContainer.getChildAt(mAdapter.getSelectPosition()); 
				selectView.setTextColor(getResources().getColor(R.color.textColor));
				selectView.setBackgroundColor(getResources().getColor(android.R.color.white));
			}
			// The clicked bar takes its item's bgColor with white text. All bars then run their
			// exit animation, and the listener gets the position.
			TextView selectView = (TextView) mContainer.getChildAt(id); 
			selectView.setBackgroundColor(mAdapter.getItem(id).bgColor);
			selectView.setTextColor(getResources().getColor(android.R.color.white));
			playExitAnim();
			if (mItemClickListener != null)
				mItemClickListener.onItemClickListener(ColorBarView.this, id);
		}
	};

	/**
	 * Only exit sets built afterwards get this listener, so call it before setAdapter.
	 */
	public void setAnimatorLister(AnimatorListener animatorLister) {
		this.mAnimatorLister = animatorLister;
	}

}
