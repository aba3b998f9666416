/*
 * Waits about two seconds off the main thread, then calls restart on its owner.
 */
package cn.lannedor.flygift.zxing.camera;

import android.os.AsyncTask;

final class DelayedRestartTask extends AsyncTask<Object, Object, Object> {
	
	final CameraScanHost owner;
	
	DelayedRestartTask(CameraScanHost owner){
		this.owner =owner;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		try {
			// Interruption only shortens the wait.
			Thread.sleep(2000L);
		} catch (InterruptedException e) {
			// continue
		}
		// Runs on the background thread, not the UI thread.
		owner.restart();
		return null;
	}
	
}
