package cn.lannedor.flygift.user;

import android.os.AsyncTask;

import cn.lannedor.flygift.app.BaseActivity;

import com.lannedor.kit.DialogUtils;
import com.lannedor.kit.Logger;

import java.io.File;
import java.io.FileNotFoundException;

class AmrUploadTask extends AsyncTask<String, String, Boolean> {

	final LeaveCommActivity activity;

	AmrUploadTask(LeaveCommActivity leaveCommActivity) {
		activity = leaveCommActivity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Stays false on success; only the two caught exception types set it to true, so the
		// returned value means the upload failed.
		boolean result = false;

		activity.initOssServices();

		try {
			String filePath = activity.recordPath;
			if (filePath.startsWith("file://")) {
				filePath = filePath.replace("file://", "");
			}

			File recordFile = new File(filePath);

			String audioPath = activity.buildAudioPath(recordFile);

			// Set before the upload runs, so the activity holds this name even if the upload then
			// fails.
			activity.receiverName = new File(audioPath).getName();

			com.a.a.a.b.b.f fileOSSLoader = BaseActivity.ossService
					.a(activity.createOssClient(), audioPath);

			fileOSSLoader.a(recordFile.getPath(), "amr");

			fileOSSLoader.g();
			fileOSSLoader.i();

			Logger.info("upload file success : " + fileOSSLoader.j());

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			result = true;
		} catch (com.a.a.a.b.a.d e1) {
			e1.printStackTrace();
			result = true;
		}

		return result;
	}

	protected void onUploadResult(Boolean result) {
		super.onPostExecute(result);

		if (!result) {// 结果为 true 时表示上传失败
			activity.submitResult();
		} else {
			if (activity.mLoadDialog != null) {
				activity.mLoadDialog.dismiss();
			}

			DialogUtils.showToastRes(activity.getActivity(),
					R.string.network_error);
		}

	}

	@Override
	protected void onPostExecute(Boolean result) {
		onUploadResult(result);
	}

	/**
	 * Called instead of onPostExecute after cancel, so the dialog is closed and a cancelled toast
	 * is shown here.
	 */
	protected void onCancelled() {
		super.onCancelled();

		Logger.info("cancel order");

		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.dismiss();
		}

		DialogUtils.showToastRes(activity.getActivity(), R.string.cancel_article);

	}

	protected void onPreExecute() {
		super.onPreExecute();

		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.show();
			activity.mLoadDialog
					.setOnCancelListener(new UploadCancelListener2(this));
		}
	}
}
