/*
 * Turns location use on the message screen on or off. It saves the choice as the string "true" or
 * "false" under is_local_close, so the setting is kept across restarts.
 */
package cn.lannedor.flygift.user;

import android.view.View;

import com.lannedor.kit.Logger;
import com.lannedor.kit.PrefsHelper;

class SendMsgLocationToggleListener implements View.OnClickListener {
	final SendMsgActivity activity;
	SendMsgLocationToggleListener(SendMsgActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_send_msg_location:
			Logger.info("open location");
			activity.localClosed = false;
			PrefsHelper.getInstance(activity.getActivity())
					.putString("is_local_close",
							"false");
			// Turning location on starts a fresh location lookup, while turning it off only
			// redraws the location view.
			activity.refreshLocation();
			break;
		case R.id.ll_send_msg_location_close:
			activity.localClosed = true;
			PrefsHelper.getInstance(activity.getActivity())
					.putString("is_local_close",
							"true");
			activity.updateLocationView();
			Logger.info("close location");
			break;
		}
	}
}
