/*
 * A horizontal row of equal-width indicator items, one per ColorIndicatorItem, whose look is
 * chosen by a bit set in each item's state. Bit 8 shows an image loaded from iconUrl, bit 4 an
 * answered look in selectColor with selectText, bit 2 a pull-up arrow and bit 1 a plain ball.
 * Switching an item slides it down, swaps its look and slides it back. Clicking a ready item makes
 * it current, and updateAnserItem marks the current item answered and moves on to the next.
 * setData must be called before any other method, since they all index mData.
 */
package cn.lannedor.flygift.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannedor.flygift.bean.ColorIndicatorItem;
import cn.lannedor.flygift.bitmap.BitmapTintUtils;
import cn.lannedor.flygift.user.R;

import com.lannedor.kit.DensityUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class ColorIndicator extends LinearLayout {
	
	/**
	 * Total gap in dp between neighbouring items; each side of an item gets half, 2 dp.
	 */
	private static final int PADDING = 4;
	
	private ArrayList<ColorIndicatorItem> mData = null;
	AdapterView.OnItemClickListener mItemClickListener = null;
	
	private int mWidth = 0;
	private int mItemWidth = 0;
	/**
	 * Stays -1 until setCurrentItem or reShow switches an item in. updateAnserItem needs it to
	 * hold a valid index.
	 */
	private int mCurrentPosition = -1;
	/**
	 * Gates clicks; setData turns it back on for each non-empty list.
	 */
	boolean isEnable = true;
	
	public ColorIndicator(Context context) {
		this(context,null);
	}

	public ColorIndicator(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	
	public ColorIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.BOTTOM);
		
	}
	
	/**
	 * For example, state 3 (bits 1 and 2) is ready and state 1 is not, whether or not the item is
	 * current.
	 */
	final boolean isReady(int position){
		return (position != mCurrentPosition || mData.get(position).state > 1) && (mData.get(position).state & 2) != 0;
	}
	
	// item.state is a bit set; bit 8 is cleared unless it is the requested state
	private void playSwitchAnima(final View root,int position,final ColorIndicatorItem item,int state,AnimatorListener l){
		AnimatorSet all = new AnimatorSet();
		// Requested state 10 (bits 8 and 2) still clears bit 8 and then sets it again. Requested
		// state 4 turns an item at 10 into 6, so it loses the icon look and shows the answered
		// look.
		if(state != 8){
			item.state = item.state & ~8;
		}
		if(state > 0 ){
			item.state = item.state | state;
		}
		
		int difference = 0;
		// The slide distance is the larger of the view's pixel height and the item's height value,
		// so the view moves down at least its own height.
		if(root.getHeight() > item.getHeight()){
			difference = root.getHeight();
		}else{
			difference = item.getHeight();
		}
		
		AnimatorSet dis = new AnimatorSet();
		ObjectAnimator collapse = ObjectAnimator.ofFloat(root, "translationY", 0,difference);
		ObjectAnimator expand = ObjectAnimator.ofFloat(root, "translationY", difference,0);
		
		collapse.setDuration(400); 
		expand.setDuration(200);
		
		// The look and layout are swapped only when the 400 ms collapse ends; the 200 ms expand
		// then brings the item back.
		collapse.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				setViewState(root,item);
			}
		});
		
		// An outside listener follows the whole collapse-then-expand sequence, not just one half.
		if(l != null){
			all.addListener(l);
		}
	
		all.play(collapse).before(expand);
		all.start(); 
	}
	
	/**
	 * Bits are tested from 8 down to 1, so the highest set bit picks the look. With none of them
	 * set, the child views keep their previous look.
	 */
	final void setViewState(View root,ColorIndicatorItem item) {

		TextView tv_title = (TextView) root.findViewById(R.id.tv_flygift_indicator_title);
		ImageView iv_icon = (ImageView) root.findViewById(R.id.iv_flygift_indication_icon);
		ImageView iv_boll = (ImageView) root.findViewById(R.id.iv_flygift_indication_top);
		LinearLayout ll_bg = (LinearLayout) root.findViewById(R.id.ll_flygift_indication_bg);
		if(root != null){
			if((item.state & 8) != 0){
				tv_title.setVisibility(View.GONE);
				iv_icon.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(item.iconUrl, iv_icon,getDisplayImageOptions());
				iv_boll.setImageResource(R.mipmap.ic_indicator_boll);
				ll_bg.setBackgroundColor(getResources().getColor(android.R.color.white));
			}else if((item.state & 4) != 0){
				tv_title.setVisibility(View.VISIBLE);
				iv_icon.setVisibility(View.GONE);
				iv_boll.setImageBitmap(BitmapTintUtils.tintBitmap(((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_indicator_boll)).getBitmap(),item.selectColor));
				ll_bg.setBackgroundColor(item.selectColor);
				tv_title.setText(item.selectText);
				iv_icon.setVisibility(View.GONE);
			}else if((item.state & 2) != 0){
				tv_title.setVisibility(View.GONE);
				iv_icon.setVisibility(View.VISIBLE);
				iv_icon.setImageResource(R.drawable.ic_pull_up);
				iv_boll.setImageResource(R.mipmap.ic_indicator_boll);
				ll_bg.setBackgroundColor(getResources().getColor(android.R.color.white));
			}else if((item.state & 1) != 0){
				tv_title.setVisibility(View.GONE);
				iv_icon.setVisibility(View.GONE);
				iv_boll.setImageResource(R.mipmap.ic_indicator_boll);
				ll_bg.setBackgroundColor(getResources().getColor(android.R.color.white));
			}

		}
		
		int height = (int) DensityUtil.dpToPx(getContext(), item.getHeight());
		// Width 0 with weight 1, against a weight sum equal to the item count, splits the row
		// equally; the height is item.getHeight() in dp.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,height);
		params.leftMargin = (int) DensityUtil.dpToPx(getContext(), PADDING/2);
		params.rightMargin = (int) DensityUtil.dpToPx(getContext(), PADDING/2);
		params.weight = 1f;
		root.setLayoutParams(params);
	}
	
	/**
	 * Switches the item at this position to state 10, the icon look, and makes it current.
	 * Positions at or past the list size are ignored.
	 */
	private void updateViews(int position,boolean animator){
		if(position < mData.size()){
			final ColorIndicatorItem item = mData.get(position);
			final View root = getChildAt(position);
			playSwitchAnima(root,position,item,10,null);
			mCurrentPosition = position;
		}
	}
	
	/**
	 * Builds new options on every call: memory and disk caching, EXIF orientation applied, sampled
	 * decoding, and a stub drawable for an empty URL or a failed load.
	 */
	public  DisplayImageOptions getDisplayImageOptions(){
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        builder.showImageForEmptyUri(R.drawable.ic_stub);
        builder.showImageOnFail(R.drawable.ic_stub);
        return builder.build();
    }
	
	@Override
	protected void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
	}

	/**
	 * Works the same as the internal switch: for a valid position, it sets state 10 and makes that
	 * item current.
	 */
	public void reShow(int position){
		if(position< mData.size()){
			final ColorIndicatorItem item = mData.get(position);
			final View root = getChildAt(position);
			playSwitchAnima(root,position,item,10,null);
			mCurrentPosition = position;
		}
	}

	public void setCurrentItem(int index){
		if(index < mData.size()){
			updateViews(index,true);
		}
	}
	
	/**
	 * The list is stored even when null or empty, but views are rebuilt only for a non-empty list.
	 * Each item is inflated, styled from its state, given its index as id and added in order.
	 */
	public void setData(ArrayList<ColorIndicatorItem> data){
		this.mData = data;
		if(mData != null && mData.size() > 0){
			isEnable = true;
			this.setWeightSum(mData.size());
			removeAllViews();
			for(int i=0;i<mData.size();i++){
				View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_color_indicator_item_all, null);
				setViewState(v, mData.get(i));
				if(v != null){
					v.setId(i);
					v.setOnClickListener(listener);
					addView(v);
				}
			}
		}
	}
	
	public void setEnable(boolean isEnable){
		this.isEnable = isEnable;
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Clicks pass only for ready items while enabled. The listener receives a null parent
			// and view, the position, and the child count in the id slot.
			if(isReady(id) && isEnable){
				setCurrentItem(id);
				if(mItemClickListener != null)
					mItemClickListener.onItemClick(null,null,id,getChildCount());
			}
		}
	};
	
	/**
	 * Needs a current item. Stores the answer, marks the item answered (state 4), then switches
	 * the next item, if any, to state 10, which makes it current. On the last item the position
	 * stays put.
	 */
	public void updateAnserItem(String anser){
		ColorIndicatorItem item = mData.get(mCurrentPosition);
		item.selectText = anser;
		View root = getChildAt(mCurrentPosition);
		int state = 4;
		playSwitchAnima(root,mCurrentPosition,item,state,null);
		if(mCurrentPosition+1 < mData.size()){
			updateViews(mCurrentPosition+1,false);
		}
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener){
		this.mItemClickListener = itemClickListener;
	}
	
}
