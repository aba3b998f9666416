/*
 * Click handler whose only action is calling the image viewer's deleteCurrentImage; it keeps no
 * state of its own.
 */
package cn.lannedor.flygift.user;

import android.view.View;

class ScaleImageShareClickListener implements View.OnClickListener {
	final ScaleImageActivity activity;

	ScaleImageShareClickListener(ScaleImageActivity scaleImageActivity) {
		activity = scaleImageActivity;
	}

	@Override
	public void onClick(View v) {
		activity.deleteCurrentImage();
	}

}
