/*
 * Draws the view's drawable clipped to a circle centred in the padded content area, with an
 * optional ring drawn over its outer edge in the border colour. Any drawable is first turned into
 * a bitmap, and a BitmapShader paints it through a scale-and-translate matrix so the image fills
 * the inner circle. The border width is taken off the image radius, so the ring sits inside the
 * outer bound instead of covering the picture. The setters only store a value and invalidate, and
 * all geometry is worked out again on each draw.
 */
package com.lannedor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lannedor.resource.StyleableIds;

/**
 * 圆形头像：把图片裁成圆形绘制，可带边框（border_width / border_color）。
 */
public class CircleImageView extends ImageView {

    private int mBorderWidth = 0;
    private int mBorderColor = Color.BLACK;

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw and reset before each use, so scales from earlier frames do not pile
     * up.
     */
    private final Matrix mShaderMatrix = new Matrix();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            // The TypedArray is recycled once both values have been read.
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.CircleImageView, defStyle, 0);
            mBorderWidth = a.getDimensionPixelSize(StyleableIds.CircleImageView_border_width, 0);
            mBorderColor = a.getColor(StyleableIds.CircleImageView_border_color, Color.BLACK);
            a.recycle();
        }
        // Stroke style makes drawCircle paint only a ring. Its width and colour are set on each
        // draw.
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
        invalidate();
    }

    public void setBorderWidth(int width) {
        mBorderWidth = width;
        invalidate();
    }

    /**
     * Returns a BitmapDrawable's own bitmap and renders any other drawable into a new ARGB_8888
     * bitmap. A null drawable gives null, and onDraw then draws only the border.
     */
    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A ColorDrawable reports no intrinsic size, and a 2x2 bitmap is enough to hold its single
        // colour once the shader clamps it across the circle.
        int w = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicWidth();
        int h = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicHeight();
        // Drawables without a size are rendered at the view's size, with a floor of 1 so
        // createBitmap never gets a zero dimension before the first layout.
        if (w <= 0 || h <= 0) {
            w = Math.max(1, getWidth());
            h = Math.max(1, getHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap(getDrawable());
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // Example: a 100x80 content area with no padding and a 4px border gives cx 50, cy 40,
        // outer 40 and an image radius of 36.
        float outer = Math.min(w, h) / 2f;
        float radius = outer - mBorderWidth;
        if (bitmap != null && radius > 0) {
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // centerCrop 到圆的外接正方形
            float size = radius * 2;
            // The larger ratio makes the shorter side cover the diameter. For example, a 200x100
            // bitmap with radius 36 gives size 72 and scale max(0.36, 0.72) = 0.72, which is
            // 144x72.
            float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
            mShaderMatrix.reset();
            mShaderMatrix.setScale(scale, scale);
            // Centres the scaled bitmap on the circle. In the example it moves 50 - 72 = -22
            // across and 40 - 36 = 4 down.
            mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
            shader.setLocalMatrix(mShaderMatrix);
            mBitmapPaint.setShader(shader);
            canvas.drawCircle(cx, cy, radius, mBitmapPaint);
        }
        if (mBorderWidth > 0) {
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            // A stroke is centred on its path, so this radius makes it span exactly from the image
            // edge to the outer bound. For example, 38 with a 4px ring covers 36 to 40.
            canvas.drawCircle(cx, cy, outer - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
