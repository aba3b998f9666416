/*
 * A VideoView that ignores the measure mode and the video's size, taking the offered width and
 * setting the height from it at 16:9.
 */
package com.lannedor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import com.lannedor.kit.Logger;

public class CustomeVideoView extends VideoView {

	public CustomeVideoView(Context context) {
		super(context);
	}

	public CustomeVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomeVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	private int measureSize(int measureSpec) {
		int specSize = View.MeasureSpec.getSize(measureSpec);
		return specSize;
	}
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = measureSize(widthMeasureSpec);
		int h = measureSize(heightMeasureSpec);
		// h is only logged. The height divides before multiplying, so it truncates: a width of
		// 1080 gives 1080/16 = 67, then 67*9 = 603, not 607.
		Logger.info("customeVideoView : "+w+" : "+h);
		// height follows the width at a 16:9 ratio
		setMeasuredDimension(w, w/16*9);
	}

}
