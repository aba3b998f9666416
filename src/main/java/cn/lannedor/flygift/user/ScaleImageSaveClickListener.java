/*
 * Click handler that passes the click straight to the image viewer's finishWithResult; it holds no
 * state besides the activity reference.
 */
package cn.lannedor.flygift.user;

import android.view.View;

class ScaleImageSaveClickListener implements View.OnClickListener {
	final ScaleImageActivity activity;

	ScaleImageSaveClickListener(ScaleImageActivity scaleImageActivity) {
		activity = scaleImageActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithResult();
	}

}
