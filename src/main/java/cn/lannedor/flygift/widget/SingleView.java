/*
 * A stack of product cards where the last child is the top card and up to three cards below it are
 * shown smaller and shifted right, all in the same laid-out box. onInterceptTouchEvent watches the
 * touch speed on the top card. Once it passes 300 px/s it sets isFliping and lifts the lower cards
 * one step, so onTouchEvent can drag and rotate the top card. On release, drop either flings the
 * card away and removes it, or springs it back. When the last card goes, startLoading shows
 * mLoadView and calls onLoad. setData then runs stopLoading, which rebuilds the cards from mData
 * and calls onComplete.
 */
package cn.lannedor.flygift.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannedor.flygift.bean.RecommandProduct;
import cn.lannedor.flygift.user.R;

import com.lannedor.kit.DensityUtil;
import com.lannedor.kit.Logger;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class SingleView extends ViewGroup {
	
	
	/**
	 * 默认显示数目
	 */
	private static int SHOW_NUM = 3;
	
	/**
	 * 默认滑动速度
	 */
	private static int DEFAULT_VELOCITY = 200;
	
	
	/**
	 * Width taken from the width measure spec in onMeasure; onLayout centres each card
	 * horizontally in it.
	 */
	private int mWidth = 0;
	
	
	/**
	 * Height from onMeasure, used only to derive PADDING_TOP while paddingTop is 0.
	 */
	private int mHeight = 0;
	
	
	private ArrayList<RecommandProduct> mData = null;
	
	
	/**
	 * Touch-down point, kept for the whole gesture so moveForgroundView can tell which way the
	 * card travelled overall.
	 */
	private float mPrimaryX = 0;
	
	
	private float mPrimaryY = 0;
	
	
	/**
	 * Previous touch point; reset to mLastX/mLastY after each drag step so that drag adds only the
	 * latest movement.
	 */
	private float mFirstX = 0;
	
	
	private float mFirstY = 0;
	
	
	private float mLastX = 0;
	
	
	private float mLastY = 0;
	
	
	/**
	 * Pointer id whose velocity and position are followed; replaced in solvePointerUp when that
	 * finger lifts.
	 */
	private int mPointId = 0;
	
	
	/**
	 * Set in onInterceptTouchEvent once the speed threshold is crossed and cleared on up/cancel in
	 * onTouchEvent; both touch methods return it, and both click listeners ignore clicks while it
	 * is true.
	 */
	boolean isFliping = false;
	
	
	/**
	 * True from the end of the load view's appear animation until the end of its disappear
	 * animation; both touch methods skip their handling while it is set.
	 */
	boolean isLoading = false;
	
	
	private AccelerateInterpolator mInterpolator = null;
	
	
	/**
	 * Obtained on a down inside the top card and recycled on up or cancel; while it is null, moves
	 * can never start a fling.
	 */
	private VelocityTracker mVelocity = null;
	
	
	/**
	 * Index of the top card: set to the last child index by setViewItems, and decremented as soon
	 * as a fling animation starts.
	 */
	int mCurrentPosition = 0;
	
	
	/**
	 * Per-depth offset for the stacked cards; static, so the constructor's dp-to-px value is
	 * shared by every instance.
	 */
	private static int PADDING_BOTTOM = 11;
	
	
	/**
	 * Static top edge of every card in onLayout, written by onMeasure or setTopPadding.
	 */
	private static int PADDING_TOP  = 0;
	
	
	/**
	 * Top padding in dp from setTopPadding; while it stays 0, onMeasure derives PADDING_TOP from
	 * the view height.
	 */
	private int paddingTop = 0;
	
	
	onCallBack mListener = null;
	
	
	/**
	 * Loading placeholder, inflated once and reused each time startLoading adds it.
	 */
	private View mLoadView = null;
	
	
	private int mItemWidth = 0;
	
	
	private int mItemHeight = 0; 
	
	
	public SingleView(Context context) {
		this(context,null);
	}
	
	
	public SingleView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	
	/**
	 * Both shorter constructors chain here. The load view, card size and stack offset are all
	 * fixed at 280x360 dp and 11 dp, converted to pixels for the current density.
	 */
	public SingleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mInterpolator = new AccelerateInterpolator();
		// Inflated with a null parent, so its size must come from the layout params set next.
		this.mLoadView = LayoutInflater.from(context).inflate(R.layout.layout_flygift_load,null);
		this.mLoadView.setLayoutParams(new LayoutParams(
				(int)DensityUtil.dpToPx(getContext(),280),(int)DensityUtil.dpToPx(getContext(),360)
				));
		setLayerType(View.LAYER_TYPE_HARDWARE,null);
		
		// 单个元素的宽度
		this.mItemWidth = (int)DensityUtil.dpToPx(getContext(),280);
		this.mItemHeight = (int)DensityUtil.dpToPx(getContext(),360);
		PADDING_BOTTOM = (int)DensityUtil.dpToPx(getContext(),11);
	}
	

	/**
	 * Animates the card just below index to the translation and scale that the card at index has
	 * now, over 300 ms. With index 0, getChildAt(-1) returns null and nothing runs.
	 */
	private void adjustBgScaleView(int index){
		
		View v = getChildAt(index);
		View prev = getChildAt(index-1);
		
		if(prev != null && v != null){
			prev.clearAnimation();
		     AnimatorSet set = new AnimatorSet();
		     set.playTogether(
		    		 ObjectAnimator.ofFloat(prev, "translationX", prev.getTranslationX(),v.getTranslationX()),
		    		ObjectAnimator.ofFloat(prev, "scaleX", prev.getScaleX(),v.getScaleX()),
		     		ObjectAnimator.ofFloat(prev, "scaleY", prev.getScaleY(),v.getScaleY()));
		     
		     set.setDuration(300);
		     set.setInterpolator(mInterpolator);
		     
			 set.start();
		}
	}
	
	
	/**
	 * Reverse of adjustBgScaleView: animates the card at index back to the translation and scale
	 * of the card below it, undoing the one-step lift after a cancelled fling.
	 */
	private void adjustBgStrechView(int index){
		View v = getChildAt(index);
		View prev = getChildAt(index-1);
		
		if(prev != null && v != null){
			prev.clearAnimation();
			
		     AnimatorSet set = new AnimatorSet();
		     set.playTogether(
		    		 ObjectAnimator.ofFloat(v, "translationX", v.getTranslationX(),prev.getTranslationX()),
		    		 ObjectAnimator.ofFloat(v, "scaleX", v.getScaleX(), prev.getScaleX()),
		     		ObjectAnimator.ofFloat(v, "scaleY", v.getScaleY(), prev.getScaleY()));
		     
		     set.setDuration(300);
		     set.setInterpolator(mInterpolator);
		     
		     set.start();
		}
	}
	
	
	/**
	 * Returns the size part of the spec; all three modes give the same result, so the mode never
	 * changes the value.
	 */
	private int caculaSize(int size){
		int mode = MeasureSpec.getMode(size);
		int count = 0;
		
		switch (mode) {
		case MeasureSpec.EXACTLY:
			count = MeasureSpec.getSize(size);
			break;
			
		case MeasureSpec.AT_MOST:
			count = MeasureSpec.getSize(size);
			break;
			
		case MeasureSpec.UNSPECIFIED:
			count = MeasureSpec.getSize(size);
			break;
			
		default:
			break;
		}
		
		return count;
	}
	
	
	/**
	 * Moves the top card by the movement since the last step, e.g. first (100,200) and last
	 * (110,195) shift it by +10 and -5; onTouchEvent then copies last into first so each delta is
	 * applied once.
	 */
	private void drag(){
		View view = getCurrentView();
		
		if(view != null){
			
			float dx = mLastX -mFirstX;
			float dy = mLastY - mFirstY;
			view.setTranslationY(view.getTranslationY() + dy);
			view.setTranslationX(view.getTranslationX() + dx);
		}
	}
	
	
	/**
	 * A card moved more than 100 px on either axis is flung away; otherwise it springs back.
	 */
	private void drop(){
		if(isReadyMove()){
			moveForgroundView();
		}else{
			resetForgroundView();
		}
	}
	
	
	/**
	 * getChildAt returns null for an out-of-range index, so this is null once mCurrentPosition
	 * drops below 0 or the cards have been cleared.
	 */
	private View getCurrentView(){
		View v  = null;
		v = getChildAt(mCurrentPosition);
		return v;
	}
	
	
	private DisplayImageOptions getDisplayImageOptions(){
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();
		return options;
	}
	
	
	/**
	 * Checks the top card's layout box, which ignores translation and scale. Because every card is
	 * laid out in the same box, this is the stack's common area; edge points count as outside.
	 */
	private boolean isContianXY(float x, float y){
		boolean isContian = false;
		
		if(getChildCount() > 0){
			
			View view = getCurrentView();
			if(view != null){
				int left = view.getLeft();
				int top = view.getTop();
				
				int right = view.getRight();
				int bottom = view.getBottom();
				
				if(left < x && x < right && y > top 
						&& bottom > y){
					isContian = true;
				}
			}
		}
		
		return isContian;
	}
	
	
	/**
	 * Callers reach this only while isFliping is set, after a down inside an existing top card.
	 */
	private boolean isReadyMove(){
		boolean isReady = false;
		
		View view = getCurrentView();
		
		// 计算当前动画中view移动的距离
		if(Math.abs(view.getTranslationX()) > 100 || Math.abs(view.getTranslationY()) > 100){
			isReady = true;
		}
		
		return isReady;
	}
	
	
	/**
	 * Flings the top card off-screen, then removes it. Cosine and sine never exceed 1, so sx and
	 * sy become 1.0 and the target is half the screen width on each axis. On a 1080 px wide screen
	 * that is (±540, ±540), with each sign taken from the total movement since the touch-down and
	 * zero movement counting as negative.
	 */
	private void moveForgroundView(){
		final View view = getCurrentView();
		
		if(view != null){
			
			int width = getResources().getDisplayMetrics().widthPixels/2;
			float angle = view.getRotation();
			
			double sx = Math.cos(angle);
			double sy = Math.sin(angle);
			
			sx = sx>1.0 ? sx : 1.0;
			sy = sy>1.0   ? sy : 1.0;
			
			int direX = (mLastX - mPrimaryX) > 0 ? 1 : -1;
			int direY = (mLastY - mPrimaryY) > 0 ? 1 : -1;
			
			int rx = (int)(direX * (width/sx));
			int ry = (int)(direY * (width/sy));
			
			AnimatorSet set = new AnimatorSet();
			ObjectAnimator y = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(),ry);
			set.playTogether(
			ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(),rx),
			y);
			set.setDuration(300);
			set.setInterpolator(mInterpolator);
			set.addListener(new AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator animation) {
					// Decrementing at the start makes the next card current at once, so touches
					// during the 300 ms fling act on it.
					mCurrentPosition--;
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					// The flung card is the last child, so removing the last index removes it;
					// emptying the stack triggers loading.
					removeViewAt(getChildCount()-1);
					if(getChildCount() == 0){
						// 执行加载操作
						startLoading();
					}
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {}
			});
			set.start();
		}
	}
	
	
	/**
	 * Two-phase pop for the like icon: 800 ms growing from 0 to 1.1 while fading to 0.8 alpha,
	 * then 200 ms settling back to scale 1 and full alpha, chained through the first set's end
	 * listener.
	 */
	final void playLikeAnim(final View view){
		AnimatorSet set = new AnimatorSet();
		AnimatorSet set2 = new AnimatorSet();
		
		ObjectAnimator sxa = ObjectAnimator.ofFloat(view, "scaleX",0F,1.1F);
		ObjectAnimator sya = ObjectAnimator.ofFloat(view, "scaleY", 0F,1.1F);
		ObjectAnimator ala = ObjectAnimator.ofFloat(view, "alpha", 1.0F,0.8F);
		set.setDuration(800);
		
		ObjectAnimator sxb = ObjectAnimator.ofFloat(view, "scaleX",1.1F,1.0F);
		ObjectAnimator syb = ObjectAnimator.ofFloat(view, "scaleY", 1.1F,1.0F);
		ObjectAnimator alb = ObjectAnimator.ofFloat(view, "alpha", 0.8F,1.0F);
		set2.setDuration(200);
		set2.playTogether(sxb,syb,alb);
		
		set.playTogether(sxa,sya,ala);
		set.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {}
			
			@Override
			public void onAnimationRepeat(Animator animation) {}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				set2.start();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {}
		});
		set.start();
	}
	
	
	/**
	 * Lifts the cards under the top card one step at the start of a fling. With mCurrentPosition
	 * 5, i runs 5 down to 2, moving children 4, 3, 2 and 1. With 2, i runs 2 down to 0, and i = 0
	 * moves nothing.
	 */
	private void playScaleAnima(){
		View v = getCurrentView();
		if(v != null){
			
			int start = mCurrentPosition;
			int end = (start > SHOW_NUM ? start - SHOW_NUM : 0);
			
			for(int i=start;i>=end;i--){
				adjustBgScaleView(i);
			}
		}
	}
	
	
	/**
	 * Same index range as playScaleAnima, but each call drops a card back to its place in the
	 * stack.
	 */
	final void playStrechAnima(){
		View v = getCurrentView();
		if(v != null){
			
			int start = mCurrentPosition;
			int end = (start > SHOW_NUM ? start - SHOW_NUM : 0);
			
			for(int i=start;i>=end;i--){
				adjustBgStrechView(i);
			}
		}
	}
	
	/**
	 * Returns the top card to zero rotation and translation in 300 ms; only after that does it
	 * drop the lower cards back via playStrechAnima.
	 */
	private void resetForgroundView(){
		View v = getCurrentView();

		if(v != null){
			AnimatorSet set = new AnimatorSet();
			ObjectAnimator ty = ObjectAnimator.ofFloat(v, "translationY", v.getTranslationY(),0);
			ObjectAnimator tx = ObjectAnimator.ofFloat(v, "translationX", v.getTranslationX(),0);
			set.playTogether(
					ObjectAnimator.ofFloat(v, "rotation", v.getRotation(),0),
					tx,ty
					);
			set.setDuration(300);
			set.setInterpolator(mInterpolator);
			set.addListener(new AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {}
				
				@Override
				public void onAnimationRepeat(Animator animation) {}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					playStrechAnima();
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {}
			});
			
			set.start();
		}
	}
	
	/**
	 * Rotates the top card by the signed angle between the previous and current touch points, both
	 * seen from the view group's origin (0,0). A step is applied only if the total rotation stays
	 * strictly inside ±45 degrees. NaN, e.g. when a point lies on the origin, is skipped.
	 */
	private void setViewRotation(){
		Point start = new Point();
		start.setX(mFirstX);
		start.setY(mFirstY);
		
		Point end = new Point();
		end.setX(mLastX);
		end.setY(mLastY);
		
		Point center = new Point();
		center.setX(0);
		center.setY(0);

		float angle = getAngle(start, end, center);
		
		if(!Float.isNaN(angle)){
			View view = getCurrentView();
			if(view != null){
				if(Math.abs(view.getRotation() + angle) < 45){
					view.setRotation(view.getRotation() + angle);
				}
			}
		}
	}
	
	
	/**
	 * If the lifted finger is the tracked one, tracking switches to index 1 when index 0 lifted
	 * and to index 0 otherwise. The velocity history is cleared so the old finger's samples do not
	 * count.
	 */
	private void solvePointerUp(MotionEvent event){
		int actionId = event.getActionIndex();
		int pointerId = event.getPointerId(actionId);
		if(mPointId == pointerId){
			
			int newActionId = actionId == 0 ? 1 : 0;
			mPointId = event.getPointerId(newActionId);
			mLastX = event.getX(newActionId);
			mLastY = event.getY(newActionId);
			if(mVelocity != null){
				mVelocity.clear();
			}
		}
	}
	
	/**
	 * 将指定uuid的商品标记为喜欢
	 */
	public void addLike(String uuid){
		// Every child is scanned and invalidated, but only cards whose tag equals uuid change. A
		// matching card gets the pressed icon and is_like true on the product held by the like
		// button, so the next tap on it reports unLike.
		for(int i = 0; i < getChildCount();i ++) {
            View view = getChildAt(i);
            if(view != null){
                if(uuid.equals((String)view.getTag())){
                	LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.ll_single_item_like);
                    ImageView iconView = (ImageView)view.findViewById(R.id.iv_single_item_like_icon);
                    TextView numView = (TextView)view.findViewById(R.id.tv_single_item_like_num);
                	if(iconView != null) {
                        iconView.setImageResource(R.drawable.ic_collect_pressed);
                        RecommandProduct product = (RecommandProduct)linearLayout.getTag();
                        if(product != null) {
                            product.is_like = true;
                            linearLayout.setTag(product);
                        }
                    }
                    if(numView != null) {
                        try{
                            // A count of "5" becomes "6", and 0 or negative becomes "1"; text that
                            // is not an integer throws, is printed, and leaves the count
                            // unchanged.
                            int num = Integer.valueOf(numView.getText().toString().trim());
                            if(num >= 1) {
                                num += 1;
                                numView.setText(num + "");
                            } else {
                                numView.setText("1");
                            }
                        }catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                view.invalidate();
            }
		 }
	}
	 
    /**
     * 取消指定uuid的商品的喜欢
     */
    public void cancelLike(String uuid){
        // Mirror of addLike: restores the normal icon and sets is_like false so the next tap on
        // that like button reports onLike.
        for(int i = 0; i < getChildCount();i ++) {
            View view = getChildAt(i);
            if(view != null){
                if(uuid.equals((String)view.getTag())){
                    LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.ll_single_item_like);
                    ImageView iconView = (ImageView)view.findViewById(R.id.iv_single_item_like_icon);
                    TextView numView = (TextView)view.findViewById(R.id.tv_single_item_like_num);
                    if(iconView != null) {
                        iconView.setImageResource(R.drawable.ic_collect_normal);
                        RecommandProduct product = (RecommandProduct)linearLayout.getTag();
                        if(product != null) {
                            product.is_like = false;
                            linearLayout.setTag(product);
                        }
                    }
                    if(numView != null) {
                        try{
                            // "3" becomes "2", while "1" or lower becomes "0"; non-numeric text is
                            // left as it is after the exception is printed.
                            int num = Integer.valueOf(numView.getText().toString().trim());
                            if(num > 1) {
                                num -= 1;
                                numView.setText(num + "");
                            } else {
                                numView.setText("0");
                            }
                        }catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                } 
                
                view.invalidate();
            }
        }
    }
	
 
    /**
     * Attached to each card's like button, whose tag is its product. This listener never changes
     * is_like, so its next choice between onLike and unLike depends on the host calling addLike or
     * cancelLike.
     */
    View.OnClickListener clickLikeListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(!isFliping){
                ImageView likeIconView = (ImageView)v.findViewById(R.id.iv_single_item_like_icon);
                playLikeAnim(likeIconView);
                
                RecommandProduct product = (RecommandProduct)v.getTag();
                if(product != null){
                    Logger.info("product like : " + product.uuid);
                    if(mListener != null){
                        if(product.is_like){
                            mListener.unLike(likeIconView,product.uuid);
                        }else{
                            mListener.onLike(likeIconView,product.uuid);
                        }
                    }
                }
			}
		}
	};
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	
	/**
	 * Angle from the first vector (point minus point3) to the second (point2 minus point3), in
	 * degrees. acos of the normalised dot product gives the size, and the sign of the cross
	 * product gives the direction. Example: (1,0) to (0,1) around (0,0) gives dot 0, so 90, and
	 * cross 1, so +90; swapping the two points gives -90. A zero cross product keeps the unsigned
	 * value, 0 or 180.
	 */
	public float getAngle(Point point, Point point2, Point point3) {
		// 向量1(两点坐标之差)
        double vec1X = point.getX() - point3.getX();
        double   vec1Y = point.getY() - point3.getY();
        // 向量2
        double vec2X = point2.getX() - point3.getX();
        double vec2Y = point2.getY() - point3.getY();

        // 计算向量1的长度
        double len1 = Math.sqrt(vec1X * vec1X + vec1Y
                * vec1Y);
        // 计算向量2的长度
        double len2 = Math.sqrt(vec2X * vec2X + vec2Y
                * vec2Y);

        // 计算两个向量夹角
        double angle = Math.acos((vec1X * vec2X + vec1Y * vec2Y)
                / (len1 * len2));

        // 将弧度转化为角度，在Android中，正角度的旋转为顺时针，负则为逆时针

        angle = angle * 180 / Math.PI;

        // 计算叉乘，若为逆时针(叉乘所得 的值为负)，则角度的符号改为负。

        double chacheng = vec1X * vec2Y - vec2X * vec1Y;

        angle = (chacheng == 0 ? 1 : chacheng
                / Math.sqrt(chacheng * chacheng)) * angle;
        
        return (float)angle;
	}
	
	
	/**
	 * Returns the list held since setData, not a copy.
	 */
	public ArrayList<RecommandProduct> getData() {
		return mData;
	}

	
	/**
	 * Starts a fling by watching speed. A down inside the top card, without edge flags, records
	 * the start point and opens a velocity tracker. Moves compute velocity in px per second, and
	 * beyond 300 on either axis isFliping is set. The method then returns isFliping, so the rest
	 * of the gesture goes to onTouchEvent instead of the card's click listeners.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		boolean intercept = false;
		if(!isLoading){
			int action = ev.getActionMasked();
			
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				
				if(ev.getEdgeFlags() != 0){
					return intercept;
				}
				
				if(isContianXY(ev.getX(), ev.getY())){
					mFirstX = ev.getX();
					mFirstY = ev.getY();
					
					mPrimaryX = ev.getX();
					mPrimaryY = ev.getY();
					
					mVelocity = VelocityTracker.obtain();
					mVelocity.addMovement(ev);
					
					mPointId = ev.getPointerId(0);
					
					Logger.info("intercept touch down event : " + ev.getX() + "/" + ev.getY());
				}
				
				break;
				
			case MotionEvent.ACTION_POINTER_DOWN:
				break;
				
			case MotionEvent.ACTION_POINTER_UP:
				solvePointerUp(ev);
				break;
				
			case MotionEvent.ACTION_MOVE:
				
				// 当拖动的速度超过阈值后开始出现滑动
				if(mVelocity != null){
					mVelocity.addMovement(ev);
					mVelocity.computeCurrentVelocity(1000);
					
					mLastX = ev.getX();
					mLastY = ev.getY();
					int v = mPointId;
					Logger.info("intercept touch move event : " + mVelocity.getXVelocity(v) + "/" +mVelocity.getYVelocity(v));
					
					if(Math.abs(mVelocity.getXVelocity(v)) > 300  || Math.abs(mVelocity.getYVelocity(v)) > 300){
						// The guard runs the lift animation once per gesture, because isFliping
						// stays true until onTouchEvent sees up or cancel.
						if(!isFliping ){
							playScaleAnima();
						}
						
						isFliping = true;
						
						// Each fast move becomes the new reference point, so once onTouchEvent
						// takes over, dragging starts from here rather than from the down point.
						mFirstY = mLastY;
						mFirstX = mLastX;
					}
				}
				
				break;
				
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if(mVelocity != null){
					mVelocity.clear();
					mVelocity.recycle();
					mVelocity = null;
				}
				break;
				
			default:
				break;
			}
		}
		
		intercept = isFliping;
		return intercept;
	}
	

	/**
	 * Lays every card in the same box: centred horizontally, top at PADDING_TOP, 360 dp high. The
	 * top three cards are shrunk by depth d = count - i - 1 with padding d * PADDING_BOTTOM. Since
	 * (1 - scale) * width / 2 equals the padding, translationX is twice the padding. At 3x density
	 * the width is 840 and PADDING_BOTTOM 33, so depth 1 gives scale 774/840 ≈ 0.921 and a shift
	 * of 66 px.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		
		for(int i=0;i<getChildCount();i++){
			
			View view = getChildAt(i);
			int w = view.getLayoutParams().width;
			
			l = (mWidth - mItemWidth)/2;
			t = PADDING_TOP;
			r = w + l;
			b = t +mItemHeight;
			
			view.layout(l, t, r, b);
			
			// 动画放大,平移
			if(i+SHOW_NUM >= getChildCount()){
				
				view.setVisibility(View.VISIBLE);
				
				Logger.info("primary padding:" + PADDING_BOTTOM);
				int padding = (getChildCount()-i-1)*PADDING_BOTTOM;
				Logger.info("padding:" + padding);
				float scale = (mItemWidth-2*padding)/(mItemWidth*1.0F);
				Logger.info("scale:" + scale);
				
				ViewHelper.setTranslationX(view, (1-scale)*mItemWidth/2F + padding);
				ViewHelper.setScaleX(view, scale);
				ViewHelper.setScaleY(view, scale);
				
			}else if( (i + SHOW_NUM) == getChildCount()-1){
				
				view.setVisibility(View.VISIBLE);
				
				Logger.info("primary padding:" + PADDING_BOTTOM);
				int padding = (SHOW_NUM-1)*PADDING_BOTTOM;
				Logger.info("padding:" + padding);
				float scale = (mItemWidth-2*padding)/(mItemWidth*1.0F);
				Logger.info("scale:" + scale);
				
				ViewHelper.setTranslationX(view, (1-scale)*mItemWidth/2F + padding);
				ViewHelper.setScaleX(view, scale);
				ViewHelper.setScaleY(view, scale);
			}else{
				view.setVisibility(View.GONE);
			}
			
			this.invalidate();
		}
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		mWidth = caculaSize(widthMeasureSpec);
		mHeight = caculaSize(heightMeasureSpec);
		
		Logger.info("width : " + mWidth + " height:" + mHeight);
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		
		// Places the card midway in the height left after 135 dp, then adds 44 dp. At 3x density
		// with height 1920 and card height 1080: (1920 - 405 - 1080) / 2 = 217.5, truncated to
		// 217, plus 132 gives 349.
		if(paddingTop == 0){
			float tr = (mHeight - DensityUtil.dpToPx(getContext(), 135) - mItemHeight)*0.5f;
			tr = (int)tr + DensityUtil.dpToPx(getContext(), 44);
			PADDING_TOP = (int)tr;
		}
	}

	
	/**
	 * Receives the gesture once a fling starts, or a down inside the top card when no child took
	 * it. Returning true on that down keeps later events coming here. Moves drag and rotate the
	 * card only while isFliping; up decides fling or return; cancel always returns it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isConsume = false;
		
		if(mCurrentPosition >= 0 && !isLoading){
			// ANDing the raw action with its masked form leaves just the masked action.
			switch (event.getAction() & event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				Logger.info("touch down event : " + event.getX() + "/" + event.getY());
				if(isContianXY((int)event.getX(), (int)event.getY())){
					mFirstX = event.getX();
					mFirstY = event.getY();
					
					mPrimaryX = event.getX();
					mPrimaryY = event.getY();
					
					return true;
				}
				break;
				
			case MotionEvent.ACTION_MOVE:
				
				if(isFliping){
					// 拖动
					mLastX = event.getX(event.findPointerIndex(mPointId));
					mLastY = event.getY(event.findPointerIndex(mPointId));
					
					drag();
					setViewRotation();
					
					mFirstY = mLastY;
					mFirstX = mLastX;
				}
				
				break;

			case MotionEvent.ACTION_POINTER_UP:
				solvePointerUp(event);
				mFirstX = mLastX;
				mFirstY = mLastY;
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if(isFliping){
					// 移动
					if(event.getActionMasked() == MotionEvent.ACTION_CANCEL){
						resetForgroundView();
					}else{
						drop();
					}
				}
				
				isFliping = false;
				// 回收
				if(mVelocity != null){
					mVelocity.clear();
					mVelocity.recycle();
					mVelocity = null;
				}
				
				break;
			default:
				break;
			}
			
			isConsume = isFliping;
		}
		return isConsume;
	}
	

	/**
	 * Cards appear only when stopLoading's 500 ms animation ends, because that is where
	 * setViewItems runs.
	 */
	public void setData(ArrayList<RecommandProduct> data) {
		this.mData = data;
		stopLoading();
	}
	
	
	public void setLoadListener(onCallBack listener){
		this.mListener = listener;
	}
	
	
	/**
	 * Takes dp. A nonzero value also stops onMeasure from recomputing PADDING_TOP; 0 lets it
	 * recompute.
	 */
	public void setTopPadding(int padding){
		this.paddingTop = padding;
		PADDING_TOP = (int)DensityUtil.dpToPx(getContext(), this.paddingTop);
	}
	
	
	/**
	 * Builds one card per product in list order, so the last product becomes the top card.
	 * Products whose uuid is "9999" use a separate layout with only an image; the others fill in
	 * title, price, like count and like icon. Each card's tag is its uuid, which addLike,
	 * cancelLike and the item click listener match on.
	 */
	public void setViewItems(){
		// 创建view
		if(mData != null){
			for(int i=0;i<mData.size();i++){
				
				RecommandProduct info = mData.get(i);
				
				if(info != null){
					View view = null;
					
					if("9999".equals(info.uuid)){
						view =  LayoutInflater.from(getContext()).inflate(R.layout.layout_single_suprise, null);
						ImageView iv = (ImageView)view.findViewById(R.id.iv_single_img);
					}else{
						view = LayoutInflater.from(getContext()).inflate(R.layout.layout_single_itme, null);
						ImageView iv = (ImageView)view.findViewById(R.id.iv_single_img);
						TextView title = (TextView)view.findViewById(R.id.tv_single_item_title);
						TextView price = (TextView)view.findViewById(R.id.tv_single_item_price);
						LinearLayout like = (LinearLayout)view.findViewById(R.id.ll_single_item_like);
						TextView num = (TextView)view.findViewById(R.id.tv_single_item_like_num);
						ImageView likeIcon = (ImageView)view.findViewById(R.id.iv_single_item_like_icon);
						
						title.setText(info.title);
						price.setText(getResources().getString(R.string.unit) + info.price);
						num.setText(info.likes + "");
						
						like.setTag(info);
						like.setOnClickListener(clickLikeListener);
						
						if(info.is_like){
							likeIcon.setImageResource(R.drawable.ic_collect_pressed);
							Logger.info(info.title + "is like");
						}else{
							likeIcon.setImageResource(R.drawable.ic_collect_normal);
						}
					}
					
					view.setTag(info.uuid);
                    addViewInLayout(view,i,
                            new LayoutParams(
                            (int)DensityUtil.dpToPx(getContext(),280),
                            (int)DensityUtil.dpToPx(getContext(),360))
                    ,false);
					view.setId(i);
					
					view.setOnClickListener(clickitemListener);
				}
			}
		}
		
		// Loads each card's thumbnail from the product at the same index, using memory and disk
		// caching with RGB_565 bitmaps.
		for(int k=getChildCount()-1;k>=0;k--){
			View view = getChildAt(k);
			if(k < mData.size()){
				RecommandProduct info = mData.get(k);
				
				if(view == null || info == null){
					continue;
				}
				
				ImageView img = (ImageView)view.findViewById(R.id.iv_single_img);
				if(img != null){
					ImageLoader.getInstance().displayImage(info.thumb, img, getDisplayImageOptions());
				}
				
			}
		}
		
		mCurrentPosition = getChildCount()-1;
	}
	
	/**
	 * Reports the tapped card's uuid tag to the listener, unless a fling is in progress.
	 */
	View.OnClickListener clickitemListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(!isFliping){
				if(mListener != null){
					mListener.onClick((v.getTag()) + "");
				}
			}
		}
	}; 
	
	/**
	 * 显示正在加载页面
	 */
	public void startLoading(){
		
		// Replaces all cards with the loading view and grows it in over 500 ms. isLoading is set
		// and onLoad is called only when the animation ends, so touches still work during it.
		try {
			removeAllViews();
			
			addView(mLoadView);
			
			AnimatorSet set = new AnimatorSet();
			set.playTogether(
					ObjectAnimator.ofFloat(mLoadView, "alpha", 0F,1F),
					ObjectAnimator.ofFloat(mLoadView, "scaleX", 0F,1F),
					ObjectAnimator.ofFloat(mLoadView, "scaleY", 0F,1F)
					);
			set.setDuration(500);
			set.addListener(new AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					isLoading = true;
					if(mListener != null){
						mListener.onLoad();
					}
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {}
			});
			set.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Shrinks the loading view over 500 ms. At the end it clears loading, removes every child,
	 * rebuilds the cards from mData, and then calls onComplete.
	 */
	public void stopLoading(){
		try {
			AnimatorSet set = new AnimatorSet();
			set.playTogether(
					ObjectAnimator.ofFloat(mLoadView, "alpha", 1F,0F),
					ObjectAnimator.ofFloat(mLoadView, "scaleX", 1F,0F),
					ObjectAnimator.ofFloat(mLoadView, "scaleY", 1F,0F)
					);
			set.setDuration(500);
			set.addListener(new AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator animation) {}
				
				@Override
				public void onAnimationRepeat(Animator animation) {}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					isLoading = false;
					removeAllViews();
					setViewItems();
					if(mListener != null){
						mListener.onComplete();
					}
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {}
			});
			set.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Callbacks from the stack: onClick with a card's uuid, onLike or unLike with the like icon
	 * and product uuid, onLoad once the loading view is shown, and onComplete once the cards are
	 * rebuilt.
	 */
	public interface onCallBack {
		
		/**
		 * 点击事件
		 */
		public void onClick(String pid);
		/**
		 * 点击收藏
		 */
		public void onLike(View view,String pid);
		
		/**
		 * 点击(取消收藏)
		 */
		public void unLike(View view,String pid);
		
		/**
		 * 已经加载完成
		 */
		public void onComplete();
		
		/**
		 * 中途加载数据
		 */
		public void onLoad();

	}
}
