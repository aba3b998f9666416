/*
 * Back button handler: if no main screen exists underneath, it opens MainActivity first, then
 * finishes this screen in every case.
 */
package cn.lannedor.flygift.user;

import android.view.View;

class SendGiftBackClickListener implements View.OnClickListener {
	final SendGiftActivity activity;
	SendGiftBackClickListener(SendGiftActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.hasMainActivity())
			activity.toActivity(MainActivity.class, null);
		activity.finish();
	}
}
