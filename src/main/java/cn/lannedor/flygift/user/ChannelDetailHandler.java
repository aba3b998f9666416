/*
 * Handler messages toggle the channel screen's add layout: what 0 hides the soft keyboard and the
 * layout, and what 1 shows it.
 */
package cn.lannedor.flygift.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

class ChannelDetailHandler extends Handler {

	final ChannelDetailActivity activity;

	ChannelDetailHandler(ChannelDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Without a focused view there is no window token to close the keyboard with.
			if (activity.getCurrentFocus() != null) {
				((InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(
								activity.getCurrentFocus().getWindowToken(), 0);
			}
			activity.hideAddLayout();
			break;
		case 1:
			activity.showAddLayout();
			break;
		}
		// Codes other than 0 and 1 reach only the base handler.
		super.handleMessage(msg);
	}
	
}
