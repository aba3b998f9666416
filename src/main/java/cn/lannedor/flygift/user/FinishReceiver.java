/*
 * On every broadcast it receives, ends the recommend activity with RESULT_OK. The intent's action
 * and extras are not read.
 */
package cn.lannedor.flygift.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {
    final RecommandGiftActivity activity;
	FinishReceiver(RecommandGiftActivity ctx)
	{
		this.activity = ctx;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
	
}
