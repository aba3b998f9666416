/*
 * Each up or down scroll signal shifts the image of every visible article row by 0.8 pixels
 * through its image matrix, within limits. A row without the expected holder or height tag ends
 * the pass.
 */
package cn.lannedor.flygift.user;

import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

import cn.lannedor.flygift.adapter.NewsAdapter.ViewHolder;

import com.lannedor.widget.OnDetectScrollListener;

/**
 * 专题文章列表滚动时，可见行的图片随之轻微移动（视差效果）
 */
class ArticleScrollListener implements OnDetectScrollListener {
	final ArticleActivity activity;

	ArticleScrollListener(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownScrolling() {
		moveImages(0.8f);
	}

	@Override
	public void onUpScrolling() {
		moveImages(-0.8f);
	}

	private void moveImages(float dy) {
		int first = activity.listView.getFirstVisiblePosition();
		int last = activity.listView.getLastVisiblePosition();
		for (int c = 0; c <= (last - first); c++) {
			try {
				View view = activity.listView.getChildAt(c);
				ImageView imgView = ((ViewHolder) view.getTag()).iv;
				int imgHeight = (Integer) imgView.getTag();
				if (imgHeight > 0) {
					Matrix matrix = imgView.getImageMatrix();
					float[] matrixValues = new float[9];
					matrix.getValues(matrixValues);
					// Example: an image height of 600 in a 400-pixel view gives maxOffset 200.
					// Upward moves then stop once the vertical translation reaches about -100, and
					// downward moves stop at 0.
					int maxOffset = Math.abs(imgHeight - imgView.getHeight());
					// 向下滚动时图片下移到0为止，向上滚动时上移到图片高度差的一半为止
					if ((dy > 0 && matrixValues[Matrix.MTRANS_Y] < 0)
							|| (dy < 0 && matrixValues[Matrix.MTRANS_Y] > -maxOffset * 0.5f)) {
						matrix.postTranslate(0, dy);
						imgView.setImageMatrix(matrix);
						imgView.invalidate();
					}
				}
			} catch (ClassCastException e) {
				// A row whose tag is missing or is not a ViewHolder ends the loop, and the rows
				// after it are skipped.
				break;
			} catch (NullPointerException e) {
				break;
			}
		}
	}
}
