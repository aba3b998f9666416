/*
 * A full-screen dialog that records audio into a temporary .amr file and shows how much of the 180
 * seconds is left. show resets startTime to 0, starts the SoundMeter on the temp file's path and
 * attaches recordCallback. The stop button, the close icon and Back all stop the recorder and
 * clear the recording flag before the dialog closes. updateTimer reschedules itself every second
 * through timerTask while recording is true, and stops the recorder once the time is used up.
 */
package cn.lannedor.flygift.user;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannedor.flygift.app.BaseActivity;
import cn.lannedor.flygift.bitmap.RecordCallback;
import cn.lannedor.flygift.bitmap.SoundMeter;

import java.io.File;
import java.io.IOException;

public class RecordDialog extends Dialog {
    private Button stopButton;
    SoundMeter recorder = null;
    private File tempFile = null;
    /**
     * While false, updateTimer neither writes the time nor reschedules itself, which ends the
     * countdown loop.
     */
    boolean recording = false;
    /**
     * Start time in epoch milliseconds. 0 means not started yet, and hasRecordedEnough treats that
     * as too short.
     */
    long startTime = 0;
    private BaseActivity activity = null;
    ImageView stateIcon;

    public RecordDialog(BaseActivity activity) {
        super(activity, R.style.Mydialog);
        this.activity = activity;
        recorder = new SoundMeter();
        try {
            // createTempFile adds a unique part to the leave_record prefix, so each dialog writes
            // to its own file in the default temp directory.
            tempFile = File.createTempFile("leave_record", ".amr");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both buttons stop the recorder and clear the flag before dismissing, so a timer tick still
     * queued finds recording false and does nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_record_stop:
                    recorder.stopRecording();
                    recording = false;
                    dismiss();
                    break;
                case R.id.iv_record_close:
                    recorder.stopRecording();
                    recording = false;
                    dismiss();
                    break;
            }
        }
    };

    private void initViews() {
        // Outside taps could otherwise close the dialog without going through the stop paths that
        // call stopRecording.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setAttributes(params);
        stopButton = (Button) findViewById(R.id.btn_record_stop);
        stateIcon = (ImageView) findViewById(R.id.iv_record_state);
        closeIcon = (ImageView) findViewById(R.id.iv_record_close);
        timeText = (TextView) findViewById(R.id.tv_record_time);
        stopButton.setOnClickListener(clickListener);
        closeIcon.setOnClickListener(clickListener);
    }

    RecordCallback recordCallback = new RecordDialogRecorderCallback(this);

    private ImageView closeIcon;
    private TextView timeText;

    /**
     * Remaining time is 180000 ms minus the time since startTime. Example: after 65500 ms, 114500
     * ms remain, giving 1 minute and 54 seconds, shown as "01:54".
     */
    final void updateTimer() {
        if (recording) {
            // 180 Seconds
            long duration = 180000 - (System.currentTimeMillis() - startTime);
            if (duration > 0) {
                long mins = duration / (60 * 1000);
                long secs = duration % (60 * 1000) / 1000;
                timeText.setText(String.format("%02d:%02d", mins, secs));
                // Queues the next tick one second later; timerTask calls this method again.
                handler.postDelayed(timerTask, 1000);
            } else {
                // At zero or below, the recorder is stopped and the dialog closed, and no further
                // tick is queued.
                recorder.stopRecording();
                dismiss();
            }
        }
    }

    public SoundMeter getRecorder() {
        return recorder;
    }

    public boolean hasRecordedEnough() {
        // True only once more than 500 ms have passed since recording started.
        return startTime > 0 && (System.currentTimeMillis() - startTime > 500);
    }

    @Override
    public void onBackPressed() {
        // Stops the recorder before the superclass cancels the dialog.
        recorder.stopRecording();
        recording = false;
        super.onBackPressed();
    }

    Handler handler = new RecordStateHandler(this);
    Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            updateTimer();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_record, null);
        setContentView(root);
        initViews();
        // An empty listener makes the root clickable, so taps on blank areas are consumed by it.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void show() {
        super.show();
        if (recorder != null) {
            // Reset here, so hasRecordedEnough reports false until a new start time is set.
            startTime = 0;
            recorder.startRecording(tempFile.getPath());
            recorder.setListener(recordCallback);
        }
    }


}
