/*
 * An ImageView that draws its content shifted upward by half of a translation value set from
 * outside, which gives a parallax effect as an outer scroll offset changes.
 */
package cn.lannedor.flygift.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 视差图片层
 */
public class ParallaxImageView extends ImageView {

    public ParallaxImageView(Context context) {
        super(context);
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int mCurrentTranslation;

    public void setCurrentTranslation(int currentTranslation) {
        this.mCurrentTranslation = currentTranslation;
        // Forces a redraw so the new offset is applied.
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Uses integer division, so a translation of 101 shifts the content up 50 px. save/restore
        // keeps the shift out of later drawing on the same canvas.
        canvas.translate(0, -mCurrentTranslation / 2);
        super.draw(canvas);
        canvas.restore();
    }
}
