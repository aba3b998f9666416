/*
 * Each run calls the owning SoundMeter's updateVolume; the task keeps no state of its own.
 */
package cn.lannedor.flygift.bitmap;

/**
 * 定时读取录音音量.
 */
class VolumePollTask implements Runnable {
	final SoundMeter owner;

	VolumePollTask(SoundMeter soundMeter) {
		owner = soundMeter;
	}

	@Override
	public void run() {
		owner.updateVolume();
	}
}
