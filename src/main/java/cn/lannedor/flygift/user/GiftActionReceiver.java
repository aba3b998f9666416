/*
 * Routes favorite and login broadcasts to the recommend activity. A favorite delete or add passes
 * the uuid from the "data" extra to cancelLikeItem or addLikeItem. A login or logout restarts
 * loading in singleView when it exists. Other actions are ignored.
 */
package cn.lannedor.flygift.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannedor.kit.Logger;

class GiftActionReceiver extends BroadcastReceiver {
	final RecommandGiftActivity activity;
    GiftActionReceiver(RecommandGiftActivity ctx)
    {
    	this.activity = ctx;
    }
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("cn.lannedor.flygift.favorit.delete".equals(intent.getAction())) {
			String uuid = intent.getStringExtra("data");
			Logger.info("unlike uuid = " + uuid);
			activity.cancelLikeItem(uuid);
		} else if ("cn.lannedor.flygift.favorit.add".equals(intent.getAction())) {
			String uuid = intent.getStringExtra("data");
			activity.addLikeItem(uuid);
		} else if ("cn.lannedor.flygift.logout".equals(intent.getAction())
				|| intent.getAction().equals("cn.lannedor.flygift.login")) {
			if (activity.singleView != null) {
				activity.singleView.startLoading();
			}

		}
	}

}
