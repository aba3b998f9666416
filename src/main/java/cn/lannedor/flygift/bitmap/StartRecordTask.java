/*
 * Creates the parent directory when needed, configures and starts the recorder, and then hands the
 * running recorder and path to the SoundMeter before posting the outcome.
 */
package cn.lannedor.flygift.bitmap;

import android.media.MediaRecorder;

import com.lannedor.kit.Logger;

import java.io.File;

/**
 * 在后台线程创建并启动 MediaRecorder (AMR 格式), 结果经 callbackHandler 送回主线程.
 */
class StartRecordTask implements Runnable {
	final SoundMeter owner;
	final String path;

	StartRecordTask(SoundMeter soundMeter, String path) {
		owner = soundMeter;
		this.path = path;
	}

	@Override
	public void run() {
		MediaRecorder recorder = new MediaRecorder();
		try {
			File parent = new File(path).getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			// MediaRecorder needs this order: source, then output format, then encoder and file,
			// then prepare and start. Calling these out of order throws and ends in the failure
			// branch.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
			// The fields are set before the message is sent, so the handler already sees the
			// recorder when it reacts to the start.
			owner.filePath = path;
			owner.recorder = recorder;
			owner.callbackHandler.sendEmptyMessage(SoundMeterHandler.MSG_RECORD_STARTED);
		} catch (Exception e) {
			Logger.error("start record failed: " + e);
			recorder.release();
			owner.callbackHandler.sendEmptyMessage(SoundMeterHandler.MSG_RECORD_FAILED);
		}
	}
}
