/*
 * Receiver that logs a WeChat send success and finishes the greeting card activity for any
 * broadcast it gets, without checking the intent.
 */
package cn.lannedor.flygift.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannedor.kit.Logger;

/**
 * 微信发送消息成功广播接收器
 * 
 * 
 */
class CreetingCardSendReceiver extends BroadcastReceiver {

	final CreetingCardActivity activity;

	CreetingCardSendReceiver(CreetingCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info("send weixin msg success!");
		activity.finish();
	}

} // end class
