package cn.lannedor.flygift.bitmap;

/**
 * SoundMeter 录音回调, 均在主线程调用.
 */
public interface RecordCallback {

	/** 录音是否成功开始 */
	void onRecordResult(boolean isSuccess);

	/** 音量 (分贝), 录音中每 100 ms 一次 */
	void onVolumeChanged(double volume);

	/** 录音已停止 */
	void onRecordStop();
}
