/*
 * Draws two same-sized, centred icons on top of each other, a normal one and a selected one, and
 * cross-fades between them. setAlpha(a) gives the selected icon opacity a and the normal icon 1 -
 * a, and does not change the frame's own alpha. setSelected jumps fully to one icon, while
 * PageListener passes fractional values during a ViewPager swipe.
 */
package com.lannedor.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lannedor.kit.DensityUtil;

class FadingImageView extends FrameLayout {

    final LineTabIconIndicator indicator;
    private ImageView mNormalImage;

    private ImageView mSelectImage;

    public FadingImageView(LineTabIconIndicator indicator, Context context, int normalIconResId,
            int selectIconResId) {
        super(context);
        this.indicator = indicator;

        mNormalImage = new ImageView(context);
        mSelectImage = new ImageView(context);
        mNormalImage.setImageResource(normalIconResId);
        mSelectImage.setImageResource(selectIconResId);

        mNormalImage.setAlpha(1f);
        mSelectImage.setAlpha(0f);

        // 28 dp in pixels is used for both width and height, so the two icons cover exactly the
        // same area.
        int widthAndHeight = (int)DensityUtil.dpToPx(getContext(), 28);
        addView(mNormalImage, 0, new FrameLayout.LayoutParams(widthAndHeight, widthAndHeight, Gravity.CENTER));
        // Index 1 puts the selected icon above the normal one in drawing order.
        addView(mSelectImage, 1, new FrameLayout.LayoutParams(widthAndHeight, widthAndHeight, Gravity.CENTER));
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setAlpha(float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mNormalImage.setAlpha(1f - alpha);
            mSelectImage.setAlpha(alpha);
        } else {

            mNormalImage.setAlpha((int) (1f - alpha));

            mSelectImage.setAlpha((int) (alpha));
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // For example, setSelected(true) gives alpha 1: the normal icon becomes invisible and the
        // selected icon becomes opaque.
        setAlpha(selected ? 1f : 0f);
    }
}
