/*
 * Uploads the picked images before posting a message. In the background, each image is compressed
 * into the image directory, measured, given an upload path, recorded in activity.images and then
 * sent. Back on the UI thread, success calls postMessage, and failure dismisses the dialog and
 * shows a toast. onPreExecute shows the loading dialog and attaches a cancel listener, so
 * cancelling the dialog cancels the task.
 */
package cn.lannedor.flygift.user;

import android.os.AsyncTask;

import cn.lannedor.flygift.app.BaseActivity;
import com.lannedor.kit.BitmapUtils;
import com.lannedor.kit.DialogUtils;
import com.lannedor.kit.Logger;
import com.lannedor.kit.StoragePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

class SendMsgUploadTask extends AsyncTask<String, Void, Boolean> {
	final SendMsgActivity activity;

	SendMsgUploadTask(SendMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// The result is an error flag, so true means failure; with no images it stays false and
		// the message is posted directly.
		boolean err = false;
		activity.initOssServices();
		if (activity.imagePaths != null && activity.imagePaths.size() > 0) {
			// Clearing first means images holds only this run's entries, keyed by upload path.
			activity.images.clear();
			try {
				for (int i = 0; i < activity.imagePaths.size(); i++) {
					String path = activity.imagePaths.get(i);
					if (path.startsWith("file://")) {
						path = path.replace("file://", "");
					}
					File original = new File(path);
					String fileName = original.getName();
					File file =new File(StoragePaths.getInstance().getImageDir(),fileName);
					// Parent directories are created so the copy can be written even when the
					// image directory does not exist yet.
					if (file.getParentFile() != null)
						file.getParentFile().mkdirs();
					try {
						// A failed create is only logged; the compress step that follows still
						// runs against the file.
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					BitmapUtils.compressImageFile(original, file);
					int[] size=new int[2];
					// size receives the width and then the height of the compressed copy, read
					// back from the file.
					BitmapUtils.readImageSize(file.getPath(), size);
					String uploadPath = activity.buildUploadPath(file);
					UploadImageInfo info = new UploadImageInfo(activity);
					info.width = size[0];
					info.height = size[1];
					info.objectKey = uploadPath;
					activity.images.put(uploadPath, info);

					// upload the compressed copy under its object key
					com.a.a.a.b.b.f uploadObj=BaseActivity.ossService.a(activity.createOssClient(), uploadPath);
					uploadObj.a(file.getPath(), "image/jpg");
					uploadObj.g();
					uploadObj.i();
					Logger.info("upload file success : "+uploadObj.j());
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				err = true;
			} catch (com.a.a.a.b.a.d e) {
				e.printStackTrace();
				err = true;
			}
		}
		return err;
	}

	@Override
	protected void onPostExecute(Boolean error) {
		super.onPostExecute(error);
		if (!error) {
			activity.postMessage();
		} else {
			if (activity.mLoadDialog != null)
				activity.mLoadDialog.dismiss();
			DialogUtils.showToastRes(activity.getActivity(),
					R.string.network_error);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		Logger.info("cancel order");
		if (activity.mLoadDialog != null)
			activity.mLoadDialog.dismiss();
		DialogUtils.showToastRes(activity.getActivity(),R.string.cancel_article);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.show();
			activity.mLoadDialog
					.setOnCancelListener(new SendMsgUploadCancelListener(this));
		}
	}
}
