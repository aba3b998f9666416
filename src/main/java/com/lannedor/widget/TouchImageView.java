/*
 * Shows a drawable through an image matrix that the user can pinch-zoom and drag. A fit step
 * scales the image to fit and centres it whenever the drawable or size changes. Zoom is then
 * tracked relative to that fit as currentScale, between 1 and 3. After every scale or drag, a
 * clamp keeps the image covering the view on any axis where it is larger, or centred where it is
 * smaller, and then refreshes the public edge flags.
 */
package com.lannedor.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的 ImageView. onLeftSide / onRightSide 表示图片是否已拖到左 / 右边缘,
 * pagerCanScroll() 在未放大时为 true, 供 GalleryViewPager 判断是否翻页.
 */
public class TouchImageView extends ImageView {

	/**
	 * Relative to the fitted scale: 1 is the fitted size and 3 is three times it.
	 */
	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 3f;

	private final Matrix matrix = new Matrix();
	private final float[] values = new float[9];
	private final PointF lastPoint = new PointF();
	private ScaleGestureDetector scaleDetector;
	private float currentScale = 1f;
	/**
	 * Fit scale set by fitImage; currentScale multiplies on top of it.
	 */
	private float baseScale = 1f;
	private float viewWidth;
	private float viewHeight;
	private boolean dragging = false;

	/** 图片左边缘已贴住视图左边 */
	public boolean onLeftSide = false;
	/** 图片右边缘已贴住视图右边 */
	public boolean onRightSide = false;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The factor is cut so the result stays in range. For example, at 2.8 a factor of
				// 1.2 would give 3.36, so it becomes 3 / 2.8 ≈ 1.07 and the scale ends at 3.
				float factor = detector.getScaleFactor();
				float target = currentScale * factor;
				if (target < MIN_SCALE) {
					factor = MIN_SCALE / currentScale;
				} else if (target > MAX_SCALE) {
					factor = MAX_SCALE / currentScale;
				}
				currentScale *= factor;
				// Scales around the pinch focus. The clamp may then shift the image back inside
				// its limits.
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				fixTranslation();
				setImageMatrix(matrix);
				return true;
			}
		});
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);
	}

	/** 未放大时 ViewPager 可以翻页 */
	public boolean pagerCanScroll() {
		// A small tolerance absorbs float drift after zooming back out.
		return currentScale <= MIN_SCALE + 0.01f;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		// The fit needs both the view size and the drawable, so it runs here as well as when the
		// drawable changes.
		fitImage();
	}

	/** 居中显示并适应视图 */
	private void fitImage() {
		Drawable d = getDrawable();
		if (d == null || viewWidth <= 0 || viewHeight <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		float dw = d.getIntrinsicWidth();
		float dh = d.getIntrinsicHeight();
		// Example: a 1080x1920 view and a 2000x1000 image give min(0.54, 1.92) = 0.54, which is
		// 1080x540, shifted down (1920 - 540) / 2 = 690.
		baseScale = Math.min(viewWidth / dw, viewHeight / dh);
		matrix.reset();
		matrix.postScale(baseScale, baseScale);
		matrix.postTranslate((viewWidth - dw * baseScale) / 2f, (viewHeight - dh * baseScale) / 2f);
		currentScale = 1f;
		updateSides();
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, so isInProgress below reflects the current pinch.
		scaleDetector.onTouchEvent(event);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastPoint.set(event.getX(), event.getY());
			dragging = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				float dx = event.getX() - lastPoint.x;
				float dy = event.getY() - lastPoint.y;
				matrix.postTranslate(dx, dy);
				fixTranslation();
				setImageMatrix(matrix);
			}
			// Updated even when no drag happens, so a later drag starts from the latest finger
			// position.
			lastPoint.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When one of two fingers lifts, the drag origin moves to the finger still down so the
			// next move does not jump. This case then falls through.
			int remainingIndex = event.getActionIndex() == 0 ? 1 : 0;
			lastPoint.set(event.getX(remainingIndex), event.getY(remainingIndex));
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// After the fall-through, dragging stays on only for a pointer-up and ends on UP or
			// CANCEL.
			dragging = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP;
			break;
		default:
			break;
		}
		return true;
	}

	/** 限制平移, 不让图片离开视图 */
	private void fixTranslation() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		matrix.getValues(values);
		// The total scale, fit times zoom, since scaling is the same on both axes.
		float scale = values[Matrix.MSCALE_X];
		float imgW = d.getIntrinsicWidth() * scale;
		float imgH = d.getIntrinsicHeight() * scale;
		float transX = values[Matrix.MTRANS_X];
		float transY = values[Matrix.MTRANS_Y];
		float fixX = fixTrans(transX, viewWidth, imgW);
		float fixY = fixTrans(transY, viewHeight, imgH);
		matrix.postTranslate(fixX - transX, fixY - transY);
		updateSides();
	}

	private static float fixTrans(float trans, float viewSize, float contentSize) {
		// Example: a 1080 view with 1620 content allows translations from -540 to 0, so -600
		// becomes -540 and 20 becomes 0.
		if (contentSize <= viewSize) {
			return (viewSize - contentSize) / 2f;
		}
		float min = viewSize - contentSize;
		if (trans < min) {
			return min;
		}
		if (trans > 0) {
			return 0;
		}
		return trans;
	}

	private void updateSides() {
		Drawable d = getDrawable();
		if (d == null) {
			onLeftSide = true;
			onRightSide = true;
			return;
		}
		matrix.getValues(values);
		float imgW = d.getIntrinsicWidth() * values[Matrix.MSCALE_X];
		float transX = values[Matrix.MTRANS_X];
		// One pixel of tolerance so float rounding still counts as touching the edge.
		onLeftSide = transX >= -1f;
		onRightSide = transX + imgW <= viewWidth + 1f;
	}
}
