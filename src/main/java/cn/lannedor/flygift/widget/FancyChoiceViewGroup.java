/*
 * Draws a black center disc inside three translucent concentric rings and places text bubbles
 * (FancyView children) for a list of FancyPoint on the second and third rings. Measuring sizes the
 * rings. Once the ring spacing is known, setData or the first nonzero size runs addItem, which
 * places each bubble and writes its angle, position and radius back into the shared list. A tap on
 * an empty view plays the open animation; otherwise the close animation chains into it, and the
 * open animation ends by posting message 0 so addItem rebuilds the bubbles with new random values.
 */
package cn.lannedor.flygift.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.lannedor.flygift.widget.index.FancyView;

import com.lannedor.kit.Logger;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Random;

public class FancyChoiceViewGroup extends ViewGroup {
	private Paint mCenterPaint = null;
	private Paint mBGPaint = null;
	private Paint mItemPaint = null;
	private int mWidth = 0;
	private int mHeight = 0;

	/**
	 * mMaxRadius is half the smaller side. mMinRadius, a quarter of it, is the ring spacing: rings
	 * sit at 1, 2 and 3 times it.
	 */
	private int mMaxRadius = 0;
	private int mMinRadius = 0;
	/**
	 * 透明度偏移
	 */
	private float animationOffest = 1.0f;

	private boolean isPlayAnimation = false;
	/**
	 * 用来设置item的偏移值
	 */
	private static final int RADIUS_NUM = 4;

	/**
	 * Bubble radius and text size are mMinRadius and mTextSize times one of these; with more than
	 * 8 items, 0.64 is never picked.
	 */
	private float[] mItemOffest = { 0.36f, 0.44f, 0.52f, 0.64f };

	private ArrayList<FancyPoint> mData = null;

	private float mTextSize = 80f;

	public FancyChoiceViewGroup(Context context) {
		this(context, null);
	}

	public FancyChoiceViewGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FancyChoiceViewGroup(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
		setWillNotDraw(false);
	}

	/**
	 * Message 0 runs addItem later, after the current call, such as onMeasure or an animation
	 * callback, has returned.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				addItem();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * The first ceil(n/2) items go on the ring at 2 x mMinRadius and the rest on the ring at 3 x
	 * mMinRadius. For n = 7, items 0 to 3 are inner and 4 to 6 are outer. With mMinRadius 0, every
	 * bubble lands on the center with radius 0.
	 */
	@SuppressLint("NewApi")
	final void addItem() {
		if (mData != null) {
			removeAllViews();
			final int firstSize =  mData.size() / 2
					+ mData.size() % 2;
			if (mData != null) {
				for (int i = 0; i < (mData.size() > firstSize  ? firstSize : mData.size()); i++) {
					FancyPoint point = mData.get(i);
					// The cast applies before multiplying by i. With firstSize 4 and a draw of 3,
					// item 2 gets (int)(90 - 3) * 2 = 174 degrees. Each item draws anew, so the
					// spacing is uneven.
					final int angle = (int) (360f / (firstSize ) - new Random()
							.nextInt((mData.size() > 8 ? 5 : 10))) * i;
					Logger.info("i = " + i + " angle = " + angle);
					final float cx = getXByAngle(mMinRadius * 2, angle);
					final float cy = getYByAngle(mMinRadius * 2, angle);
					float nextOffest = mItemOffest[new Random()
							.nextInt((mData.size() > 8 ? RADIUS_NUM - 1 : RADIUS_NUM))];
					float radius = mMinRadius * nextOffest;
					final int color = Color.rgb(new Random().nextInt(255),
							new Random().nextInt(255), new Random().nextInt(255));
					FancyView v = new FancyView(getContext(), radius, color,
							cx, cy,point.content);
					v.setTextSize(mTextSize * nextOffest);
					addView(v);
					v.inAnim();
					// The caller's list gets each point's angle, position and radius; the outer
					// loop reads these angles.
					point.angle = angle;
					point.x = cx;
					point.y = cy;
					point.radius = mMinRadius * nextOffest;
					mData.set(i, point);
				}
				if (mData.size() > firstSize ) {
					for (int j = firstSize; j < mData.size(); j++) {
						FancyPoint point = mData.get(j);
						// Because j < 2 x firstSize, j % firstSize is j - firstSize. The other
						// neighbour is the next inner item, wrapping to item 0.
						final FancyPoint p1 = mData.get(j % (firstSize));
						int a1 = p1.angle;
						final FancyPoint p2 = mData
								.get(j % firstSize + 1 == firstSize ? 0
										: j % firstSize + 1);
						int a2 = p2.angle;
						int a = (a1 + a2) / 2;
						Logger.info("i = " + j + " angle = " + a);
						// When the neighbour wraps to item 0, the plain average falls opposite the
						// gap, so 180 is added. For n = 8 with inner angles 0, 87, 174 and 264,
						// item 7 gets (264 + 0) / 2 = 132, then 312.
						if(j % firstSize +1 == firstSize){
							a += 180;
						}
						final float cx1 = getXByAngle(mMinRadius * 3, a);
						final float cy1 = getYByAngle(mMinRadius * 3, a);
						float nextOffest1 = mItemOffest[new Random()
								.nextInt((mData.size() > 8 ? RADIUS_NUM - 1 : RADIUS_NUM))];
						float radius1 = mMinRadius * nextOffest1;
						final int color1 = Color.rgb(new Random().nextInt(255),
								new Random().nextInt(255), new Random()
										.nextInt(255));
						FancyView v1 = new FancyView(getContext(), radius1,
								color1, cx1, cy1, point.content);
						v1.setTextSize(mTextSize * nextOffest1);
						addView(v1);
						v1.inAnim();
						point.angle = a;
						point.x = cx1;
						point.y = cy1;
						point.radius = mMinRadius * nextOffest1;
						mData.set(j, point);
					}
				}

			}
		}
	}

	/**
	 * 计算背景圆圈的半径
	 */
	private void caculatorCircle() {

		// Example: 800 x 1200 gives mMaxRadius 400 and mMinRadius 100, so the outer ring has
		// radius 300.
		mMaxRadius = Math.min(mWidth / 2, mHeight / 2);
		// At zero size mMinRadius keeps its previous value. Data set before the first size is
		// laid out once the rings have one.
		if (mMaxRadius > 0) {
			if (mMinRadius == 0 && mData != null) {
				// Tested before mMinRadius is set below, so this fires only on the first nonzero
				// size; the message is handled after mMinRadius is valid.
				mHandler.sendEmptyMessage(0);
			}
			mMinRadius = mMaxRadius / RADIUS_NUM;
			invalidate();
		}
		Logger.info("maxRadius = " + mMaxRadius + " minRadius = "
				+ mMinRadius);
	}

	/**
	 * Fills with a gradient from transparent at the center to faint white at the rim, then
	 * outlines in half-transparent white using a copy, so the stroke style stays out of mBGPaint.
	 */
	@SuppressLint("NewApi")
	private void drawBG(Canvas canvas, float radius) {
		mBGPaint.setAlpha((int) (255 * animationOffest));
		RadialGradient mRadialGradient = new RadialGradient(mWidth / 2,
				mHeight / 2, radius, 0, Color.argb(20, 255, 255, 255),
				Shader.TileMode.CLAMP);
		mBGPaint.setShader(mRadialGradient);
		canvas.drawCircle(mWidth / 2, mHeight / 2, radius, mBGPaint);

		Paint strokePaint = new Paint(mBGPaint);
		strokePaint.setColor(Color.argb(125, 255, 255, 255));
		strokePaint.setShader(null);
		strokePaint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(mWidth / 2, mHeight / 2, radius, strokePaint);
	}

	private void drawBackgroundCircle(Canvas canvas) {
		Logger.info("drawBackgroundCircle");
		drawBG(canvas, mMinRadius * animationOffest);
		drawBG(canvas, mMinRadius * animationOffest * 2);
		drawBG(canvas, mMinRadius * animationOffest * 3);

	}

	private void drawCenterCircle(Canvas canvas) {
		Logger.info("drawCenterCircle");
		// The disc has radius 0.7 x mMinRadius, inside the innermost ring.
		canvas.drawCircle(mWidth / 2, mHeight / 2, mMinRadius * 0.7f,
				mCenterPaint);
		Paint strokePaint = new Paint(mCenterPaint);
		strokePaint.setColor(Color.rgb(76, 151, 255));
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(4);
		canvas.drawCircle(mWidth / 2, mHeight / 2, mMinRadius * 0.7f,
				strokePaint);
	}

	private int getMeasureSize(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		switch (mode) {
		case MeasureSpec.AT_MOST:
			break;
		case MeasureSpec.EXACTLY:
			break;
		case MeasureSpec.UNSPECIFIED:
			// AT_MOST and EXACTLY keep the offered size; with no limit a side becomes 300 pixels.
			size = 300;
			break;
		}
		return size;
	}

	/**
	 * 已原点为中点计算 角度对应的x坐标
	 */
	private float getXByAngle(float radius, int angle) {
		// Angle 0 points right of center, and because screen y grows downward, larger angles turn
		// clockwise. Radius 200 at 90 degrees gives y = mHeight / 2 + 200.
		return (float) (mWidth / 2 + radius
				* Math.cos(((angle * Math.PI) / 180)));
	}

	/**
	 * 已角度计算对应的y坐标
	 */
	private float getYByAngle(float radius, int angle) {
		return (float) (mHeight / 2 + radius
				* Math.sin(((angle * Math.PI) / 180)));
	}

	private void initPaint() {
		Logger.info("initPaint");
		mCenterPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		mCenterPaint.setAntiAlias(true);
		mCenterPaint.setDither(true);
		mCenterPaint.setStyle(Style.FILL);
		mCenterPaint.setStrokeJoin(Paint.Join.ROUND);
		mCenterPaint.setStrokeCap(Paint.Cap.ROUND);
		mCenterPaint.setColor(Color.BLACK);

		mBGPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		mBGPaint.setAntiAlias(true);
		mBGPaint.setDither(true);
		mBGPaint.setStyle(Style.FILL_AND_STROKE);
		mBGPaint.setStrokeJoin(Paint.Join.ROUND);
		mBGPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	private void playCloseAnimation() {

		// Shrinks and fades the group in 400 ms, then calls playOpenAnimation.
		AnimatorSet animSet = new AnimatorSet();
		animSet.playTogether(
				ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.0f),
				ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.0f),
				ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f));
		animSet.setDuration(400).start();
		animSet.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {

			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				playOpenAnimation();
			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// isHardwareAccelerated needs API 11. A software canvas switches the view to a hardware
		// layer.
		if (Build.VERSION.SDK_INT >= 11) {
			if (canvas.isHardwareAccelerated()) {

			} else {
				setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}
		}
		drawCenterCircle(canvas);
		// Drawn after the disc, so the ring fills lie over it.
		drawBackgroundCircle(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child instanceof FancyView) {
				FancyView fv = (FancyView) child;
				// Each bubble gets a square of side 2 x getRadius() around getInParentX,
				// getInParentY. Other children are not laid out.
				int left = (int) (fv.getInParentX() - fv.getRadius());
				int top = (int) (fv.getInParentY() - fv.getRadius());
				int right = (int) (fv.getInParentX() + fv.getRadius());
				int bottom = (int) (fv.getInParentY() + fv.getRadius());
				child.layout(left, top, right, bottom);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidth = getMeasureSize(widthMeasureSpec);
		mHeight = getMeasureSize(heightMeasureSpec);
		caculatorCircle();
		setMeasuredDimension(mWidth, mHeight);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (getChildCount() == 0) {
				playOpenAnimation();
			} else {
				playCloseAnimation();
			}
			break;

		default:
			break;
		}
		// Consuming ACTION_DOWN too is what lets ACTION_UP reach this view.
		return true;
	}

	/**
	 * Removes the bubbles at once and grows from 0 to 1.1 while fading in over 400 ms. It then
	 * settles to 1.0 over 200 ms before posting message 0.
	 */
	public void playOpenAnimation() {
		removeAllViews();

		AnimatorSet animSet = new AnimatorSet();
		animSet.playTogether(
				ObjectAnimator.ofFloat(this, "scaleX", 0.0f, 1.1f),
				ObjectAnimator.ofFloat(this, "scaleY", 0.0f, 1.1f),
				ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.f));
		animSet.setDuration(400).start();
		animSet.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {

			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				AnimatorSet animSet = new AnimatorSet();
				animSet.playTogether(ObjectAnimator.ofFloat(
						FancyChoiceViewGroup.this, "scaleX", 1.1f, 1.0f),
						ObjectAnimator.ofFloat(FancyChoiceViewGroup.this,
								"scaleY", 1.1f, 1.0f));
				animSet.setDuration(200).start();
				animSet.addListener(new AnimatorListener() {

					@Override
					public void onAnimationStart(Animator arg0) {

					}

					@Override
					public void onAnimationRepeat(Animator arg0) {

					}

					@Override
					public void onAnimationEnd(Animator arg0) {
						mHandler.sendEmptyMessage(0);
					}

					@Override
					public void onAnimationCancel(Animator arg0) {

					}
				});

			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});
	}

	/**
	 * Keeps the list itself, which addItem writes into. Before the rings have a size,
	 * caculatorCircle posts the layout instead.
	 */
	public void setData(ArrayList<FancyPoint> data) {
		mData = data;
		if (mMinRadius > 0) {
			addItem();
		}
	}

}
