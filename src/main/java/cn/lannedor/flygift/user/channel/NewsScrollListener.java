/*
 * During a scroll, nudges the image matrix of every visible row by 0.8 pixels vertically.
 * Scrolling down moves each image down while its Y translation is negative. Scrolling up moves it
 * up until the translation passes minus half the gap between the height stored in the ImageView
 * tag and the view's height. The matrix field is only a scratch reference shared by both handlers.
 */
package cn.lannedor.flygift.user.channel;

import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

import cn.lannedor.flygift.adapter.NewsAdapter.ViewHolder;

import com.lannedor.widget.OnDetectScrollListener;

/**
 * Shifts the images of the visible rows a little while the list scrolls.
 */
class NewsScrollListener implements OnDetectScrollListener {
	final NewsFragment fragment;

	NewsScrollListener(NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDownScrolling() {
		try {
			int first = fragment.listView.getFirstVisiblePosition();
			int last = fragment.listView.getLastVisiblePosition();
			// Child indexes start at 0 while positions start at first, so last - first + 1 rows
			// are walked; e.g. positions 3 to 6 visit children 0 to 3.
			for (int c = 0; c <= (last - first); c++) {
				View view = fragment.listView.getChildAt(c);
				Object holder = view.getTag();
				ImageView imgView = ((ViewHolder) holder).iv;
				float[] matrixValues = new float[9];
				// A tag of zero or less skips the row.
				int imgHeight = (Integer) imgView.getTag();
				if (imgHeight > 0) {
					matrix = imgView.getImageMatrix();
					matrix.getValues(matrixValues);
					// A negative Y translation means the image sits above its resting place, so
					// downward steps stop once it reaches about zero.
					if (matrixValues[Matrix.MTRANS_Y] < 0) {
						matrix.postTranslate(0, 0.8f);
						imgView.setImageMatrix(matrix);
						imgView.invalidate();
					}
				}

			}
		} catch (ClassCastException e) {
			// stops at the first row that holds no news ViewHolder
		}

	}

	@Override
	public void onUpScrolling() {
		int first = fragment.listView.getFirstVisiblePosition();
		int last = fragment.listView.getLastVisiblePosition();
		for (int c = 0; c <= (last - first); c++) {
			try {
				View view = fragment.listView.getChildAt(c);
				Object holder = view.getTag();
				ImageView imgView = ((ViewHolder) holder).iv;
				int imgHeight = (Integer) imgView.getTag();
				if (imgHeight > 0) {
					matrix = imgView.getImageMatrix();
					float[] matrixValues = new float[9];
					matrix.getValues(matrixValues);
					// E.g. a tag height of 600 in a 400-high view gives maxOffset 200, so upward
					// steps stop once the Y translation is at or below -100.
					int maxOffset = Math.abs(imgHeight - imgView.getHeight()) > 0 ? Math.abs(imgHeight - imgView.getHeight()) : 0;
					if (matrixValues[Matrix.MTRANS_Y] > -maxOffset * 0.5f) {
						matrix.postTranslate(0, -0.8f);
						imgView.setImageMatrix(matrix);
						imgView.invalidate();
					}
				}
			} catch (ClassCastException e) {
				// Ends the walk at the first row without a news ViewHolder, the same result as in
				// onDownScrolling.
				break;
			}
		}
	}

	/**
	 * Holds whichever image matrix was read last.
	 */
	Matrix matrix;
}
