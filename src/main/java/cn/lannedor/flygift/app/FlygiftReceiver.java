/*
 * Starts FlyGiftService in response to four broadcasts: boot completion and the custom clock
 * action start it unconditionally, while user unlock and connectivity changes start it only when
 * no service of this app's package is running. Other actions are logged and ignored.
 */
package cn.lannedor.flygift.app;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannedor.kit.Logger;

import java.util.List;

public class FlygiftReceiver extends BroadcastReceiver {
	
	/**
	 * Treats any running service from this package as running, not only FlyGiftService; a null
	 * service list means not running.
	 */
	private boolean isServiceRunning(Context mCxt) {
		ActivityManager manager = (ActivityManager) mCxt.getSystemService(
		        Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList =
		        manager.getRunningServices(1073741823);
		if (null != serviceList) {
		    for (ActivityManager.RunningServiceInfo service : serviceList) {
		        if (service.service.getPackageName().equals(mCxt.getPackageName())) {
		            return true;
		        }
		    }
		    return false;
		} else {
		    return false;
		}
	}
	
	private void startService(Context context) {
		// Starts FlyGiftService with this action (a broadcast of it reached no receiver).
		Intent intent = new Intent("cn.lannedor.flygift.service");
		context.startService(intent.setClass(context, cn.lannedor.flygift.service.FlyGiftService.class));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.info("flygiftReceiver:"+action);
		// 监听开机启动
		if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			startService(context);
			// 解除屏幕锁屏
		} else if (action.equals(Intent.ACTION_USER_PRESENT)) {
			if (!isServiceRunning(context)) {
				startService(context);
			}
			// 监听网络变化
		} else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
			if (!isServiceRunning(context)) {
				startService(context);
			}
			// 定时器
		} else if (action.equals("cn.lannedor.flygift.clock")) {
			startService(context);
		}
	}

}
