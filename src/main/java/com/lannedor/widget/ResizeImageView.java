/*
 * An image view whose height follows its drawable's aspect ratio when the parent does not fix the
 * height. It sets the inherited width and height fields, then calls the inherited loadImage on
 * every measure pass.
 */
package com.lannedor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * 按图片比例调整高度的 URLImageView：高度未给定时按宽度和图片宽高比计算。
 */
public class ResizeImageView extends URLImageView {

    public ResizeImageView(Context context) {
        super(context);
    }

    public ResizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = measureWidth(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            Drawable d = getDrawable();
            if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
                // Example: width 300 with a 400x200 drawable gives 300 * 0.5 = 150.
                height = (int) (width * (d.getIntrinsicHeight() / (float) d.getIntrinsicWidth()));
            } else {
                height = measureWidth(heightMeasureSpec);
            }
            // Under AT_MOST the computed height is capped at the parent's limit.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        setMeasuredDimension(width, height);
        // Runs after the measured size is set, on every measure pass.
        loadImage();
    }
}
