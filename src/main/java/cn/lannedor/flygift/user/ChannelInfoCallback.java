/*
 * Loads channel details into ChannelDetailActivity: the response is parsed as a ChannelInfo,
 * stored on the activity and passed on through bindChannel, with the load dialog shown for the
 * duration of the request.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.ChannelInfo;

import com.android.volley.VolleyError;
import com.lannedor.error.ServerException;
import com.lannedor.net.OnRequestCallBack;
import com.lannedor.kit.ApiResponse;

class ChannelInfoCallback implements OnRequestCallBack {

	final ChannelDetailActivity activity;

	ChannelInfoCallback(ChannelDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.show();
		}
	}

	@Override
	public void onError(VolleyError error) {
		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.dismiss();
		}
	}

	@Override
	public void onComplete(String content) {
		ApiResponse<ChannelInfo> res = new ApiResponse<ChannelInfo>(new ChannelInfoType(this).getType(), content);
		try {
			activity.channel = (ChannelInfo) res.parseData();
			// A ServerException skips both the assignment and bindChannel, leaving the earlier
			// channel value; the dialog is still dismissed below.
			activity.bindChannel();
		} catch (ServerException e) {
			e.printStackTrace();
		}

		if (activity.mLoadDialog != null) {
			activity.mLoadDialog.dismiss();
		}

	}
}
