/*
 * Adapts ProgressListener callbacks from the download thread into handler messages, so
 * notification updates run on the handler's thread rather than the worker.
 */
package cn.lannedor.flygift.download;

import android.os.Message;

import com.lannedor.kit.Logger;
import com.lannedor.kit.ProgressListener;

class DownloadProgressListener implements ProgressListener {

    final DownloadTask task;

    DownloadProgressListener(DownloadTask task) {
        this.task = task;
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(long current, long max) {
        if (current < max) {

            Message msg = new Message();
            msg.what = 0;
            // The float division keeps the fraction from truncating to 0. For example, current 512
            // and max 2048 give 0.25 * 100 = 25.
            int progress = (int) ((current / (max * 1.0f)) * 100);
            Logger.info("download : " + current + " / " + max + " : " + progress);
            msg.obj = progress;
            task.server.handler.sendMessage(msg);

        } else if (current == max) {
            task.server.handler.sendEmptyMessage(1);
        }
    }


}
