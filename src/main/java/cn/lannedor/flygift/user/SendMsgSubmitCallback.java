/*
 * Handles the message post request by showing the loading dialog on start. On a successful status
 * it sets RESULT_OK, broadcasts a timeline update intent and finishes; errors show a toast and
 * keep the screen open.
 */
package cn.lannedor.flygift.user;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.kit.ApiResponse;
import com.lannedor.kit.DialogUtils;
import com.lannedor.kit.Logger;
import com.lannedor.net.OnRequestCallBack;

class SendMsgSubmitCallback implements OnRequestCallBack {
	final SendMsgActivity activity;
	SendMsgSubmitCallback(SendMsgActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onStart() {
		if (activity.mLoadDialog != null)
			activity.mLoadDialog.show();
	}

	@Override
	public void onError(VolleyError error) {
		if (activity.mLoadDialog != null)
			activity.mLoadDialog.dismiss();
		DialogUtils.showToastRes(activity.getActivity(),R.string.network_error);
	}

	@Override
	public void onComplete(String json) {
		try {
			// Throws ServerException on a failed status, which skips the result, broadcast and
			// finish so the user can try again.
			ApiResponse.checkStatus(json);
			activity.setResult(Activity.RESULT_OK);
			activity.sendBroadcast(new Intent("cn.lannedor.feili.user.update.timeline"));
			activity.finish();
			Logger.info("发送成功!");
		} catch (ServerException e) {
			e.printStackTrace();
			Logger.info("发送失败!");
			DialogUtils.showToastRes(activity.getActivity(),R.string.send_fail);
		}
		// Runs after both branches, so the dialog closes whether the post succeeded or failed.
		if (activity.mLoadDialog != null)
			activity.mLoadDialog.dismiss();
	}
}
