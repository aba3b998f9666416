/*
 * Draws a filled circle of a fixed radius and colour with white text centred on it, and scales and
 * fades itself in or out over a random duration. The view always measures itself as a square
 * exactly twice the radius, so the circle fills it. The parent position given to the constructor
 * is only stored and returned by the getters; drawing never uses it. Text size stays 0 until
 * setTextSize is called.
 */
package cn.lannedor.flygift.widget.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.Random;

public class FancyView extends View {
	private float mRadius = 0,mTextSize;
	private int mColor = Color.WHITE;
	private Paint mPaint = null;
	private float mCircleX = 0, mCircleY = 0;
	private CharSequence mText = null;

	public FancyView(Context context, float radius, int color, float parentX,
			float parentY, CharSequence mText) {
		super(context);
		mRadius = radius;
		mCircleX = parentX;
		mCircleY = parentY;
		// Colour is read only when the paint is first built, so it must be set before the first
		// draw.
		mColor = color;
		this.mText = mText;
	}
	
	public void setTextSize(float size){
		mTextSize = size;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Background must be drawn first because drawText copies mPaint, which drawBackground
		// creates lazily.
		drawBackground(canvas);
		drawText(canvas);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		inAnim();
	}
	
	private void drawBackground(Canvas canvas) {
		// The paint is built once and reused on every later draw.
		if (mPaint == null) {
			mPaint = new Paint(Paint.DEV_KERN_TEXT_FLAG | Paint.FILTER_BITMAP_FLAG);
			mPaint.setAntiAlias(true);
			mPaint.setDither(true);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setStrokeJoin(Paint.Join.ROUND);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			mPaint.setColor(mColor);
		}
		canvas.drawCircle(getWidth()/2f,getHeight()/2f, mRadius, mPaint);
	}

	private void drawText(Canvas canvas) {
		Paint textP = new Paint(mPaint);
		Rect r = new Rect();
		textP.setTextSize(mTextSize);
		textP.setColor(Color.WHITE);
		textP.getTextBounds(mText.toString(), 0, mText.length(), r);
		// Integer division on both terms; e.g. width 100 and text 30 wide gives x = 50 - 15 = 35.
		float x = getWidth()/2 - r.width()/2,y = getHeight()/2;
		// The baseline sits half the text height below the centre, e.g. height 100 and text 20
		// high gives 60, so the glyphs look vertically centred.
		canvas.translate(x, y + r.height()/2);
		canvas.drawText(mText.toString(), 0, 0, textP);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Replaces whatever the parent asked for with a square of side 2 * radius.
		setMeasuredDimension((int) (mRadius * 2), (int) (mRadius * 2));
	}

	public float getRadius() {
		return mRadius;
	}

	public float getInParentX() {
		return mCircleX;
	}

	public float getInParentY() {
		return mCircleY;
	}

	public void inAnim() {
		AnimatorSet set = new AnimatorSet();
		set.playTogether(
				ObjectAnimator.ofFloat(this, "scaleX", 0.0f, 1.0f),
				ObjectAnimator.ofFloat(this, "scaleY", 0.0f, 1.0f),
				ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f)
				);
		// nextInt(3) yields 0, 1 or 2, so the animation lasts 500, 1000 or 1500 ms.
		set.setDuration(500 + new Random().nextInt(3) * 500).start();
	}
	
	public void outAnim(){
		AnimatorSet set = new AnimatorSet();
		set.playTogether(
				ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.0f),
				ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.0f),
				ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f)
				);
		set.setDuration(500 + new Random().nextInt(3) * 500).start();
	}
}
