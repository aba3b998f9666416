/*
 * Image-loading listener for ScaleImageActivity. A failed load shows the network-error toast, and
 * a completed load with a bitmap is handed to a new SaveImageTask built with this listener. Start
 * and cancel events are ignored.
 */
package cn.lannedor.flygift.user;

import android.graphics.Bitmap;
import android.view.View;

import com.lannedor.kit.DialogUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载完成后保存到本地
 */
class SaveImageCallback implements ImageLoadingListener {
	final ScaleImageActivity owner;

	SaveImageCallback(ScaleImageActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		DialogUtils.showToastRes(owner.getActivity(), R.string.network_error);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap is skipped without any message to the user.
		if (loadedImage != null) {
			new SaveImageTask(this).execute(loadedImage);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
