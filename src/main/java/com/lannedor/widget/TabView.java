/*
 * A tab cell holding one FadingImageView that fills the cell. It exposes that view so PageListener
 * can drive its cross-fade while a page swipe is under way.
 */
package com.lannedor.widget;

import android.content.Context;
import android.widget.RelativeLayout;

class TabView extends RelativeLayout {
    private FadingImageView fadingImageView;
    final LineTabIconIndicator indicator;

    public TabView(LineTabIconIndicator indicator, Context context, String title, int normalIconResId,
            int selectIconResId, int normalTextColorResId, int selecTextColorResId) {
        super(context);
        this.indicator = indicator;
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );

        fadingImageView = new FadingImageView(indicator, context, normalIconResId, selectIconResId);
        fadingImageView.setId(100);
        addView(fadingImageView, params);

    }

    /**
     * PageListener casts the indicator's children to TabView to reach this view.
     */
    public FadingImageView getFadingImageView() {
        return fadingImageView;
    }

}
