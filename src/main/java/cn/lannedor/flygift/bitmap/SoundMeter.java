/*
 * Records audio and reports a live level to a RecordCallback. startRecording hands the file name
 * to StartRecordTask on a new thread. updateVolume samples the recorder's peak amplitude every 100
 * ms and posts itself again while a recorder exists. stopRecording stops and releases the
 * recorder, then nulls it, which also ends the polling loop. Before setListener is called, events
 * go to a no-op callback.
 */
package cn.lannedor.flygift.bitmap;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;

public class SoundMeter implements MediaPlayer.OnCompletionListener {

	MediaRecorder recorder = null;
	private MediaPlayer player = null;
	double volume = 0;
	String voiceTag = ".doctor.voice;SoundMeter";
	RecordCallback listener = new NoOpSoundMeterListener(this);
	String filePath;
	
	Handler callbackHandler = new SoundMeterHandler(this);

	/**
	 * Created on the thread that builds the SoundMeter, so polled volume updates run on that
	 * thread's looper.
	 */
	private final Handler pollHandler = new Handler();

	private Runnable pollTask = new VolumePollTask(this);
	/**
	 * The peak amplitude is divided by this value before conversion, so peaks below 1200 report 0.
	 */
	private int amplitudeDivisor = 600;
	private int pollIntervalMs = 100;

	/**
	 * Worked example: a peak of 6000 divided by 600 gives 10, and 20 times log10(10) reports 20.
	 */
	final void updateVolume() {
		if (recorder != null) {
			int maxAmplitude = recorder.getMaxAmplitude();
			int volumeNum = maxAmplitude / amplitudeDivisor;
			int position = 0;
			// convert the amplitude ratio to decibels
			if (volumeNum > 1) {
				position = (int) (20 * Math.log10(volumeNum));
			}

			if (listener != null) {
				listener.onVolumeChanged(position);
			}
			// Rescheduling happens only inside the non-null check, so nulling the recorder stops
			// the loop after one more tick at most.
			pollHandler.postDelayed(pollTask, pollIntervalMs);
		}
	}
	
	public String getFilePath(){
		return filePath;
	}

	public void setListener(RecordCallback l) {
		this.listener = l;
	}

	public void startRecording(String fileName) {
		final String path = fileName;
		// Each call starts a new thread, and the recorder setup runs off the calling thread.
		new Thread(new StartRecordTask(this, path)).start();
	}

	public void stopRecording() {
		try {
			if (recorder != null) {
				recorder.stop();
				recorder.release();
				recorder = null;
				if (this.listener != null) {
					listener.onRecordStop();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after a failed stop() too, so the recorder is still released and nulled even
			// when an exception skipped those steps above.
			if (recorder != null) {
				recorder.release();
			}
			recorder = null;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}
}
