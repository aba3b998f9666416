/*
 * Default SoundMeter callback whose three methods do nothing, so events are silently dropped until
 * setListener replaces it.
 */
package cn.lannedor.flygift.bitmap;

class NoOpSoundMeterListener implements RecordCallback {
	final SoundMeter owner;

	NoOpSoundMeterListener(SoundMeter soundmeter) {
		owner = soundmeter;
	}

	@Override
	public void onRecordResult(boolean isSuccess) {

	}

	@Override
	public void onVolumeChanged(double volume) {

	}

	@Override
	public void onRecordStop() {
	}
}
