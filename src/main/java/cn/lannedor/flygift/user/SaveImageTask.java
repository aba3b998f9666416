/*
 * Writes a bitmap to the image directory as a JPEG on a background thread, with a file name from
 * the owner. On success it shows a toast with the save location.
 */
package cn.lannedor.flygift.user;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.lannedor.kit.BitmapUtils;
import com.lannedor.kit.DialogUtils;
import com.lannedor.kit.StoragePaths;

import java.io.File;

class SaveImageTask extends AsyncTask<Bitmap, Void, Boolean> {
	final SaveImageCallback fragment;

	SaveImageTask(SaveImageCallback saveImageCallback) {
		fragment = saveImageCallback;
	}

	@Override
	protected Boolean doInBackground(Bitmap... bitmaps) {
		File file = new File(StoragePaths.getInstance().getImageDir(),
				fragment.owner.generateFileName());
		BitmapUtils.saveBitmapAsJpeg(bitmaps[0], file);
		// Success is judged only by what landed on disk: the file must exist as a regular file
		// with non-zero length.
		return file.isFile() && file.length() > 0;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// Failure shows nothing, and Boolean.TRUE.equals also treats a null result as failure.
		if (!Boolean.TRUE.equals(result)) {
			return;
		}
		DialogUtils.showToast(fragment.owner.getActivity(),
				fragment.owner.getString(R.string.save_img_success) + "("
						+ StoragePaths.getInstance().getImageDir() + ")");
	}
}
