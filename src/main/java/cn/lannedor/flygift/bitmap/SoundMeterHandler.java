/*
 * Bound to the main looper, so onRecordResult and updateVolume run on the UI thread whichever
 * thread sends the message. what is compared only with 1, so any other value counts as failure.
 */
package cn.lannedor.flygift.bitmap;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 把后台线程的录音开始结果送到主线程: what 1 成功 (开始轮询音量), 0 失败.
 */
class SoundMeterHandler extends Handler {
	static final int MSG_RECORD_FAILED = 0;
	static final int MSG_RECORD_STARTED = 1;

	final SoundMeter owner;

	SoundMeterHandler(SoundMeter soundMeter) {
		super(Looper.getMainLooper());
		owner = soundMeter;
	}

	@Override
	public void handleMessage(Message msg) {
		boolean started = msg.what == MSG_RECORD_STARTED;
		if (owner.listener != null) {
			owner.listener.onRecordResult(started);
		}
		if (started) {
			owner.updateVolume();
		}
	}
}
