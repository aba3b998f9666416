/*
 * Toggles the follow state of the channel in ChannelDetailActivity once the server accepts the
 * request, then adjusts the follow count and button and broadcasts the change. The activity's
 * requesting flag is true from start until the error or completion handler ends.
 */
package cn.lannedor.flygift.user;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.net.OnRequestCallBack;
import com.lannedor.kit.ApiResponse;

class ChannelFollowCallback implements OnRequestCallBack {

	final ChannelDetailActivity activity;

	ChannelFollowCallback(ChannelDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.requesting = true;
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.show();
		}

	}

	@Override
	public void onError(VolleyError error) {
		activity.requesting = false;
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.dismiss();
		}
	}

	@Override
	public void onComplete(String content) {
		try {
			ApiResponse.checkStatus(content);
			// Only "1" counts as followed; any other value, null included, takes the follow branch
			// and becomes "1".
			if ("1".equals(activity.channel.isfollow)) {
				activity.channel.isfollow = "0";
				activity.changeFollowCount(-1);
				activity.updateCareButton();
				Intent intent = new Intent();
				intent.setAction("cn.lannedor.flygift.user.channel_cancel");
				// The state is flipped before broadcasting, so the extra is added after isfollow
				// holds its new value.
				intent.putExtra("data", activity.channel);
				activity.sendBroadcast(intent);
			} else {
				activity.channel.isfollow = "1";
				activity.changeFollowCount(1);
				activity.updateCareButton();
				Intent intent = new Intent();
				intent.putExtra("data", activity.channel);
				intent.setAction("cn.lannedor.flygift.user.channel_add");
				activity.sendBroadcast(intent);
			}
		} catch (ServerException e) {
			e.printStackTrace();
			// Server error code 1000 sends the user to log in; other server errors change nothing
			// beyond the printed trace.
			if(e.getErrorCode() == 1000){
				activity.toLogin();
			}
		}
		activity.requesting = false;
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.dismiss();
		}

	}
}
